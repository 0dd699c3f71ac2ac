package com.cyrinor.beehive.monitor.pipelet.locking;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.jdbc.JDBCQueryMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.search.QueryException;
import com.cyrinor.beehive.core.internal.locking.ProcessPO;
import com.cyrinor.beehive.core.internal.locking.ProcessPOFactory;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.monitor.internal.controls.processbar.ProcessBarControl;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Pipelet that keeps a ProcessBarControl in the session and fills it with the processes of the
 * selected period and filters. The period is reset when the control is new or a new name filter or
 * start date is submitted; otherwise the request only pages or shifts the existing period.
 */
public class DetermineLockingProcesses extends Pipelet
{
	private ProcessPOFactory processFactory;
	private JDBCQueryMgr jdbcQueryMgr;

	/**
	 * Form buttons carry the target page in their key, e.g. "PageNumber_3" selects page 3.
	 */
	private static final String pageNumberPrefix = "PageNumber_";

	/** The dict name for the process name search string. */
	public static final String DN_PROCESS_NAME_SEARCH_STRING = "ProcessNameSearchString";

	/** The dict name for the period start date. */
	public static final String DN_PERIOD_START_DATE = "PeriodStartDate";

	/** The dict name for the period start time. */
	public static final String DN_PERIOD_START_TIME = "PeriodStartTime";

	/** The dict name for the period end date. */
	public static final String DN_PERIOD_END_DATE = "PeriodEndDate";

	/** The dict name for the period end time. */
	public static final String DN_PERIOD_END_TIME = "PeriodEndTime";

	/** The dict name for the shift direction. */
	public static final String DN_SHIFT_DIRECTION = "ShiftDirection";

	/** The dict name for the process bar control. */
	public static final String DN_PROCESS_BAR_CONTROL = "ProcessBarControl";

	/** The dict name for the process state search string. */
	public static final String DN_PROCESS_STATE_SEARCH_STRING = "ProcessStateSearchString";

	/** The dict name for the process type search string. */
	public static final String DN_PROCESS_TYPE_SEARCH_STRING = "ProcessTypeSearchString";

	/** The dict name for the time selection option (interval or datetime). */
	public static final String DN_TIME_SELECTION = "TimeSelection";

	/** The value for the time selection option interval. */
	public static final String TIME_SELECTION_INTERVAL = "interval";

	/** The value for the time selection option datetime. */
	public static final String TIME_SELECTION_DATETIME = "dateTimePicker";

	/** The dict name for the time interval. */
	public static final String DN_TIME_INTERVAL = "TimeInterval";

	/** The dict name for the error text. */
	public static final String DN_ERROR_TEXT = "ErrorText";

	/** The dict name for the error input. */
	public static final String DN_ERROR_INPUT = "ErrorInput";

	@Inject
	private CurrentApplicationProvider appProvider;

	/**
	 * Initialize instance of ProcessFactory and JDBCQueryMgr.
	 * 
	 * @throws PipelineInitializationException
	 *             Thrown if the pipeline could not be initialized.
	 * @throws SystemException
	 *             Thrown if the system reports an error.
	 */
	@Override
	public void init() throws PipelineInitializationException, SystemException
	{
		super.init();
		processFactory = (ProcessPOFactory) NamingMgr.getInstance().lookupFactory(ProcessPO.class);
		jdbcQueryMgr = (JDBCQueryMgr) NamingMgr.getInstance().lookupManager("JDBCQueryMgr");
	}

