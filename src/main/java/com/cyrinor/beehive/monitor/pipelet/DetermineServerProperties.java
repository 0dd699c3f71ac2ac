/*
 * Collects the properties from the injected provider and puts them under "ServerProperties" as an
 * iterator of name/value Property objects, ordered by property name.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.configuration.NonSensitivePropertiesProvider;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.monitor.internal.util.Property;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * This pipelet returns all server properties.
 */
public class DetermineServerProperties extends Pipelet
{
	
	/**
	 * Filled by injection; execute uses it without a null check, so the pipelet must be built
	 * through the injector before it runs.
	 */
	@Inject
	private NonSensitivePropertiesProvider propertiesProvider;

    /**
     * Determines the current server properties of a server. 
     * 
     * @exception PipeletExecutionException
     *                is thrown if an error occurs during pipelet execution.
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary aDictionary) throws PipeletExecutionException
    {
    	// Keying a TreeMap by property name makes the iterator return entries in ascending key
    	// order, e.g. "a.x" before "b.y".
    	Map<String, Property> regMap = new TreeMap<>();
    	
    	Properties p = propertiesProvider.get();
    	
    	// stringPropertyNames also covers keys from the Properties defaults and skips entries
    	// whose key or value is not a String.
    	for (String key : p.stringPropertyNames())
    	{
    	    Property prop = new Property(key, p.getProperty(key));
    	    regMap.put(key, prop);
    	}
    	
    	aDictionary.put("ServerProperties", Iterators.createIterator(regMap.values()));
		return PIPELET_NEXT;
    }	
}
