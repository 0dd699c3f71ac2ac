package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingServiceFactory;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.rapi.staging.StagingService;

import java.util.Collection;

/**
 * Pipelet to get the staging service.
 * 
 * @see StagingServiceFactory
 * @see StagingService
 */
public class GetStagingService extends com.cyrinor.beehive.core.pipelet.staging.StagingPipelet
{
    /**
     * Key name of {@link StagingContext}.
     */
    public static final String DN_STAGING_CONTEXT = "StagingContext";

    /**
     * Configuration name: Name of the class that is the staging service factory.
     */
    public static final String CN_STAGING_SERVICE_FACTORY       = "StagingServiceFactory";

    /**
     * Service factory used to create staging services.
     * 
     * @see GetStagingService#CN_STAGING_SERVICE_FACTORY
     */
    private StagingServiceFactory stagingServiceFactory;

    /**
     * Pipeline dictionary key name: Staging service instantiated by the staging service factory.
     * 
     * @see StagingService
     */
    public static final String DN_STAGING_SERVICE               = "StagingService";
    
    /**
     * Pipeline dictionary key name: Staging services instantiated by the staging service factory.
     * This is a collection.
     * 
     */
    public static final String DN_STAGING_SERVICES               = "StagingServices";

    /**
     * Pipeline dictionary key name: Error status information.
     */
    public static final String DN_ERROR_STATUS                  = "ErrorStatus";

    /**
     * Service name: Factory object used to create instances of {@link StagingService}.
     * 
     * @see StagingService
     */
    public static final String SN_STAGING_SERVICE_FACTORY       = "StagingServiceFactory";

    /**
     * Pipeline dictionary key name: An exception thrown during pipelet execution
     */
    public static final String DN_EXCEPTION                     = "Exception";
    
    
    /**
     * @see com.cyrinor.beehive.core.pipelet.staging.StagingPipelet #execute(PipelineDictionary dict)
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        StagingContext stagingContext = (StagingContext)dict.get(DN_STAGING_CONTEXT);
        // A missing context is a wiring error and throws, unlike factory failures, which return
        // PIPELET_ERROR.
        if (null == stagingContext)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"+DN_STAGING_CONTEXT+"' not available in pipeline dictionary."); //$NON-NLS-1$ //$NON-NLS-2$
        }

        try
        {
            // Any exception from the factory, or from reading the result below, ends in the catch
            // block with ErrorInstantiatingStagingService.
            Collection<StagingService> services = stagingServiceFactory.createStagingServices(stagingContext);
            
            // The collection is stored before its first element is read. If it is empty, it stays
            // in the dictionary while next() throws NoSuchElementException and the error path
            // runs.
            dict.put(DN_STAGING_SERVICES, services); //$NON-NLS-1$
            // the first service is also put under the single-service key
            dict.put(DN_STAGING_SERVICE, services.iterator().next()); //$NON-NLS-1$
            
            return PIPELET_NEXT;
        }
        catch (Exception exception)
        {
            // The exception object is also put into the dictionary, so a pipeline error branch can
            // inspect it.
            error(exception);

            dict.put(DN_EXCEPTION, exception);
            dict.put(DN_ERROR_STATUS, "ErrorInstantiatingStagingService"); //$NON-NLS-1$

            return PIPELET_ERROR;
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    public void init()
        throws PipelineInitializationException
    {
        String cfg_stagingServiceFactory = (String)getConfiguration().get(CN_STAGING_SERVICE_FACTORY);

        // The factory class name is mandatory configuration.
        if (null == cfg_stagingServiceFactory)
        {
            throw new PipelineInitializationException("Mandatory attribute '"+ CN_STAGING_SERVICE_FACTORY +"' not found in pipelet configuration.");
        }

        // instantiate staging service from factory defined in the pipelet configuration
        try
        {
            // The configured class is loaded by name and built with its no-argument constructor.
            // It must implement StagingServiceFactory. This single instance is shared by every
            // execution of this pipelet.
            stagingServiceFactory = (StagingServiceFactory)Class.forName(cfg_stagingServiceFactory).newInstance();
        }
        catch (Exception ex)
        {
            error(ex);
            // The thrown exception names only the class; the original exception is passed to
            // error(ex) first.
            throw new PipelineInitializationException("Error instantiating staging service factory: "+cfg_stagingServiceFactory);
        }
    }
}
