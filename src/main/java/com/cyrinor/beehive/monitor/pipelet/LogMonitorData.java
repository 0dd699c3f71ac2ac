package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Map;

import org.slf4j.MarkerFactory;

/**
 * This pipelet logs monitoring/tabular data to the logging system
 */
public class LogMonitorData extends Pipelet
{
	/** Pipeline dictionary name of the data object */
	public static final String DN_DATA = "Data";
	/** Configuration name of the message text */
	public static final String CN_MESSAGE_TEXT = "MessageText";
	
	/** Message Text */
	private String cfg_messageText = "";
	
	/** Logs the data 
	 * 
	 * @param dict the pipeline dictionary
	 * @return the return code
	 */
	@SuppressWarnings("unchecked")
	public int execute(PipelineDictionary dict)
	{
		Map<String, Object> data = (Map<String, Object>)dict.get(DN_DATA);
		Logger.info(this, MarkerFactory.getMarker("TabularData"), cfg_messageText+": {}", data);
		
		return PIPELET_NEXT;
	}
	
	/** 
	 * Init the pipelet
	 */
	@Override
	public void init()
	{
		cfg_messageText = (String)getConfiguration().get(CN_MESSAGE_TEXT);
		if(cfg_messageText == null || cfg_messageText.isEmpty())
			cfg_messageText = "Tabular data sent through logging framework";
	}
}
