package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.currency.StaticMoneyFormat;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.i18n.TimeZoneProvider;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;
import com.cyrinor.beehive.foundation.quantity.StaticDecimalFormat;
import com.cyrinor.beehive.foundation.quantity.StaticQuantityFormat;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;

/**
 * Class collecting several (predefined) formatter methods
 */
public class FormatterMethods
{
    /**
     * String formatter - formats the value stored in a target object
     */
    public static class StringFormatter implements Formatter
    {
        /**
         * Format the value from the context object and return the result for display
         *
         * @param context The formatter context object.
         * @return The formatted value of the ContextTarget object.
         */
        @Override
        public String format(FormatterContext context)
        {
            String retVal = StringUtils.EMPTY; // Default to empty string

            Object value = context.getTarget().getValue();
            if(value != null)
            {
                retVal = value instanceof String ?  (String) value : value.toString();
            }

            // Trimming applies to every value, including the toString() of non-string objects; the
            // Money, Quantity, Date, Email and login formatters fall back to this method and share
            // that behaviour.
            return retVal.trim();
        }
    }

    /**
     * Integer formatter that formats the value stored in a target object using locale specific formatting.
     */
    public static class IntegerFormatter implements Formatter
    {
        /**
         * Format the value from the context object and return the result for display
         *
         * @param context The formatter context object.
         * @return The formatted value of the ContextTarget object.
         */
        @Override
        public String format(FormatterContext context)
        {
            // Default to blank
            String retVal = StringUtils.EMPTY;

            Object value = context.getTarget().getValue();

            // Only an Integer is formatted; any other type, including a Long or a numeric string,
            // yields an empty string with no string fallback.
            if(value != null && value instanceof Integer)
            {
                LocaleInformation localeInfo = getLocaleInformation(context.getTarget());

                String pattern = null;
                String style = context.getParams().get("style");
                String cfgPattern = context.getParams().get("pattern");

                if (StringUtils.isNotBlank(style))
                {
                    // If this lookup yields null, the locale's default integer format is used
                    // below.
                    pattern = localeInfo.getRegionalAttribute(style);
                }
                // Checked after "style", so an explicit "pattern" wins when both are given;
                // "style" names a regional attribute of the locale whose value becomes the
                // pattern.
                if (StringUtils.isNotBlank(cfgPattern))
                {
                    pattern = cfgPattern;
                }

                StaticDecimalFormat formatter;
                // Only null selects the default format; a blank regional attribute value is still
                // passed on as a pattern.
                if (pattern != null)
                {
                    formatter = localeInfo.getIntegerFormatForPattern(pattern);
                }
                else
                {
                    formatter = localeInfo.getIntegerFormat();
                }

                retVal = formatter.format(value);
            }

            return retVal;
        }
    }

    /**
     * Long formatter that formats the value stored in a target object using locale specific formatting.
     */
    public static class LongFormatter implements Formatter
    {
        /**
         * Format the value from the context object and return the result for display
         *
         * @param context The formatter context object.
         * @return The formatted value of the ContextTarget object.
         */
        @Override
        public String format(FormatterContext context)
        {
            // Default to blank
            String retVal = StringUtils.EMPTY;

            Object value = context.getTarget().getValue();

            // Long values also use the integer format family; the type match is exact, so an
            // Integer given here yields an empty string.
            if(value != null && value instanceof Long)
            {
                LocaleInformation localeInfo = getLocaleInformation(context.getTarget());

                String pattern  = null;
                String style    = context.getParams().get("style");
                String cfgPattern = context.getParams().get("pattern");

                if (StringUtils.isNotBlank(style))
                {
                    pattern = localeInfo.getRegionalAttribute(style);
                }
                if (StringUtils.isNotBlank(cfgPattern))
                {
                    pattern = cfgPattern;
                }

                StaticDecimalFormat formatter;
                if (pattern != null)
                {
                    formatter = localeInfo.getIntegerFormatForPattern(pattern);
                }
                else
                {
                    formatter = localeInfo.getIntegerFormat();
                }

                retVal = formatter.format((Long) value);
            }

            return retVal;
        }
    }

    /**
     * Float formatter that formats the value stored in a target object using locale specific formatting.
     */
    public static class FloatFormatter implements Formatter
    {
        /**
         * Format the value from the context object and return the result for display
         *
         * @param context the formatter context object.
         * @return The formatted value of the ContextTarget object.
         */
        @Override
        public String format(FormatterContext context)
        {
            // Default to blank
            String retVal = StringUtils.EMPTY;

            Object value = context.getTarget().getValue();

            // Float, Double and BigDecimal all use the decimal format family; a Float given to
            // DoubleFormatter yields an empty string.
            if(value != null && value instanceof Float)
            {
                LocaleInformation localeInfo = getLocaleInformation(context.getTarget());

                String pattern  = null;
                String style    = context.getParams().get("style");
                String cfgPattern = context.getParams().get("pattern");

                if (StringUtils.isNotBlank(style))
                {
                    pattern = localeInfo.getRegionalAttribute(style);
                }
                if (StringUtils.isNotBlank(cfgPattern))
                {
                    pattern = cfgPattern;
                }

                StaticDecimalFormat formatter;
                if (pattern != null)
                {
                    formatter = localeInfo.getDecimalFormatForPattern(pattern);
                }
                else
                {
                    formatter = localeInfo.getDecimalFormat();
                }

                retVal = formatter.format(value);
            }

            return retVal;
        }
    }

