package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This pipelet delivers information for the input pipeline parameter Date.
 * It can return the following information:<br>
 * 	The minimum of a field in a Java calendar (retrieve criterium: getActualMinimum()),<br>
 * 	The maximum of a field of a Java calendar (retrieve criterium: getActualMaximum()),<br>
 * 	The value of a field in a Java calendar  (retrieve criterium: get())
 */
public class GetCalendarInformationFromDate extends Pipelet
{
	/**
	 * output parameter name for the information value.
	 * Note: configurable
	 */
	public static final String 	DN_INFORMATION_VALUE						= "InformationValue";

	/**
	 * input parameter name for Date.
	 * Note: configurable
	 */
	public static final String 	DN_DATE										= "Date";

	/**
	 * The configuration parameter name for the retrieve method switch
	 */
	public static final String 	CN_RETRIEVE_METHOD							= "RetrieveMethod";

	/**
	 * The configuration parameter name for the time field
	 */
	public static final String 	CN_TIME_FIELD								= "TimeField";

	/**
	 * input parameter name for the first day of week used
	 * Note: optional, default is the default locale setting
	 */
	public static final String 	DN_FIRST_DAY_OF_WEEK						= "FirstDayOfWeek";

	/**
	 * input parameter name for number of days in a week for the first week
	 * Note: optional, default is the default locale setting
	 */
	public static final String 	DN_MINIMAL_DAYS_IN_FIRST_WEEK               = "MinimalDaysInFirstWeek";

	/**
	 * The value of the retrieve method switch
	 */
	private String	cfg_retrieveMethod;

	/**
	 * The field to be retrieved from the calendar
	 */
	private int     cfg_field;


	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		Date date = (Date) dict.get(DN_DATE);
		if (null == date)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_DATE + "' not available in pipeline dictionary.");
		}
		Integer _firstDayOfWeek = (Integer) dict.get(DN_FIRST_DAY_OF_WEEK);
		Integer _minimalDaysInFirstWeek = (Integer) dict.get(DN_MINIMAL_DAYS_IN_FIRST_WEEK);

		// The calendar uses the server's default time zone and locale. Field values such as
		// HOUR_OF_DAY therefore depend on that zone.
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		// only if the value was set the corresponding local value must be overwriten
		if (_firstDayOfWeek != null)
		{
		   // Values follow the Calendar constants, from SUNDAY = 1 to SATURDAY = 7. Without this
		   // input, the default locale's setting stays in effect.
		   cal.setFirstDayOfWeek(_firstDayOfWeek);
		}
		if (_minimalDaysInFirstWeek != null)
		{
		   cal.setMinimalDaysInFirstWeek(_minimalDaysInFirstWeek);
		}

		int value;
		// The method names are matched case-sensitively. init does not validate them, so an
		// unknown value fails on every execute rather than at initialization.
		if ("get".equals(cfg_retrieveMethod))
		{
		    // MONTH is zero-based: January gives 0. With getActualMaximum, DAY_OF_MONTH yields 29
		    // for a leap-year February.
		    value = cal.get(cfg_field);
		}
		else if ("getActualMinimum".equals(cfg_retrieveMethod))
		{
		    value = cal.getActualMinimum(cfg_field);
		}
		else if ("getActualMaximum".equals(cfg_retrieveMethod))
		{
		    value = cal.getActualMaximum(cfg_field);
		}
		else
		{
		    throw new PipeletExecutionException("No or unknown retrieve method: " + cfg_retrieveMethod);
		}
		dict.put(DN_INFORMATION_VALUE, new Integer(value));
		return 1;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	public void init() throws PipelineInitializationException
	{
		cfg_retrieveMethod = (String) getConfiguration().get(CN_RETRIEVE_METHOD);
		if (null == cfg_retrieveMethod)
		{
		    throw new PipelineInitializationException("Mandatory attribute '" + CN_RETRIEVE_METHOD + "' not found in pipelet configuration.");
		}

		// A null time field falls through every equals test to the null branch below, so the
		// mandatory check can come last.
		String cfg_timeField = (String) getConfiguration().get(CN_TIME_FIELD);
		// map the configured field name to the calendar field
		if ("DAY_OF_MONTH".equals(cfg_timeField))
		{
		    cfg_field = Calendar.DAY_OF_MONTH;
		}
		else if ("DAY_OF_WEEK".equals(cfg_timeField))
		{
		    cfg_field = Calendar.DAY_OF_WEEK;
		}
		else if ("DAY_OF_WEEK_IN_MONTH".equals(cfg_timeField))
		{
		    cfg_field = Calendar.DAY_OF_WEEK_IN_MONTH;
		}
		else if ("DAY_OF_YEAR".equals(cfg_timeField))
		{
		    cfg_field = Calendar.DAY_OF_YEAR;
		}
		else if ("HOUR".equals(cfg_timeField))
		{
		    // HOUR runs from 0 to 11, while HOUR_OF_DAY runs from 0 to 23.
		    cfg_field = Calendar.HOUR;
		}
		else if ("HOUR_OF_DAY".equals(cfg_timeField))
		{
		    cfg_field = Calendar.HOUR_OF_DAY;
		}
		else if ("MILLISECOND".equals(cfg_timeField))
		{
		    cfg_field = Calendar.MILLISECOND;
		}
		else if ("MINUTE".equals(cfg_timeField))
		{
		    cfg_field = Calendar.MINUTE;
		}
		else if ("MONTH".equals(cfg_timeField))
		{
		    cfg_field = Calendar.MONTH;
		}
		else if ("SECOND".equals(cfg_timeField))
		{
		    cfg_field = Calendar.SECOND;
		}
		else if ("WEEK_OF_MONTH".equals(cfg_timeField))
		{
		    cfg_field = Calendar.WEEK_OF_MONTH;
		}
		else if ("WEEK_OF_YEAR".equals(cfg_timeField))
		{
		    cfg_field = Calendar.WEEK_OF_YEAR;
		}
		else if ("YEAR".equals(cfg_timeField))
		{
		    cfg_field = Calendar.YEAR;
		}
		else if ("ZONE_OFFSET".equals(cfg_timeField))
		{
		    // ZONE_OFFSET is in milliseconds. For example, UTC+1 gives 3600000.
		    cfg_field = Calendar.ZONE_OFFSET;
		}
		else if (cfg_timeField == null)
		{
		    throw new PipelineInitializationException("Mandatory attribute '" + CN_TIME_FIELD + "' not found in pipelet configuration.");
		}
		else
		{
		    throw new PipelineInitializationException("Attribute '" + CN_TIME_FIELD + "' in pipelet configuration contains invalid value: '" + cfg_timeField + "'");
		}
	}

}
