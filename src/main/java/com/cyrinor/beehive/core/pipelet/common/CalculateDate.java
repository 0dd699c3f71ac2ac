package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/** 
 *  The CalculateDate pipelet adds the difference specified by the configuration
 *  method to the input date to calculate a new date. The result date is stored 
 *  into <b>CalculatedDate</b>.
 *
 *	<dl><dt>Input:</dt></dl>
 *	    <table cellpadding="2" cellspacing="0" border="0" class="inOut">
 *	      <tr valign="top">
 *	        <td class="input">Date</td>
 *	        <td class="fieldtype">java.util.Date</td>
 *	        <td class="fielddesc">Input date.</td>
 *	      </tr>
 *	      <tr valign="top">
 *	        <td class="input">Milliseconds</td>
 *	        <td class="fieldtype">java.lang.Integer</td>
 *	        <td class="fielddesc">Milliseconds to add to date object.</td>
 *	      </tr>
 *	      <tr valign="top">
 *	        <td class="input">Seconds</td>
 *	        <td class="fieldtype">java.lang.Integer</td>
 *	        <td class="fielddesc">Seconds to add to date object.</td>
 *	      </tr>
 *	      <tr valign="top">
 *	        <td class="input">Minutes</td>
 *	        <td class="fieldtype">java.lang.Integer</td>
 *	        <td class="fielddesc">Minutes to add to date object.</td>
 *	      </tr>
 *	      <tr valign="top">
 *	        <td class="input">Hours</td>
 *	        <td class="fieldtype">java.lang.Integer</td>
 *	        <td class="fielddesc">Hours to add to date object.</td>
 *	      </tr>
 *	      <tr valign="top">
 *	        <td class="input">Days</td>
 *	        <td class="fieldtype">java.lang.Integer</td>
 *	        <td class="fielddesc">Days to add to date object.</td>
 *	      </tr>
 *          <tr valign="top">
 *              <td class="input">NonWorkingDayList</td>
 *              <td class="fieldtype">java.lang.String</td>
 *              <td class="fielddesc">Coma separated list of non working days for
 *                      calculation of working days. Valid values are Mon,...,Sun.</td>
 *          </tr>
 *	    </table>
 *	<dl><dt>Output:</dt></dl>
 *	    <table cellpadding="2" cellspacing="0" border="0" class="inOut">
 *	      <tr valign="top">
 *	        <td class="output">CalculatedDate</td>
 *	        <td class="fieldtype">java.util.Date</td>
 *	        <td class="fielddesc">Resulting date.</td>
 *	      </tr>
 *	    </table>
 *	<dl><dt>Returnports:</dt></dl>
 *	    <table cellpadding="2" cellspacing="0" border="0" class="returnport">
 *	      <tr><td class="returnportname">PIPELET_NEXT</td><td></td></tr>
 *	    </table>
 *  <dl><dt>PipelineConfiguration:</dt></dl>
 *      <table cellpadding="2" cellspacing="0" border="0" class="pipeletconf">
 *        <tr>
 *          <td class="pipeletconfobligatory">CalculationMethod</td>
 *          <td class="pipeletconftype">String</td>
 *          <td class="pipeletconfdesc">Determines the way the dates are added. Must be 'Add' or 'Subtract'.</td>
 *        </tr><tr>
 *          <td class="pipeletconf">DefaultMilliseconds</td>
 *          <td class="pipeletconftype">int</td>
 *          <td class="pipeletconfdesc">Default milliseconds that a calculated date should wait until it's valid.</td>
 *        </tr><tr>
 *          <td class="pipeletconf">DefaultSeconds</td>
 *          <td class="pipeletconftype">int</td>
 *          <td class="pipeletconfdesc">Default seconds that a calculated date should wait until it's valid.</td>
 *        </tr><tr>
 *          <td class="pipeletconf">DefaultMinutes</td>
 *          <td class="pipeletconftype">int</td>
 *          <td class="pipeletconfdesc">Default minutes that a calculated date should wait until it's valid.</td>
 *        </tr><tr>
 *          <td class="pipeletconf">DefaultHours</td>
 *          <td class="pipeletconftype">int</td>
 *          <td class="pipeletconfdesc">Default hours that a calculated date should wait until it's valid.</td>
 *        </tr><tr>
 *          <td class="pipeletconf">DefaultDays</td>
 *          <td class="pipeletconftype">int</td>
 *          <td class="pipeletconfdesc">Default days that a calculated date should wait until it's valid.</td>
 *        </tr><tr>
 *          <td class="pipeletconf">WorkingDaysOnly</td>
 *          <td class="pipeletconftype">boolean</td>
 *          <td class="pipeletconfdesc">If set, the days are calculated on working days only.
 *                  Non working days are taken from the NonWorkingDayList parameter
 *                  or, if that is not given, from the system configuration. Default value
 *                  for this parameter is false.</td>
 *        </tr>
 *      </table>
 */
