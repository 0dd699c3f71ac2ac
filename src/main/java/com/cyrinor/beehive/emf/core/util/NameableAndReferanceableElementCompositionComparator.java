/*
 * Orders elements that carry both a localized display name and a qualified name. Elements with
 * equal qualified names compare as 0; otherwise an element with a display name sorts before one
 * without, two display names are compared ignoring case, and the qualified name decides when both
 * names are missing or differ only in case. The display name is read for one locale ID, and a
 * comparator made by withLocaleFallback also tries the entry stored under a null key.
 */
package com.cyrinor.beehive.emf.core.util;

import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;

import java.util.Comparator;

/**
 * Compares models by display name at first, then they are compared by qualified name. Elements without a display name
 * are sorted after the ones that have one.
 */
public class NameableAndReferanceableElementCompositionComparator<T extends NameableElement & ReferenceableElement>
                implements
                    Comparator<T>
{
    private final String localeID;

    private boolean localeFallback = false;

    public static <T extends NameableElement & ReferenceableElement> NameableAndReferanceableElementCompositionComparator<T> withLocaleFallback(String localeID)
    {
        return new NameableAndReferanceableElementCompositionComparator<T>(localeID, true);
    }

    public static <U extends NameableElement & ReferenceableElement> NameableAndReferanceableElementCompositionComparator<U> withoutLocaleFallback(String localeID)
    {
        return new NameableAndReferanceableElementCompositionComparator<U>(localeID, false);
    }

    private NameableAndReferanceableElementCompositionComparator(String localeID, boolean localeFallback)
    {
        this.localeID = localeID;
        this.localeFallback = localeFallback;
    }

    @Override
    public int compare(T def1, T def2)
    {
        // first compare if both object are identical on the base of qualified name
        if(def1.getQualifiedName().equals(def2.getQualifiedName()))
        {
            return 0;
        }

        final String s1 = getDisplayName(def1);
        final String s2 = getDisplayName(def2);

        if(s1 == null && s2 == null)
        {
            return def1.getQualifiedName().compareTo(def2.getQualifiedName());
        }
        else if(s1 != null && s2 == null)
        {
            // A named element sorts first, whatever the qualified names are.
            return -1;
        }
        else if(s1 == null && s2 != null)
        {
            return 1;
        }
        else
        {
            // Example: display names "Order" and "order" tie ignoring case, so the qualified names
            // "a:Order" and "b:order" decide, giving a negative result.
            return String.CASE_INSENSITIVE_ORDER.compare(s1, s2) == 0 ? def1.getQualifiedName().compareTo(
                            def2.getQualifiedName()) : String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
        }
    }

    private String getDisplayName(T t)
    {
        String s = null;
        if(t.getDisplayName() != null)
        {
            s = t.getDisplayName().get(localeID);
            // Without fallback a missing locale entry yields null, which compare then sorts last.
            s = s != null ? s : (localeFallback ? t.getDisplayName().get(null) : null);
        }
        return s;
    }
}
