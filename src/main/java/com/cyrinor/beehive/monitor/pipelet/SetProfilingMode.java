/*
 * Applies the profiling settings from a submitted form to the PerformanceMgr: which sensor types
 * are profiled, the profiled application, the profiling context, logging and structure tracing.
 * Every setting is written on each call, so a value missing from the form or dictionary switches
 * that setting off or clears it. The previous value is not kept.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Activates or deactivates the performance profiler.
 */
public class SetProfilingMode extends Pipelet
{   
    /**
     * Constant DN_PROFILING_APPLICATION_UUID
     */
    public static final String DN_PROFILING_APPLICATION_UUID = "ProfilingApplicationUUID";

    /**
     * Constant DN_PROFILING_CONTEXT
     */
    public static final String DN_PROFILING_CONTEXT          = "ProfilingContext";

    /**
     * Executor of pipelet.
     * 
     * @param dictionary Dictionary for pipelet execution.
     * @return PIPELET_NEXT always.
     */
    public int execute(PipelineDictionary dictionary) throws PipeletExecutionException
    {
        PerformanceMgr performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
        Iterable<String> types = performanceMgr.getSensorTypes();
        for (String type : types)
        {
            // Only the presence of a form field "SensorType_<type>" counts, not its value. For
            // type X, a field "SensorType_X" with any value, even empty, enables profiling, and no
            // such field disables it.
            performanceMgr.setProfiling(type, dictionary.getFormValue("SensorType_" + type) != null);
        }

        String profilingApplicationUUID = (String)dictionary.get(DN_PROFILING_APPLICATION_UUID);
        // The literal "none" is handled like a missing UUID, so both lead to the else branch that
        // clears the profiling application.
        if ((profilingApplicationUUID != null) &&
            (!("none").equals(profilingApplicationUUID)))
        {
            ApplicationMgr applicationMgr = NamingMgr.getManager(ApplicationMgr.class);
            Application application = applicationMgr.getApplicationByUUID(profilingApplicationUUID);
            if(application != null)
            {
                performanceMgr.setProfilingApplication(application);
            }
            else
            {
                // An unknown UUID is logged and then clears the profiling application instead of
                // keeping the earlier one.
                Logger.error(this, "Application with UUID '{}' not found.", new Object[] {profilingApplicationUUID});
                performanceMgr.setProfilingApplication(null);
            }
        }
        else
        {
            performanceMgr.setProfilingApplication(null);
        }
        
        String profilingContext = (String)dictionary.get(DN_PROFILING_CONTEXT);                                
        if( profilingContext != null )
        {
        	// The context is trimmed and an empty result becomes null. So "  " and a missing entry
        	// both clear the context, and " ctx " is stored as "ctx".
        	profilingContext = profilingContext.trim();
        	if( profilingContext.length() == 0 )
        	{
        		profilingContext = null;
        	}
        }
        performanceMgr.setProfilingContext(profilingContext);
        
        String loggingMode = dictionary.getFormValue("LoggingMode");        
        // Only the presence of the field turns logging on, whatever its value. Structure tracing
        // below follows the same rule.
        boolean logging = loggingMode != null;
        performanceMgr.setLogging(logging);
                        
        String structureTracing = dictionary.getFormValue("StructureTracingMode");        
        boolean tracing = structureTracing != null;
        performanceMgr.setStructureTracing(tracing);
        
        return PIPELET_NEXT;
    }
}
