package com.cyrinor.beehive.smc.pipelet.configuration;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Returns all configuration scopes and sets them to ConfigurationScopes
 */
public class GetConfigurationScopes extends Pipelet {

    public static final String DN_CONFIGURATION_SCOPES = "ConfigurationScopes";
    

    /**
     * Overridden method executes this pipelet.
     *
     * @param dict
     *            The pipeline dictionary the iterator of configuration scopes is put into.
     */
    @Override
    public int execute(PipelineDictionary dict) {
        
        // Always continues. An empty scope list simply yields an empty iterator for the caller to
        // loop over.
        dict.put(DN_CONFIGURATION_SCOPES, ConfigurationMgr.getInstance().getConfigurationScopes().iterator());

        return PIPELET_NEXT;
    }
}
