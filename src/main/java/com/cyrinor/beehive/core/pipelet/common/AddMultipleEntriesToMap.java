package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An AddMultipleEntriesToMap pipelet creates an arbitrary number of
 * key-value pairs and stores them into a map object. If you want to add one
 * key-value pair only, use a AddEntryToMap pipelet. 
 */
public class AddMultipleEntriesToMap extends Pipelet
{

	/**
	 * Configuration name for the separator that is put between an existing
	 * string value and an appended string value of the same key.
	 */
	public static final String CN_VALUE_SEPARATOR_CHAR = "ValueSeparatorChar";

	/**
	 * The value of this configuration parameter.
	 */
	private String cfg_valueSeparatorChar = "";

	/**
	 * Configuration name for the mode of this pipelet. Here you specify how a
	 * pipelet should handle the old entry in the output map if the key is
	 * existing already. You can choose to overwrite the (old) value of the key
	 * or append the new value to the existing value.
	 */
	public static final String CN_MODE = "Mode";

	/**
	 * If this value is specified as {@link #CN_MODE} the pipelet will append
	 * the new value to the existing value of the key.
	 */
	public static final String MODE_APPEND = "AppendToValue";

	/**
	 * If this value is specified as {@link #CN_MODE} the pipelet will
	 * overwrite the old value belonging to the same key.
	 */
	public static final String MODE_OVERWRITE = "OverwriteValue";

	/**
	 * The value of this configuration parameter.
	 */
	private String cfg_mode = "";

	/**
	 * Dictionary name for the input map object which is to read from the 
	 * pipeline dictionary. If no map object is specified an empty HashMap will
	 * be created at runtime.
	 */
	public static final String DN_IN_MAP = "InMap";

	/**
	 * This dictionary name specifies the name under which the created map will
	 * be stored into the pipeline dictionary.
	 */
	public static final String DN_OUT_MAP = "OutMap";

	/**
	 * Maximum number of key-value pairs, that this pipelet can handle.
	 */
	public static final int MAX = 5;

	/**
	 * The prefix for the key fields in the pipeline Example: Key1 - Key5
	 */
	public static final String KEYNAMEPREFIX = "Key";

	/**
	 * The prefix for the value fields in the pipeline Example: Value1 - Value5
	 */
	public static final String VALUENAMEPREFIX = "Value";

	/**
	 * Dictionary name for the iterator of key objects. The
	 * difference between this dictionary entry and the other key dictionary
	 * entries is that this one may deliver any number of keys.
	 */
	public static final String DN_ITERATOR_OF_KEYS = "IteratorOfKeys";

