package com.cyrinor.beehive.core.capi.localization;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.currency.StaticMoneyFormat;
import com.cyrinor.beehive.core.capi.i18n.TimeZoneProvider;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;
import com.cyrinor.beehive.foundation.quantity.StaticDecimalFormat;
import com.cyrinor.beehive.foundation.quantity.StaticQuantityFormat;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.TimeZone;

/**
 * The InputParser converts localized input strings into typed values.<br>
 * 
 */
public class InputParser
{
    /**
     * The <code>LocaleMgr</code> to be used internally.
     */
    private LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);

    /**
     * Converts the receivd input into <code>Integer</code> returning the <code>Integer</code> representation for the underlying type.
     * @param stringValue the <code>String</code> to be converted
     * @param pattern the pattern to apply for the transformation (is optional, can be null)
     * @param locale the locale to apply for the transformation (is optional, can be null)
     * @return the converted input as <code>Integer</code>
     * @throws IllegalArgumentException if one of the parameters is not valid
     * @throws ParseException if the string cannot get conversioned
     */
    public Integer parseInteger(String stringValue, String pattern, LocaleInformation locale) throws IllegalArgumentException, ParseException
    {
        // Goes through the long parsing path, including the pattern and locale fallbacks, and then
        // narrows the result.
        Long value = this.parseLong(stringValue, pattern, locale);
        if (value.longValue() < Integer.MIN_VALUE || value.longValue() > Integer.MAX_VALUE)
        {
            throw new ParseException("The value : " + stringValue.trim() + 
                                     " could not be converted into Integer.", 0);
        }
        return value.intValue();
    }

    /**
     * Converts the receivd input into <code>Long</code> returning the <code>Long</code> representation for the underlying type.
     * @param stringValue the <code>String</code> to be converted
     * @param pattern the pattern to apply for the transformation (is optional, can be null)
     * @param locale the locale to apply for the transformation (is optional, can be null)
     * @return the converted input as <code>Long</code>
     * @throws IllegalArgumentException if one of the parameters is not valid
     * @throws ParseException if the string cannot get conversioned
     */
    public Long parseLong(String stringValue, String pattern, LocaleInformation locale) throws IllegalArgumentException, ParseException
    {
        // Surrounding blanks are ignored. A null input fails here with a NullPointerException
        // before any format is tried.
        stringValue = stringValue.trim();
        
        // After the fallback the locale is still null only if the lead locale is null. In that
        // case the helper returns null and a ParseException follows.
        Long result = this.parseLongWithLocale(stringValue, pattern, this.getLocaleWithFallback(locale)); 
        
        if (result != null)
            {
            return result;
        }
        else
        {            
            // if the value could not be parsed a ParseException is thrown
            throw new ParseException("The value : " + stringValue + 
                                     " could not be converted into Long.", 0);
        }
    }

    /**
     * Tries the explicit pattern first, then the locale's default integer format. Returns null
     * when the locale is null or neither format accepts the input.
     */
    protected Long parseLongWithLocale(String stringValue, String pattern, LocaleInformation locale) throws IllegalArgumentException
    {
        Long result = null;
        
        if (locale != null)
        {
            StaticDecimalFormat format;

            if (pattern != null)                
            {
                format = this.getIntegerFormat(pattern, locale);
                
                result = this.parseLong(stringValue, format);

                if (result != null)
                {
                    return result;
                }
            }
            
            // if pattern is not successful, parse with locale default (default is set with pattern null)
            {
                format = this.getIntegerFormat(null, locale);

                result = this.parseLong(stringValue, format);
                
                if (result != null)
                {
                    return result;
                }
            }
        }
        
        return result;
    }
    
    /**
     * The ParseException is only logged at debug level. Null tells the caller to try the next
     * format, so a single failed format never reaches the user.
     */
    protected Long parseLong(String stringValue, StaticDecimalFormat format)
    {
        Long result = null;
        
        try 
        {
            result = format.parseLong(stringValue);
        }
        catch (ParseException e)
        {
            Logger.debug(this, e.getMessage(), e);
        }
        
        return result;
    }
    
    /**
     * A null pattern selects the locale's default format instead of a pattern-specific one.
     */
    protected StaticDecimalFormat getIntegerFormat(String pattern, LocaleInformation locale)
    {
        if (locale == null)
        {
            return null;
        }

        StaticDecimalFormat result = null;
        
        if (pattern == null)
        {
            result = locale.getIntegerFormat();                    
        }
        else
        {
            result = locale.getIntegerFormatForPattern(pattern);                    
        }
        
        return result;
    }
    
    /**
     * Converts the receivd input into <code>Double</code> returning the <code>Double</code> representation for the underlying type.
     * @param stringValue the <code>String</code> to be converted
     * @param pattern the pattern to apply for the transformation (is optional, can be null)
     * @param locale the locale to apply for the transformation (is optional, can be null)
     * @return the converted input as <code>Double</code>
     * @throws IllegalArgumentException if one of the parameters is not valid
     * @throws ParseException if the string cannot get conversioned
     */
    public Double parseDouble(String stringValue, String pattern, LocaleInformation locale) throws IllegalArgumentException, ParseException
    {
        stringValue = stringValue.trim();
        
        Double result = this.parseDoubleWithLocale(stringValue, pattern, this.getLocaleWithFallback(locale)); 
        
        if (result != null)
        {
            return result;
        }
        else
        {            
            // if the value could not be parsed a ParseException is thrown
            throw new ParseException("The value : " + stringValue + 
                                     " could not be converted into Double.", 0);
        }
    }

    protected Double parseDoubleWithLocale(String stringValue, String pattern, LocaleInformation locale) throws IllegalArgumentException
    {
        Double result = null;
        
        if (locale != null)
        {
            StaticDecimalFormat format;

            if (pattern != null)                
            {
                format = this.getDecimalFormat(pattern, locale);
                
                result = this.parseDouble(stringValue, format);                
            }
            
            // This has the same effect as the early returns in the long and decimal variants: the
            // default format is tried only if the pattern gave no result.
            if (result == null)
            {
                format = this.getDecimalFormat(null, locale);

                result = this.parseDouble(stringValue, format);                
            }
        }
        
        return result;
    }
    
    protected Double parseDouble(String stringValue, StaticDecimalFormat format)
    {
        Double result = null;
        
        try 
        {
            result = new Double(format.parseDouble(stringValue));
        }
        catch (ParseException e)
        {
            Logger.debug(this, e.getMessage(), e);
        }
        
        return result;
    }
    
    /**
     * Converts the receivd input into <code>Boolean</code> returning the <code>Boolean</code> representation for the underlying type.
     * @param stringValue the <code>String</code> to be converted
     * @return <code>true</code> if the trimmed input equals "true" ignoring case, otherwise <code>false</code>
     */
    public Boolean parseBoolean(String stringValue)
    {
        // Only "true", in any case and after trimming, gives true. Anything else, including "yes",
        // "1" or an empty string, gives false and never throws.
        stringValue = stringValue.trim();
        
        return Boolean.valueOf(stringValue);
    }
    
    
    /**
     * Converts the receivd input into <code>BigDecimal</code> returning the <code>BigDecimal</code> representation for the
     * underlying type.
     * @param stringValue the <code>String</code> to be converted
     * @param pattern the pattern to apply for the transformation (is optional, can be null)
     * @param locale the locale to apply for the transformation (is optional, can be null)
     * @return the converted input as <code>BigDecimal</code>
     * @throws IllegalArgumentException if one of the parameters is not valid
     * @throws ParseException if the string cannot get conversioned
     */
    public BigDecimal parseDecimal(String stringValue, String pattern, LocaleInformation locale) throws IllegalArgumentException, ParseException
    {
        stringValue = stringValue.trim();
        
        BigDecimal result = this.parseDecimalWithLocale(stringValue, pattern, this.getLocaleWithFallback(locale)); 
        
        if (result != null)
        {
            return result;
        }
        else
        {            
            // if the value could not be parsed a ParseException is thrown
            throw new ParseException("The value : " + stringValue + 
                                     " could not be converted into BigDecimal.", 0);
        }
    }

    protected BigDecimal parseDecimalWithLocale(String stringValue, String pattern, LocaleInformation locale) throws IllegalArgumentException
    {
        BigDecimal result = null;
        
        if (locale != null)
        {
            StaticDecimalFormat format;

            if (pattern != null)                
            {
                format = this.getDecimalFormat(pattern, locale);
                
                result = this.parseDecimal(stringValue, format);                
                
                if (result != null)
                {
                    return result;
                }
            }
            
            // if pattern is not successful, parse with locale default (default is set with pattern null)
            {
                format = this.getDecimalFormat(null, locale);

                result = this.parseDecimal(stringValue, format);
                
                if (result != null)
                {
                    return result;
                }
            }
        }
        
        return result;
    }
    
    protected BigDecimal parseDecimal(String stringValue, StaticDecimalFormat format)
    {
        BigDecimal result = null;
        
        try 
        {        
            // Makes parse return a BigDecimal, so the cast below holds and the digits are kept
            // exactly. For example, "0.1" is not rounded through a binary double.
            format.getDecimalFormat().setParseBigDecimal(true);
            result = (BigDecimal)format.parse(stringValue);
        }
        catch (ParseException e)
        {
            Logger.debug(this, e.getMessage(), e);
        }
        
        return result;
    }
    
    /**
     * Converts the receivd input into <code>Double</code> (%) returning the <code>Double</code> representation for the
     * underlying type.
     * @param stringValue the <code>String</code> to be converted
     * @param locale the locale to apply for the transformation (is optional, can be null)
     * @return the converted input as <code>Double</code>
     * @throws ParseException if the string cannot get conversioned
     */
    public Double parsePercentage(String stringValue, LocaleInformation locale) throws ParseException
    {
        stringValue = stringValue.trim();
        
        Double result = this.parsePercentageWithLocale(stringValue, this.getLocaleWithFallback(locale)); 
        
        if (result != null)
        {
            return result;
        }
        else
        {            
            // if the value could not be parsed a ParseException is thrown
            throw new ParseException("The value : " + stringValue + 
                                     " could not be converted into Double percentage instance.", 0);
        }
    }

    /**
     * Uses the JDK percent format of the Java locale and ignores the LocaleInformation formats.
     * The parsed value is divided by 100, so "50%" in an English locale gives 0.5. Unlike the
     * other helpers, this one throws instead of returning null, and it returns null only when the
     * locale is null.
     */
    protected Double parsePercentageWithLocale(String stringValue, LocaleInformation locale) throws IllegalArgumentException, ParseException
    {
        Double result = null;

        if (locale != null)
        {
            ParsePosition parsePosition = new ParsePosition(0);
            NumberFormat format = NumberFormat.getPercentInstance(locale.getJavaLocale());
            
            Number resultPercentage = format.parse(stringValue, parsePosition);

            // An index of 0 means nothing was consumed, and the error offset comes from the
            // format.
            if (resultPercentage != null && parsePosition.getIndex() != 0) 
            {
                // NumberFormat stops at the first character it cannot read. Without this check,
                // "50%abc" would be accepted as 0.5.
                if (parsePosition.getIndex() != stringValue.length())
                {
                    throw new ParseException("Unparseable percentage: \"" + stringValue + "\"", parsePosition.getIndex());
                }
                
                result = new Double(resultPercentage.doubleValue());
            }
            else
            {
                throw new ParseException("Unparseable percentage: \"" + stringValue + "\"", parsePosition.getErrorIndex());
            }
        }
        
        return result;
    }
    
    protected StaticDecimalFormat getDecimalFormat(String pattern, LocaleInformation locale)
    {
        if (locale == null)
        {
            return null;
        }

        StaticDecimalFormat result = null;
        
        if (pattern == null)
        {
            result = locale.getDecimalFormat();                    
        }
        else
        {
            result = locale.getDecimalFormatForPattern(pattern);                    
        }
        
        return result;
    }
    
    
    /**
     * Converts the receivd input into <code>Quantity</code> returning the <code>Quantity</code> representation for the
     * underlying type.
     * @param stringValue the <code>String</code> to be converted
     * @param unit the unit of the quantity, must not contain spaces or tabs
     * @param pattern the pattern to apply for the transformation (is optional, can be null)
     * @param locale the locale to apply for the transformation (is optional, can be null)
     * @return the converted input as <code>Quantity</code>
     * @throws IllegalArgumentException if one of the parameters is not valid
     * @throws ParseException if the unit contains spaces or tabs or the string cannot get conversioned
     */
    public Quantity parseQuantity(String stringValue, String unit, String pattern, LocaleInformation locale) throws IllegalArgumentException, ParseException
    {
        // The unit is checked before the value is trimmed. A null unit fails here with a
        // NullPointerException. The position of the first offending character becomes the error
        // offset.
        int errPsn = unit.indexOf(' ');
        if (errPsn > -1)
        {
            throw new ParseException("The unit : '" + unit + "' contains spaces.", errPsn); 
        }
        
        errPsn = unit.indexOf('\t');
        if (errPsn > -1)
        {
            throw new ParseException("The unit : '" + unit + "' contains tabs.", errPsn); 
        }

        stringValue = stringValue.trim();
        
        Quantity result = this.parseQuantityWithLocale(stringValue, unit, pattern, this.getLocaleWithFallback(locale)); 
        
        if (result != null)
        {
            return result;
        }
        else
        {            
            // if the value could not be parsed a ParseException is thrown
            throw new ParseException("The value : " + stringValue + 
                                     " could not be converted into Quantity.", 0);
        }
    }

    /**
     * Order is the explicit pattern, then the default format of style 0, then that of style 1. The
     * first non-null result wins. The style argument is ignored when a pattern is given.
     */
    protected Quantity parseQuantityWithLocale(String stringValue, String unit, String pattern, LocaleInformation locale) throws IllegalArgumentException
    {
        Quantity result = null;
        
        if (locale != null)
        {
            StaticQuantityFormat format;

            if (pattern != null)                
            {
                format = this.getQuantityFormat(pattern, locale, 0);
                
                result = this.parseQuantity(stringValue, unit, format);                
                
                if (result != null)
                {
                    return result;
                }
            }
            
            {
                format = this.getQuantityFormat(null, locale, 0);

                result = this.parseQuantity(stringValue, unit, format);                
                
                if (result != null)
                {
                    return result;
                }
            }

            {
                format = this.getQuantityFormat(null, locale, 1);

                result = this.parseQuantity(stringValue, unit, format);                
            }
        }
        
        return result;
    }
    
    protected Quantity parseQuantity(String stringValue, String unit, StaticQuantityFormat format)
    {
        Quantity result = null;
        
        try 
        {        
            result = format.parse(stringValue, unit);
        }
        catch (ParseException e)
        {
            Logger.debug(this, e.getMessage(), e);
        }
        
        return result;
    }
    
    protected StaticQuantityFormat getQuantityFormat(String pattern, LocaleInformation locale, int style)
    {
        if (locale == null)
        {
            return null;
        }

        StaticQuantityFormat result = null;
        
        if (pattern == null)
        {
            result = locale.getQuantityFormatForStyle(style);                    
        }
        else
        {
            result = locale.getQuantityFormatForPattern(pattern);                    
        }
        
        return result;
    }
    

    /**
     * Converts the receivd input into <code>Money</code> returning the <code>Money</code> representation for the underlying
     * type.
     * 
     * @param stringValue the <code>String</code> to be converted
     * @param currencyMnemonic the currency of the money instance
     * @param pattern the pattern to apply for the transformation (is optional, can be null)
     * @param locale the locale to apply for the transformation (is optional, can be null)
     * @return the converted input as <code>Money</code>, rounded to the precision of the currency
     * @throws IllegalArgumentException if the currency mnemonic is not valid
     * @throws ParseException if the string cannot get conversioned
     */
    public Money parseMoney(String stringValue, String currencyMnemonic, String pattern, LocaleInformation locale) throws IllegalArgumentException, ParseException
    {
        // An unknown currency is reported as IllegalArgumentException, not ParseException. The
        // check runs before the value is trimmed or parsed.
        CurrencyMgr currencyMgr = (CurrencyMgr)NamingMgr.getInstance().lookupManager("CurrencyMgr");
        if (currencyMgr.getCurrency(currencyMnemonic) == null)
        {
        	throw new IllegalArgumentException("Invalid currency mnemonic : " + currencyMnemonic);
        }
    	stringValue = stringValue.trim();
        
        Money result = this.parseMoneyWithLocale(stringValue, currencyMnemonic, pattern, this.getLocaleWithFallback(locale)); 
        
        if (result != null)
        {
            return result;
        }
        else
        {            
            // if the value could not be parsed a ParseException is thrown
            throw new ParseException("The value : " + stringValue + 
                                     " could not be converted into Money.", 0);
        }
    }

    /**
     * Order is the explicit pattern, then the default format of style 1, then that of style 0.
     * Every successful result is rounded to the currency's precision, so a value parsed with three
     * decimals comes back with two for a currency of precision 2.
     */
    protected Money parseMoneyWithLocale(String stringValue, String currencyMnemonic, String pattern, LocaleInformation locale) throws IllegalArgumentException
    {
        Money result = null;
        
        if (locale != null)
        {
            StaticMoneyFormat format;

            if (pattern != null)                
            {
                format = this.getMoneyFormat(pattern, locale, 0);
                
                result = this.parseMoney(stringValue, currencyMnemonic, format);                
                
                if (result != null)
                {
                    return roundMoneyByPrecision(currencyMnemonic, result);
                }
            }
            
            {
                format = this.getMoneyFormat(null, locale, 1);

                result = this.parseMoney(stringValue, currencyMnemonic, format);                
                
                if (result != null)
                {
                    return roundMoneyByPrecision(currencyMnemonic, result);
                }
            }

            {
                format = this.getMoneyFormat(null, locale, 0);

                result = this.parseMoney(stringValue, currencyMnemonic, format);                
            }
        }
        
        if (result != null)
        {
            return roundMoneyByPrecision(currencyMnemonic, result);
        }
        
        return result;
    }
    
	protected Money roundMoneyByPrecision(String currencyMnemonic, Money money) {
		CurrencyMgr currencyMgr = (CurrencyMgr)NamingMgr.getInstance() //
				.lookupManager("CurrencyMgr");

		Currency currency = currencyMgr.getCurrency(currencyMnemonic);

		// The calculator works in high precision, so the only loss of digits is the rounding to
		// the currency precision on the next lines.
		MoneyCalculator calc = MoneyCalculator.createHighPrecisionCalculator();
		calc.setPrecision(currency.getPrecision());
		return calc.round(money);
	}
    
    protected Money parseMoney(String stringValue, String currencyMnemonic, StaticMoneyFormat format)
    {
        Money result = null;
        
        try
        {        
            result = format.parse(stringValue, currencyMnemonic);
        }
        catch (ParseException e)
        {
            Logger.debug(this, e.getMessage(), e);
        }
        
        return result;
    }
    
    protected StaticMoneyFormat getMoneyFormat(String pattern, LocaleInformation locale, int style)
    {
        if (locale == null)
     {
            return null;
        }

        StaticMoneyFormat result = null;
        
        if (pattern == null)
        {
            result = locale.getMoneyFormatForStyle(style);                    
        }
        else
        {
            result = locale.getMoneyFormatForPattern(pattern);                    
        }
        
        return result;
    }

    /**
     * Converts the received input into <code>Date</code> returning the <code>Date</code> representation for the
     * underlying type, using the time zone of the current application context.
     * 
     * @param stringValue the <code>String</code> to be converted
     * @param pattern the pattern to apply for the transformation (is optional, can be null)
     * @param locale the locale to apply for the transformation (is optional, can be null)
     * @return the converted input as <code>Date</code>
     * @throws IllegalArgumentException if one of the parameters is not valid
     * @throws ParseException if the string cannot get conversioned
     * @deprecated  there is no time zone information in locale, better use
     *              {@link #parseDate(String, String, LocaleInformation, TimeZone)}
     */
    @Deprecated 
    public Date parseDate(String stringValue, String pattern, LocaleInformation locale) throws IllegalArgumentException, ParseException
    {
        // Requires a current application context holding a TimeZoneProvider under
        // "CurrentTimeZoneProvider". Otherwise the lookup or the cast fails before parsing.
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        TimeZoneProvider tzp = (TimeZoneProvider)appContext.getVariable("CurrentTimeZoneProvider");
        
        return parseDate(stringValue, pattern, locale, tzp.getCurrentTimeZone());
    }

    /**
     * Converts the received input into <code>Date</code> returning the <code>Date</code> representation for the
     * underlying type.
     * 
     * @param stringValue the <code>String</code> to be converted
     * @param pattern the pattern to apply for the transformation (is optional, can be null)
     * @param locale the locale to apply for the transformation (is optional, can be null)
     * @param timeZone the time zone to apply for the transformation (is optional, can be null)
     * @return the converted input as <code>Date</code>
     * @throws IllegalArgumentException if one of the parameters is not valid
     * @throws ParseException if the string cannot get conversioned
     */
    public Date parseDate(String stringValue, String pattern, LocaleInformation locale, TimeZone timeZone) throws IllegalArgumentException, ParseException
    {
        stringValue = stringValue.trim();
        
        Date result = this.parseDateWithLocale(stringValue, pattern, this.getLocaleWithFallback(locale), timeZone); 
        
        if (result != null)
        {
            return result;
        }
        else
        {            
            // if the value could not be parsed a ParseException is thrown
            throw new ParseException("The value : " + stringValue + 
                                     " could not be converted into Date.", 0);
        }
    }

    /**
     * Tries the explicit pattern, then the locale's default formats in the style order 3, 0, 1, 5,
     * 2, 4. The first format that consumes the whole input wins. Reordering can change the result
     * when several styles read the same string into different dates.
     */
    protected Date parseDateWithLocale(String stringValue, String pattern, LocaleInformation locale, TimeZone timeZone) throws IllegalArgumentException
    {
        Date result = null;
        
        if (locale != null)
        {
            StaticDateFormat format;

            if (pattern != null)                
            {
                format = this.getDateFormat(pattern, locale, 0, timeZone);
                
                result = this.parseDate(stringValue, format);                
                
                if (result != null)
                {
                    return result;
                }

            }
            
            // try the locale's default formats of the different styles in turn
            {
                format = this.getDateFormat(null, locale, 3, timeZone);
                
                result = this.parseDate(stringValue, format);                
                
                if (result != null)
                {
                    return result;
                }

            }

            {
                format = this.getDateFormat(null, locale, 0, timeZone);
                
                result = this.parseDate(stringValue, format);                
                
                if (result != null)
                {
                    return result;
                }

            }
            {
                format = this.getDateFormat(null, locale, 1, timeZone);
                
                result = this.parseDate(stringValue, format);                
                
                if (result != null)
                {
                    return result;
                }

            }
            {
                format = this.getDateFormat(null, locale, 5, timeZone);
                
                result = this.parseDate(stringValue, format);                
                
                if (result != null)
                {
                    return result;
                }

            }
            {
                format = this.getDateFormat(null, locale, 2, timeZone);
                
                result = this.parseDate(stringValue, format);                
                
                if (result != null)
                {
                    return result;
                }

            }
            {
                format = this.getDateFormat(null, locale, 4, timeZone);
                
                result = this.parseDate(stringValue, format);                
            }
        }
        
        return result;
    }
    
    /**
     * Parses with a ParsePosition instead of catching exceptions. Null means nothing was consumed
     * or characters were left over, so input with trailing text is rejected rather than cut short.
     */
    protected Date parseDate(String stringValue, StaticDateFormat format)
    {
        Date result = null;
        
        ParsePosition parsePosition = new ParsePosition(0);
        Object parsed = format.parseObject(stringValue, parsePosition);
        
        if (parsed != null && parsePosition.getIndex() != 0) 
        {
            if (parsePosition.getIndex() != stringValue.length())
            {
                return result;
            }
            
            result = (Date)parsed;
        }
        
        return result;
    }
    
    
    
    protected StaticDateFormat getDateFormat(String pattern, LocaleInformation locale, int style, TimeZone timeZone)
    {
        if (locale == null)
        {
            return null;
        }

        StaticDateFormat result = null;
        
        if (pattern == null)
        {
            result = locale.getDateFormatForStyle(style);                    
        }
        else
        {
            result = locale.getDateFormatForPattern(pattern);                    
        }
        
        // The time zone is set on a clone, so the format held by the LocaleInformation keeps its
        // own zone for other callers. With a null time zone, the format's own zone applies.
        if (timeZone != null)
        {
            result = (StaticDateFormat)result.clone();
            result.getDateFormat().setTimeZone(timeZone);
        }
        
        return result;
    }
    

    
    /**
     * The fallback order is the given locale, then the locale of the current request, then the
     * lead locale of the LocaleMgr.
     */
    protected LocaleInformation getLocaleWithFallback(LocaleInformation locale)
    {

        if (locale != null)
        {
            return locale;
        }

        // if no locale is provided, try to get it from current request object
        Request request = Request.getCurrent();

        if (request != null)
        {
            return request.getLocale();
        }

        // fall back is the lead locale
        return this.localeMgr.getLeadLocale();

    }
    
}
