package com.cyrinor.beehive.foundation.util;

import com.google.common.base.Splitter;
import com.cyrinor.beehive.core.capi.localization.InputParser;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.webform.FormUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Static helpers for joining, splitting, merging and converting strings; not meant to be
 * instantiated for state, all members are static.
 */
public class StringUtil {
	/**
	 * Uses the strings passed by the <code>Collection</code> <code>objs</code>
	 * and concatenates them using
	 * commas: <code>string1,string2,string3</code>.
	 * 
	 * @param objs
	 *            objects represented by a <code>String</code>
	 * @return collection of objects represented by a readable <code>String</code>
	 */
	public static String toCommaSeparatedString(Collection objs) {
		// A null collection yields an empty string rather than an exception.
		if (objs == null) {
			return "";
		}

		return toCommaSeparatedString(objs.iterator());
	}

	/**
	 * Uses the strings passed by the <code>Iterator</code> <code>objs</code>
	 * and concatenates them using
	 * commas: <code>string1,string2,string3</code>.
	 * 
	 * @param objs
	 *            objects represented by a <code>String</code>
	 * @return collection of objects represented by a readable <code>String</code>
	 */
	public static String toCommaSeparatedString(Iterator objs) {
		return iterator2String(objs, ",");
	}

	/**
	 * <code>String</code> <code>string1</code> is compared to
	 * <code>string2</code>. For the
	 * comparison a <code>separator</code> string is used to split
	 * <code>String</code>s
	 * <code>string1</code> <code>string2</code>.
	 * If no equality is found string2 elements are appended to string1 as they
	 * occur.
	 * Usually merge should be a symmetric operation, that is
	 * <code>merge(string1, string2) = merge(string2, string1)</code>. However,
	 * this cannot be guaranteed, because of different order of elements.
	 * 
	 * @param string1
	 *            first <code>String</code> for comparison
	 * @param string2
	 *            second <code>String</code> for comparison
	 * @param separator
	 *            strings are split to each occurence of <code>separator</code>
	 * @return String which result from comparison and appending
	 */
	public static String merge(String string1, String string2, String separator) {
		// A null on either side returns the other argument unchanged, so merge(null, null) is
		// null.
		if (null == string1) {
			return string2;
		}

		if (null == string2) {
			return string1;
		}

		// String.split treats separator as a regular expression and drops trailing empty elements,
		// so "a,b," splits to [a, b].
		List<String> list1 = Arrays.asList(string1.split(separator));
		List<String> list2 = Arrays.asList(string2.split(separator));
		Iterator<String> iterator1 = list1.iterator();
		Iterator<String> iterator2 = list2.iterator();

		// linked: in original order
		Set<String> merged = new LinkedHashSet<String>();

		String value1 = iterator1.hasNext() ? iterator1.next() : null;
		String value2 = iterator2.hasNext() ? iterator2.next() : null;

		// Walks both lists in step. A value missing from the other list is taken at once; a value
		// found in both waits until the other side reaches it. Example with ",": "a,b,c" and
		// "a,x,c" give a, b, x, c. When each side's current value still appears later on the other
		// side ("a,b" and "b,a"), the order cannot be reconciled and null is returned.
		while (value1 != null || value2 != null) {
			if (value1 != null && value2 == null) {
				merged.add(value1);
				value1 = iterator1.hasNext() ? iterator1.next() : null;
			} else if (value2 != null && value1 == null) {
				merged.add(value2);
				value2 = iterator2.hasNext() ? iterator2.next() : null;
			} else if (value1.equals(value2)) {
				merged.add(value1);
				value1 = iterator1.hasNext() ? iterator1.next() : null;
				value2 = iterator2.hasNext() ? iterator2.next() : null;
			} else if (!list2.contains(value1)) {
				merged.add(value1);
				value1 = iterator1.hasNext() ? iterator1.next() : null;
			} else if (list1.contains(value2)) {
				// value2 is present in list1 => error
				Logger.error(StringUtil.class, "Error merging string1 = '{}' and string2 = '{}'!",
						string1, string2);
				return null;
			} else {
				merged.add(value2);
				value2 = iterator2.hasNext() ? iterator2.next() : null;
			}
		}

		// The LinkedHashSet keeps first-seen order and drops duplicates.
		return iterator2String(merged.iterator(), separator);
	}