    /**
     * Double formatter that formats the value stored in a target object using locale specific formatting.
     */
    public static class DoubleFormatter implements Formatter
    {
        /**
         * Format the value from the context object and return the result for display
         *
         * @param context the formatter context object
         * @return The formatted value of the ContextTarget object.
         */
        @Override
        public String format(FormatterContext context)
        {
            // Default to blank
            String retVal = StringUtils.EMPTY;

            Object value = context.getTarget().getValue();

            if(value != null && value instanceof Double)
            {
                LocaleInformation localeInfo = getLocaleInformation(context.getTarget());

                String pattern  = null;
                String style    = context.getParams().get("style");
                String cfgPattern = context.getParams().get("pattern");

                if (StringUtils.isNotBlank(style))
                {
                    pattern = localeInfo.getRegionalAttribute(style);
                }
                if (StringUtils.isNotBlank(cfgPattern))
                {
                    pattern = cfgPattern;
                }

                StaticDecimalFormat formatter;
                if (pattern != null)
                {
                    formatter = localeInfo.getDecimalFormatForPattern(pattern);
                }
                else
                {
                    formatter = localeInfo.getDecimalFormat();
                }

                retVal = formatter.format((Double) value);
            }

            return retVal;
        }
    }

    /**
     * BigDecimal formatter that formats the value stored in a target object using locale specific formatting.
     */
    public static class BigDecimalFormatter implements Formatter
    {
        /**
         * Format the value from the context object and return the result for display
         *
         * @param context the formatter context object.
         * @return The formatted value of the ContextTarget object.
         */
        @Override
        public String format(FormatterContext context)
        {
            // Default to blank
            String retVal = StringUtils.EMPTY;

            Object value = context.getTarget().getValue();

            if(value != null && value instanceof BigDecimal)
            {
                LocaleInformation localeInfo = getLocaleInformation(context.getTarget());

                String pattern  = null;
                String style    = context.getParams().get("style");
                String cfgPattern = context.getParams().get("pattern");

                if (StringUtils.isNotBlank(style))
                {
                    pattern = localeInfo.getRegionalAttribute(style);
                }
                if (StringUtils.isNotBlank(cfgPattern))
                {
                    pattern = cfgPattern;
                }

                StaticDecimalFormat formatter;
                if (pattern != null)
                {
                    formatter = localeInfo.getDecimalFormatForPattern(pattern);
                }
                else
                {
                    formatter = localeInfo.getDecimalFormat();
                }

                retVal = formatter.format(value);
            }

            return retVal;
        }
    }

    /**
     * Money formatter that formats the value stored in a target object using locale specific formatting.
     */
    public static class MoneyFormatter implements Formatter
    {
        /**
         * Format the value from the context object and return the result for display
         *
         * @param context the formatter context object
         * @return The formatted value of the ContextTarget object.
         */
        @Override
        public String format(FormatterContext context)
        {
            String retVal;

            Object value = context.getTarget().getValue();

            // Unlike the plain numeric formatters, a value that is not Money falls back to
            // StringFormatter, so null gives "" and other objects their trimmed toString().
            if(value != null && value instanceof Money)
            {
                LocaleInformation localeInfo = getLocaleInformation(context.getTarget());

                String pattern  = null;
                String style    = context.getParams().get("style");
                String cfgPattern = context.getParams().get("pattern");

                if (StringUtils.isNotBlank(style))
                {
                    pattern = localeInfo.getRegionalAttribute(style);
                }
                if (StringUtils.isNotBlank(cfgPattern))
                {
                    pattern = cfgPattern;
                }

                StaticMoneyFormat formatter;
                if (pattern != null)
                {
                    formatter = localeInfo.getMoneyFormatForPattern(pattern);
                }
                else
                {
                    formatter = localeInfo.getMoneyFormat();
                }

                retVal = formatter.format((Money) value);
            }
            else
            {
                // Fallback
                retVal = new StringFormatter().format(context);
            }

            return retVal;
        }
    }

