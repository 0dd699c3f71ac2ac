package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Puts default report dates into the dictionary as StartDate and EndDate, formatted with the
 * current request locale's style-0 date format.
 */
public class InitializeLicenseReport extends Pipelet
{

	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// Use the locale's date format of style 0 as date pattern
		LocaleInformation locale = Request.getCurrent().getLocale();
		StaticDateFormat datePattern;
		try
		{
			datePattern = locale.getDateFormatForStyle(0);
		}
		catch (Exception e)
		{
			throw new PipeletExecutionException("Could not create date pattern.", e);
		}

		// End Date is the current date
		GregorianCalendar now = new GregorianCalendar();
		// The end date is formatted here, before the calendar is moved back below.
		String endDateString = datePattern.format(now.getTime());

		// Start Date is the first day of three months ago
		now.add(Calendar.MONTH, -3);
		// Months are subtracted before the day is set, so the result is always day 1 of the month
		// three months back.
		now.set(Calendar.DATE, 1);
		String startDateString = datePattern.format(now.getTime());

		// Put the string dates into the dictionary 
		dict.put("StartDate", startDateString);
		dict.put("EndDate", endDateString);
		return PIPELET_NEXT;
	}

}