public class CalculateDate
	extends Pipelet
{
	/** 
	 *  This pipelet expects an object to add to the date in the IO dictionary 
	 *  under the given path.
	 */
	public static final String IO_DATE_NAME							= "Date";


	/**
	 * Milliseconds may be an Integer or a Long. Seconds, Minutes, Hours and Days must be Integer.
	 * Each missing amount falls back to its configured default.
	 */
	public static final String IO_MILLISECONDS_NAME					= "Milliseconds";
    
	public static final String IO_SECONDS_NAME						= "Seconds";
   
	public static final String IO_MINUTES_NAME						= "Minutes";
    
	public static final String IO_HOURS_NAME						= "Hours";
    
	public static final String IO_DAYS_NAME							= "Days";

	/** 
	 *  This pipelet optionally expects a list of non working days for locale 
	 *  dependent calculation. The list may be an arbitrary combination of <i>Mon</i>,
	 *  <i>Tue</i>, <i>Wed</i>, <i>Thu</i>, <i>Fri</i>, <i>Sat</i> and  <i>Sun</i>
	 *  comma separated. According to the calculation method  <i>Add</i> and 
	 *  <i>Subtract</i> this parameter configures which day may have to be 
	 *  skipped for the average calculation of business days.
	 *  If not given, the configured list of non working days is used.
	 */
	public static final String IO_NONWORKINGDAYLIST_NAME = "NonWorkingDayList";
	
	/** 
	 *  This pipelet generates the output date stored at the given path. 
	 */
	public static final String IO_CALCULATEDDATE_NAME				= "CalculatedDate";
	
	/**
	 * Only the exact value "Subtract" reverses the direction. Any other value, or none, adds.
	 */
	private String cfg_calculationMethod;
	private int    cfg_defaultMilliseconds = 0;
	private int    cfg_defaultSeconds = 0;
	private int    cfg_defaultMinutes = 0;
	private int    cfg_defaultHours = 0;
	private int    cfg_defaultDays = 0;

	/**
	 * This configuration value points to a list of comma-separated days of
	 * the week, describing the days, which are not working days. Any day in this
	 * list will be omitted when the algorithm could eventually result in a
	 * non-working day. 	 
	 * Default value is Sat,Sun.
	 */
	public static final String CFG_NON_WORKING_DAYS_KEY = "cyrinor.cartridges.bc_foundation.calculation.NonWorkingdays";
	
	/**
	 * The sign applied to every amount: 1 adds and -1 subtracts.
	 */
	private int method = 1;
	private boolean cfg_workingDays = false;
	/**
	 * Filled from the system property, once per init call, and only when WorkingDaysOnly is true.
	 */
	private ArrayList cfg_nonWorkingDays = new ArrayList();

	/** 
	 *  Initializes the pipelet. The configuration parameter CalculationMethod
	 *  is read in to decide whether milliseconds, seconds, minutes, hours 
	 *  and/or days are to add or subtract. By default it is set to 'Add'.
	 */
	public void init()
	{
		cfg_calculationMethod = (String)getConfiguration().get("CalculationMethod");

		if (getConfiguration().get("DefaultSeconds") != null)
		{
			try
			{
				// An unparsable default is logged and treated as 0 rather than failing init. The
				// same applies to the other defaults below.
				cfg_defaultSeconds     = Integer.valueOf((String)getConfiguration().get("DefaultSeconds")).intValue();
			}
			catch (NumberFormatException ex)
			{
				Logger.error(this, "Invalid number format", ex);
				cfg_defaultSeconds     = 0;
			}
		}

		if (getConfiguration().get("DefaultMinutes") != null)
		{
			try
			{
				cfg_defaultMinutes     = Integer.valueOf((String)getConfiguration().get("DefaultMinutes")).intValue();
			}
			catch (NumberFormatException ex)
			{
				Logger.error(this, "Invalid number format", ex);
				cfg_defaultMinutes     = 0;
			}
		}

		if (getConfiguration().get("DefaultHours") != null)
		{
			try
			{
				cfg_defaultHours       = Integer.valueOf((String)getConfiguration().get("DefaultHours")).intValue();
			}
			catch (NumberFormatException ex)
			{
				Logger.error(this, "Invalid number format", ex);
				cfg_defaultHours       = 0;
			}
		}

		if (getConfiguration().get("DefaultDays") != null)
		{
			try
			{
				cfg_defaultDays        = Integer.valueOf((String)getConfiguration().get("DefaultDays")).intValue();
			}
			catch (NumberFormatException ex)
			{
				Logger.error(this, "Invalid number format", ex);
				cfg_defaultDays        = 0;
			}
		}

		if (getConfiguration().get("DefaultMilliseconds") != null)
		{

			try
			{
				cfg_defaultMilliseconds= Integer.valueOf((String)getConfiguration().get("DefaultMilliseconds")).intValue();
			}
			catch (NumberFormatException ex)
			{
				Logger.error(this, "Invalid number format", ex);
				cfg_defaultMilliseconds= 0;
			}
		}

		if ("Subtract".equals(cfg_calculationMethod))
		{
			method = -1;
		}
		else
		{
			method = 1;
		}
		if (getConfiguration().get("WorkingDaysOnly") != null)
		{
			// parseBoolean is true only for "true" ignoring case. Anything else keeps working-day
			// mode off.
			cfg_workingDays = Boolean.parseBoolean((String)getConfiguration().get("WorkingDaysOnly"));
		}
		if (cfg_workingDays)
		{
			getWorkingDayConfiguration();
		}
	}

	/** 
	 *  Executes the pipelet. This adds the input values to the input dates to 
	 *  calculate a resulting date which will be written out. The expected 
	 *  input parameter is:
	 *  <ul>
	 *    <li><code>Date</code> with the date.</li>
	 *    <li><code>Milliseconds</code> with the amount of milliseconds to change.</li>
	 *    <li><code>Seconds</code> with the amount of seconds to change.</li>
	 *    <li><code>Minutes</code> with the amount of minutes to change.</li>
	 *    <li><code>Hours</code> with the amount of hours to change.</li>
	 *    <li><code>Days</code> with the amount of days to change.</li>
	 *    <li><code>NonWorkingDayList</code> coma separated list of weekdays to skip
     *           in working days calculation.</li>
	 *  </ul>
	 *
	 *  @param  pdict  Pipeline dictionary to execute the pipelet on.
	 *  @return Int Number representing the return port. 
	 *      <BLOCKQUOTE> <TABLE>
	 *      <TR> <TD> <CODE>PIPELET_NEXT</CODE> </TD>   <TD> operation successful </TD> </TR>
	 *      </TABLE> </BLOCKQUOTE>
	 *  @exception com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
	 */
	public int execute(PipelineDictionary pdict)
		throws PipeletExecutionException
	{
		Date date = (Date)pdict.get(IO_DATE_NAME);

		if (null == date)
		{
			throw new PipeletExecutionException( "Mandatory input parameter '" + IO_DATE_NAME + "' not available in pipeline dictionary.");
		}

		Object millisecondsObj = pdict.get(IO_MILLISECONDS_NAME);
		
		Integer milliseconds;
		
		// intValue() keeps only the low 32 bits, so a Long outside the int range wraps.
		if ( millisecondsObj instanceof Long ) {
			milliseconds = new Integer(((Long)millisecondsObj).intValue());
		} else {
			milliseconds = (Integer)millisecondsObj;
		}
		
		// Any type other than Integer here fails the cast with ClassCastException.
		Integer seconds = (Integer)pdict.get(IO_SECONDS_NAME);
		Integer minutes = (Integer)pdict.get(IO_MINUTES_NAME);
		Integer hours   = (Integer)pdict.get(IO_HOURS_NAME);
		Integer days    = (Integer)pdict.get(IO_DAYS_NAME);
		String listNonWorkingDay	= (String)pdict.get(IO_NONWORKINGDAYLIST_NAME);
		// The English locale makes the "E" pattern produce "Mon" to "Sun". Those are the names the
		// non-working-day lists are compared against.
		Calendar calendar = new GregorianCalendar(Locale.ENGLISH);
		SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.ENGLISH);
		milliseconds = (milliseconds != null ? milliseconds : new Integer(cfg_defaultMilliseconds));
		seconds = (seconds != null ? seconds : new Integer(cfg_defaultSeconds));
		minutes = (minutes != null ? minutes : new Integer(cfg_defaultMinutes));
		hours = (hours != null ? hours : new Integer(cfg_defaultHours));
		days = (days != null ? days : new Integer(cfg_defaultDays));
		int addDays = 0;
		if (cfg_workingDays)
		{
			calendar.setTime(date);
			ArrayList nonWorkingDays = new ArrayList();
			
			if (listNonWorkingDay != null)
			{	
				// Names are compared exactly as split. "Sat, Sun" yields " Sun" with a leading
				// space, and that never equals a formatted day name.
				String[] nwd = listNonWorkingDay.split(",");
				for (int i = 0; i < nwd.length; i++)
				{
					nonWorkingDays.add(nwd[i]);
				}
			}
			else
			{
				nonWorkingDays.addAll(cfg_nonWorkingDays);
			}
			
			// Count the non working days in the direction of the calculation.
			if (nonWorkingDays.size() < 7)
			{
				// The bound grows with each non-working day passed, so the walk continues until
				// Days working days are covered. Example: Friday plus 1 day with Sat,Sun gives Sat
				// (addDays 1) and Sun (addDays 2), then Mon, for a total shift of 3 days, landing
				// on Monday. The size check above stops this from looping forever when all seven
				// days are listed. A Days value of zero or less skips the walk.
				for (int i = 0; i < (days.intValue() + addDays); i++)
				{
					calendar.add(Calendar.DAY_OF_YEAR,method);
					if (nonWorkingDays.contains(sdf.format(calendar.getTime())))
					{
						addDays += 1;
					}
				}
			}
		}
		
		// The calendar restarts from the input date, since the walk only counted skipped days.
		// Hours, minutes and seconds are added after the day shift and are not checked against
		// non-working days, so they can still move the result onto one.
		calendar.setTime(date);
		calendar.setLenient(true);
		calendar.add(Calendar.DAY_OF_YEAR,method*(days.intValue() + addDays));
		calendar.add(Calendar.HOUR,method*hours.intValue());
		calendar.add(Calendar.MINUTE,method*minutes.intValue());
		calendar.add(Calendar.SECOND,method*seconds.intValue());
		calendar.add(Calendar.MILLISECOND,method*milliseconds.intValue());
		pdict.put(IO_CALCULATEDDATE_NAME,calendar.getTime());

		return PIPELET_NEXT;
	}
	
	/**
	 * Attempts to extract the configuration from the system configuration
	 * tree.	 
	 */
	private void getWorkingDayConfiguration()
	{
		// A missing property falls back to Sat,Sun. Configured entries are taken exactly as
		// written between the commas.
		String cfgValue = PropertyMgr.getInstance().getProperty(CFG_NON_WORKING_DAYS_KEY);
		if (cfgValue != null) 
		{
			String[] days = cfgValue.split(",");
			for (int i = 0; i < days.length; i++)
			{
				cfg_nonWorkingDays.add(days[i]);
			}
		}
		else 
		{
			Logger.logDebug("foundation", this, "No configuration value: " +
					CFG_NON_WORKING_DAYS_KEY + " => Assume default: Sat,Sun");
			cfg_nonWorkingDays.add("Sat");
			cfg_nonWorkingDays.add("Sun");
		}
	}
}
