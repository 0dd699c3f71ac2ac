/*
 * Orders elements by their display name for one locale ID, compared ignoring case, with elements
 * lacking a name placed after named ones. A comparator built by withLocaleFallback reads the entry
 * under a null key when the locale has none.
 */
package com.cyrinor.beehive.emf.core.util;

import com.cyrinor.beehive.emf.core.NameableElement;

import java.util.Comparator;

public class NameableElementComparator<T extends NameableElement>
                implements
                    Comparator<T>
{
    private final String localeID;

    private boolean localeFallback = false;

    public static <U extends NameableElement> NameableElementComparator<U> withLocaleFallback(String localeID)
    {
        return new NameableElementComparator<U>(localeID, true);
    }

    public static <U extends NameableElement> NameableElementComparator<U> withoutLocaleFallback(String localeID)
    {
        return new NameableElementComparator<U>(localeID, false);
    }

    private NameableElementComparator(String localeID, boolean localeFallback)
    {
        this.localeID = localeID;
        this.localeFallback = localeFallback;
    }

    @Override
    public int compare(T def1, T def2)
    {
        final String s1 = getValue(def1);
        final String s2 = getValue(def2);

        if(s1 == null && s2 == null)
        {
            // Elements with no name at all are equal here, so a TreeSet using this comparator
            // would keep just one of them, while a stable sort keeps their input order.
            return 0;
        }
        else if(s1 != null && s2 == null)
        {
            return -1;
        }
        else if(s1 == null && s2 != null)
        {
            return 1;
        }
        else
        {
            return String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
        }

    }

    private String getValue(T t)
    {
        String s = null;
        if(t.getDisplayName() != null)
        {
            s = t.getDisplayName().get(localeID);
            // When the locale has no entry, fallback returns the null-key entry; without fallback
            // the result is null.
            s = s != null ? s : (localeFallback ? t.getDisplayName().get(null) : null);
        }
        return s;
    }
}