	/**
	 * Updates the process bar control with the processes of the selected period.
	 * 
	 * @param dict
	 *            The pipeline dictionary.
	 * @return Always 1.
	 */
	@Override
	public int execute(PipelineDictionary dict)
	{
		String processNameSearchString = (String) dict.get(DN_PROCESS_NAME_SEARCH_STRING);
		String processStateSearchString = (String) dict.get(DN_PROCESS_STATE_SEARCH_STRING);
		String processTypeSearchString = (String) dict.get(DN_PROCESS_TYPE_SEARCH_STRING);
		String periodStartDateString = (String) dict.get(DN_PERIOD_START_DATE);
		String periodStartTimeString = (String) dict.get(DN_PERIOD_START_TIME);
		String periodEndDateString = (String) dict.get(DN_PERIOD_END_DATE);
		String periodEndTimeString = (String) dict.get(DN_PERIOD_END_TIME);
		String shiftDirection = (String) dict.get(DN_SHIFT_DIRECTION);
		String timeSelection = (String) dict.get(DN_TIME_SELECTION);
		String timeInterval = (String) dict.get(DN_TIME_INTERVAL);

		// Dates are parsed first. A parse failure stores ErrorText and ErrorInput in the
		// dictionary and yields null, which is then treated like a missing date.
		Date periodStartDate = getDateFromStrings(periodStartDateString, periodStartTimeString, dict);
		Date periodEndDate = getDateFromStrings(periodEndDateString, periodEndTimeString, dict);

		Session session = Request.getCurrent().getSession();

		// The time selection persists in the session. When it is missing from the request, the
		// stored value is put back into the dictionary so the page still shows it.
		if (timeSelection == null)
		{
			timeSelection = (String) session.getObject(DN_TIME_SELECTION);
			dict.put(DN_TIME_SELECTION, timeSelection);
		}
		else
		{
			session.putObject(DN_TIME_SELECTION, timeSelection);
		}

		if (TIME_SELECTION_INTERVAL.equalsIgnoreCase(timeSelection))
		{
			if (timeInterval == null)
			{
				timeInterval = (String) session.getObject(DN_TIME_INTERVAL);
				dict.put(DN_TIME_INTERVAL, timeInterval);
			}
			else
			{
				session.putObject(DN_TIME_INTERVAL, timeInterval);
			}
		}

		// The dates are swapped rather than rejected, so start is never after end when both are
		// given.
		if (periodStartDate != null && periodEndDate != null)
		{
			Calendar cStart = Calendar.getInstance();
			cStart.setTime(periodStartDate);

			Calendar cEnd = Calendar.getInstance();
			cEnd.setTime(periodEndDate);

			if (cStart.after(cEnd))
			{
				Date tmp = periodStartDate;
				periodStartDate = periodEndDate;
				periodEndDate = tmp;
			}
		}

		ProcessBarControl processBarControl = (ProcessBarControl) session
				.getObject("SD_ProcessBarControl");

		boolean initializeProcessBarControl = false;
		if (processBarControl == null)
		{
			processBarControl = new ProcessBarControl(425, 25);
			session.putObject("SD_ProcessBarControl", processBarControl);
			initializeProcessBarControl = true;
		}

		// A new control, a name filter or a start date starts a fresh period. Any other request
		// falls through to paging or shifting.
		if (initializeProcessBarControl || processNameSearchString != null || periodStartDate != null)
		{
			if (periodEndDate == null)
			{
				Calendar c = Calendar.getInstance();
				c.setTime(new Date());
				// the end of the current half hour: 10:40 gives 11:00 (minute 60 rolls over to the next hour)
				int minutes = c.get(Calendar.MINUTE);
				if (minutes >= 30)
				{
					minutes = 60;
				}
				else
				{
					minutes = 30;
				}
				c.set(Calendar.MINUTE, minutes);
				c.set(Calendar.SECOND, 0);
				periodEndDate = c.getTime();
			}

			// Without a start, the period is the 30 minutes before the end.
			if (periodStartDate == null)
			{
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(periodEndDate);
				calendar.add(Calendar.MINUTE, -30);
				periodStartDate = calendar.getTime();
			}

			// In interval mode the end is always start plus the interval in minutes, overriding
			// any submitted end. For example, start 10:00 and interval "60" give 11:00. A null or
			// non-numeric interval, or the value "-1", leaves the end unchanged.
			if (TIME_SELECTION_INTERVAL.equalsIgnoreCase(timeSelection))
			{
				int interval = -1;
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(periodStartDate);
				try
				{
					interval = Integer.parseInt(timeInterval);
				}
				catch (NumberFormatException nex)
				{
					Logger.debug(this, nex.getMessage(), nex);
				}
				if (interval != -1)
				{
					calendar.add(Calendar.MINUTE, interval);
					periodEndDate = calendar.getTime();
				}
			}

			processBarControl.setPeriodStartDate(periodStartDate);
			processBarControl.setPeriodEndDate(periodEndDate);
			// The period changed, so paging restarts at the first page.
			processBarControl.setPage(0);
		}
		else
		{
			// A non-numeric suffix after "PageNumber_" makes parseInt throw, and that exception is
			// not caught here. Any shift direction other than "next" moves backwards.
			if (shiftDirection == null)
			{
				int pageNumber = -1;
				Iterator formKeys = dict.createFormKeyIterator();
				while (formKeys.hasNext())
				{
					String formKey = (String) formKeys.next();
					if (formKey.startsWith(pageNumberPrefix))
					{
						pageNumber = Integer.parseInt(formKey.substring(pageNumberPrefix.length()));
						break;
					}
				}
				if (pageNumber != -1)
				{
					processBarControl.setPage(pageNumber);
				}
			}
			else if (shiftDirection.equals("next"))
			{
				processBarControl.shiftToNextPeriod();
			}
			else
			{
				processBarControl.shiftToPreviousPeriod();
			}
		}

		// The filters are only overwritten when they are submitted, so earlier filters stay active
		// in the session control.
		if (processNameSearchString != null)
		{
			processBarControl.setProcessNameSearchString(processNameSearchString);
		}

		if (processStateSearchString != null)
		{
			processBarControl.setProcessStateSearchString(processStateSearchString);
		}

		if (processTypeSearchString != null)
		{
			processBarControl.setProcessTypeSearchString(processTypeSearchString);
		}

		// The choice lists are rebuilt on every request, so states and types that appear in the
		// table later show up.
		processBarControl.setAvailableProcessStates(getAvailableProcessStates());
		processBarControl.setAvailableProcessTypes(getAvailableProcessTypes());

		Map<String, Object> params = new HashMap<String, Object>();

		// The name is wrapped in '%' on both sides, so it matches anywhere in the process name.
		params.put("NameSearchString", '%' + processBarControl.getProcessNameSearchString() + '%');
		params.put("Today", new Date());
		params.put("StartDate", processBarControl.getPeriodStartDate());
		params.put("EndDate", processBarControl.getPeriodEndDate());
		params.put("StateSearchString", processBarControl.getProcessStateSearchString());
		params.put("TypeSearchString", processBarControl.getProcessTypeSearchString());

		Collection<Process> processes = appProvider.get().getQueryExecutor().getCollection(
				"monitor/DetermineLockingProcesses", params);

		processBarControl.update(processes);

		dict.put("ProcessBarControl", processBarControl);

		return 1;
	}

