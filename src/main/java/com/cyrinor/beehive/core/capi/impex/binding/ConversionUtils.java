package com.cyrinor.beehive.core.capi.impex.binding;

import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/** 
 * A collection of convenience methods for parsing input and printing output of the ImpEx framework. 
 */
public class ConversionUtils
{
    /**
     * Both sets are unordered, so the patterns are tried in no fixed order. The first pattern that
     * parses successfully wins.
     */
    private static final Set<String> ACCEPTABLE_DATE_TIME_FORMATS = new HashSet<String>();
    private static final Set<String> ACCEPTABLE_DATE_FORMATS = new HashSet<String>();
    private static final String exportFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final String exportDateOnlyFormat = "yyyy-MM-dd";
    
    static
    {
        ACCEPTABLE_DATE_TIME_FORMATS.add("yyyyMMdd'T'HHmmssZ");
        ACCEPTABLE_DATE_TIME_FORMATS.add("yyyyMMdd'T'HHmmss");            
        ACCEPTABLE_DATE_TIME_FORMATS.add("yyyyMMdd'T'HHmmZ");
        ACCEPTABLE_DATE_TIME_FORMATS.add("yyyyMMdd'T'HHmm");
        ACCEPTABLE_DATE_TIME_FORMATS.add("yyyy-MM-dd'T'HHmmssZ");
        ACCEPTABLE_DATE_TIME_FORMATS.add("yyyy-MM-dd'T'HHmmss");            
        ACCEPTABLE_DATE_TIME_FORMATS.add("yyyy-MM-dd'T'HHmmZ");
        ACCEPTABLE_DATE_TIME_FORMATS.add("yyyy-MM-dd'T'HHmm");
        
        ACCEPTABLE_DATE_FORMATS.add("yyyyMMddZ");
        ACCEPTABLE_DATE_FORMATS.add("yyyyMMdd");
        ACCEPTABLE_DATE_FORMATS.add("yyyy-MM-ddZ");
        ACCEPTABLE_DATE_FORMATS.add("yyyy-MM-dd");
    }
    
    /**
     * Parses values of type datetime.
     * 
     * @param str the input string.
     * @return a java.util.Date object.
     */
    public static Date parseImpexDateTimePattern(String str) {
        return parseDateTime(str);
    }
    
    /**
     * Parses values of type date.
     * 
     * @param str the input string.
     * @return a java.util.Date object.
     */    
    public static Date parseImpexDatePattern(String str) {
        return parseDate(str);
    }
    
    /**
     * Prints values of type datetime.
     */
    public static String printImpexDateTimePattern (Date date) {
        if (date == null) {
            return null;
        }
        
        // A new SimpleDateFormat is built on every call because SimpleDateFormat is not
        // thread-safe and must not be shared.
        String formattedDate = new StaticDateFormat(new SimpleDateFormat(exportFormat)).format(date);
        StringBuilder sb = new StringBuilder(formattedDate);
        // This turns the "+hhmm" offset into "+hh:mm". The formatted text is 19 characters for the
        // date and time plus 5 for the offset, so index 22 falls after the sign and the two hour
        // digits. This assumes a four-digit year.
        sb.insert(22, ":");
        
        return sb.toString();
    }
    
    /**
     * Prints values of type datetime[].
     */
    public static String printMultipleImpexDateTimePattern (Iterator<?> dates) {
        // An empty or null iterator gives null, not an empty string.
        if (dates == null || !dates.hasNext()) {
            return null;
        }
        
        StringBuilder sb = new StringBuilder();
        
        while(dates.hasNext()) {
            // Each element must be a Date or a ClassCastException is thrown. Values are joined by
            // tabs with no trailing tab.
            Date date = (Date)dates.next();
            sb.append(printImpexDateTimePattern(date));
            if(dates.hasNext()) {
                sb.append("\t");
            }
        }
        return sb.toString();
    }
    
    /**
     * Prints values of type date.
     */
    public static String printImpexDatePattern (Date date) {
        if (date == null) {
            return null;
        }
        
        return new StaticDateFormat(new SimpleDateFormat(exportDateOnlyFormat)).format(date);
    }
    
    /**
     * Parses values of type Money.
     */
    public static Money parseImpexMoneyPattern (String str) {
        Money money = null;
        if (str != null) {
            // The last space separates the amount from the currency code, so "12.50 EUR" splits
            // into "12.50" and "EUR". Input with no space, or with the space only at the start,
            // yields null.
            int psn = str.lastIndexOf(" ");
            if (psn > 0) {
                String val = str.substring(0, psn);
                String cur = str.substring(psn + 1);
                
                CurrencyMgr cMgr = NamingMgr.getManager(CurrencyMgr.class);
                // An unknown currency yields null without logging. An unparsable amount is logged
                // and also yields null.
                if (cMgr.getCurrency(cur) != null) {
                    try {
                        money = new Money(cur, new BigDecimal(val));
                    }
                    catch (NumberFormatException ex) {
                        Logger.error(ConversionUtils.class, ex.getMessage(), ex);
                    }
                }
                
            }
        }
        return money;
    }
    
    /**
     * Prints values of type Money.
     */ 
    public static String printImpexMoneyPattern (Money money) {
        // A null or unavailable amount prints as an empty string, whereas the date printers return
        // null.
        String ret = "";
        if (money != null && money.isAvailable()) {
            // toPlainString avoids exponent notation, so a value stored as 1E+3 prints as "1000".
            ret = money.getValue().toPlainString() + " " + money.getCurrencyMnemonic();
        }
        return ret;
    }
    