    /**
     * Quantity formatter that formats the value stored in a target object using locale specific formatting.
     */
    public static class QuantityFormatter implements Formatter
    {
        /**
         * Format the value from the context object and return the result for display
         *
         * @param context the formatter context object
         * @return The formatted value of the ContextTarget object.
         */
        @Override
        public String format(FormatterContext context)
        {
            String retVal;

            Object value = context.getTarget().getValue();

            // Same fallback as MoneyFormatter: anything that is not a Quantity is rendered as a
            // trimmed string.
            if (value != null && value instanceof Quantity)
            {
                LocaleInformation localeInfo = getLocaleInformation(context.getTarget());

                String pattern = null;
                String style = context.getParams().get("style");
                String cfgPattern = context.getParams().get("pattern");

                if (StringUtils.isNotBlank(style))
                {
                    pattern = localeInfo.getRegionalAttribute(style);
                }

                if (StringUtils.isNotBlank(cfgPattern))
                {
                    pattern = cfgPattern;
                }

                StaticQuantityFormat formatter;

                if (pattern != null)
                {
                    formatter = localeInfo.getQuantityFormatForPattern(pattern);
                }
                else
                {
                    formatter = localeInfo.getQuantityFormat();
                }

                retVal = formatter.format((Quantity) value);
            }
            else
            {
                // Fallback
                retVal = new StringFormatter().format(context);
            }

            return retVal;
        }
    }

    /**
     * Date formatter that formats the value stored in a target object using locale specific formatting.
     */
    public static class DateFormatter implements Formatter
    {
        /**
         * Shared by all instances; it is only handed to setTimeZone on a cloned formatter.
         */
        private static final TimeZone UTC_TIMEZONE = TimeZone.getTimeZone("UTC");

        /**
         * Format the value from the context object and return the result for display
         *
         * @param context the formatter context object
         * @return The formatted value of the ContextTarget object.
         */
        @Override
        public String format(FormatterContext context)
        {
            String retVal;
            Object value = null;
            // For a form field, the value of its form parameter is used when it is a Date; only
            // otherwise is the target's own value used.
            if (context.getTarget() instanceof FormField)
            {
                FormParameter p = ((FormField) context.getTarget()).getFormParameter();
                value = p.getValue();
                if (value == null || !(value instanceof Date))
                {
                    value = context.getTarget().getValue();
                }
            }
            else
            {
                value = context.getTarget().getValue();
            }

            if (value != null && value instanceof Date)
            {
                LocaleInformation localeInfo = getLocaleInformation(context.getTarget());
                Map<String, String> configParams = context.getParams();

                String pattern = null;
                String style = configParams.get("style");
                String cfgPattern = configParams.get("pattern");

                if (StringUtils.isNotBlank(style))
                {
                    pattern = localeInfo.getRegionalAttribute(style);
                }
                if (StringUtils.isNotBlank(cfgPattern))
                {
                    pattern = cfgPattern;
                }

                StaticDateFormat formatter;
                if (pattern != null)
                {
                    formatter = localeInfo.getDateFormatForPattern(pattern);
                }
                else
                {
                    formatter = localeInfo.getDateFormat();
                }

                // Only the text "true", in any letter case, switches to UTC; a missing parameter
                // or any other text keeps the user time zone lookup.
                boolean ignoreTimeZonePreference = Boolean.parseBoolean(configParams.get("ignoreTimeZonePreference"));
                TimeZone tz = ignoreTimeZonePreference ? UTC_TIMEZONE : getTimeZone(context.getTarget());
                // Without a time zone the shared formatter is used unchanged, with whatever zone
                // it already carries.
                if (tz != null)
                {
                    //clone the formatter so that output is not affected by parallel operations
                    formatter = (StaticDateFormat) formatter.clone();
                    //the above given time zone is applied to the format
                    formatter.getDateFormat().setTimeZone(tz);
                }

                //the value is given as enddate and will get reversed before formatting
                String modifyRange = configParams.get("showAsEndDate");
                // With showAsEndDate set to "day", the shown date is one day before the stored
                // one; other units shift by one month or one year.
                value = modifyAsEndDateReversed((Date) value, modifyRange);

                retVal = formatter.format((Date) value);
            }
            else
            {
                // Fallback
                retVal = new StringFormatter().format(context);
            }

            return retVal;
        }

        /**
         * Moves the date one unit back for "day", "month" or "year"; any other text leaves it
         * unchanged, a null range returns the date as is, and a null date returns null.
         */
        private static Date modifyAsEndDateReversed(Date date, String modifyRange)
        {
            // The null check on modifyRange is required because a switch on a null String throws
            // NullPointerException.
            if (date != null && modifyRange != null)
            {
                switch (modifyRange)
                {
                case "day":
                    // DateUtils returns a new Date, so the value held by the target is not
                    // changed.
                    return DateUtils.addDays(date, -1);
                case "month":
                    return DateUtils.addMonths(date, -1);
                case "year":
                    return DateUtils.addYears(date, -1);
                default:
                    return date;
                }
            }
            else if (date != null)
            {
                return date;
            }
            return null;
        }

    }

