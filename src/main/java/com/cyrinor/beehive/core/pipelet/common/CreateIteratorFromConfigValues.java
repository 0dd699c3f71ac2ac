package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Creates an iterator object from different configuration values.
 * The values are represented by a delimited string.
 * The delimiters are passed to the pipelet via the configuration parameter
 * 'Delimiters' (default ";"). The values to be
 * used for building the iterator can be specified as input values or
 * as configuration values. Input values are specified by the PipelineDictionary 
 * object 'ValuesString'; configuration values are specified via the configuration
 * parameter 'Values'. Input parameters are preferred to configuration values.
 * <p><b>Mapping of pipelet input parameters to pipeline dictionary keys:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Dictionary Access</td><td>Mandatoriness</td></tr>
 * <tr><td>ValuesString</td><td>java.lang.String</td><td>getObject</td><td>optional</td></tr>
 * </table>
 * <p><b>Mapping of pipelet output parameters to pipeline dictionary keys:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Dictionary Access</td></tr>
 * <tr><td>ValuesIterator</td><td>java.util.Iterator</td><td>setObject</td></tr>
 * </table>
 * <p><b>Pipelet configuration parameters:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Mandatoriness</td><td>Description</td></tr>
 * <tr><td>CaseSensitiveAndSort</td><td>java.lang.String</td><td>optional</td><td>boolean flag indicating that result list should be sorted case-insensitively without duplicates</td></tr>
 * <tr><td>Values</td><td>java.lang.String</td><td>optional</td><td>delimited list of values to return</td></tr>
 * <tr><td>IncludeEmptyValues</td><td>java.lang.String</td><td>optional</td><td>boolean flag indicating that empty values shall be included</td></tr>
 * <tr><td>Delimiters</td><td>java.lang.String</td><td>optional</td><td>delimiter</td></tr>
 * </table>
 * IncludeEmptyValues: If set to true the resulting iterator may contain empty strings.<br>
 * A trailing delimiter within the original string will result in a trailing empty string.
 * 
 */
public class CreateIteratorFromConfigValues extends Pipelet {
	
	// Static data members
	public static final String IO_VALUESSTRING_NAME = "ValuesString";
	public static final String IO_VALUESITERATOR_NAME = "ValuesIterator";
	// configuration
	private String cfg_delimiters;
	private String cfg_values;
	// configuration names
	public final static String CN_CASE_SENSITIVE_AND_SORT = "CaseSensitiveAndSort";
	public final static String CN_INCLUDE_EMPTY_VALUES = "IncludeEmptyValues";
	public final static String CN_VALUES = "Values";
	public final static String CN_DELIMITERS = "Delimiters";
	
	private boolean cfg_caseSensitiveAndSort = false;
	private boolean cfg_includeEmptyValues = false;

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
    public void init() {
	   
	   // read configuration parameters from pipelet configuration
	   cfg_caseSensitiveAndSort = Boolean.valueOf((String)getConfiguration().get(CN_CASE_SENSITIVE_AND_SORT)).booleanValue();
	   cfg_values = (String)getConfiguration().get(CN_VALUES);
	   cfg_includeEmptyValues = Boolean.valueOf((String) getConfiguration().get(CN_INCLUDE_EMPTY_VALUES)).booleanValue();
	   cfg_delimiters = (String)getConfiguration().get(CN_DELIMITERS);
	   // A missing or empty Delimiters setting falls back to ";".
	   if (cfg_delimiters == null || cfg_delimiters.length() == 0) {
	      cfg_delimiters = ";";
	   }
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@SuppressWarnings("unchecked")
	@Override
   public int execute(PipelineDictionary dict)
	{
      // obtain input values
	   String valuesString = (String)dict.get(IO_VALUESSTRING_NAME);
	   // The dictionary value wins over the configured Values; configuration is used only when the
	   // key is absent, not when it is empty.
	   if (valuesString == null) {
	      // obtain values from configuration
	      valuesString = cfg_values;
	   }
	      // build iterator
	   Collection<String> values = null;
	   
		if (valuesString != null) {
			values = splitValues(valuesString, cfg_delimiters, cfg_includeEmptyValues);
			// Despite the name, the TreeSet orders case-insensitively, so values differing only in
			// case collapse to the first one added. Example: "b;A;a" gives "A", "b".
			if (cfg_caseSensitiveAndSort) {
				Set<String> set = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER); // sorted + no duplicates
				set.addAll(values);
				values = set;
			}
		} else {
			// With no input at all an empty iterator is stored, never null.
			values = Collections.emptyList();
		}
	    dict.put(IO_VALUESITERATOR_NAME, values.iterator());
	      
	   return 1;
	}
	
	/**
	 * Splits on every single character of delimiters. prevDelim starts true so a leading delimiter
	 * counts as an empty value. Example with empty values included: ";a;;b;" gives "", "a", "",
	 * "b", ""; without them it gives "a", "b".
	 */
	private static Collection<String> splitValues(String values, String delimiters, boolean includeEmptyValues) {
		List<String> result = new LinkedList<String>();
		StringTokenizer tokenizer = new StringTokenizer(values, delimiters, true);
		boolean prevDelim = true;
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			// Non-delimiter tokens contain no delimiter characters, so contains is true only for
			// delimiter tokens.
			if (delimiters.contains(token)) {
				if (prevDelim && includeEmptyValues) {
					result.add("");
				}
				prevDelim = true;
			} else {
				result.add(token);
				prevDelim = false;
			}
		}
		// Adds the empty value after a trailing delimiter; an empty input string therefore yields
		// one empty value when empty values are included.
		if (prevDelim && includeEmptyValues) {
			result.add("");
		}
		return result;
	}
}
