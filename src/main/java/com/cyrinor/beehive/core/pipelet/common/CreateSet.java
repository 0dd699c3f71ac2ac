package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * This pipelet creates a new set whose type matches the configured 'type' parameter.
 * The set type must be registered in the setTypes field to be found; a type matches
 * when its canonical class name contains the configured value (case-insensitive).
 * The created set is placed in the PipelineDictionary with the key name "createdSet".
 * If the matching type cannot be instantiated, a HashSet is created instead.
 *
 */
public class CreateSet extends Pipelet
{
    /**
     * HashSet iteration order is not fixed, so when the configured type matches several classes
     * the chosen one is not fixed either; "Set" matches all three and "HashSet" matches both
     * HashSet and LinkedHashSet.
     */
    private static final Set<Class<?>> setTypes = new HashSet<Class<?>>();
    
    public final static String CN_TYPE = "type";
    private String cfg_config_type = "";

    public final static String DN_CREATED_SET = "createdSet";
    
    static {
    	setTypes.add(HashSet.class);
    	setTypes.add(TreeSet.class);
    	setTypes.add(LinkedHashSet.class);
    }
    
    /**
     * The pipelet searches for a specific set type. If the set type exists, a new set instance 
     * will be returned using this type. In the case that no type matches, nothing is put
     * into the dictionary.
     * 
     * @param dict pipeline dictionary
     *
     * @return return code indicating if pipelet executed successfully
     */
    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict)
    {
    
    	for (Class<?> setType: setTypes) {
    		// Case-insensitive substring match on the canonical name; an empty configured type
    		// matches every class.
    		if (setType.getCanonicalName().toUpperCase().indexOf(this.cfg_config_type.toUpperCase()) >= 0) {
    			try {
    				dict.put(DN_CREATED_SET, setType.newInstance());
    				return 1;
    			} catch (Exception e) {
    				// fall back to a HashSet
    				dict.put(DN_CREATED_SET, new HashSet());
    				return 1;
    			}
    		}
    	}
    	// if you reach this code, no matching set type has been found
        return 1;
    }

    
    /**
     * This method reads pipelet configuration parameters during initialization.
     *
     * @throws PipelineInitializationException thrown when the given configuration parameter & its dependencies are
     *             not valid
     */
    @Override
    public void init() throws PipelineInitializationException
    {
    	// Mandatory Configuration attributes
    	this.cfg_config_type = (String) getConfiguration().get(CN_TYPE);    	
    
    	// validate the configuration values
    	if (null == this.cfg_config_type)
    		throw new PipelineInitializationException("Mandatory attribute 'config_type' not found in pipelet configuration.");
    }
 }
