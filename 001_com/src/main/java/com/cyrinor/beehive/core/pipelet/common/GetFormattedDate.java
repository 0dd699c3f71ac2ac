package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * This pipelet formats a date using the configured pattern and,
 * optionally, the configured time zone.
 *
 */
public class GetFormattedDate extends Pipelet
{

    /** The pattern used to format the date */
    public static final String CN_PATTERN = "Pattern";
    /**
     * Required and checked in init, but only parsed in execute, so an invalid pattern fails at the
     * first execution.
     */
    private String cfg_pattern;

    /** Effective timezone applying to the output */
    public static final String CN_TIMEZONE = "TimeZone";
    private String cfg_timezone;
    
    /** Date object to be formatted */
    public static final String DN_IN_DATE = "InDate";
    /** The formatted date string */
    public static final String DN_FORMATTED_DATE = "FormattedDate";
    
    
    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
    	Date inDate = (Date) dict.get(DN_IN_DATE);
        if(null == inDate){
        	throw new PipeletExecutionException("Mandatory input parameter 'InDate' not available in pipeline dictionary.");
        }
        
        // A new formatter on each call, because SimpleDateFormat is not thread-safe and the
        // pipelet may run concurrently.
        SimpleDateFormat dateFormat = new SimpleDateFormat(this.cfg_pattern);
        if(null != this.cfg_timezone && !this.cfg_timezone.isEmpty()){
        	// Without a TimeZone, the JVM default zone applies. TimeZone.getTimeZone yields GMT
        	// for an unrecognised ID rather than failing.
        	dateFormat.setTimeZone(TimeZone.getTimeZone(this.cfg_timezone));	
        }
        dict.put(DN_FORMATTED_DATE, dateFormat.format(inDate));
        
        return 1;
    }
	
	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
	public void init() throws PipelineInitializationException
	{
		this.cfg_pattern = (String)this.getConfiguration().get(CN_PATTERN);
		if(null == this.cfg_pattern){
			throw new PipelineInitializationException("Mandatory attribute 'Pattern' not found in pipelet configuration.");
		}
		
		// Optional. null or "" keeps the default zone.
		this.cfg_timezone = (String)this.getConfiguration().get(CN_TIMEZONE);
	}
}
