package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.process.StagingContentProvider;

/**
 * Retrieves the correct staging content provider class based on a configuration property.
 */
public class GetStagingContentProvider extends Pipelet 
{
    
	/**
	 * Configuration property {@link String}:
	 * Content provider class to be instantiated.
	 * This is a mandatory attribute.
	 * */
	public static final String CN_STAGING_CONTENT_PROVIDER_CLASS = "StagingContentProviderClass";
	
	/** pipelet configuration: content provider class */
	private String cfg_stagingContentProviderClass;
	
	/**
	 * Provides a staging content provider instance
	 */
	public static final String DN_STAGING_CONTENT_PROVIDER = "StagingContentProvider";
	
	/** staging content provider instance */
	private StagingContentProvider stagingContentProvider = null;
	
	/**
	 * Executes the pipelet code.
	 * 
	 * @param dict input dictionary (optional)
	 * @return returns the success messages of this pipelet
	 */  
	@Override
    public int execute(PipelineDictionary dict)
	{
		// The same provider instance, built once in init, is returned on every execution of this
		// pipelet node.
		Logger.logDebug("staging", this, "Returning " + this.stagingContentProvider.getClass().getName());
		dict.put(DN_STAGING_CONTENT_PROVIDER, this.stagingContentProvider);
		return PIPELET_NEXT;
	}
    
	/**
	 * Initialize the pipelet.
	 * @throws PipelineInitializationException in case of an error
	 */
	@Override
    public void init() throws PipelineInitializationException 
	{
		// Only a missing attribute is rejected here. A wrong name fails in Class.forName below.
		this.cfg_stagingContentProviderClass = (String)getConfiguration().get(CN_STAGING_CONTENT_PROVIDER_CLASS);
		if (null == this.cfg_stagingContentProviderClass) 
		{
			throw new PipelineInitializationException("Mandatory attribute 'StagingContentProviderClass' not found in pipelet configuration.");
		}
		
		try 
		{
			// The value must be a fully qualified class name with an accessible no-argument
			// constructor, because newInstance needs one.
			Class<?> clazz          = Class.forName(this.cfg_stagingContentProviderClass);
			// A class that does not implement StagingContentProvider fails this cast with
			// ClassCastException, which is not caught here.
			this.stagingContentProvider = (StagingContentProvider)clazz.newInstance();
		} 
		catch (ClassNotFoundException ex) 
		{
			// A missing class is rethrown without logging, unlike the two cases below.
			throw new PipelineInitializationException("Can not find class of staging content provider: " + this.cfg_stagingContentProviderClass);
		} 
		catch (InstantiationException ex) 
		{
			Logger.log(LogScope.ERROR, "staging", this, "core.Exception", ex);
			throw new PipelineInitializationException("Error instantiating staging content provider: " + this.cfg_stagingContentProviderClass);
		} 
		catch (IllegalAccessException ex) 
		{
			Logger.log(LogScope.ERROR, "staging", this, "core.Exception", ex);
			throw new PipelineInitializationException("Illegal access to staging content provider: " + this.cfg_stagingContentProviderClass);
		}
	}
}