	/**
	 * Executes the pipelet.
	 * 
	 * @param pdict
	 *        Pipeline dictionary to execute the pipelet on.
	 * @return int Number representing the return port.
	 * <table>
	 * <tr>
	 * <td><code>PIPELET_NEXT</code></td>
	 * <td>operation successful</td>
	 * </tr>
	 * </table>
	 */
	public int execute(PipelineDictionary pdict) throws PipeletExecutionException
	{
		// IteratorOfKeys is consulted only when none of Key1 to Key5 is set.
		Iterator<?> iteratorOfKeys = (Iterator<?>)pdict.getOptional(DN_ITERATOR_OF_KEYS);
		boolean atLeastOneKeyAvailable = false;
		
		Object[] keys = new Object[MAX];
		Object[] values = new Object[MAX];

		// The dictionary slots are numbered from 1: index 0 reads Key1 and index 4 reads Key5.
		for (int i = 0; i < MAX; i++)
		{// Get the key-value pairs from the pipeline dictionary and store them
			// into a simple array.

			keys[i] = pdict.get(KEYNAMEPREFIX + (i + 1));

			// A key counts even when its matching Value is missing. That pair adds nothing, but it
			// still suppresses the IteratorOfKeys fallback below.
			if (keys[i] != null)
			{
				atLeastOneKeyAvailable = true;
			}

		}
		for (int j = 0; j < MAX; j++)
		{
			values[j] = pdict.get(VALUENAMEPREFIX + (j + 1));
		}

		// A given InMap is changed in place. Otherwise a new HashMap is started.
		Map inMap = (Map)pdict.get(DN_IN_MAP);

		inMap = (inMap == null ? new HashMap() : inMap);

		for (int k = 0; k < MAX; k++)
		{
			// If key-value pairs are available add them to the map
			if ((keys[k] != null) && (values[k] != null))
			{
				Object existingValue = inMap.get(keys[k]);

				// Any mode other than OverwriteValue (compared ignoring case) acts as append. A
				// key that is absent, or that maps to null, is simply put.
				if (MODE_OVERWRITE.equalsIgnoreCase(cfg_mode) || (existingValue == null))
				{ 
				    // if overwriting value mode
					inMap.put(keys[k],values[k]);
				}
				else if(existingValue != null)
				{ 
				    // if appending a value to an existing key
					if (existingValue != null)
					{// key is already in inMap
						// Two strings are joined with the separator: "a" then "b" with "," gives
						// "a,b". The result stays a String, so a later string value extends it
						// further to "a,b,c".
						if (existingValue instanceof String && values[k]  instanceof String)
						{// store values as concatenated String
							// add a list of both values using the value of cfg_valueSeparatorChar
							String concatStr = ((String) existingValue) 
							                   + cfg_valueSeparatorChar 
							                   + ((String) values[k]);
							inMap.put(keys[k], concatStr);
						}
						else
						{
							// An existing List is extended in place. Any other pairing, such as a
							// String followed by an Integer, becomes a new two-element ArrayList:
							// 1 then 2 gives [1, 2]. Pairs are handled in slot order, so two slots
							// with equal keys combine within one call.
							if (existingValue instanceof List)
							{
								((List) existingValue).add(values[k]);
							}
							else
							{// store values as List
								ArrayList newList = new ArrayList();
								newList.add(existingValue);
								newList.add(values[k]);
								inMap.put(keys[k], newList);
							}
						}
					}
				}
			}
		}
		
		// if we haven't found any explicit key value pair ...
		if ((!atLeastOneKeyAvailable) && (iteratorOfKeys != null) && (iteratorOfKeys.hasNext()))
		{
			// but there is an iterator of keys, take this key-values pair for processing
			Object value1 = pdict.get(VALUENAMEPREFIX + 1);
			Object key = null;
			// Keys already in the map are left alone, including keys added just above. Each new
			// key gets Value1, or the key itself as its value when Value1 is absent.
			while (iteratorOfKeys.hasNext())
			{
				key = iteratorOfKeys.next();
				if ((key != null) && (!inMap.containsKey(key)))
				{
					inMap.put(key, (value1 != null ? value1 : key));
				}
			}
		}
		
		// Store output object in pipeline dictionary under the configured key.
		pdict.put(DN_OUT_MAP, inMap);

		return PIPELET_NEXT;
	}

	/**
	 * Initializes the pipelet by reading in configuration parameters and doing
	 * some basic preparation
	 * 
	 * @throws PipelineInitializationException
	 *         if an error occurred the initialisation
	 */
	public void init() throws PipelineInitializationException
	{
		// Mode is mandatory, and init fails without it.
		cfg_mode = (String) getConfiguration().get(CN_MODE);
		
		if (null == cfg_mode)
		{
			throw new PipelineInitializationException("Mandatory "
													+ "attribute '" + CN_MODE + "' not found in "
													+ "pipelet configuration.");
		}
		
		cfg_valueSeparatorChar = (String) getConfiguration().get(CN_VALUE_SEPARATOR_CHAR);
		
		if (null == cfg_mode)
		{
			throw new PipelineInitializationException("Mandatory "
													+ "attribute '" + CN_MODE + "' not found in "
													+ "pipelet configuration.");
		}
		
		// try to read ValueSeparatorChar
		cfg_valueSeparatorChar = (String) getConfiguration().get(CN_VALUE_SEPARATOR_CHAR);
		
		// If not set use "," as default value
		if (cfg_valueSeparatorChar == null || cfg_valueSeparatorChar.length() == 0)
		{
			// A missing or empty separator falls back to ",".
			cfg_valueSeparatorChar = ",";
		}

	}
}
