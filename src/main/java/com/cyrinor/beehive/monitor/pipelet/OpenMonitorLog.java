package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.LinkedHashMap;

/**
 * This pipelet opens a linked hash map inside the dictionary for later usage
 */
public class OpenMonitorLog extends Pipelet
{
	/** Dictionary element for the MonitorLogEntry */
	public static final String DN_MONITOR_LOG_ENTRY = "MonitorLogEntry";
	/**
	 * Initialize the pipelet.
	 */
	@Override
	public void init()
	{
	}


	/**
	 * Executes the pipelet - creates a Map
	 * 
	 * @param dict the pipeline dictionary containing all data
	 * @return the next pipelet to execute.
	 */
	@SuppressWarnings("unchecked")
	public int execute(PipelineDictionary dict)
	{
		dict.put(DN_MONITOR_LOG_ENTRY, new LinkedHashMap<>());
		return PIPELET_NEXT;
	}
}
