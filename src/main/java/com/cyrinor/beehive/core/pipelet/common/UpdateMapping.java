package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a key-value mapping to a map or removes a mapping from it, depending on the configured mode. The map is returned in OutMap.
 * Entries to be removed are determined by the supplied key.
 * 
 * Entry/Parameter name Type Required Description InMap Map input no A map, the pipelet adds a mapping to or drops a mapping from. If no map is
 * provided, a new map will be created. Key Object input no The key for a mapping to be added or removed. Value Object input no <i>Add</i> mode
 * only The value for a mapping to be added. OutMap Map output yes The map provided via InMap (updated in place) or the newly created map.
 * Keys Iterator output yes Iterator through the keys of the map. Values Iterator output yes Iterator through the values of the map.
 * 
 * Configuration name Description Mode Determines if a mapping is added or removed, mandatory. Legal values are <i>Add</i> and <i>Remove</i>
 * . DefaultKey If a key is not provided via the Key dictionary entry, DefaultKey can be used instead. DefaultValue If a value is not provided
 * via the Value dictionary entry, DefaultValue can be used instead.
 */
public class UpdateMapping
		extends Pipelet
{

	/**
	 * Input parameter name for a map. If no map is provided, a new map will be created.
	 */
	public static final String IO_INMAP_NAME = "InMap";

	/**
	 * Input parameter name for a key identifying the new mapping to be added or removed.
	 */
	public static final String IO_KEY_NAME = "Key";

	/**
	 * Input parameter name for a value of a new mapping. The parameter is irrelevant for <i>Remove</i> mode.
	 */
	public static final String IO_VALUE_NAME = "Value";

	/**
	 * Output parameter name holding the map with the new mapping added or removed.
	 */
	public static final String IO_OUTMAP_NAME = "OutMap";

	/**
	 * Output parameter name with an iterator through the keys of the changed map. The iterator is a new instance.
	 */
	public static final String IO_KEYS_NAME = "Keys";

	/**
	 * Output parameter name with an iterator through the values of the changed map. The iterator is a new instance.
	 */
	public static final String IO_VALUES_NAME = "Values";

	/**
	 * Configured mode, legal values are <i>Add</i> and <i>Remove</i>.
	 */
	private String cfg_mode;

	/**
	 * Configured default key. It is used if no key has been provided in the pipeline dictionary.
	 */
	private String cfg_defaultKey;

	/**
	 * Configured default value. It is used if no value has been provided in the pipeline dictionary for a <i>Add</i> mode
	 * operation. The parameter is irrelevant for <i>Remove</i> mode.
	 */
	private String cfg_defaultValue;

	/**
	 * Performs initializations for this pipelet, i.e. reads configuration parameters.
	 * 
	 * @throws PipelineInitializationException
	 */
	@Override
	public void init()
		throws PipelineInitializationException
	{
		// Only presence is checked here. A Mode other than Add or Remove (compared ignoring case)
		// passes init, and execute then changes nothing but still writes all outputs.
		cfg_mode = (String) this.getConfiguration().get("Mode");
		if (cfg_mode == null || cfg_mode.trim().length() == 0)
		{
			throw new PipelineInitializationException("Mandatory attribute 'Mode' was not found in pipelet configuration.");
		}
		// DefaultKey and DefaultValue come from the configuration as Strings. A default key "42"
		// therefore does not match an Integer key 42 in the map.
		cfg_defaultKey = (String) this.getConfiguration().get("DefaultKey");
		cfg_defaultValue = (String) this.getConfiguration().get("DefaultValue");
	}

	/**
	 * Executes the pipelet, i.e. adds a key-value mapping to a map or removes a mapping from it.
	 * 
	 * @param dict
	 *            The call by reference argument for this pipelet call is the pipeline dictionary. It's used to provide data to this pipelet and
	 *            will receive data to be used within the pipeline back. Thus using the pipeline dictionary some values can be provided while
	 *            some others will be provided within this method.
	 * @return <i>PIPELET_NEXT</i> will be returned.
	 * @throws PipeletExecutionException
	 *             Current operation cannot be completed. The recovery depends on the Pipeline configuration.
	 */
	@SuppressWarnings("unchecked")
	public int execute(PipelineDictionary dict)
		throws PipeletExecutionException
	{
		Map inMap = (Map) dict.get(IO_INMAP_NAME);
		Object key = dict.get(IO_KEY_NAME);
		Object value = dict.get(IO_VALUE_NAME);

		if (inMap == null)
		{
			inMap = new HashMap();
		}
		// The dictionary key wins over DefaultKey. If both are absent, neither branch touches the
		// map.
		Object k = key != null ? key : this.cfg_defaultKey;

		if ("Add".equalsIgnoreCase(this.cfg_mode))
		{
			if (k != null)
			{
				// If both Value and DefaultValue are missing, nothing is put and any existing
				// mapping for k is left as it was, not removed.
				Object v = value != null ? value : cfg_defaultValue;
				if(v != null) {
					inMap.put(k, v);
				}
			}
		}

		// At most one of the two branches runs, since the mode cannot equal both words.
		if ("Remove".equalsIgnoreCase(this.cfg_mode))
		{
			if (k != null)
			{
				inMap.remove(k);
			}
		}

		// Outputs are written after the change, so OutMap, Keys and Values reflect the updated
		// map.
		dict.put(IO_OUTMAP_NAME, inMap);
		// These iterators walk the map's live key and value views. Changing the map before they
		// are consumed affects them.
		dict.put(IO_KEYS_NAME, inMap.keySet().iterator());
		dict.put(IO_VALUES_NAME, inMap.values().iterator());

		return 1;
	}

}
