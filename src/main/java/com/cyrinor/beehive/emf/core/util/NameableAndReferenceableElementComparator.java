package com.cyrinor.beehive.emf.core.util;

import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;

import java.util.Comparator;

/**
 * Compares models by display name. If an element has no display name its qualified name is used instead.
 */
public class NameableAndReferenceableElementComparator<T extends ReferenceableElement & NameableElement>
                implements
                    Comparator<T>
{
    private final String localeID;

    private boolean localeFallback = false;

    public static <U extends ReferenceableElement & NameableElement> NameableAndReferenceableElementComparator<U> withLocaleFallback(String localeID)
    {
        return new NameableAndReferenceableElementComparator<U>(localeID, true);
    }

    public static <U extends ReferenceableElement & NameableElement> NameableAndReferenceableElementComparator<U> withoutLocaleFallback(String localeID)
    {
        return new NameableAndReferenceableElementComparator<U>(localeID, false);
    }

    private NameableAndReferenceableElementComparator(String localeID, boolean localeFallback)
    {
        this.localeID = localeID;
        this.localeFallback = localeFallback;
    }

    @Override
    public int compare(T o1, T o2)
    {
        // since we always have a value the compare will always produce proper results (meaning that object pairs can be
        // sorted consistently without unpredictable changes in order)
        String s1 = getValue(o1);
        String s2 = getValue(o2);
        // Two elements with the same display name ignoring case compare as 0 even if their
        // qualified names differ, so a sorted set keeps only one of them.
        return String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
    }

    private String getValue(T t)
    {
        String s = null;
        if(t.getDisplayName() != null)
        {
            s = t.getDisplayName().get(localeID);
            s = s != null ? s : (localeFallback ? t.getDisplayName().get(null) : null);
        }
        // The qualified name is used when neither the locale entry nor, with fallback, the
        // null-key entry exists.
        return s != null ? s : t.getQualifiedName();
    }
}
