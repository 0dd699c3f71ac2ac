/*
 * Holds the moment of an import as a Calendar, together with its text form built once when the
 * object is made. The static formatImportDate methods produce the same text for any Date or
 * Calendar. The no-argument constructor takes the current time in the default time zone, while
 * formatImportDate(Date) reads the date in GMT.
 */
package com.cyrinor.beehive.core.capi.impex;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ImportDate
{
	private Calendar cal;
	private String dateString;


	public static final String IMPORT_DATE_FORMAT = "DD/MM/YYYY HH24:MI:SS";


	public ImportDate()
	{
		cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
		cal.setTime(new Date());
		setImportDate(cal);
	}


	public ImportDate(Calendar cal) throws IllegalArgumentException
	{
		if (cal == null)
		{
			throw new IllegalArgumentException();
		}
		setImportDate(cal);
	}


	/**
	 * The text is computed only here. The Calendar is kept by reference and handed out by
	 * getImportDate, so later changes to it do not show in getImportDateAsString.
	 */
	private void setImportDate(Calendar cal)
	{
		if (cal != null)
		{
			this.cal = cal;
			dateString = formatImportDate(cal);
		}
	}


	public static String formatImportDate(Date date)
	{
		if (date != null)
		{
			Calendar cal = Calendar.getInstance(
				TimeZone.getTimeZone("GMT"), Locale.getDefault());
			cal.setTime(date);
			return formatImportDate(cal);
		}
		else
		{
			return "";
		}
	}


	/**
	 * Fields are written without zero padding: day 5 of the third month at 9:07:03 gives
	 * "5/3/<year> 9:7:3". A null Calendar gives "".
	 */
	public static String formatImportDate(Calendar cal)
	{
		if (cal != null)
		{
			StringBuffer buf = new StringBuffer(20);
			int dom = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int min = cal.get(Calendar.MINUTE);
			int sec = cal.get(Calendar.SECOND);
			buf.append(dom).append('/');
			buf.append(month).append('/');
			buf.append(year).append(' ');
			buf.append(hour).append(':');
			buf.append(min).append(':');
			buf.append(sec);
			return buf.toString();
		}
		else
		{
			return "";
		}
	}


	public Calendar getImportDate()
	{
		return cal;
	}


	public String getImportDateAsString()
	{
		return dateString;
	}


	public static String getImportDateFormat()
	{
		return IMPORT_DATE_FORMAT;
	}


	public boolean equals(Date date)
	{
		return cal.getTime().equals(date);
	}


	/**
	 * A Date argument is compared by instant through equals(Date); another ImportDate is compared
	 * by its Calendar.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof Date)
		{
			return equals((Date) o);
		}
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		final ImportDate that = (ImportDate) o;

		if (!cal.equals(that.cal))
		{
			return false;
		}

		return true;
	}


	public int hashCode()
	{
		return cal.hashCode();
	}
	

	/**
	 * True when the stored instant is less than one second away in either direction: a difference
	 * of 999 ms counts, 1000 ms does not.
	 */
	public boolean isCloseTo(Date date)
	{
		long diff=cal.getTime().getTime()-date.getTime();
		return (diff<1000) && (diff>-1000);
	}    
}
