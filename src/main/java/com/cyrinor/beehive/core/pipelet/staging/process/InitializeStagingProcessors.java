package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponentState;
import com.cyrinor.beehive.core.capi.staging.StagingProcessState;
import com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor;
import com.cyrinor.beehive.core.capi.staging.process.InitializationException;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessorFactory;
import com.cyrinor.beehive.core.internal.staging.StagingGroupPO;
import com.cyrinor.beehive.core.pipelet.staging.StagingPipelet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Initialize Staging Processors for Staging Groups contained in the staging
 * process. The staging processor factory is taken from the staging context
 * entry "StagingProcessorFactory"; without a factory the processors of the
 * staging groups are used.
 * Required input parameters in dictionary:
 * <ul>
 *    <li><b>StagingProcess:</b> StagingProcess object</li>
 *    <li><b>StagingContext:</b> StagingContext object</li>
 * </ul>
 * The staging processors are stored in the given staging context.
 */
public class InitializeStagingProcessors extends StagingPipelet
{

    /**
     * Name of the input and output Staging Context
     */
    private static final String DN_STAGING_CONTEXT = "StagingContext";

    /**
     * Name of the input StagingProcess object.
     */
    private static final String DN_STAGING_PROCESS = "StagingProcess";

    public InitializeStagingProcessors()
    {
        super();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The process is checked before the context. A missing one throws instead of returning
        // PIPELET_ERROR, so no ErrorStatus entry is set in that case.
        StagingProcess stagingProcess = (StagingProcess) dict.get(DN_STAGING_PROCESS);
        if (null == stagingProcess)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter '" + DN_STAGING_PROCESS + "' not available in pipeline dictionary.");
        }

        StagingContext stagingContext = (StagingContext) dict.get(DN_STAGING_CONTEXT);
        if (null == stagingContext)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"
                            + DN_STAGING_CONTEXT + "' not available in pipeline dictionary.");
        }

        // Failures during initialization are logged and reported through the ErrorStatus and
        // Exception dictionary entries with PIPELET_ERROR. The exception is not rethrown.
        try
        {
            initializeStagingProcessors(stagingProcess, stagingContext);
            return PIPELET_NEXT;
        }
        catch (Exception ex)
        {
            error(ex);

            // Put error status and exception in the dictionary.
            dict.put("ErrorStatus", "ErrorInitializingStagingProcessors");
            dict.put("Exception", ex);

            return PIPELET_ERROR;
        }
    }

    /**
     * Initialize staging processors using the staging processor factory
     * of the staging context, or the processors of the staging groups
     * if no factory is set.
     * @param process the staging process
     * @param ctx the staging context
     * @throws InitializationException
     */
    private void initializeStagingProcessors(StagingProcess process, StagingContext ctx) throws InitializationException
    {
        // Keys are processor objects. Components whose groups resolve to equal processors are
        // collected in one list. Iteration order over processors is not defined by this HashMap.
        Map map = new HashMap();

        // The factory is optional. When it is null, each staging group supplies its own processor.
        StagingProcessorFactory processorFactory = (StagingProcessorFactory) ctx.get("StagingProcessorFactory"); 
        
        // Only SystemException is wrapped into InitializationException. Other runtime exceptions
        // pass up to the catch in execute unchanged.
        try
        {
            // create the full staging process state
            StagingProcessState processState = new StagingProcessState(process);

            // get all staging group componets
            Iterator components = process.createComponentsIterator();
            while (components.hasNext())
            {
                // If the process has no components, an empty map is still stored in the context.
                StagingProcessComponent component = (StagingProcessComponent) components.next();

                // get the staging group
                StagingGroupPO group = (StagingGroupPO) component.getStagingGroup();

                // get the staging processor by name
                BasicStagingProcessor processor;
                  
                // With a factory, groups share a map entry only if it returns equal processors for
                // their processor names.
                if(processorFactory == null)
                  processor = group.getStagingProcessor();
                else
                  processor = processorFactory.createStagingProcessor(group.getStagingProcessorName());

                // get the list of staging components for the processor
                if (!map.containsKey(processor))
                    map.put(processor, new ArrayList());
                // Every component is wrapped with the single processState created before the loop,
                // so all entries share one process state.
                ArrayList processorComponents = (ArrayList) map.get(processor);

                // add component to staging processor object
                processorComponents.add(new StagingProcessComponentState(component, processState));
            }
            
            // store map with processors and staging group components in staging context object
            ctx.setStagingProcessors(map);
        }
        catch (SystemException ex)
        {
            // wrap the system exception
            throw new InitializationException("core.Exception", ex);
        }
    }
}
