package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.ResourceBundle;

/**
 * Pipelet to get the resource bundle.
 * @api
 */
public class GetResourceBundle extends com.cyrinor.beehive.core.capi.pipeline.Pipelet
{
	
    /**
     * This is the key under which the resource Bundle will be stored in
     * the pipeline dictionary.
     */
	public static final String DN_RESOURCE_BUNDLE = "ResourceBundle";

    /**
     * Name of config item containing the name of the resource bundle.
     */
	public static final String CN_RESOURCE_BUNDLE_LOCATION = "ResourceBundleLocation";

    /**
     * Reference to the resource bundle.
     */
	private ResourceBundle resource;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
	 */
	@Override
	public int execute(PipelineDictionary dict)
			throws PipeletExecutionException, SystemException {

	    // Every execution hands out the one bundle instance that was loaded in init.
	    dict.put(DN_RESOURCE_BUNDLE, resource);
		return PIPELET_NEXT;
	}

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
	public void init() throws PipelineInitializationException, SystemException 
	{
	    String cfg_resourceBundleLocation = (String)getConfiguration().get(CN_RESOURCE_BUNDLE_LOCATION);

	    // The bundle location is mandatory configuration. Without it, init fails.
	    if (null == cfg_resourceBundleLocation)
	    {
	        throw new PipelineInitializationException("Mandatory attribute '"+ CN_RESOURCE_BUNDLE_LOCATION +"' not found in pipelet configuration.");
	    }

	    try
	    {
	        // The bundle is resolved once, for the JVM default locale, so later changes take
	        // effect only after the pipelet is initialized again.
	        resource = ResourceBundle.getBundle(cfg_resourceBundleLocation);
	    }
	    catch (Exception ex)
	    {
	        // Any load failure, such as a missing bundle, is turned into an init failure that
	        // carries only the message text.
	        throw new PipelineInitializationException(ex.getLocalizedMessage());
	    }
	    
		// The parent init runs only after the bundle has loaded successfully.
		super.init();
	}
}
