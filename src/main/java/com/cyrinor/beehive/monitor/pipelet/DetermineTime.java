/*
 * Formats the current time as text under "Time", using a pattern and a time zone read once from
 * the pipelet configuration in init.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * This pipelet generated a timestamp.
 */
public class DetermineTime extends Pipelet
{
	/**
	 * Date pattern.
	 */
	private String pattern;
	
	/**
	 * Time zone.
	 */
	private TimeZone timeZone;

	/**
	 * Initializes the pipelet.
	 */
	@Override
	public void init()
	{
		pattern = (String)getConfiguration().get("Pattern");
		// Without a "Pattern" entry, a 24-hour format with seconds is used.
		if(pattern == null)
			pattern = "yyyy-MM-dd HH:mm:ss";
		
		// apply timezone if configured
		String zone = (String)getConfiguration().get("TimeZone");
		// Without a "TimeZone" entry the JVM default zone applies; an ID that TimeZone does not
		// recognise yields GMT.
		if(zone == null)
			timeZone = TimeZone.getDefault();
		else
			timeZone = TimeZone.getTimeZone(zone);
	}
	
	/**
	 * Generates a timestamp.
	 * 
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary aDictionary)
		throws PipeletExecutionException
	{
		// A new SimpleDateFormat is made on each call because that class keeps mutable state and
		// cannot be shared between concurrent executions.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setTimeZone(timeZone);
		String timestring = sdf.format(new Date());

		aDictionary.put("Time", timestring);	
		return PIPELET_NEXT;
	}

}
