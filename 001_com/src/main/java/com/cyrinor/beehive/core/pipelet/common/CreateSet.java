package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * This pipelet creates a new Set. Which type, that is, which implementation of interface 
 * java.util.Set is created depends on the configuration element <code>type</code>, which is
 * matched case-insensitively against a part of the class name. The 
 * following types can be applied: java.util.HashSet, java.util.TreeSet, java.util.LinkedHashSet. 
 * The implementation java.util.HashSet is applied if the matching type cannot be instantiated.
 * If no type matches, no set is created.
 */
public class CreateSet extends Pipelet 
{
	public static final String CN_TYPE = "type";
	public static final String DN_CREATED_SET = "createdSet";
	
	private String cfg_config_type = "";
	/**
	 * HashSet iteration order is not defined. When the type matches several class names, which one
	 * is picked is not fixed: "set" matches all three, and "HashSet" matches both
	 * java.util.HashSet and java.util.LinkedHashSet.
	 */
	private static final Set<Class<?>> setTypes = new HashSet<Class<?>>();

	static 
	{
		setTypes.add(java.util.HashSet.class);
		setTypes.add(java.util.TreeSet.class);
		setTypes.add(java.util.LinkedHashSet.class);
	}

	/**
	 * Creates the set specified in the type attribute
	 * 
	 * @param aPipelineDictionary pipeline dictionary
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary aPipelineDictionary) 
	{ 
		for(Class<?> setType : setTypes)
		{
			// Matching is a case-insensitive substring test on the canonical name, so "tree"
			// selects java.util.TreeSet. An empty type matches every name.
			if(setType.getCanonicalName().toUpperCase().indexOf(cfg_config_type.toUpperCase()) >= 0)
			{
				try
				{
					// Each execution creates a new instance. If instantiation throws, a HashSet is
					// stored instead.
					aPipelineDictionary.put(DN_CREATED_SET, setType.newInstance());
					return DO_CONTINUE;
				}
				catch(Exception exe)
				{
					// fall back to default
					aPipelineDictionary.put(DN_CREATED_SET, new HashSet<Object>());
					return DO_CONTINUE;
				}
			}
		}
	
		// When no name matches, createdSet is not put, yet the pipelet still continues.
		return DO_CONTINUE; 
	}  

	/** 
	 * Initializes the pipelet.
	 * 
	 * @throws PipelineInitializationException
	 */
	public void init() throws PipelineInitializationException
	{
		cfg_config_type = (String) getConfiguration().get(CN_TYPE);
	
		// Only null is rejected here. An empty type passes and later matches any set class.
		if(null == cfg_config_type)
		{
			throw new PipelineInitializationException(
					"Mandatory attribute 'config_type' not found in pipelet configuration.");
		}
	}
}
