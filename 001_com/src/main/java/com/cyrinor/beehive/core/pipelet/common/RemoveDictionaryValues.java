package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import org.apache.commons.lang.StringUtils;

/**
 * This Pipelet removes a list of Values from PipelineDictionary
 * 
 */
public class RemoveDictionaryValues extends Pipelet
{
	/**
     * Attribute Boolean Configurator
     * Can be used to remove the Form Values from the PipelineDictionary
     */
	public static final String CN_REMOVE_FORM_VALUES = "RemoveFormValues";
    private boolean cfg_removeFormValues = false;
    
	
    /**
     * Attribute String Configurator
     * Comma separated list of Keys that are to be removed from the dictionary
     */
	public static final String CN_KEYS = "Keys";
	private String cfg_keys = "";

    
	/**
     * Main Pipelet entry point.
     * @param dict The pipeline dictionary.
     * @return The with the outcome associated return value.
     */
	public int execute(PipelineDictionary dict)
	{
		// Splits on ", ", a single whitespace, or a comma. Example: "A, B  C,,D" gives "A", "B",
		// "", "C", "", "D".
		String keys[] = cfg_keys.split(",\\s|\\s|,");
		
		for ( String key : keys )
		{
		    // Empty tokens from adjacent separators are skipped.
		    if ( StringUtils.isNotBlank(key) )
		    {
    		    if ( cfg_removeFormValues )
    		    {
    		        dict.removeFormValues(key);
    		    }
    		    else
    		    {
    		        dict.remove(key);
    		    }
		    }
		}
		
		return PIPELET_NEXT;
	}
	
	/**
     * An Init method that validates the Pipelet's Attribute Configurators
     */
	public void init()
        throws PipelineInitializationException
    {
        cfg_keys = (String)getConfiguration().get(CN_KEYS);

        // A missing or blank list fails at init, so the split in execute never sees null.
        if (StringUtils.isBlank(cfg_keys))
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_KEYS + "' was not found in pipelet "
                                                      + "configuration.");
        }

        // Boolean.valueOf is true only for "true" in any letter case; a missing entry means plain
        // dictionary removal.
        cfg_removeFormValues = Boolean.valueOf((String)getConfiguration().get(CN_REMOVE_FORM_VALUES));
    }
	
}
