package com.cyrinor.beehive.emf.core.util;

import com.cyrinor.beehive.emf.core.GroupableElement;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;

/**
 * Implementation of {@link Comparator} comparing {@link GroupableElement}s based
 * upon their display group. The comparator sorts the elements based upon the given {@link Locale}.
 * If no value exists for the given {@link Locale} the comparator can fall back to the default value.
 * Elements without a value are sorted last.
 */
public class GroupableElementComparator implements Comparator<GroupableElement> {

	private Locale locale;
	private boolean localeFallback = false;
	
	/**
	 * Creates a new {@link GroupableElementComparator}.
	 * If no value exists for the given {@link Locale} the default value (null key)
	 * of the display group is used instead.
	 *
	 * @param theLocale		The locale to use for sorting. Must not be {@code null}.
	 * @return	A comparator instance for groupable elements using the given locale.
	 */
	public static GroupableElementComparator withLocaleFallback(final Locale theLocale) {
		return new GroupableElementComparator(theLocale, true);
	}

	/**
	 * Creates a new {@link GroupableElementComparator}.
	 * If the given {@link Locale} isn't available the group member is after the
	 * members with the specified {@link Locale}. The default (null data) is ignored.
	 * 
	 * @param theLocale		The locale to use for sorting. Must not be {@code null}.
	 * @return	A comparator instance for groupable elements using the given locale.
	 */
	public static GroupableElementComparator withoutLocaleFallback(final Locale theLocale) {
		return new GroupableElementComparator(theLocale, false);
	}
	
	/**
	 * Creates a new {@link GroupableElementComparator} for the given {@link Locale}.
	 * 
	 * @param locale			The locale to use for sorting. Must not be {@code null}.
	 * @param localeFallback	If true the default value is used when no value exists for the locale.
	 */
	private GroupableElementComparator(final Locale locale, final boolean localeFallback) {
		// Rejecting null here keeps later comparisons from failing inside getValue or the
		// collator.
		Objects.requireNonNull(locale);
		this.locale = locale;
		this.localeFallback = localeFallback;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(GroupableElement o1, GroupableElement o2) {
		if(o1 == o2) return 0;
		
		String s1 = getValue(o1);
		String s2 = getValue(o2);
				
		// Reference equality mainly covers two elements that both lack a value, so they compare as
		// equal. Equal texts held in different string instances still go on to the collator.
		if(s1 == s2) {
			return 0;
		}
		// Elements without a value always sort after those with one.
		if (s1 == null) return 1;
		if (s2 == null) return -1;
		
		// Ordering follows the locale's collation rules rather than plain string order.
		return Collator.getInstance(locale).compare(s1, s2);
	}
	
	/**
	 * Returns the public readable group member as {@link String}.
	 * 
	 * @param t		the object value for which the group member is required.
	 * @return		the public readable group member as {@link String}, or {@code null} if there is none.
	 */
	private String getValue(GroupableElement t) {
		String s = null;
		if( t.getDisplayGroup() != null) {
			// The lookup key is the locale's toString form, so Locale.GERMANY looks up "de_DE"
			// only. A value stored under "de" alone is not found.
			s = t.getDisplayGroup().get(locale.toString());
			// The null key holds the default value and is read only when fallback is enabled.
			s = s != null ? s : localeFallback ? t.getDisplayGroup().get(null) : null;
		}
		return s != null ? s : null;
	}
	
}
