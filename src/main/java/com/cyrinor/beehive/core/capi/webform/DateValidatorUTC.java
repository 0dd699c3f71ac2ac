package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.i18n.TimeZoneProvider;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

/**
 * This validator first runs the date validation. If the value is a {@link Date}, it is combined
 * with the date (year, month, day) of the form parameter named by the "startdate" validator parameter,
 * keeping the time of the value, and the result is set as the new value of the target.
 * Missing values are accepted.
 */
public class DateValidatorUTC implements Validator
{
    /**
     * Validates the context target.
     *
     * @param context the validator context.
     * @return ValidationResult The result of the validation of the source value/context target.
     *
     * @see ValidationResult
     */
    @Override
    public ValidationResult validate(final ValidatorContext context)
    {
        ValidationMethods.DateValidator d = new ValidationMethods.DateValidator();
        ValidatorContext newContext = context;

        // The plain date check runs first, and any result other than SUCCESS fails this validator.
        ValidationResult cr = d.validate(newContext);

        if(cr.equals(ValidationResult.SUCCESS)) {
              // The value is read only after the date check has passed.
              Object value = context.getTarget().getValue();
              if (value instanceof Date) {
                  // the date is taken from the start date parameter,
                  // the time from the validated value
                  String startDateString = context.getParams().get("startdate");
                  // The startdate validator parameter names another form parameter, whose value
                  // must already be a Date.
                  if (startDateString == null) {
                      return ValidationResult.FAILED;
                  }
                  FormParameter startDateFP = context.getForm().getParameter(startDateString);
                  if (startDateFP == null || startDateFP.getValue() == null) {
                      return ValidationResult.FAILED;
                  }
                  Date startDateValue = (Date) startDateFP.getValue();
                  Date dateValue = (Date) value;

                  // Both calendars use the same zone, so the day taken from the start date and the
                  // time kept from the value agree on where days begin.
                  TimeZone tz = DateValidatorUTC.getTimeZone(context.getTarget());
                  Calendar dateCalendar = Calendar.getInstance(tz);
                  dateCalendar.setTime(startDateValue);
                  int year = dateCalendar.get(Calendar.YEAR);
                  int month = dateCalendar.get(Calendar.MONTH);
                  int day = dateCalendar.get(Calendar.DAY_OF_MONTH);
                  Calendar timeAndDateCalendar = Calendar.getInstance(tz);
                  timeAndDateCalendar.setTime(dateValue);
                  // Only year, month and day change, while the value's hour, minute, second and
                  // millisecond stay. A value at 14:30 becomes 14:30 on the start date's day in
                  // that zone.
                  timeAndDateCalendar.set(year, month, day);
                  Date finalDate = timeAndDateCalendar.getTime();
                  if (finalDate != null) {
                      // The combined date replaces the value, but only for form parameter targets.
                      DateValidatorUTC.setValue(context, finalDate);
                      return ValidationResult.SUCCESS;
                  } else {
                      return ValidationResult.FAILED;
                  }
              } else {
                  // A value that is not a Date passes only when it is missing.
                  if(isValueMissing(value)) {
                      return ValidationResult.SUCCESS;
                  } else {
                    return ValidationResult.FAILED;
                  }
              }
    } else {
          return ValidationResult.FAILED;
    }
}

    /**
     * Returns the LocaleInformation associated with obj.
     *
     * @return the locale information.
     */
    public static LocaleInformation getLocaleInformation(ContextTarget obj)
    {
        Form form = obj.getForm();

        // Without a form, the locale of the current request is used.
        return ((form == null) ? Request.getCurrent().getLocale() : form.getLocale());
    }

    /**
     * Assigns the value to the target of the context object, if the target is a form parameter.
     *
     * @param context object containing the context information
     * @param value the new value of the source object
     */
    public static void setValue(ValidatorContext context, Object value) {
        // Other target types are left unchanged without notice.
        if (context.getTarget() instanceof FormParameter) {
            FormParameter param = (FormParameter) context.getTarget();
            param.setValue(value);
        }
    }

    /**
     * Returns the time zone for the current form.
     *
     * @param obj object
     *
     * @return timezone
     */
    private static TimeZone getTimeZone(ContextTarget obj)
    {
        Form form = obj.getForm();
        // Zone precedence is the form's zone, then the CurrentTimeZoneProvider from the
        // application context, then the JVM default.
        if (form != null && form.getTimeZone() != null)
        {
            return form.getTimeZone();
        }

        TimeZoneProvider tzp = (TimeZoneProvider) AppContextUtil.getCurrentAppContext()
            .getVariable("CurrentTimeZoneProvider");

        return (tzp != null) ? tzp.getCurrentTimeZone() : TimeZone.getDefault();
    }

    /**
     * Checks is a value is considered missing.
     *
     * A value is considered missing if <u>any</u> of the following
     * condition is true:
     * - the object is null
     * - the object is a String and is blank
     *
     * @param value the value to check
     * @return true if the value is considered blank
     */
    public static boolean isValueMissing(Object value)
    {
        boolean missing = false;

        if(value == null)
        {
            missing = true;
        }
        else if( value instanceof String && StringUtils.isBlank((String)value) )
        {
            missing = true;
        }
        return missing;
    }

}
