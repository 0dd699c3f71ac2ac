/*
 * Creates, initializes and registers a logger with the import controller as one pipeline step. The
 * logger class, level and facility come from the controller's configuration for the current
 * pipelet ID, while the process type comes from the pipeline dictionary. Nothing is created when
 * the pipeline is aborted or execution is to be skipped.
 */
package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet is used to create a logger.
 */

public class CreateLogger extends ImpexPipelet
{
    /**
     * Dictionary name: "ProcessType".
     */
    public static final String DN_PROCESS_TYPE = "ProcessType";

    /**
     * @see Pipelet#execute(PipelineDictionary)
     */
    public int execute(PipelineDictionary pipelineDictionary)
                    throws PipeletExecutionException, SystemException
    {
        ImpexLogger logger = null;
        String processType = (String)pipelineDictionary.get(DN_PROCESS_TYPE);

        Controller controller = getController(pipelineDictionary);
        // Both early exits return PIPELET_NEXT, so an aborted or skipped run continues the
        // pipeline without a logger being registered.
        if(isPipelineAborted(controller))
            return Pipelet.PIPELET_NEXT;    // Pipeline has been terminated.
        if (skipExecution(controller))
            return Pipelet.PIPELET_NEXT;

        // logging process is not abortable
        setAbortable(controller, false);

        String facility = controller.retrieveConfigurationStringValue("Facility",
                controller.getPipeletID(), null);

        String loggerLevel = controller.retrieveConfigurationStringValue("Level",
                controller.getPipeletID(), null);

        // A missing level falls back to the string "3"; the facility has no default and may be
        // passed on as null.
        if(loggerLevel == null)
        {
            // default logger level
            loggerLevel
                    = Integer.toString(3);
        }

        String loggerClass = controller.retrieveConfigurationStringValue("Class",
                controller.getPipeletID(), null);

        if(loggerClass == null)
        {
            throw new PipeletExecutionException("Could not get logger class.");
        }

        try
        {
            // Any reflective failure is only logged at debug level, leaving logger null so the
            // check below reports it.
            logger = (ImpexLogger)Class.forName(loggerClass).newInstance();
            // Without a ProcessType in the dictionary, the type defaults to "impex".
            if(processType == null)
            {
                logger.setProcessType("impex");
            }
            else
            {
                logger.setProcessType(processType);
            }
        }
        catch (Exception e)
        {
            Logger.debug(this, e.getMessage(), e);
        }

        if(logger == null)
        {
            throw new PipeletExecutionException("Could not create logger for class: " + loggerClass);
        }
        else
        {
            // A false return from initialize() aborts the pipelet before the logger is registered.
            if(!logger.initialize())
            {
                throw new PipeletExecutionException("Could not initialize logger for class: " + loggerClass);
            }
        }

        controller.registerLogger(logger, loggerLevel, facility);

        return Pipelet.PIPELET_NEXT;
    }
}