	/**
	 * Uses sep to separate the strings passed by <code>objs</code>
	 *
	 * concatenates them using sep: <code>string1[sep]string2[sep]string3</code>.
	 * 
	 * @param objs
	 *            objects represented by a <code>String</code>
	 * @param sep
	 *            separator string
	 * @return collection of objects represented by a readable <code>String</code>
	 */
	public static String iterator2String(Iterator objs, String sep) {
		// Null or exhausted iterator gives "", so substring(1) below never runs on an empty
		// buffer.
		if (objs == null || objs.hasNext() == false) {
			return "";
		}

		StringBuffer buf = new StringBuffer();

		while (objs.hasNext()) {
			// Every element, including the first, is prefixed with sep; elements are appended via
			// String.valueOf, so null becomes "null".
			buf.append(sep).append(objs.next());
		}

		// Removes the leading separator.
		return buf.toString().substring(sep.length());
	}

	/**
	 * Method replaces a string in an main string.
	 *
	 * @param source
	 *            source string in which the replacements should happens.
	 * @param search
	 *            string which should replaced
	 * @param replace
	 *            string which is the replacement of a <b>search</b> string.
	 * @return new string whith replacements.
	 */
	public static String replaceAll(String source, String search, String replace) {
		int i = 0;
		int j = 0;
		int len = search.length();

		// An empty search would match at every index and never advance, so the source is returned
		// as is.
		if (len == 0) {
			return source;
		}

		StringBuilder result = new StringBuilder(len);

		// Matches are non-overlapping and scanned left to right; replacement text is never
		// rescanned. Example: ("aaa", "aa", "b") gives "ba".
		while (j > -1) {
			j = source.indexOf(search, i);

			if (j > -1) {
				result.append(source.substring(i, j));
				result.append(replace);
				i = j + len;
			}
		}

		result.append(source.substring(i, source.length()));

		return result.toString();
	}

	/**
	 * Method converts a String into an Iterator where the substrings split by a regular expression
	 * won't contain any of <code>regex</code> anymore.
	 * Frequently repeated regular expressions won't return empty substrings unless
	 * <code>removeBlanks</code> is <code>false</code>.
	 * With <code>trim</code> <b>false</b> whitespaces of the substrings will not be trimmed.
	 * 
	 * @param textToSplit
	 *            the string to split
	 * @param regex
	 *            the regular expression to split <b>textToSplit</b> with
	 * @param removeBlanks
	 *            <code>false</code> if empty substrings should be allowed
	 * @param trim
	 *            <code>true</code> if whitespaces of the substrings should be trimmed
	 * @return iterator of some substrings split by <b>regex</b>
	 * @throws IllegalArgumentException
	 *             if <b>regex</b> isn't a valid regular expression
	 */
	public static Iterator<String> string2Iterator(String textToSplit, String regex,
			boolean removeBlanks, boolean trim) {

		// Compiling first turns a malformed regex into an IllegalArgumentException before any
		// splitting.
		Pattern p = null;
		try {
			p = Pattern.compile(regex);
		} catch (PatternSyntaxException pse) {
			throw new IllegalArgumentException(pse);
		}
		Splitter s = Splitter.on(p);
		if (removeBlanks) {
			// Splitter is immutable, so each option returns a new instance that must be
			// reassigned.
			s = s.omitEmptyStrings();
		}
		if (trim) {
			// With both options set, emptiness is checked after trimming, so whitespace-only
			// pieces are dropped too.
			s = s.trimResults();
		}

		return (s.split(textToSplit)).iterator();
	}

	/**
	 * Method to split a string and get a collection of substrings.
	 * Only substrings followed by a separator are returned.
	 * 
	 * @param stringToSplit
	 *            string to split
	 * @param separator
	 *            string used as separator in stringToSplit
	 * @return collection with strings split by separator
	 */
	public static Collection<String> splitString(String stringToSplit, String separator) {
		List<String> result = new ArrayList<String>();

		// separator is matched literally, not as a regex.
		int start = 0;
		int len = separator.length();
		int pos = stringToSplit.indexOf(separator);

		String subString;

		// Text after the last separator is never added. Example: "a;b;c" with ";" gives [a, b],
		// and input without a separator gives an empty list.
		while (pos != -1) {
			subString = stringToSplit.substring(start, pos);
			result.add(subString);
			start = pos + len;
			pos = stringToSplit.indexOf(separator, start);
		}

		return result;
	}

