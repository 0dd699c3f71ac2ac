/*
 * Reads the current profiling settings and puts them into the pipeline dictionary as display
 * values. Three flags are always put as "On" or "Off": pipeline monitoring comes from
 * configuration, while logging and structure tracing come from the performance manager. The
 * profiling application's UUID and the profiling context are put only when the manager reports
 * them, so later steps must allow for those keys being absent.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet determines the following profiling related information:
 * <ul>
 * <li>ProfilingMode</li>
 * <li>LoggingMode</li>
 * <li>ProfilingApplicationUUID</li>
 * <li>ProfilingContext</li>
 * <li>StructureTracingMode</li>
 * </ul>
 */
public class DetermineProfilingMode extends Pipelet
{
	
	// Profiling Application UUID
	public static final String DN_PROFILING_APPLICATION_UUID = "ProfilingApplicationUUID";
	// Profiling Context
	public static final String DN_PROFILING_CONTEXT = "ProfilingContext";
	/**
	 * Determines profiling related informations.
	 * 
	 * @exception PipeletExecutionException
	 *                is thrown if an error occurs during pipelet execution.
	 * 
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		PerformanceMgr performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
		
		// Only the exact, case-sensitive value "true" gives "On"; an unset key falls back to
		// "false", and text such as "TRUE" or "yes" also yields "Off".
		String profileMode = "true".equals(ConfigurationMgr.getString("cyrinor.monitoring.pipelines", "false")) ? "On" : "Off";
		String loggingMode = performanceMgr.isLogging() ? "On" : "Off";
		String structureTracingMode = performanceMgr.isStructureTracing() ? "On" : "Off";
		dict.put("ProfilingMode", profileMode);
		dict.put("LoggingMode", loggingMode);
		dict.put("StructureTracingMode", structureTracingMode);
		
		Application app = performanceMgr.getProfilingApplication();
		// With no profiling application, the UUID key is left out entirely rather than put with a
		// null value.
		if(app != null)
			dict.put(DN_PROFILING_APPLICATION_UUID, app.getUUID());
		
		String context = performanceMgr.getProfilingContext();
		if(context != null)
			dict.put(DN_PROFILING_CONTEXT, context);
		
		return PIPELET_NEXT;
	}
}