    /**
     * Email Address formatter that formats the value stored in a target object using plain string formatting.
     */
    public static class EmailFormatter implements Formatter
    {
        /**
         * Format the value from the context object and return the result for display
         *
         * @param context the "formatter context object"
         * @return The formatted value of the ContextTarget object.
         */
        @Override
        public String format(FormatterContext context)
        {
            String retVal;

            // Default to string formatting, no special processing
            retVal = new StringFormatter().format(context);
            
            // we assume there is no mixed case flag, by default
            return retVal;
        }
    }

    /**
     * Email/login formatter that formats the value stored in a target object using plain string formatting.
     * Takes into consideration the mixed case configuration parameter cyrinor.user.AllowMixedCaseLogin
     * <pre>
     <formfield field="Login" formatters="MixedCaseLoginFormatter">
     <label>_l{Email}:</label>
     <inputfield clean="upcase" maxlength="@UserBO:EMAIL_LENGTH"/>
     </formfield>

     <formfield field="ConfirmLogin" formatters="MixedCaseLoginFormatter">
     <label>_l{Retype email}:</label>
     <inputfield clean="upcase" maxlength="@UserBO:EMAIL_LENGTH"/>
     </formfield>
     </pre>
     */
    public static class MixedCaseLoginFormatter implements Formatter
    {
        /**
         * Read once when the formatter is created; later changes to the property are not seen by
         * this instance. Without the property, logins are lowercased.
         */
        private boolean allowMixedCaseLogin = Boolean.parseBoolean(PropertyMgr.getInstance().getProperty("cyrinor.user.AllowMixedCaseLogin", "false"));
        
        /**
         * Format the value from the context object and return the result for display
         *
         * @param context the formatter context object
         * @return The formatted value of the ContextTarget object.
         */
        @Override
        public String format(FormatterContext context)
        {
            String retVal;

            // Default to string formatting, no special processing
            retVal = new StringFormatter().format(context);
            
            // set email to lowercase if the flag not set
            if (!allowMixedCaseLogin)
            {
                // Lowercasing happens after trimming, so " Ab " becomes "ab".
                retVal = retVal.toLowerCase();
            }
            return retVal;
        }
    }
    
    /**
     * Percentage formatter that formats the value stored in a target object using locale specific formatting.
     */
    public static class PercentageFormatter implements Formatter
    {
        /**
         * Format the value from the context object and return the result for display
         *
         * @param context the formatter context object.
         * @return The formatted value of the ContextTarget object.
         */
        @Override
        public String format(FormatterContext context)
        {
            String retVal = StringUtils.EMPTY;

            Object value = context.getTarget().getValue();
            // Any non-null value is passed to NumberFormat; it must be a Number, otherwise format
            // throws IllegalArgumentException.
            if (value != null)
            {
                Locale locale = getLocale(context.getTarget());
                // The percent instance multiplies by 100, so 0.25 formats as "25%" in an English
                // locale; a new instance is made per call, so none is shared between requests.
                NumberFormat nf = NumberFormat.getPercentInstance(locale);
                retVal = nf.format(value);
            }

            return retVal;
        }
    }


    // ----------------------------------------------- Additional helper functions

    /**
     * Get the locale information used for formatting.
     * @param obj the appropriate context object
     * @return the locale used for formatting
     */
    private static LocaleInformation getLocaleInformation(ContextTarget obj)
    {
        Form form = obj.getForm();

        // A target without a form takes the locale of the current request.
        return form == null ? Request.getCurrent().getLocale() : form.getLocale();
    }

    /**
     * Get the locale used for number formatting.
     * @param obj the appropriate context object
     * @return the locale used for number formatting
     */
    private static Locale getLocale(ContextTarget obj)
    {
        return getLocaleInformation(obj).getJavaLocale();
    }

    /**
     * Get the time zone used for date formatting.
     * @param obj the appropriate context object
     * @return the time zone used for formatting date information
     */
    private static TimeZone getTimeZone(ContextTarget obj)
    {
        Form form = obj.getForm();
        // Lookup order: the form's time zone, then the "CurrentTimeZoneProvider" of the app
        // context, then the JVM default.
        if (form != null && form.getTimeZone() != null)
        {
            return form.getTimeZone();
        }

        TimeZoneProvider tzp = (TimeZoneProvider) AppContextUtil.getCurrentAppContext().getVariable("CurrentTimeZoneProvider");
        // If the provider exists but returns null, null is returned and DateFormatter leaves the
        // formatter's zone unchanged.
        return tzp != null ? tzp.getCurrentTimeZone() : TimeZone.getDefault();
    }
}
