package com.cyrinor.beehive.core.capi.util;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.Comparator;

/**
 * Compares two objects which implements the {@link Nameable} interface.
 * This imlementation is able to compare nameables in the lead locale and
 * without belonging to a specific locale.
 * 
 * <b>Usage:</b>
 * <ol>
 *   <li>Create a new instance with a factory method. <br/>
 *       <code>NameableComparator&lt;SomeNameable&gt; comparator = NameableComparator.withLocaleFallback(someLocale);</code>
 *   </li>
 *   <li>Use the instance to compare two {@link Nameable} object in the given locale with
 *       a fallback to the lead locale, if no name is found.
 *       <code>comparator.compare(<b>nameable_1</b>, <b>nameable_2</b>);</code>
 *   </li>
 * </ol>
 */
public class NameableComparator<T extends Nameable> implements Comparator<T> 
{
    private final LocaleInformation locale;
    private boolean localeFallback = false;
    
    /**
     * Factory method to create a new instance, that a fallback to
     * lead locale if no name in the given locale is found.
     * 
     * @param locale - the locale to compare
     * @return - a new instance, that fallback is enabled
     */
    public static <U extends Nameable> NameableComparator<U> withLocaleFallback(LocaleInformation locale)
    {
        return new NameableComparator<U>(locale, true);
    }
    
    /**
     * Factory method to create a new instance, that does not fallback to 
     * lead locale if no name in the given locale is found.
     * 
     * @param locale - the locale to compare
     * @return - a new instance, that fallback is not enabled
     */
    public static <U extends Nameable> NameableComparator<U> withoutLocaleFallback(LocaleInformation locale)
    {
        return new NameableComparator<U>(locale, false);
    }
    
    /**
     * Private constructor prevents the user from creating with the
     * standard constructor.
     * 
     * @param locale - the locale to compare
     * @param localeFallback - defines that fallback is enabled or not
     */
    private NameableComparator(LocaleInformation locale, boolean localeFallback)
    {
        // A null locale throws NullPointerException at isLeadLocale().
        this.locale = locale;
        // fallback is not needed for lead locale
        this.localeFallback = locale.isLeadLocale() ? false : localeFallback;
    }
    
    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(T def1, T def2)
    {
        String value1 = getValue(def1);
        String value2 = getValue(def2);
        // Missing names sort after present names, and two missing names count as equal.
        if (value1 == null && value2 == null)
        {
            return 0;
        }
        
        if (value1 != null && value2 == null)
        {
            return -1;
        }
        
        if (value1 == null && value2 != null)
        {
            return 1;
        }
        
        // Case-insensitive, so "apple" sorts before "Banana".
        return String.CASE_INSENSITIVE_ORDER.compare(value1, value2);
    }
    
    private String getValue(T item)
    {
        String value = item.getDisplayName(locale);
        
        if (value == null)
        {
            if (localeFallback)
            {
                // The lead locale is fetched on every lookup that misses, not cached in the
                // comparator.
                LocaleInformation lead = NamingMgr.getManager(LocaleMgr.class).getLeadLocale();
                value = item.getDisplayName(lead);
                // When the lead locale also has no name, the default display name is the last
                // fallback and may still be null.
                return value != null ? value : item.getDisplayName();        
            }
            else
            {
                return value;
            }
        }
        
        return value;
    }
}