	/**
	 * Calculates a given date and time string to a new date object.
	 * 
	 * @param dateString
	 *            The date string.
	 * @param timeString
	 *            The time string.
	 * @param dict
	 *            The pipeline dictionary.
	 * @return The new date object.
	 */
	private Date getDateFromStrings(String dateString, String timeString, PipelineDictionary dict)
	{
		// A null or empty date is not an error and sets no error text. It just means "no date".
		if (dateString == null || "".equals(dateString))
		{
			return null;
		}

		LocaleInformation locale = Request.getCurrent().getLocale();

		Calendar calendar = Calendar.getInstance();
		Date date = null;
		StaticDateFormat datePattern, timePattern;
		try
		{
			datePattern = locale.getDateFormatForStyle(0);
			date = datePattern.parse(dateString);
			calendar.setTime(date);

			// The time is optional. Only its hour, minute and second are copied onto the parsed
			// date.
			if (timeString != null && !"".equals(timeString))
			{
				try
				{
					timePattern = locale.getDateFormatForStyle(2);
					Date time = timePattern.parse(timeString);
					Calendar timeCalendar = Calendar.getInstance();
					timeCalendar.setTime(time);
					calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
					calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
					calendar.set(Calendar.SECOND, timeCalendar.get(Calendar.SECOND));
				}
				catch (ParseException pe)
				{
					// This returns here so a bad time is reported as UnparseableTime, separate
					// from UnparseableDate in the outer catch.
					Logger.debug(this, "Error during time calculation!", pe);
					dict.put(DN_ERROR_TEXT, "UnparseableTime");
					dict.put(DN_ERROR_INPUT, timeString);
					return null;
				}
			}
		}
		catch (ParseException pe)
		{
			Logger.debug(this, "Error during time calculation!", pe);
			dict.put(DN_ERROR_TEXT, "UnparseableDate");
			dict.put(DN_ERROR_INPUT, dateString);
			return null;
		}
		catch (Exception e)
		{
			// Any other failure sets only ErrorText. ErrorInput is left as it was.
			Logger.debug(this, "Error during time calculation!", e);
			dict.put(DN_ERROR_TEXT, "TimeCalculationError");
			return null;
		}

		date = calendar.getTime();
		return date;
	}

	/**
	 * Returns all non repeating process states.
	 * 
	 * @return All non repeating process states.
	 */
	@SuppressWarnings(
	{ "unchecked" })
	private HashSet getAvailableProcessStates()
	{
		HashSet<String> availableProcessStates = new HashSet<String>();

		// get process states already existing in DB
		try
		{
			// If the query fails, the error is logged and the built-in states below are still
			// returned.
			PageableIterator pageableIterator = jdbcQueryMgr.executeQuery("SELECT distinct(state) FROM process",
					"default");

			ResettableIterator<JDBCRow> iterator = pageableIterator.cloneIterator();

			while (iterator.hasNext())
			{
				JDBCRow jdbcRow = iterator.next();

				String processState = (String) jdbcRow.getObject("state");
				availableProcessStates.add(processState);
			}
		}
		catch (QueryException e)
		{
			Logger.error(this, "ISH-MONITOR-12", e);
		}

		// add all generally available process states
		availableProcessStates.add("created");
		availableProcessStates.add("failed");
		availableProcessStates.add("finished");
		availableProcessStates.add("running");

		return availableProcessStates;
	}

	/**
	 * Returns all non repeating process types.
	 * 
	 * @return All non repeating process types.
	 */
	@SuppressWarnings(
	{ "unchecked" })
	private HashSet getAvailableProcessTypes()
	{
		HashSet<String> availableProcessTypes = new HashSet<String>();

		// get process types already existing in DB
		try
		{
			PageableIterator pageableIterator = jdbcQueryMgr.executeQuery("SELECT distinct(type) FROM process",
					"default");

			ResettableIterator<JDBCRow> iterator = pageableIterator.cloneIterator();

			while (iterator.hasNext())
			{
				JDBCRow jdbcRow = iterator.next();

				String processType = (String) jdbcRow.getObject("type");
				// Null or blank types are skipped. The state list has no such filter.
				if (processType != null && processType.trim().length() > 0)
				{
					availableProcessTypes.add(processType);
				}
			}
		}

		catch (QueryException e)
		{
			Logger.error(this, "ISH-MONITOR-13", e);
		}

		// add all generally available process types
		availableProcessTypes.add("Job");
		availableProcessTypes.add("Reporting");

		return availableProcessTypes;
	}
}
