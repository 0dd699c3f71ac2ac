package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * This pipelet determines the registered providers for a specified prefix name of
 * a name context. The iterator
 * with the defined providers is specified as output parameter 'Provider'.
 * If the configured prefix name refers to nested providers names all these
 * providers are participating of the result too.
 */
public class DetermineProviders extends Pipelet
{
	/**
	 * Iterator parameter. This parameter contains the found providers of a
	 * given name context. 
	 */
    public static final String PROVIDERITERATOR = "Provider";

    /**
     * Property key of the prefix name property.
     */
    public static final String CN_PREFIX_NAME = "PrefixName";

    /**
     * Always replaced in init(). Because init() rejects a missing value, execute() never falls
     * back to a null prefix.
     */
    private String cfg_providerPrefix = "";

    /**
     * Name of dictionary parameter that contains an optional prefix name for
     * searching the compatible providers. If it is specified it is
     * overwriting the prefixName property.
     */
    public static final String DN_PROVIDER_NAME_PREFIX = "ProviderNamePrefix";
    

    /** 
     * Initializing pipelet by reading the mandatory property called prefixName.
     * The property specifies the name context name for searching.
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init() 
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // Only a missing key fails initialization. An empty string is accepted and passed to the
        // lookup as it is.
        cfg_providerPrefix = (String) getConfiguration().get(CN_PREFIX_NAME);
        if (null == cfg_providerPrefix)
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_PREFIX_NAME + "' not found in pipelet configuration.");
        }
    }

    /** 
     * Special method of the pipelet for parameterizated execution within the
     * pipeline. The PipelineDictionary contains the current parameter values
     * of the pipeline.
     *
     * @param    aPipelineDictionary  the current dictionary of the pipeline
     * @return   The static element reappearing after execution method is leaved
     * @throws   PipeletExecutionException a runtime exception, signals normally a kind of error condition
     */
    public int execute( PipelineDictionary aPipelineDictionary) throws PipeletExecutionException
    {
        // A non-null dictionary value always overrides the configured prefix, even when that value
        // is an empty string.
        String providerNamePrefix = (String) aPipelineDictionary.get(DN_PROVIDER_NAME_PREFIX);
        if (providerNamePrefix == null)
        {
            providerNamePrefix = cfg_providerPrefix;
        }
        // The lookup result is stored without any check. If nothing matches, the pipelet still
        // continues on PIPELET_NEXT.
        aPipelineDictionary.put(PROVIDERITERATOR, NamingMgr.getInstance().lookupProviders(providerNamePrefix));
        return (PIPELET_NEXT);
    }
}
