package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * This pipelet looks up all providers that match a certain
 * name prefix. The prefix may either be given as an optional pipeline dictionary
 * value (key: <code>ProviderNamePrefix</code>) or  as configuration value 
 * ('PrefixName'). If both are available the pipeline dictonary value will 
 * have precedence.
 *
 * The output parameter <code>Provider</code> holds the result of the
 * lookup at the naming manager.
 * 
 */
public class DetermineProviders extends Pipelet
{
    public static final String PROVIDERITERATOR = "Provider";
    
    public static final String CN_PREFIX_NAME = "PrefixName";
    
    private String cfg_providerPrefix = "";
    
    /**
     * Dictionary value key holding optional prefix name of providers to
     * be looked up.
     */
    public static final String DN_PROVIDER_NAME_PREFIX = "ProviderNamePrefix";

    /**
     * Initializes the pipelet.
     * 
     * @throws PipelineInitializationException
     */
    public void init() throws PipelineInitializationException
    {
        cfg_providerPrefix = (String) getConfiguration().get(CN_PREFIX_NAME);

        // Only null is rejected, so an empty PrefixName passes initialization.
        if ( null == cfg_providerPrefix )
        {
            throw new PipelineInitializationException(
                    "Mandatory attribute 'PrefixName' not found in pipelet configuration.");
        }
    }

    /**
     * Executes the pipelet
     * 
     * @param aPipelineDictionary the pipeline Dictionary to use
     * 
     * @throws PipeletExecutionException if the execution fails
     * @return DO_CONTINUE
     */
    public int execute(PipelineDictionary aPipelineDictionary)
    throws PipeletExecutionException
    {
        String providerNamePrefix = (String)aPipelineDictionary.get(DN_PROVIDER_NAME_PREFIX);
        // The dictionary value overrides the configuration only when present. An empty string in
        // the dictionary is used as given.
        if(providerNamePrefix == null)
        {
            providerNamePrefix = cfg_providerPrefix;
        }
        
        // The lookup runs on every execution rather than once at init. Its result is stored as
        // returned under the key Provider.
        aPipelineDictionary.put(PROVIDERITERATOR, 
                NamingMgr.getInstance().lookupProviders(providerNamePrefix));
        
        return (DO_CONTINUE);
    }
}
