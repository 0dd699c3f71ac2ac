package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This pipelet splits the given string using "<code>;</code>" as delimeter
 * into array of substrings. The advanced split can be achieved by using extra optional
 * parameters:
 * <UL>
 * <LI><b>trim</b> removes leading and trailing whitespaces from substrings before
 *     putting them into result collection.</LI>
 * <LI><b>delimeter</b> can replace "<code>;</code>" as delimeter for split
 * <LI><b>limit</b> has the same meaning as "<code>limit</code>" parameter of
 * <code>String.split()</code> method
 * </UL>
 */
public class SplitString extends Pipelet
{
	/**
	 * Name of dictionary field for optional input parameter holding the
	 * delimeter (a regular expression) used for splitting. Defaults to ";".
	 * @attribute_type String
	 * @optional
	 * @pipevar Delimeter
	 */
	public static final String DN_DELIMETER = "Delimeter";

	/**
	 * Name of dictionary field for optional input parameter holding the
	 * split limit, with the meaning of the limit of <code>String.split()</code>.
	 * @attribute_type Integer
	 * @optional
	 * @pipevar Limit
	 */
	public static final String DN_LIMIT = "Limit";

	/**
	 * Name of dictionary field for optional input parameter indicating
	 * that leading and trailing whitespaces from substrings shall be removed before
	 * putting them into result collection.
	 * @attribute_type Boolean
	 * @optional
	 * @pipevar Trim
	 */
	public static final String DN_TRIM = "Trim";

	/**
	 * Name of dictionary field containing the string to be splitted
	 * @attribute_type String
	 * @mandatory
	 * @pipevar ValuesString
	 */
	public static final String DN_VALUES_STRING = "ValuesString";

	/**
	 * Name of output dictionary field containing an iterator
	 * to collection of substrings
	 * @pipevar ValuesIterator
	 */
	public static final String DN_VALUES_ITERATOR = "ValuesIterator";

	/**
	 * This method is called by the runtime system for every execution of the
	 * pipelet. The method is the universal way of passing execution control
	 * to the pipelet. Therefore all arguments are passed from the runtime
	 * system as field of the pipelet dictionary.
	 *
	 * @param dict Pipelet dictionary with data used in pipelet
	 * @return Pipelet execution result
	 * @throws PipeletExecutionException
	 *             A runtime error occurred while pipelet execution
	 */
	public int execute(PipelineDictionary dict)
		throws PipeletExecutionException
	{
		// inputs, optional optional parameters and state
		final String valuesString = (String) dict.get(DN_VALUES_STRING);
		if (null == valuesString)
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter '" + DN_VALUES_STRING +
					"' not available in pipeline dictionary.");
		}

		// Trim must be a Boolean and Limit an Integer. Any other type fails the cast with
		// ClassCastException.
		final Boolean trim = (Boolean) dict.get(DN_TRIM);
		final Integer limit = (Integer) dict.get(DN_LIMIT);
		String delimiter = (String) dict.get(DN_DELIMETER);
		// An empty delimiter also falls back to ";". The delimiter is a regular expression, so
		// characters such as "." or "|" must be escaped, and an invalid pattern fails at compile.
		if (null == delimiter || 0 == delimiter.length())
		{
			delimiter = ";";
		}

		// process string
		Pattern pattern = Pattern.compile(delimiter);
		// Only this branch drops empty parts. For example, "a; ;b" gives ["a","b"] here but ["a","
		// ","b"] without Trim.
		if (null != trim && trim.booleanValue())
		{
			// trim required, empty substrings are dropped
			final List<String> list = new ArrayList<String>();
			final String[] splitted;
			if (null == limit)
			{
				splitted = pattern.split(valuesString);
			}
			else
			{
				// A positive limit n gives at most n parts, with the rest of the input kept in the
				// last one; "a;b;c" with 2 gives ["a","b;c"]. Zero acts like no limit, and a
				// negative limit keeps trailing empty parts. The limit counts parts before empty
				// ones are dropped.
				splitted = pattern.split(valuesString, limit.intValue());
			}
			for (String value : splitted)
			{
				value = value.trim();
				if (value.length() > 0)
				{
					list.add(value);
				}
			}
			// The output is always an iterator, so later steps can walk it only once.
			dict.put(DN_VALUES_ITERATOR, list.iterator());
		}
		else if (null == limit)
		{
			// no trim required and no splitting limit defined
			dict.put(DN_VALUES_ITERATOR, Arrays.asList(pattern.split(valuesString)).iterator());
		}
		else
		{
			// no trim required and splitting limit defined
			dict.put(DN_VALUES_ITERATOR,
					Arrays.asList(pattern.split(valuesString, limit.intValue())).iterator());
		}
		return PIPELET_NEXT;
	}
}
