package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.i18n.TimeZoneProvider;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.mail.EMailCheckProvider;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.webform.FormUtils;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;

/**
 * This class represents a set of default &lt;validator class=&quot;...&quot;/&gt; instances, to be used in the xml
 * definition of a form. Please refer to its inner classes for actual documentation concerning constraints, applicable parameters, valid
 * targets ...
 */
public class ValidationMethods
{
    /**
     * This validator checks for type equality. First it checks whether the target's value is null. If this the case,
     * SUCCESS is returned. If it is not, the given value is tried to be casted to one of the desired types, if it is,
     * either SUCCESS or FAILED_CONTINUE is returned, depending on the presence of the appropriate parameter.
     * Accepted targets: all.
     */
    public static class StringValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            // Any non-blank String passes; every other type fails.
            if (value instanceof String)
            {
                return ValidationResult.SUCCESS;
            }

            // check whether to stop form validation after this validation has
            // failed
            if (stopOnFailure(context))
            {
                return ValidationResult.FAILED;
            }

            return ValidationResult.FAILED_CONTINUE;
        }
    }

    /**
     * This validator checks for type equality. First it checks whether the target's value is null. If this the case,
     * SUCCESS is returned. If it is not, the given value is tried to be casted to one of the desired types, if it is,
     * either SUCCESS or FAILED_CONTINUE is returned, depending on the presence of the appropriate parameter.
     * Accepted targets: all.
     */
    public static class ShortValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            ValidationResult result;
            boolean success = false;
            // A value that already has the target type passes without being written back.
            if (value instanceof Short)
            {
                return ValidationResult.SUCCESS;
            }
            if (value instanceof String)
            {
                String val = (String)value;

                Integer tmp = FormUtils.parseInteger(val);
                if (tmp != null && tmp >= Short.MIN_VALUE && tmp <= Short.MAX_VALUE)
                {
                    success = true;
                    // write validation result back to form field
                    setValue(context, tmp.shortValue());
                }
            }

            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks for type equality. First it checks whether the target's value is null. If this the case,
     * SUCCESS is returned. If it is not, the given value is tried to be casted to one of the desired types, if it is,
     * either SUCCESS or FAILED_CONTINUE is returned, depending on the presence of the appropriate parameter.
     * Accepted targets: all.
     */
    public static class IntegerValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            ValidationResult result;
            boolean success = false;
            if (value instanceof Integer)
            {
                return ValidationResult.SUCCESS;
            }
            if (value instanceof String)
            {
                String val = (String)value;

                Integer tmp = FormUtils.parseInteger(val);
                if (tmp != null)
                {
                    success = true;
                    // write validation result back to form field
                    setValue(context, tmp);
                }
            }

            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks for type equality. First it checks whether the target's value is null. If this the case,
     * SUCCESS is returned. If it is not, the given value is tried to be casted to one of the desired types, if it is,
     * either SUCCESS or FAILED_CONTINUE is returned, depending on the presence of the appropriate parameter.
     * Accepted targets: all.
     */
    public static class LongValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            ValidationResult result;
            boolean success = false;
            if (value instanceof Long)
            {
                return ValidationResult.SUCCESS;
            }
            if (value instanceof String)
            {
                String val = (String)value;

                Long tmp = FormUtils.parseLong(val);
                if (tmp != null)
                {
                    success = true;
                    // write validation result back to form field
                    setValue(context, tmp);
                }
            }

            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks for type equality. First it checks whether the target's value is null. If this the case,
     * SUCCESS is returned. If it is not, the given value is tried to be casted to one of the desired types, if it is,
     * either SUCCESS or FAILED_CONTINUE is returned, depending on the presence of the appropriate parameter.
     * Accepted targets: all.
     */
    public static class FloatValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            ValidationResult result;
            boolean success = false;
            if (value instanceof Float)
            {
                return ValidationResult.SUCCESS;
            }
            if (value instanceof String)
            {
                String val = (String)value;

                Double tmp = FormUtils.parseDouble(val);
                if (tmp != null)
                {
                    success = true;
                    // write validation result back to form field
                    setValue(context, tmp.floatValue());
                }
            }

            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks for type equality. First it checks whether the target's value is null. If this the case,
     * SUCCESS is returned. If it is not, the given value is tried to be casted to one of the desired types, if it is,
     * either SUCCESS or FAILED_CONTINUE is returned, depending on the presence of the appropriate parameter.
     * Accepted targets: all.
     */
    public static class DoubleValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            ValidationResult result;
            boolean success = false;
            if (value instanceof Double)
            {
                return ValidationResult.SUCCESS;
            }
            if (value instanceof String)
            {
                String val = (String)value;

                Double tmp = FormUtils.parseDouble(val);
                if (tmp != null)
                {
                    success = true;
                    // write validation result back to form field
                    setValue(context, tmp);
                }
            }

            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks for type equality. First it checks whether the target's value is null. If this the case,
     * SUCCESS is returned. If it is not, the given value is tried to be casted to one of the desired types, if it is,
     * either SUCCESS or FAILED_CONTINUE is returned, depending on the presence of the appropriate parameter.
     * Accepted targets: all.
     */
    public static class BigDecimalValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            ValidationResult result;
            boolean success = false;
            if (value instanceof BigDecimal)
            {
                return ValidationResult.SUCCESS;
            }
            if (value instanceof String)
            {
                String val = (String)value;

                BigDecimal tmp = FormUtils.parseDecimal(val);
                if (tmp != null)
                {
                    success = true;
                    // write validation result back to form field
                    setValue(context, tmp);
                }
            }

            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks for type equality. First it checks whether the target's value is null. If this is the
     * case, SUCCESS is returned. If it is not, the given value is tried to be casted to one of the desired types, if
     * it is, either SUCCESS or FAILED_CONTINUE is returned, depending on the presence of the appropriate parameter.
     * Accepted targets: all.
     */
    public static class DateValidator implements Validator
    {
        /**
         * Used only when ignoreTimeZonePreference is "true"; it is shared by all calls and is not
         * modified here.
         */
        private final static TimeZone UTC_TIMEZONE = TimeZone.getTimeZone("UTC");

        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            Map<String, String> configParams = context.getParams();

            ValidationResult result;
            boolean success = false;

            // It is valid to have values missing.
            // We only return SUCCESS here if the appropriate parameters
            // are them existing.
            if (isValueMissing(value))
            {
                // The value is missing, but a FormParameter may still carry its date split over
                // several fields, so the date is assembled from them first. Targets of any other
                // kind with a missing value simply pass at the end of this block.
                Object obj = context.getTarget();
                if (obj instanceof FormParameter)
                {
                    FormParameter formParam = (FormParameter)obj;

                    if (formParam.isValueMissing())
                    {
                        return ValidationResult.SUCCESS;
                    }

                    String modDate = configParams.get("datePattern");

                    // Every config entry except datePattern maps a placeholder in the pattern to a
                    // field name, and each placeholder is replaced by that field's value. With
                    // datePattern "dd/MM" and entries dd->day and MM->month, where the fields hold
                    // "05" and "11", the string becomes "05/11".
                    for (Map.Entry<String, String> entryConfig : configParams.entrySet())
                    {
                        String key = entryConfig.getKey();

                        // skip datePattern
                        if ("datePattern".equals(key))
                        {
                            continue;
                        }

                        FormField formField = formParam.getField(entryConfig.getValue());
                        // A field that is absent or has a null value leaves its placeholder in the
                        // string, so the parse below fails for incomplete input.
                        if (formField != null && formField.getValue() != null)
                        {
                            modDate = modDate.replace(key, formField.getValue());
                        }
                    }

                    LocaleInformation lp = getLocaleInformation(context.getTarget());
                    boolean ignoreTimeZonePreference = Boolean.parseBoolean(configParams.get("ignoreTimeZonePreference"));
                    // When ignoreTimeZonePreference is "true", the date is parsed in UTC. Any
                    // other value, or none, uses getTimeZone: the form zone first, then the
                    // application provider, then the JVM default.
                    TimeZone timeZone =  ignoreTimeZonePreference ? UTC_TIMEZONE : getTimeZone(formParam);
                    
                    // The assembled string is parsed with the unmodified datePattern, so
                    // placeholders and pattern letters must coincide. Unlike the String branch
                    // below, showAsEndDate is not applied to a date assembled here.
                    Date tmp = FormUtils.parseDate(modDate, configParams.get("datePattern"), lp, timeZone);

                    if (tmp != null)
                    {
                        success = true;

                        setValue(context, tmp);
                    }
                    if (success)
                    {
                        result = ValidationResult.SUCCESS;
                    }
                    else
                    {
                        // check whether to stop form validation after this
                        // validation has failed
                        if (stopOnFailure(context))
                        {
                            result = ValidationResult.FAILED;
                        }
                        else
                        {
                            result = ValidationResult.FAILED_CONTINUE;
                        }
                    }
                    return result;
                }

                return ValidationResult.SUCCESS;
            }

            // A Date value is accepted as is. Non-String values of any other type fail.
            if (value instanceof Date)
            {
                success = true;
            }
            // if not a date, try to parse from string
            else if (value instanceof String)
            {

                // expected parameter: datePattern
                String tmp = configParams.get("datePattern");

                LocaleInformation lp = getLocaleInformation(context.getTarget());
                boolean ignoreTimeZonePreference = Boolean.parseBoolean(configParams.get("ignoreTimeZonePreference"));
                TimeZone timeZone =  ignoreTimeZonePreference ? UTC_TIMEZONE : getTimeZone(context.getTarget());

                Date date = FormUtils.parseDate((String)value, tmp, lp, timeZone);
                // showAsEndDate moves the parsed date one day, month or year forward. An entered
                // end date therefore becomes the start of the following unit, which suits a
                // before-this-instant comparison.
                String showAsEndDate = configParams.get("showAsEndDate");
                date = modifyAsEndDate(date, showAsEndDate);
                // if successfully parsed, write casted value back to
                // form field
                if (date != null)
                {
                    success = true;

                    setValue(context, date);
                }
            }

            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }

        /**
         * Returns null for a null date, and an absent or unknown unit returns the date unchanged.
         * DateUtils returns a new Date, so the parsed one is not modified. A midnight shifted by
         * "day" becomes midnight of the following day, with month and year ends rolling over.
         */
        private static Date modifyAsEndDate(Date date, String showAsEndDate)
        {
            if (date != null && showAsEndDate != null)
            {
                switch (showAsEndDate)
                {
                    case "day":
                        return DateUtils.addDays(date, 1);
                    case "month":
                        return DateUtils.addMonths(date, 1);
                    case "year":
                        return DateUtils.addYears(date, 1);
                }
                return date;
            }
            else if (date != null)
            {
                return date;
            }

            return null;
        }
    }

    /**
     * This validator checks for the presence of date and time parts as well as the appropriate dateTimePattern
     * parameter. First it checks whether at least one of the target's date or time field is not filled. If this the
     * case, SUCCESS is returned. If it is not, the given values are tried to be parsed, if it succeeds, either SUCCESS
     * or FAILED_CONTINUE is returned, depending on the presence of the appropriate parameter. Accepted targets: FormParameter, needs
     * parameter dateTimePattern, day and time
     */
    public static class DateTimeValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object target = context.getTarget();
            Object value = context.getTarget().getValue();

            ValidationResult result;
            boolean success = false;

            // It is valid to have values missing.
            // We only return SUCCESS here if the appropriate parameters
            // are them existing.
            if (value != null)
            {
                // A non-Date value fails here. A null value is handled by the field-based branch
                // below.
                if (value instanceof Date)
                {
                    success = true;
                }
                // else: invalid object type
            }
            else
            {
                if (target instanceof FormParameter)
                {
                    FormParameter formParam = (FormParameter)target;

                    if (formParam.isValueMissing())
                    {
                        return ValidationResult.SUCCESS;
                    }

                    // The params "day" and "time" name the two fields. Both parts must be
                    // non-empty, and a missing part fails. This differs from MoneyValidator, where
                    // a blank amount passes.
                    String d = formParam.getField(context.getParams().get("day")).getValue();
                    String t = formParam.getField(context.getParams().get("time")).getValue();
                    if (null == d || null == t || d.isEmpty() || t.isEmpty())
                    {
                        success = false;
                    }
                    else
                    {
                        LocaleInformation lp = getLocaleInformation(context.getTarget());
                        String timePattern = context.getParams().get("dateTimePattern");
                        // The parts are joined with a single space, so dateTimePattern needs a
                        // space between its date and time sections, e.g. "dd.MM.yyyy HH:mm".
                        // Parsing uses no explicit time zone.
                        Date date = FormUtils.parseDate(d + " " + t, timePattern, lp);
                        // if successfully parsed, write casted value back to
                        // form field
                        if (date != null)
                        {
                            success = true;

                            setValue(context, date);
                        }
                    }
                }
            }

            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks for the presence of amount and currencyCode parts as well as the appropriate currency
     * parameter. First it checks whether at amount and currency is not filled. If this the case, SUCCESS is returned.
     * If it is not, the given values are tried to be parsed, if if succeeds, either SUCCESS or FAILED_CONTINUE is
     * returned, depending on the presence of the appropriate parameter. Accepted targets: FormParameter, needs
     * parameter value and currency
     */
    public static class MoneyValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object target = context.getTarget();
            Object value = context.getTarget().getValue();

            boolean success = false;

            // It is valid to have values missing.
            // We only return SUCCESS here if the appropriate parameters
            // are them existing.
            if (value != null)
            {
                // A non-null Money is accepted without looking at the fields. Any other non-null
                // value fails.
                if (value instanceof Money)
                {
                    success = true;
                }
                // else: invalid object type
            }
            else
            {
                // A null value on a target other than FormParameter has no fields to parse, so it
                // fails.
                if (target instanceof FormParameter)
                {
                    FormParameter formParam = (FormParameter)target;

                    if (formParam.isValueMissing())
                    {
                        return ValidationResult.SUCCESS;
                    }
                    // The params "value" and "currency" name the fields holding amount and
                    // currency code. A blank amount counts as no input and passes, even when a
                    // currency is selected.
                    String v = formParam.getField(context.getParams().get("value")).getValue();
                    if (StringUtils.isBlank(v))
                    {
                        return ValidationResult.SUCCESS;
                    }

                    String c = formParam.getField(context.getParams().get("currency")).getValue();
                    // A null currency fails; a blank currency is handed to parseMoney.
                    if (null != c && null != v)
                    {
                        Money money = FormUtils.parseMoney(v, c);
                        if (money != null)
                        {
                            // The parsed Money is stored directly on the parameter so that
                            // MinMoneyValidator and MoneyRangeValidator can read it back.
                            formParam.setValue(money);
                            success = true;
                        }
                    }
                }
            }

            ValidationResult result;
            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks for the presence of amount and currencyCode parts as well as the appropriate currency
     * parameter, and an additional minimum amount. First it checks whether at amount and currency is not filled. If
     * this the case, SUCCESS is returned. If it is not, the given values are tried to be parsed, if if succeeds, either
     * SUCCESS or FAILED_CONTINUE is returned, depending on the presence of the appropriate parameter. Accepted targets:
     * FormParameter, needs parameter value, currency and min
     */
    public static class MinMoneyValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            // Call MoneyValidator for presence and parsing checks
            ValidationResult mvResult = new MoneyValidator().validate(context);
            // Only a plain SUCCESS from MoneyValidator counts. FAILED and FAILED_CONTINUE both
            // become a failure here, which is then mapped again by this validator's own
            // stopOnFailure.
            boolean success = mvResult == ValidationResult.SUCCESS;

            Object target = context.getTarget();
            Object value = context.getTarget().getValue();
            if (success && target instanceof FormParameter)
            {
                FormParameter formParam = (FormParameter)target;
                // MoneyValidator has stored the parsed Money on the parameter, so it is read back
                // here. When the amount was blank, the value stays null and the result is SUCCESS
                // without any minimum check.
                value = formParam.getValue();

                boolean valuePresent = value != null;
                if (success && valuePresent && value instanceof Money)
                {
                    BigDecimal min = context.getBigDecimalParam("min");
                    if (min != null)
                    {
                        BigDecimal d = ((Money)value).getValue();

                        // The minimum is inclusive, and only the amount is compared, not the
                        // currency: with min=10, an amount of 10 passes and 9.99 fails.
                        success = min.compareTo(d) <= 0;
                    }
                }
            }

            ValidationResult result;
            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks for the presence of amount and currencyCode parts as well as the appropriate currency
     * parameter, and an additional minimum and maximum amount range. First it checks whether at amount and currency is
     * not filled. If this the case, SUCCESS is returned. If it is not, the given values are tried to be parsed, if if
     * succeeds, either SUCCESS or FAILED_CONTINUE is returned, depending on the presence of the appropriate parameter.
     * Accepted targets: FormParameter, needs parameter value, currency, min and max
     */
    public static class MoneyRangeValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            // Call MoneyValidator for presence and parsing checks
            ValidationResult mvResult = new MoneyValidator().validate(context);
            boolean success = mvResult == ValidationResult.SUCCESS;

            Object target = context.getTarget();
            Object value = context.getTarget().getValue();
            if (success && target instanceof FormParameter)
            {
                FormParameter formParam = (FormParameter)target;
                value = formParam.getValue();

                boolean valuePresent = value != null;
                if (success && valuePresent && value instanceof Money)
                {
                    BigDecimal min = context.getBigDecimalParam("min");
                    BigDecimal max = context.getBigDecimalParam("max");

                    // Both bounds are needed; with either one absent a parsed amount passes
                    // unchecked.
                    if (min != null && max != null)
                    {
                        BigDecimal d = ((Money)value).getValue();

                        // Inclusive on both ends: min=5 and max=20 accept 5 and 20 and reject
                        // 20.01.
                        success = min.compareTo(d) <= 0 && d.compareTo(max) <= 0;
                    }
                }
            }

            ValidationResult result;
            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks for type equality. It parses the string for an percentage value and check the expected
     * range. Accepted targets: all.
     */
    public static class PercentageValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            boolean success = false;
            // Byte, Short, Integer and Double values pass within 0 to 100 inclusive. Long, Float,
            // BigDecimal and any other type fail.
            if (value instanceof Byte)
            {
                byte percentage = (Byte)value;

                if (percentage >= 0 && percentage <= 100)
                {
                    success = true;
                }
            }
            else if (value instanceof Short)
            {
                short percentage = (Short)value;

                if (percentage >= 0 && percentage <= 100)
                {
                    success = true;
                }
            }
            else if (value instanceof Integer)
            {
                int percentage = (Integer)value;

                if (percentage >= 0 && percentage <= 100)
                {
                    success = true;
                }
            }
            else if (value instanceof Double)
            {
                double percentage = (Double)value;

                if (percentage >= 0.0 && percentage <= 100.0)
                {
                    success = true;
                }
            }
            else if (value instanceof String)
            {
                success = validatePercentage((String)value);
            }

            ValidationResult result;
            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks for the presence of a quantity in format value, unit and code parts as well as the
     * appropriate value and unit parameter. First it checks whether at value and unit is not filled. If this the case,
     * SUCCESS is returned. If it is not, the given values are tried to be parsed, if if succeeds, either SUCCESS or
     * FAILED_CONTINUE is returned, depending on the presence of the appropriate parameter. Accepted targets:
     * FormParameter, needs parameter value and unit
     */
    public static class QuantityValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object target = context.getTarget();
            Object value = context.getTarget().getValue();

            boolean success = false;

            // It is valid to have values missing.
            // We only return SUCCESS here if the appropriate parameters
            // are them existing.
            if (value != null)
            {
                if (value instanceof Quantity)
                {
                    success = true;
                }
                // else: invalid object type
            }
            else
            {
                if (target instanceof FormParameter)
                {
                    FormParameter formParam = (FormParameter)target;

                    if (formParam.isValueMissing())
                    {
                        return ValidationResult.SUCCESS;
                    }
                    String v = formParam.getField(context.getParams().get("value")).getValue();
                    if (StringUtils.isBlank(v))
                    {
                        return ValidationResult.SUCCESS;
                    }
                    String u = formParam.getField(context.getParams().get("unit")).getValue();
                    if (null != u && null != v)
                    {
                        Quantity q = FormUtils.parseQuantity(v, u);
                        if (q != null)
                        {
                            formParam.setValue(q);
                            success = true;
                        }
                    }
                }
            }

            ValidationResult result;
            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks for validity based on a regular expression. Accepted targets: all.
     */
    public static class RegExpValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            ValidationResult result;

            Object value = context.getTarget().getValue();
            boolean success = false;
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }
            if (value instanceof String)
            {
                String regExp = context.getParams().get("regExp");
                // Without a regExp param every non-blank value fails, as does any non-String
                // value.
                if (regExp != null)
                {
                    // The pattern is compiled on every call. matches() requires the whole value to
                    // match, so no anchors are needed: "[0-9]+" rejects "12a".
                    Pattern p = Pattern.compile(regExp);
                    Matcher m = p.matcher((String)value);
                    if (m.matches())
                    {
                        success = true;
                    }
                }
            }

            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks for validity of an E-Mail address. Accepted targets: all.
     */
    public static class EmailValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            ValidationResult result;

            boolean success = false;
            if (value instanceof String)
            {
                EMailCheckProvider checker = (EMailCheckProvider)
                                NamingMgr.getInstance().lookupProvider("EMailCheckProvider");
                // Without an EMailCheckProvider every non-blank value fails.
                if (checker != null)
                {
                    success = checker.verifyEMailAddress((String)value);
                }
            }

            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks for the validity of multiple e-mail addresses. A params is used to fetch the delimiter
     * (default ',').
     */
    public static class MultipleEmailsValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            // The cast comes before the missing check, so the target value must be a String or
            // null.
            String value = (String)context.getTarget().getValue();

            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            EMailCheckProvider checker = (EMailCheckProvider)
                            NamingMgr.getInstance().lookupProvider("EMailCheckProvider");

            // no provider => validation will be skipped
            if (checker == null)
            {
                // Without an EMailCheckProvider the addresses are not checked and the value
                // passes. EmailValidator fails in the same situation.
                return ValidationResult.SUCCESS;
            }

            Map<String, String> params = context.getParams();
            String delimiter = params.get("delimiter");
            // A blank delimiter falls back to a comma.
            if (delimiter == null || delimiter.trim().isEmpty())
            {
                delimiter = ",";
            }

            // The delimiter is a regular expression for String.split, so characters such as "|" or
            // "." need escaping. Entries are not trimmed: "a@x, b@y" hands " b@y" to the checker.
            // Trailing empty entries are dropped by split.
            String[] emails = value.split(delimiter);
            // The first invalid address ends validation, and the remaining entries are not
            // checked.
            for (String email : emails)
            {
                boolean valid = checker.verifyEMailAddress(email);

                if (!valid)
                {
                    // check whether to stop form validation after this validation
                    // has failed
                    if (stopOnFailure(context))
                    {
                        return ValidationResult.FAILED;
                    }
                    else
                    {
                        return ValidationResult.FAILED_CONTINUE;
                    }
                }
            }

            return ValidationResult.SUCCESS;
        }
    }

    /**
     * This validator checks for the syntax of a URL. Accepted targets: all.
     */
    public static class URLStringValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            ValidationResult result;

            boolean success = false;
            if (value instanceof String)
            {
                try
                {
                    // Both steps must succeed. URL requires a known protocol, and toURI
                    // additionally rejects text the URI parser refuses, such as an unencoded
                    // space.
                    URL url = new URL((String)value);
                    url.toURI();
                    success = true;

                    // write parsed value back to form field
                    Object target = context.getTarget();
                    if (target instanceof FormParameter)
                    {
                        FormParameter formParam = (FormParameter)target;
                        // The string form of the parsed URL is written back to FormParameter
                        // targets only.
                        formParam.setValue(url.toString());
                    }
                }
                catch (MalformedURLException e)
                {
                    Logger.debug(this, "URL validation failed: {}", value);
                }
                catch (URISyntaxException e)
                {
                    Logger.debug(this, "URL validation failed: {}", value);
                }
            }

            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks whether a non-empty value has been supplied or not, i.e., whether a field or form
     * parameter's value is null or not. In case of a collection, the collection must be non-empty, In case of a
     * String, the String must be non-empty. In any other case, any value will suffice. If the value has been supplied,
     * SUCCESS is returned, else the value has not been supplied and FAILED is returned. Accepted targets: all.
     */
    public static class RequiredValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();

            boolean success = false;
            if (value != null)
            {
                // A collection must be non-empty. A whitespace-only String counts as supplied
                // here, although the other validators treat it as missing.
                if (value instanceof Collection<?>)
                {
                    // may not be empty
                    success = !((Collection<?>)value).isEmpty();
                }
                else if (value instanceof String)
                {
                    // must not be empty
                    success = StringUtils.isNotEmpty((String)value);
                }
                else
                {
                    success = true;
                }
            }
            else
            {
                // With a null value, a FormField can still carry entries in its value list, and
                // those count as supplied.
                if (context.getTarget() instanceof FormField)
                {
                    success = !((FormField)context.getTarget()).getValues().isEmpty();
                }
            }

            // Absence always gives FAILED, never FAILED_CONTINUE; stopOnFailure is not consulted.
            return success ? ValidationResult.SUCCESS : ValidationResult.FAILED;
        }
    }

    /**
     * This validator checks whether the length of the given string or item's string representation exceeds or not the
     * given number n. Accepted targets: all.
     */
    public static class MinLengthValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            ValidationResult result;

            boolean success = false;
            // Without a minLength param every non-blank value fails. A blank value has already
            // passed above, so an empty input satisfies a minimum length.
            Integer minLength = context.getIntegerParam("minLength");
            int length = getLength(value);
            if (minLength != null && length >= minLength)
            {
                success = true;
            }

            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks whether the length of the given string or item's string representation exceeds or not the
     * given number n. Accepted targets: all.
     */
    public static class MaxLengthValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            ValidationResult result;

            boolean success = false;
            // Without a maxLength param every non-blank value fails. Non-String values are
            // measured by their toString().
            Integer maxLength = context.getIntegerParam("maxLength");
            int length = getLength(value);
            if (maxLength != null && length <= maxLength)
            {
                success = true;
            }

            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks whether an integer value is between min and max (inclusive). Accepted targets: all, provide
     * min and max parameter.
     */
    public static class IntegerRangeValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            // Call IntegerValidator for presence and parsing checks
            ValidationResult mvResult = new IntegerValidator().validate(context);
            boolean success = mvResult == ValidationResult.SUCCESS;

            // IntegerValidator has written the parsed Integer back through setValue, so the value
            // is re-read here. For targets other than FormParameter it stays a String. The
            // instanceof check then fails and the type check's result stands without any range
            // check.
            value = context.getTarget().getValue();
            boolean valuePresent = value != null;
            if (success && valuePresent && value instanceof Integer)
            {
                Integer min = context.getIntegerParam("min");
                Integer max = context.getIntegerParam("max");
                // Without both min and max no range is enforced. Bounds are inclusive: min=1 and
                // max=10 accept both 1 and 10.
                if (min != null && max != null)
                {
                    success = min <= (Integer)value && (Integer)value <= max;
                }
            }

            ValidationResult result;
            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks whether a long value is between min and max (inclusive). Accepted targets: all, provide min
     * and max parameter.
     */
    public static class LongRangeValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            // Call LongValidator for presence and parsing checks
            ValidationResult mvResult = new LongValidator().validate(context);
            boolean success = mvResult == ValidationResult.SUCCESS;

            // Re-read after LongValidator's write-back, as in IntegerRangeValidator; the same
            // FormParameter-only conversion applies.
            value = context.getTarget().getValue();
            boolean valuePresent = value != null;
            if (success && valuePresent && value instanceof Long)
            {
                Long min = context.getLongParam("min");
                Long max = context.getLongParam("max");
                if (min != null && max != null)
                {
                    success = min <= (Long)value && (Long)value <= max;
                }
            }

            ValidationResult result;
            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks whether a float value is between min and max (inclusive). Accepted targets: all, provide
     * min and max parameter.
     */
    public static class FloatRangeValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            // Call FloatValidator for presence and parsing checks
            ValidationResult mvResult = new FloatValidator().validate(context);
            boolean success = mvResult == ValidationResult.SUCCESS;

            // Re-read after FloatValidator's write-back, which stores the parsed Double as a
            // Float.
            value = context.getTarget().getValue();
            boolean valuePresent = value != null;
            if (success && valuePresent && value instanceof Float)
            {
                Float min = context.getFloatParam("min");
                Float max = context.getFloatParam("max");
                if (min != null && max != null)
                {
                    success = min <= (Float)value && (Float)value <= max;
                }
            }

            ValidationResult result;
            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks whether a double value is between min and max (inclusive). Accepted targets: all, provide
     * min and max parameter.
     */
    public static class DoubleRangeValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            // Call DoubleValidator for presence and parsing checks
            ValidationResult mvResult = new DoubleValidator().validate(context);
            boolean success = mvResult == ValidationResult.SUCCESS;

            // Re-read after DoubleValidator's write-back; bounds below are inclusive and both are
            // required.
            value = context.getTarget().getValue();
            boolean valuePresent = value != null;
            if (success && valuePresent && value instanceof Double)
            {
                Double min = context.getDoubleParam("min");
                Double max = context.getDoubleParam("max");
                if (min != null && max != null)
                {
                    success = min <= (Double)value && (Double)value <= max;
                }
            }

            ValidationResult result;
            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks whether a BigDecimal value is between min and max (inclusive). Accepted targets: all,
     * provide min and max parameter.
     */
    public static class BigDecimalRangeValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            // Call BigDecimalValidator for presence and parsing checks
            ValidationResult mvResult = new BigDecimalValidator().validate(context);
            boolean success = mvResult == ValidationResult.SUCCESS;

            // Re-read after BigDecimalValidator's write-back; both min and max are required for a
            // range check.
            value = context.getTarget().getValue();
            boolean valuePresent = value != null;
            if (success && valuePresent && value instanceof BigDecimal)
            {
                BigDecimal min = context.getBigDecimalParam("min");
                BigDecimal max = context.getBigDecimalParam("max");
                if (min != null && max != null)
                {
                    // compareTo(...) < 1 means less than or equal. compareTo ignores scale, so a
                    // value of 10.00 equals a max of 10 and passes.
                    success = min.compareTo((BigDecimal)value) < 1 && ((BigDecimal)value).compareTo(max) < 1;
                }
            }

            ValidationResult result;
            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks whether a Date value is not earlier than the min date. Accepted targets: all, provide min
     * date parameter.
     */
    public static class MinDateValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            // Call DateValidator for presence and parsing checks
            ValidationResult mvResult = new DateValidator().validate(context);
            // DateValidator parses a String with datePattern and, for FormParameter targets,
            // stores the Date that is re-read below.
            boolean success = mvResult == ValidationResult.SUCCESS;

            value = context.getTarget().getValue();
            boolean valuePresent = value != null;
            if (success && valuePresent && value instanceof Date)
            {
                String minDate = context.getParams().get("minDate");
                String pattern = context.getParams().get("datePattern");
                LocaleInformation lp = getLocaleInformation(context.getTarget());

                // minDate is parsed with the same datePattern and the form locale through the
                // three-argument parseDate, which takes no time zone.
                Date min = FormUtils.parseDate(minDate, pattern, lp);

                // A missing or unparsable minDate fails the check and is logged, rather than being
                // ignored. A value equal to min passes.
                if (min == null || min.compareTo((Date)value) > 0)
                {
                    if (min == null)
                    {
                        Logger.warn(this, "Unable to parse minDate '{}' using pattern '{}' for locale '{}'.",
                                        minDate, pattern, lp.getLocaleID());
                    }
                    success = false;
                }
            }

            ValidationResult result;
            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks whether a Date value is not later than the max date. Accepted targets: all, provide max
     * date parameter.
     */
    public static class MaxDateValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            // Call DateValidator for presence and parsing checks
            ValidationResult mvResult = new DateValidator().validate(context);
            boolean success = mvResult == ValidationResult.SUCCESS;

            value = context.getTarget().getValue();
            boolean valuePresent = value != null;
            if (success && valuePresent && value instanceof Date)
            {
                String maxDate = context.getParams().get("maxDate");
                String pattern = context.getParams().get("datePattern");
                LocaleInformation lp = getLocaleInformation(context.getTarget());

                Date max = FormUtils.parseDate(maxDate, pattern, lp);

                // A missing or unparsable maxDate fails the check and is logged. A value equal to
                // max passes.
                if (max == null || max.compareTo((Date)value) < 0)
                {
                    if (max == null)
                    {
                        Logger.warn(this, "Unable to parse maxDate '{}' using pattern '{}' for locale '{}'.",
                                        maxDate, pattern, lp.getLocaleID());
                    }
                    success = false;
                }
            }

            ValidationResult result;
            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                // check whether to stop form validation after this validation
                // has failed
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks whether a value is greater than or equal to another given value. Accepted targets: all,
     * needs parameter value. Both the target's value and the value being compared with have to be Integers.
     */
    public static class GreaterThanOrEqualValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object thisValue = context.getTarget().getValue();

            String compareName = context.getParams().get("value");
            // The "value" param names the form parameter to compare with. An unknown name returns
            // FAILED whatever stopOnFailure says.
            FormParameter compareParam = context.getForm().getParameter(compareName);
            if (compareParam == null)
            {
                return ValidationResult.FAILED;
            }

            Object compareValue = compareParam.getValue();
            // Passes only when both values are missing. With just one missing, the Integer check
            // below fails.
            if (isValueMissing(thisValue) && isValueMissing(compareValue))
            {
                return ValidationResult.SUCCESS;
            }

            Integer thisInt = null;
            Integer compareInt = null;

            // Nothing is parsed here, so both values must already be Integers, e.g. converted by
            // an IntegerValidator on each parameter. Equal values pass.
            if (thisValue instanceof Integer)
            {
                thisInt = (Integer)thisValue;
            }
            if (compareValue instanceof Integer)
            {
                compareInt = (Integer)compareValue;
            }

            boolean success = false;
            if (thisInt != null && compareInt != null)
            {
                success = thisInt >= compareInt;
            }

            ValidationResult result;
            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * This validator checks whether a value is after another given value. Accepted targets: all, needs parameter date.
     * The target's value and the value being compared with are tried to be parsed to a Date. This is mainly applicable
     * for String reps of java.util.Dates, e. g. taken from a FormParameter. Per default dates which are equal to the
     * compare date are not allowed. Set allowEqual to true for allow dates which are the same date.
     */
    public static class DateAfterValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object thisValue = context.getTarget().getValue();

            // The "date" param names the form parameter to compare with. An unknown name returns
            // FAILED whatever stopOnFailure says.
            String compareName = context.getParams().get("date");
            FormParameter compareParam = context.getForm().getParameter(compareName);
            if (compareParam == null)
            {
                return ValidationResult.FAILED;
            }

            boolean allowSameDates = Boolean.parseBoolean(context.getParams().get("allowEqual"));

            Object compareValue = compareParam.getValue();
            // Unlike GreaterThanOrEqualValidator, a missing value on either side passes.
            if (isValueMissing(thisValue) || isValueMissing(compareValue))
            {
                return ValidationResult.SUCCESS;
            }

            Date thisDate = null;
            Date compareDate = null;

            if (thisValue instanceof Date)
            {
                thisDate = (Date)thisValue;
            }
            else
            {
                // A non-Date value goes through DateValidator with this validator's params,
                // including datePattern. That writes the parsed Date back before it is read.
                if (new DateValidator().validate(context) == ValidationResult.SUCCESS)
                {
                    thisDate = (Date)context.getTarget().getValue();
                }
            }
            if (compareValue instanceof Date)
            {
                compareDate = (Date)compareValue;
            }
            else if (compareValue instanceof String)
            {
                // default pattern used
                LocaleInformation lp = getLocaleInformation(context.getTarget());
                // The compared String is parsed with a null pattern, meaning FormUtils' default,
                // in the target's locale, so it has to be in that format.
                compareDate = FormUtils.parseDate((String)compareValue, null, lp);
            }

            boolean success = false;
            if (thisDate != null && compareDate != null)
            {
                // With allowEqual absent or anything but "true", the date must be strictly after
                // the compared one, and equal instants fail.
                if (allowSameDates)
                {
                    success = ! thisDate.before(compareDate);
                }
                else
                {
                    success = thisDate.after(compareDate);
                }
            }

            ValidationResult result;
            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    public static class StringCompareValidator implements Validator
    {

        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object target = context.getTarget();

            String string1 = null;
            String string2 = null;

            // Only a FormParameter target with a String value supplies the first operand; any
            // other target always fails.
            if (target instanceof FormParameter)
            {
                FormParameter formParameter = (FormParameter)target;

                if (formParameter.getValue() instanceof String)
                {
                    string1 = (String)formParameter.getValue();
                }
            }

            // "StringToCompare" names the other parameter. The comparison is exact and
            // case-sensitive, and a null or non-String value on either side fails.
            String compareName = context.getParams().get("StringToCompare");
            FormParameter compare = context.getForm().getParameter(compareName);
            boolean success = false;

            // An unknown compare parameter fails according to stopOnFailure, unlike the other
            // comparing validators, which return FAILED outright.
            if (compare != null)
            {
                if (compare.getValue() instanceof String)
                {
                    string2 = (String)compare.getValue();
                }

                if ((string1 != null) && (string2 != null))
                {
                    success = string1.equals(string2);
                }
            }

            ValidationResult result;
            if (success)
            {
                result = ValidationResult.SUCCESS;
            }
            else
            {
                if (stopOnFailure(context))
                {
                    result = ValidationResult.FAILED;
                }
                else
                {
                    result = ValidationResult.FAILED_CONTINUE;
                }
            }

            return result;
        }
    }

    /**
     * Validates whether the checked param has a specific value or not. If so, the checking subject can be validated.
     * Otherwise, the check will be negated
     */
    @SuppressWarnings("javadoc")
    public static class DependencyValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            // Configuration errors, meaning no paramName or an unknown parameter, return FAILED
            // regardless of stopOnFailure.
            String paramName = context.getParams().get("paramName");

            // if parameter name is not set => invalid definition for dependency validation
            if (null == paramName)
            {
                return ValidationResult.FAILED;
            }

            FormParameter param = context.getForm().getParameter(paramName);

            // if param does not exist => a validation is not possible
            if (null == param)
            {
                return ValidationResult.FAILED;
            }

            // if value of param is missing or invalid
            if (param.isValueMissing() || param.isInvalid())
            {
                // any subsequent validator can be skipped
                return ValidationResult.SUCCESS_STOP;
            }

            // Reached only when the controlling parameter holds a valid value. The values are
            // compared by their string forms, so an Integer 5 matches paramValue "5"; the match is
            // exact and case-sensitive.
            Object paramValue = context.getParams().get("paramValue");

            // if param value to check for does not exist then the dependency has been fulfilled
            if (null == paramValue)
            {
                return ValidationResult.SUCCESS;
            }

            // Convert string values to avoid trouble between integer vs string types
            // no successive validator should be executed unless specified
            if (!param.getValue().toString().equals(paramValue.toString()))
            {
                if (stopOnFailure(context))
                {
                    return ValidationResult.FAILED;
                }

                return ValidationResult.FAILED_CONTINUE;
            }

            return ValidationResult.SUCCESS;
        }
    }

    /**
     * This validator checks whether a value is between a time of duration in the futur and past related to the actual
     * date. Accepted targets: all, needs the min/max interval parameters (e.g. minYear, maxDate). The target's value
     * have to be a Date object.
     */
    public static class DateRangeValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            ValidationResult result;

            Object value = context.getTarget().getValue();
            if (isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }

            // the value have to be a date object
            if (!(value instanceof Date))
            {
                return ValidationResult.FAILED;
            }

            // get actual date for calculations
            LocaleInformation lp = getLocaleInformation(context.getTarget());
            // The calendar starts at the current instant in the JVM default time zone; the locale
            // only affects calendar rules, not the zone.
            Calendar cal = Calendar.getInstance(lp.getJavaLocale());
            Date currentDate = cal.getTime();

            // calculate min and max date for range
            Date minDate = calculateDateForInterval("min", context, cal);
            // calculateDateForInterval moves cal, so cal is reset to the same "now" before the max
            // offsets are applied. Without the reset the max offsets would be added on top of the
            // min ones. With minYear=-18 and maxYear=-16, the window runs from now minus 18 years
            // to now minus 16 years.
            cal.setTime(currentDate);
            Date maxDate = calculateDateForInterval("max", context, cal);

            // An empty or inverted window counts as a configuration error and returns FAILED
            // whatever stopOnFailure says. This also happens when no min or max parameters are set
            // at all, because both bounds are then the same instant.
            if (!minDate.before(maxDate))
            {
                Logger.warn(this, "the min date '{}' is not less then the max date '{}' for webform '{}'.",
                                minDate, maxDate, context.getForm().getAlias());
                return ValidationResult.FAILED;
            }

            // Both bounds are exclusive, so a value exactly on minDate or maxDate fails.
            if (minDate.before((Date)value) && maxDate.after((Date)value))
            {
                return ValidationResult.SUCCESS;
            }

            // check whether to stop form validation after this validation has failed
            if (stopOnFailure(context))
            {
                result = ValidationResult.FAILED;
            }
            else
            {
                result = ValidationResult.FAILED_CONTINUE;
            }

            return result;
        }

        /**
         * Adds the offsets prefix+Year, Month, Date, Hour, Minute and Second to the calendar's
         * current fields, and offsets may be negative. The calendar is lenient, so overflowing
         * fields roll over: month 11 plus 3 gives month 2 of the following year, since MONTH is
         * zero-based.
         */
        private Date calculateDateForInterval(String prefix, ValidatorContext context, Calendar cal)
        {
            // get parameters for interval
            int year = parseIntegerForField(prefix + "Year", context);
            int month = parseIntegerForField(prefix + "Month", context);
            int date = parseIntegerForField(prefix + "Date", context);
            int hour = parseIntegerForField(prefix + "Hour", context);
            int minute = parseIntegerForField(prefix + "Minute", context);
            int second = parseIntegerForField(prefix + "Second", context);

            // With all offsets zero the calendar keeps its current time. set(...) never touches
            // milliseconds, so the current millisecond is kept in both bounds.
            if (year != 0 || month != 0 || date != 0 || hour != 0 || minute != 0 || second != 0)
            {
                // calculate the new date for a interval
                cal.set(cal.get(Calendar.YEAR) + year, cal.get(Calendar.MONTH) + month,
                                cal.get(Calendar.DATE) + date, cal.get(Calendar.HOUR_OF_DAY) + hour,
                                cal.get(Calendar.MINUTE) + minute, cal.get(Calendar.SECOND) + second);
            }

            return cal.getTime();
        }

        /**
         * A missing parameter counts as an offset of 0, and so does a non-numeric one, which is
         * also logged as a warning.
         */
        private int parseIntegerForField(String field, ValidatorContext context)
        {
            String value = context.getParams().get(field);

            int calValue = 0;

            if (null != value)
            {
                try
                {
                    calValue = Integer.parseInt(value);
                }
                catch (NumberFormatException nfe)
                {
                    Logger.warn(this, "Unable to parseInt '{}' for field '{}' for webform '{}'.",
                                    value, field, context.getForm().getAlias());
                }
            }

            return calValue;
        }
    }

    /**
     * This validator checks whether a field has a value.<br>
     * If the field value is missing the new value is set from the configuration.<br>
     * Accepted targets: check a form parameter or a form field
     */
    public static class DefaultValueDefinitionValidator implements Validator
    {
        protected final static String CFG_DEFAULT_VALUE = "value";

        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object param = context.getTarget();

            // The default applies to a parameter or field with a missing value, or to a target
            // holding an empty collection. Anything else is left alone and passes.
            if ((param instanceof FormParameter && ((FormParameter)param).isValueMissing())
                            || (param instanceof FormField && ((FormField)param).isValueMissing())
                            || isEmptyCollection(context.getTarget().getValue()))
            {
                String cfg_value = context.getParams().get(CFG_DEFAULT_VALUE);

                // Without a "value" config there is nothing to fill in, so it returns FAILED
                // regardless of stopOnFailure.
                if (null == cfg_value)
                {
                    return ValidationResult.FAILED;
                }

                if (param instanceof FormField)
                {
                    ((FormField)param).setValue(cfg_value);

                    return ValidationResult.SUCCESS;
                }

                // Order matters here. A parameter with fields gets the default on every field
                // while its own value stays unchanged; only parameters without fields are set
                // directly.
                if (((FormParameter)param).getFieldsCount() > 0)
                {
                    // process any field definition of the parameter
                    for (FormField ff : ((FormParameter)param).getFields())
                    {
                        ff.setValue(cfg_value);
                    }

                    return ValidationResult.SUCCESS;
                }

                // The type name must equal "java.util.Collection" exactly. Such a parameter
                // receives a fixed-size one-element list, e.g. ["x"] for a default of "x".
                if ("java.util.Collection".equals(((FormParameter)param).getType()))
                {
                    List<String> list = Arrays.asList(new String[] {cfg_value});
                    ((FormParameter)param).setValue(list);
                    return ValidationResult.SUCCESS;
                }

                // set the value for the form parameter
                ((FormParameter)param).setValue(cfg_value);
            }

            return ValidationResult.SUCCESS;
        }

        /**
         * check if the value is a empty collection
         * 
         * @param value the value to check
         * @return boolean true if the value is a empty collection
         */
        protected boolean isEmptyCollection(Object value)
        {
            if (value != null && value instanceof Collection)
            {
                return ((Collection<?>)value).isEmpty();
            }
            return false;
        }
    }

    /**
     * Tests, if the given value should be seen as &quot;missing&quot; in the validation sense, i.e.
     * <ul>
     * <li>If it is <code>null</code></li>
     * <li>If it is a blank String (isBlank utility method is used)</li>
     * </ul>
     * 
     * @param value The value to be checked
     * @return true, iff the value should be interpreted as missing, false otherwise
     */
    public static boolean isValueMissing(Object value)
    {
        // Only null and whitespace-only Strings count as missing. Empty collections, zero and
        // every other object count as present. Most validators pass a missing value, so
        // RequiredValidator is needed to enforce presence.
        boolean missing = false;
        if (value == null)
        {
            // Object is null
            missing = true;
        }
        else if (value instanceof String)
        {
            if (StringUtils.isBlank((String)value))
            {
                // no parsable content
                missing = true;
            }
        }
        return missing;
    }

    /**
     * Sets the given value as the target's ones, if possible. Right now, only {@link FormParameter}s will be
     * supported.
     * 
     * @param context The ValidatorContext, whose target is given value
     * @param value The target's new value
     */
    public static void setValue(ValidatorContext context, Object value)
    {
        // Only FormParameter targets receive the converted value. For a FormField target the value
        // stays the original String, so callers that re-read it still see a String.
        if (context.getTarget() instanceof FormParameter)
        {
            FormParameter param = (FormParameter)context.getTarget();
            param.setValue(value);
        }
    }

    /**
     * Gets the "length" of a given object. If it denotes a String, then the String's length is returned. Otherwise, the
     * size of the String representation is returned.
     * 
     * @param value The object, whose length is desired
     * @return The length of it, as described above
     */
    public static int getLength(Object value)
    {
        // The value must not be null; every caller runs isValueMissing first. Length counts UTF-16
        // chars, so a character outside the Basic Multilingual Plane counts as 2.
        return (value instanceof String) ? ((String)value).length() : value.toString().length();
    }

    /**
     * Gets the &quot;most precise&quot; LocaleInformation given a ContextTarget. If it is bound to a Form, then the
     * Form's locale LocaleInformation is returned. Otherwise, the current request's locale information is returned.
     * 
     * @param obj The ContextTarget, whose LocaleInfo is requested
     * @return As described above
     */
    public static LocaleInformation getLocaleInformation(ContextTarget obj)
    {
        Form form = obj.getForm();
        // Without a form this falls back to the current request's locale, so it needs an active
        // request in that case.
        return (form == null) ? Request.getCurrent().getLocale() : form.getLocale();
    }

    /**
     * This method parses a string containing a percentage and checks whether ig is between 0 and 100.
     * 
     * @param value the string value containing a percentage
     * @return true if percentage is valid.
     */
    public static boolean validatePercentage(String value)
    {
        boolean success = false;

        try
        {
            // An unparsable string, a null result or a number outside 0 to 100 gives false: "100"
            // passes, "100.5" and "-1" fail.
            Double percentage = FormUtils.parseDouble(value);

            if (percentage != null && percentage >= 0.0 && percentage <= 100.0)
            {
                success = true;
            }
        }
        catch (NumberFormatException e)
        {
            // A parse exception only logs at debug level and yields false.
            Logger.debug(ValidationMethods.class, e.getMessage(), e);
        }

        return success;
    }

    /**
     * Check whether given parameter stopOnFailure is defined and is set to true. If this is the case, a form
     * validation should be stopped if this validation fails.
     * 
     * @param context The current validator context
     * @return true, if form processing should stop if given validation fails. False otherwise.
     */
    public static boolean stopOnFailure(Context context)
    {
        // An absent stopOnFailure means stop, so every validator here returns FAILED unless the
        // form sets stopOnFailure="false". Once the parameter is present, only a case-insensitive
        // "true" keeps the default. Any other text, such as "yes", means continue.
        String stop = context.getParams().get("stopOnFailure");
        if (stop == null)
        {
            return true;
        }
        return Boolean.parseBoolean(stop);
    }
    
    /**
     * Returns the corresponding time zone. It evaluates the following order:
     * <br>
     * <ol>
     * <li>form time zone</li>
     * <li>application TimeZoneProvider</li>
     * <li>default java time zone</li> 
     * </ol>
     * 
     * @param obj  the context target
     * @return {@link TimeZone}
     */
    private static TimeZone getTimeZone(ContextTarget obj)
    { 
        Form form = obj.getForm();
      
        // Order of lookup: the form's own zone, then the TimeZoneProvider stored in the
        // application context as "CurrentTimeZoneProvider", then the JVM default.
        if (form != null && form.getTimeZone() != null)
        {
            return form.getTimeZone();
        }
        // if not, try to obtain from application context
        else
        {
            TimeZoneProvider tzp = (TimeZoneProvider)AppContextUtil
                            .getCurrentAppContext().getVariable("CurrentTimeZoneProvider");
            // use the provider's time zone, otherwise the default time zone
            return (tzp != null) ? tzp.getCurrentTimeZone() : TimeZone.getDefault();
        }
    }
}