	/**
	 * Convert a string value to its desired Java type as a value of type T.
	 * 
	 * @param value
	 *            the string value
	 * @param type
	 *            the desired type
	 * @return the converted value
	 */
	public static <T> T convertStringValue(String value, Class<T> type) {
		return convertStringValue(value, type, null);
	}

	/**
	 * Convert a string value to its desired Java type as a value of type T.
	 * 
	 * @param value
	 *            the string value
	 * @param type
	 *            the desired type
	 * @param locale
	 *            the locale of value being converted
	 * @return the converted value
	 */
	public static <T> T convertStringValue(String value, Class<T> type, LocaleInformation locale) {
		// BOOLEAN
		if (type.equals(Boolean.class)) {
			// Boolean always returns here, whatever the parser yields.
			return type.cast(new InputParser().parseBoolean(value));
		}

		// DOUBLE
		if (type.equals(Double.class)) {
			// A null parse result falls through to the valueOf fallback below, which ignores the
			// locale.
			Double doubleValue = FormUtils.parseDouble(value, locale);
			if (doubleValue != null) {
				return type.cast(doubleValue);
			}
		}

		// FLOAT
		if (type.equals(Float.class)) {
			Double doubleValue = FormUtils.parseDouble(value, locale);
			if (doubleValue != null) {
				// Parsed as double and narrowed, so precision beyond float is lost.
				return type.cast(new Float(doubleValue.floatValue()));
			}
		}

		// LONG
		if (type.equals(Long.class)) {
			Long longValue = FormUtils.parseLong(value, locale);
			if (longValue != null) {
				return type.cast(longValue);
			}
		}

		// INTEGER
		if (type.equals(Integer.class)) {
			Integer integerValue = FormUtils.parseInteger(value, locale);
			if (integerValue != null) {
				return type.cast(integerValue);
			}
		}

		// BIGDECIMAL
		if (type.equals(BigDecimal.class)) {
			BigDecimal bigDecimalValue = FormUtils.parseDecimal(value, locale);
			if (bigDecimalValue != null) {
				return type.cast(bigDecimalValue);
			}
		}

		// DATE
		if (type.equals(Date.class)) {
			// Date has no static valueOf(String), so a failed parse ends in the catch below and
			// returns null.
			Date dateValue = FormUtils.parseDate(value, null, locale);
			if (dateValue != null) {
				return type.cast(dateValue);
			}
		}

		// default: use the type's static valueOf(String) method (if possible)
		try {
			// Any type with a public static valueOf(String) works; invoke ignores the receiver for
			// static methods.
			final Method method = type.getMethod("valueOf", String.class);
			if (method == null) {
				return null;
			}

			return type.cast(method.invoke(type, value));
		} catch (Exception e) {
			final String msg = String.format(
					"Cannot convert '%s' to a value of type '%s'.",
					value,
					type.getName());
			Logger.debug(StringUtil.class, msg, e);
			return null;
		}
	}
	
	/**
	 * This method compares two string parameters for equality, ignoring case considerations.
	 * Null or empty strings are also considered as equal in this method.
	 * 
	 * 
	 * @param s1
	 *            The first of the two strings fro a equality check.
	 * @param s2
	 *            The second of the two strings fro a equality check.
	 * @return true, if the strings are equal (ignoring case) or both of them are null or empty.
	 */
	public static boolean equalsIgnoreCaseAndEmptyEqualsNull(String s1, String s2) {
		// null and "" count as the same empty value; empty against non-empty is unequal. Example:
		// (null, "") is true, ("", "A") is false, ("a", "A") is true.
		if((s1 == null || s1.isEmpty()) && ( s2 != null && !s2.isEmpty()))
			return false;
		
		if((s2 == null || s2.isEmpty()) && ( s1 != null && !s1.isEmpty()))
			return false;
		
		if(s1 == null || s1.isEmpty())
			return true;
		
		return s1.equalsIgnoreCase(s2);
	}
}
