/*
 * Merges or subtracts two maps taken from the pipeline dictionary, as chosen by a mode string that
 * init reads once and keeps in a field. execute reads both inputs, builds a fresh HashMap, stores
 * it under the Map key and returns 1.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Pipelet combining two maps. Supported methods are 'Concatenate Maps' which concatenates the maps and
 * 'Subtract Maps' which subtracts the keys of the second map from the first.
 */
public class CombineMaps extends Pipelet
{
	public static final String DN_MAP = "Map";
	public static final String DN_MAP_1 = "Map1";
	public static final String DN_MAP_2 = "Map2";

	public static final String CN_PROCESS_METHOD = "ProcessMethod";
	
	private String cfg_processMethod;

	@Override
	public void init() throws PipelineInitializationException
	{
		// Compared case-sensitively against the two mode literals in execute.
		cfg_processMethod = (String) getConfiguration().get(CN_PROCESS_METHOD);
		if (null == cfg_processMethod)
			throw new PipelineInitializationException("Mandatory attribute '" + CN_PROCESS_METHOD +
					"' not found in pipelet configuration.");
	}
			
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		Map map1 = (Map) dict.getRequired(DN_MAP_1);
		Map map2 = (Map) dict.getRequired(DN_MAP_2);
		
		// If the mode matches neither literal, this stays null and null is stored as the result.
		HashMap result = null;
		
		// concatenate? 
		if("Concatenate Maps".equals(cfg_processMethod))
		{
			// Map2 is copied after map1, so map2's value wins on a shared key: {a=1} and {a=2}
			// give {a=2}.
			result = new HashMap(map1.size() + map2.size());
			result.putAll(map1);
			result.putAll(map2);
		}

		// subtract?
		if("Subtract Maps".equals(cfg_processMethod))
		{
			result = new HashMap(map1.size());
			result.putAll(map1);
			// Only the keys of map2 count and its values are ignored, so {a=1,b=2} minus {b=9,c=3}
			// gives {a=1}.
			Iterator keys = map2.keySet().iterator();
			while(keys.hasNext())
			{
				Object nextKey = keys.next();	
				if(result.containsKey(nextKey))
				{
					result.remove(nextKey);
				}
			}
		}
		dict.put(DN_MAP,result);		
		return 1;
	}
}
