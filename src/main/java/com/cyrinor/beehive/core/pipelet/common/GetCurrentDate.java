package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.i18n.TimeZoneProvider;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Returns the current system time as a <code>java.util.Date</code> object.
 * If an offset time is configured, the time of day is set to that offset.
 */
public class GetCurrentDate extends Pipelet
{
    /**
     * Name of the parameter to append the <code>java.util.Date</code> object
     * representing the current system time to
     */
    public static final String IO_CURRENTDATE_NAME = "CurrentDate";
    
    /**
     * Optional configuration parameter reflecting a time (HH:mm). If set, the time
     * values of the optional value are used.
     */
    public static final String CFG_OFFSET_TIME = "OffsetTime";
    
    /**
     * int value of hour
     */
    private int hour;
    
    /**
     * int value of minute
     */
    private int minute;

    private boolean useOffset = false;

    /**
     * Name of configuration value indicating whether the timezone of the application server should be used instead of the customer's one.<br>
     * Must be set to "true" to enable this.
     */
    public static final String CN_FORCE_APPLICATION_SERVER_TIME_ZONE         = "ForceApplicationServerTimeZone";
    
    /**
     * Current value of configuration value indicating whether the timezone of the application server should be used instead of the customer's one.
     * Default is false.
     */
    private boolean cfg_forceApplicationServerTimeZone           = false;
    
    /**
     * Initializes the pipelet.
     * 
     * @exception PipelineInitializationException
     *                If the offset time cannot be parsed.
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        // Boolean.valueOf treats null and anything but "true" (case-insensitive) as false.
        cfg_forceApplicationServerTimeZone = Boolean.valueOf ((String)getConfiguration().get(CN_FORCE_APPLICATION_SERVER_TIME_ZONE)).booleanValue();
        String offset = (String) getConfiguration().get(CFG_OFFSET_TIME);
        // Without OffsetTime, execute returns the exact current instant and no time zone is
        // involved.
        if (offset != null)
        {
            try
            {
                Calendar calendar = new GregorianCalendar();
                // Parse the offset time.
                calendar.setTime( (new SimpleDateFormat("HH:mm")).parse(offset) );
                this.hour = calendar.get(Calendar.HOUR_OF_DAY);
                this.minute = calendar.get(Calendar.MINUTE);
                useOffset = true;
            }
            catch (ParseException e)
            {
                throw new PipelineInitializationException("Wrong offset time configuration: " + e);
            }
        }
    }

    /**
     * Puts the current date into the pipeline dictionary.
     * 
     * @param dict
     *            The pipeline dictionary of the execution.
     * 
     * @return The status of the pipelet execution.
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        Date currentDate = new Date(System.currentTimeMillis());

        // compute the date at the date of the currentDate but with the time of
        // the offset
        if (useOffset)
        {
            Calendar calendar = new GregorianCalendar();
            // The zone must be set before setTime. Fields are then computed in that zone, so
            // "today" is the current day there.
            calendar.setTimeZone(getTimeZone());
            calendar.setTime(currentDate);
            // The configured time replaces the time of day, and seconds and milliseconds are
            // zeroed. For example, 00:00 yields the start of the current day.
            calendar.set(Calendar.HOUR_OF_DAY,this.hour);
            calendar.set(Calendar.MINUTE,this.minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            currentDate = calendar.getTime();
        }
        
        dict.put(IO_CURRENTDATE_NAME, currentDate);
        return 1;
    }
    /**
     * @return customer's time zone if available ,or default time zone otherwise
     */
    private TimeZone getTimeZone()
    {
        TimeZoneProvider timeZoneProvider;
        AppContext appContext;
        if (cfg_forceApplicationServerTimeZone)
        {
            //forced to use application server's time zone, thus returning system default time zone
            return TimeZone.getDefault();
        }
        // now try to use customer's one
        appContext = AppContextUtil.getCurrentAppContext();
        if( appContext != null )
        {
            // If there is no app context, or no provider under CurrentTimeZoneProvider, the
            // server's default zone is used.
            timeZoneProvider = (TimeZoneProvider)appContext.getVariable("CurrentTimeZoneProvider");
            if( timeZoneProvider != null )
            {
                return timeZoneProvider.getCurrentTimeZone();
            }
        }
        // if no customer's one is available, use default anyway
        return TimeZone.getDefault();
    }
}