    /**
     * Parses values of type Quantity.
     */
    public static Quantity parseImpexQuantityPattern (String str) {
        Quantity qty = null;
        if (str != null) {
            // A bare number with no space yields null. Trailing text after the last space becomes
            // the unit, even if it is empty.
            int psn = str.lastIndexOf(" ");
            if (psn > 0) {
                String val = str.substring(0, psn);
                String unit = str.substring(psn + 1);
                try {
                    qty = new Quantity(new BigDecimal(val), unit);
                }
                catch (NumberFormatException ex) {
                    Logger.error(ConversionUtils.class, ex.getMessage(), ex);
                }
            }
        }
        return qty;
    }
    
    /**
     * Prints values of type Quantity.
     */
    public static String printImpexQuantityPattern (Quantity qty) {
        String ret = "";
        if (qty != null && qty.isAvailable()) {
            ret = qty.getValue().toPlainString();
            if (!qty.getUnit().isEmpty()) {
                ret += " " + qty.getUnit();
            }
        }
        return ret;
    }
    
    /**
     * Parses a datetime string to a java.util.Date object.
     * The acceptable datetime formats are tried first; if none matches,
     * the string is parsed as a date only.
     * 
     * @param dateToBeParsed the date string.
     * @return a java.util.Date object.
     */
    public static Date parseDateTime(String dateToBeParsed)
    {
        // Null input throws a NullPointerException here.
        dateToBeParsed = dateToBeParsed.trim();
        // Removing every colon lets "HH:mm:ss" and "+hh:mm" input match the colon-free patterns.
        // For example, "10:15:30+01:00" becomes "101530+0100".
        dateToBeParsed = dateToBeParsed.replace(":", "");
        // A "Z" suffix is taken as UTC and rewritten as an offset that the Z pattern letter
        // accepts.
        dateToBeParsed = dateToBeParsed.replace("Z", "+0000");
        
        DateTime dateTime = null;
        
        // iterate through all the datetime patterns
        for(String format : ACCEPTABLE_DATE_TIME_FORMATS) {
            dateTime = parse(dateToBeParsed, format);
            
            if(dateTime != null) {
                return dateTime.toDate();
            }
        }
        
        // This falls back to a date-only parse on the already normalized string. It throws
        // IllegalArgumentException if that also fails.
        return parseDate(dateToBeParsed);
    }
    
    /**
     * Parses a date string to a java.util.Date object. 
     * Following formats are acceptable:
     * 
     * yyyyMMddZ
     * yyyyMMdd
     * yyyy-MM-ddZ
     * yyyy-MM-dd
     * 
     * @param dateToBeParsed the date string.
     * @return a java.util.Date object.
     */
    public static Date parseDate (String dateToBeParsed)
    {
        DateTime dateTime = null;
        
        // iterate through all the date patterns
        for(String format : ACCEPTABLE_DATE_FORMATS) {
            dateTime = parse(dateToBeParsed, format);
            
            if(dateTime != null) {
                return dateTime.toDate();
            }
        }
        
        String errorMessage = "The date to be parsed: '" + dateToBeParsed + "' is in incorrect format.";
        Logger.error(ConversionUtils.class, errorMessage);
        throw new IllegalArgumentException(errorMessage);
    }
    
    /**
     * Returns the timezone.
     * 
     * @param domain
     *            the domain (currently unused; the default timezone is returned).
     * @return the timezone.
     */
    public static TimeZone getTimezone(Domain domain)
    {
        // The domain is ignored. The result is the JVM default time zone.
        return Calendar.getInstance().getTimeZone();
    }
    
    public static Date parseDateToMidnightInUTC(Date dateToBeParsed)
    {
        if(dateToBeParsed != null)
        {
            // Step one truncates to local midnight. Step two adds the zone offset so the instant
            // becomes midnight UTC of the same local calendar date.
            Calendar c = Calendar.getInstance();
            c.setTime(dateToBeParsed);
            // Both HOUR and AM_PM are cleared. Clearing HOUR alone would map afternoon times to
            // noon.
            c.set(Calendar.HOUR, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.AM_PM, Calendar.AM);
            
            // The offset is taken at the original instant, not at midnight.
            int offset = c.getTimeZone().getOffset(dateToBeParsed.getTime());
            int offsetHrs = offset / 1000 / 60 / 60; //hours
            // Java's remainder keeps the sign, so an offset of -5:30 gives -5 hours and -30
            // minutes, and both additions move the same way.
            int offsetMins = offset / 1000 / 60 % 60; //minutes 
            
            c.add(Calendar.HOUR_OF_DAY, offsetHrs);
            c.add(Calendar.MINUTE, offsetMins);
           
            return c.getTime();
        }
        
        return null;
    }
    
    private static DateTime parse(String dateToBeParsed, String format)
    {
        DateTime result = null;
        
        try {
            DateTimeFormatter df = DateTimeFormat.forPattern(format);
            // Joda throws IllegalArgumentException when the text does not match the whole pattern.
            // Any text left over counts as a mismatch. Patterns without an offset are read in the
            // default time zone.
            result = df.parseDateTime(dateToBeParsed);
            
        } catch(IllegalArgumentException e) {
            // not this format, result stays null
        }
        
        return result;
    }
}
