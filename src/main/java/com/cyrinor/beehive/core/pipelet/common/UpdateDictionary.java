package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.HashMap;
import java.util.Map;

/**
* This pipelet sets up to 10 name-value pairs in the input Map and returns the Map. If a value exists for a corresponding name,
* it will be over-written by the new value. Otherwise a new name-value pair will be set in the map. If no name is configured for a position,
* that position will be ignored.
* 
* The names are taken from the pipelet configuration and are trimmed before use. The values are taken from the pipeline dictionary.
* 
* An input Map "InDictionary" can be passed in, it is updated in place with the configured name-value pairs.
* If no input Map is given, a new Map will be created with all the configured name-value pairs.
* 
* If the value on the pipeline dictionary for a configured name is null, the existing name will be removed from the Map.
* 
* As the names are configured per position, this pipelet can handle only 10 value pairs.
* 
* Entry/Parameter name Type Required Description InDictionary Map input no
* The Map to be changed, if no one is given, a new Map is created Value_nn Object input no The value to be set to the Map
* based on the configured name
* 
* 
* Name_nn String configuration no The name that will be set in the Map to be returned, if
* not configured, no name value pair is set for the position nn
* 
* OutDictionary Map output yes The Map with the pairs of names and values set
*/
public class UpdateDictionary
		extends Pipelet
{
	/**
	 * Name/Value 
	 */
	public static final String CN_NAME__01 = "Name_01";
	/**
	 * Holds the raw configured name. Trimming happens in setValue, so "  Foo " is stored in the
	 * map as "Foo".
	 */
	private String cfg_name_01 = null;
	public static final String CN_NAME__02 = "Name_02";
	private String cfg_name_02 = null;
	public static final String CN_NAME__03 = "Name_03";
	private String cfg_name_03 = null;
	public static final String CN_NAME__04 = "Name_04";
	private String cfg_name_04 = null;
	public static final String CN_NAME__05 = "Name_05";
	private String cfg_name_05 = null;
	public static final String CN_NAME__06 = "Name_06";
	private String cfg_name_06 = null;
	public static final String CN_NAME__07 = "Name_07";
	private String cfg_name_07 = null;
	public static final String CN_NAME__08 = "Name_08";
	private String cfg_name_08 = null;
	public static final String CN_NAME__09 = "Name_09";
	private String cfg_name_09 = null;
	public static final String CN_NAME__10 = "Name_10";
	private String cfg_name_10 = null;

	public static final String DN_VALUE__01 = "Value_01";
	public static final String DN_VALUE__02 = "Value_02";
	public static final String DN_VALUE__03 = "Value_03";
	public static final String DN_VALUE__04 = "Value_04";
	public static final String DN_VALUE__05 = "Value_05";
	public static final String DN_VALUE__06 = "Value_06";
	public static final String DN_VALUE__07 = "Value_07";
	public static final String DN_VALUE__08 = "Value_08";
	public static final String DN_VALUE__09 = "Value_09";
	public static final String DN_VALUE__10 = "Value_10";

	public static final String DN_IN_DICTIONARY = "InDictionary";
	public static final String DN_OUT_DICTIONARY = "OutDictionary";

	/**
	 * Initializes this pipelet.
	 */
	@Override
	public void init()
	{
		// Names are read once at init, and execute uses these cached fields. The reading order has
		// no effect.
		cfg_name_10 = (String) this.getConfiguration().get(CN_NAME__10);
		cfg_name_09 = (String) this.getConfiguration().get(CN_NAME__09);
		cfg_name_08 = (String) this.getConfiguration().get(CN_NAME__08);
		cfg_name_07 = (String) this.getConfiguration().get(CN_NAME__07);
		cfg_name_06 = (String) this.getConfiguration().get(CN_NAME__06);
		cfg_name_05 = (String) this.getConfiguration().get(CN_NAME__05);
		cfg_name_04 = (String) this.getConfiguration().get(CN_NAME__04);
		cfg_name_03 = (String) this.getConfiguration().get(CN_NAME__03);
		cfg_name_02 = (String) this.getConfiguration().get(CN_NAME__02);
		cfg_name_01 = (String) this.getConfiguration().get(CN_NAME__01);
	}

	/**
	 * Executes the pipelet.
	 * 
	 * @param dict
	 *            The pipelet dictionary to be used by the pipelet as required.
	 * @return Result code of the pipelet operation to be used to follow
	 *         within the pipeline.
	 */
	public int execute(PipelineDictionary dict)
	{
		// A given map is changed in place, so the caller's map and OutDictionary are the same
		// instance afterwards.
		Map inDictionary = (Map) dict.get(DN_IN_DICTIONARY);
		// check if user or another pipelet review has created the map
		// define a new map
		if(inDictionary == null)
		{
			// A new map is made only when InDictionary is absent. Unconfigured slots then leave it
			// empty.
			inDictionary = new HashMap();
		}

		// set all 10 slots with the values from the dictionary
		setValue(inDictionary, cfg_name_01, dict.get(DN_VALUE__01));
		// Slots run in order 01 to 10, so a later slot with the same trimmed name wins. If Name_02
		// and Name_05 are both "a" and Value_05 is null, "a" ends up removed even though Value_02
		// was set.
		setValue(inDictionary, cfg_name_02, dict.get(DN_VALUE__02));
		setValue(inDictionary, cfg_name_03, dict.get(DN_VALUE__03));
		setValue(inDictionary, cfg_name_04, dict.get(DN_VALUE__04));
		setValue(inDictionary, cfg_name_05, dict.get(DN_VALUE__05));
		setValue(inDictionary, cfg_name_06, dict.get(DN_VALUE__06));
		setValue(inDictionary, cfg_name_07, dict.get(DN_VALUE__07));
		setValue(inDictionary, cfg_name_08, dict.get(DN_VALUE__08));
		setValue(inDictionary, cfg_name_09, dict.get(DN_VALUE__09));
		setValue(inDictionary, cfg_name_10, dict.get(DN_VALUE__10));

		// add the new map
		dict.put(DN_OUT_DICTIONARY, inDictionary);
		// Always 1; no input combination produces an error.
		return 1;
	}

	/**
	 * Set the value to the given Map under the trimmed name.
	 * If the name is null or empty, nothing happens.
	 * 
	 * If the name exists in the Map, its value is over-written by the new value
	 * 
	 * If the value is null, and the name is configured, the name is removed from the Map
	 * 
	 * @param dictionary
	 * @param name
	 * @param value
	 */
	private void setValue(Map dictionary, String name, Object value)
	{
		// Null and whitespace-only names make the slot a no-op, even for a null value.
		if (name != null && name.trim().length() > 0)
		{
			if (value == null)
			{
				// A null value removes the key rather than storing null, so the map never receives
				// a null value from this pipelet.
				dictionary.remove(name.trim());
			}
			else
			{
				dictionary.put(name.trim() , value);
			}
		}
	}

}
