/*
 * Removes each key named in a configured list from the pipeline dictionary, or only its form
 * values when so configured. init checks and reads the settings, and execute splits the list again
 * on every run.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import org.apache.commons.lang.StringUtils;

/**
 * Removes multiple values from a dictionary by a given comma separated string
 */
public class RemoveDictionaryValues extends Pipelet {
    /**
     * Configuration parameter to force removal of form values
     */
    public static final String CN_REMOVE_FORM_VALUES = "RemoveFormValues";
    private boolean cfg_removeFormValues = false;
    
    /**
     * Configuration parameter for the keys (comma separated)
     */
    public static final String CN_KEYS = "Keys";
    private String cfg_keys = "";
    
    public int execute(PipelineDictionary dict) {
        // The split uses a comma followed by one whitespace, a single whitespace, or a comma as
        // the separator. So "a, b  c" yields a, b, an empty piece and c, and the empty piece is
        // skipped below.
        String[] keyArray = cfg_keys.split(",\\s|\\s|,");
        for(String currentKey : keyArray) {
            if(StringUtils.isNotBlank(currentKey)) {
                if (cfg_removeFormValues) {
                    dict.removeFormValues(currentKey);
                } else {
                    dict.remove(currentKey);
                }
            }
        }
        return PIPELET_NEXT;
    }
    
    @Override
    public void init() throws PipelineInitializationException {
        cfg_keys = (String)getConfiguration().get(CN_KEYS);
        // Blank covers null, empty and whitespace-only text.
        if (StringUtils.isBlank(cfg_keys)) {
            throw new PipelineInitializationException( "Mandatory attribute 'Keys' was not found in pipelet configuration." );
        }
        // Boolean.valueOf is true only for "true" in any case, so a missing setting gives false.
        cfg_removeFormValues = Boolean.valueOf((String)getConfiguration().get(CN_REMOVE_FORM_VALUES));
    }
}
