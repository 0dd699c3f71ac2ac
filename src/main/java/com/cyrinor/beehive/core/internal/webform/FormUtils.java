package com.cyrinor.beehive.core.internal.webform;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.localization.InputParser;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.WebForm;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormFieldValue;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.Formatter;
import com.cyrinor.beehive.core.capi.webform.FormatterContext;
import com.cyrinor.beehive.core.internal.webform.loader.WebformEMFEngineContextFactory;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.webform.FormatterBindingDefinition;
import com.cyrinor.beehive.emf.webform.FormatterDefinition;
import com.cyrinor.beehive.emf.webform.FormatterParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * This class contains static utility functions that can be used by the
 * {@link WebForm} classes implementing the Webform.
 */
public final class FormUtils {

    /**
     * The engine is looked up once, when the class is initialized, and is kept for every later
     * call.
     */
    private static final EMFEngine MODEL_ENGINE = getModelEngine();

    /**
     * The component is looked up by the name "EMFEngine" and cast. A component of another type
     * fails with a ClassCastException during class initialization.
     */
    private static EMFEngine getModelEngine() {
        ComponentMgr cMgr = NamingMgr.getManager(ComponentMgr.class);
        return (EMFEngine) cMgr.getComponent("EMFEngine");
    }

    /**
     * Invokes a formatter that is bound to a {@link FormParameter} and returns
     * a formatted String for the given formatter definition.
     *
     * @param param the form parameter which the formatter is bound to
     * @param fDef the id of the formatter definition
     *
     * @return a formatted String, may return null in case of errors
     */
    public static String invokeFormatter(FormParameter param, String fDef) {

        // A new engine context is created for each call. The formatter id is resolved against the
        // formatter model of the WebForm package.
        EMFEngineContext ctx = WebformEMFEngineContextFactory.INSTANCE.createContext();

        FormatterDefinition d = (FormatterDefinition) MODEL_ENGINE.getReferencable(WebForm.class,
                                                             WebFormPackageDefinition.eINSTANCE.getFormatter(),
                                                             fDef,
                                                             ctx);
        // A missing definition is logged and returns null. Callers therefore get null both here
        // and when the formatter itself fails.
        if (d == null) {
            Logger.error(param,
                         "Formatter definition '{}' for parameter '{}' not found.",
                         fDef,
                         param.getQualifiedName());
            return null;
        }

        // The context's target is the parameter itself, and its properties come from the
        // parameter's formatter binding.
        FormatterContext context = createFormatterContext(param);
        return invokeFormatter(param, d, context);
    }

    /**
     * Invokes a formatter that is bound to a {@link FormField} and returns a
     * formatted String for the given formatter definition.
     *
     * @param field the form field which the formatter is bound to
     * @param fDef the id of the formatter definition
     *
     * @return a formatted String, may return null in case of errors
     */
    public static String invokeFormatter(FormField field, String fDef) {

        EMFEngineContext ctx = WebformEMFEngineContextFactory.INSTANCE.createContext();

        FormatterDefinition d = (FormatterDefinition) MODEL_ENGINE.getReferencable(WebForm.class,
                                                             WebFormPackageDefinition.eINSTANCE.getFormatter(),
                                                             fDef,
                                                             ctx);

        if (d == null) {
            Logger.error(field, "Formatter definition '{}' for field '{}' not found.", fDef, field.getQualifiedName());
            return null;
        }

        // The context's target is the field itself, and its properties come from the field's
        // formatter binding.
        FormatterContext context = createFormatterContext(field);
        return invokeFormatter(field, d, context);
    }

    /**
     * Invokes a formatter that is bound to a {@link FormField} and returns a
     * formatted String for the given formatter definition.
     *
     * @param ffv the form field value for which the formatter is invoked
     * @param formField the form field which the formatter is bound to
     * @param formatter the id of the formatter definition
     *
     * @return a formatted String, may return null in case of errors
     */
    public static String invokeFormatter(FormFieldValue ffv, FormField formField, String formatter) {

        EMFEngineContext ctx = WebformEMFEngineContextFactory.INSTANCE.createContext();

        FormatterDefinition formatterDefinition = (FormatterDefinition) MODEL_ENGINE.getReferencable(WebForm.class,
                                                                               WebFormPackageDefinition.eINSTANCE
                                                                                               .getFormatter(),
                                                                               formatter,
                                                                               ctx);
        if (formatterDefinition == null) {
            Logger.error(formField,
                         "Formatter definition '{}' for field '{}' not found.",
                         formatter,
                         formField.getQualifiedName());
            return null;
        }

        FormatterContext context = createFormatterContext(formField);
        // The value replaces the field as target, so the formatter works on this single value
        // rather than on the whole field.
        context.setTarget(ffv);

        // The field, not the value, is passed as target, so class loading and error logging use
        // the field.
        return invokeFormatter(formField, formatterDefinition, context);
    }

    /**
     * Invokes a {@link Formatter} implementation that is defined by the
     * formatter definition with all of the parameters and formats the target
     * object.
     * <P>
     * The errors that occur during the formatting of the object will be logged
     * and null is returned.
     *
     * @param target The object to be formatted
     * @param definition The definition of the Formatter that currently format
     *        the object
     *
     * @param context the formatter context contains the parameters
     *
     * @return The formatted result for the given parameter
     */
    private static String invokeFormatter(Object target, FormatterDefinition definition, FormatterContext context) {

        Object obj = null;
        Formatter formatter = null;
        String retVal = null;

        try {
            String className = definition.getType();
            // The formatter class is loaded through the class loader of the target's class. It
            // must have a public no-argument constructor because a new instance is created on
            // every call.
            Class<?> formatterClass = target.getClass().getClassLoader().loadClass(className);
            formatter = (Formatter) formatterClass.newInstance();

            obj = formatter.format(context);

            // A null result stays null. A result that is not a String throws a ClassCastException,
            // which is caught below and also yields null.
            if (obj != null) {
                retVal = (String) obj;
            }
        }
        catch (Exception e) {
            // Any Exception from loading, instantiating or formatting is logged at error level and
            // turned into a null result. Errors are not caught.
            Logger.error(target,
                         String.format("Error in form '%s' invoking '%s.format(FormatterContext)' for parameter '%s'.",
                                       context.getForm().getID(),
                                       definition.getType(),
                                       context.getTarget()),
                         e);
        }

        return retVal;
    }

    /**
     * Creates a {@link FormatterContext} for the given {@link FormParameter}.
     *
     * @param formParam the form parameter for which a context needs to be created
     *
     * @return - the created formatter context
     */
    private static FormatterContext createFormatterContext(FormParameter formParam) {
        // The parameter must have a formatter binding. If two parameter bindings share a name, the
        // later one overwrites the earlier one in the map.
        FormatterBindingDefinition fbDef = formParam.getFormatterBinding();
        Map<String, String> properties = new HashMap<String, String>();

        for (ParameterValueBinding<FormatterParameterDefinition> pvb : fbDef.getParameterBindings()) {
            properties.put(pvb.getName(), pvb.getValue_2());
        }

        return new FormatterContext(formParam.getForm(), formParam, properties);
    }

    /**
     * Creates a {@link FormatterContext} for the given {@link FormField}.
     *
     * @param formField the form field for which a context needs to be created
     *
     * @return the created formatter context
     */
    private static FormatterContext createFormatterContext(FormField formField) {
        // The field must have a formatter binding. If two parameter bindings share a name, the
        // later one overwrites the earlier one in the map.
        FormatterBindingDefinition fbDef = formField.getFormatterBinding();
        Map<String, String> properties = new HashMap<String, String>();

        for (ParameterValueBinding<FormatterParameterDefinition> pvb : fbDef.getParameterBindings()) {
            properties.put(pvb.getName(), pvb.getValue_2());
        }

        return new FormatterContext(formField.getForm(), formField, properties);
    }

    /**
     * Filters all parameters with an include list of names or inclusion mode.
     *
     * @param form the web form for which the parameters are retrieved
     * @param nameFilterList the list of names which should be used as a filter
     * @param includeFilter if set to true, the filter list is an include list, e.g. the result is a list of parameters
     *        contained in the filtered list. If set to false, the filter list is an exclude list.
     *
     * @return a collection of fields as form parameter
     */
    public static Collection<FormParameter> filterParametersByName(Form form, List<String> nameFilterList,
                    boolean includeFilter) {
        // The result keeps the order of form.getParameters(). Matching is exact equality on the
        // ID. An empty filter list gives no parameters in include mode and all parameters in
        // exclude mode.
        List<FormParameter> filtered = new ArrayList<FormParameter>();

        for (FormParameter param : form.getParameters()) {
            String id = param.getID();

            if (includeFilter) {
                if (nameFilterList.contains(id)) {
                    filtered.add(param);
                }
            }
            else {
                if (!nameFilterList.contains(id)) {
                    filtered.add(param);
                }
            }
        }

        return filtered;
    }

    /**
     * Converts the string representation to a double value. If any exceptions occur, null is returned.
     *
     * @param stringValue The string values to be parsed
     * @return The parsed value or null
     */
    public static Double parseDouble(String stringValue) {
        return parseDouble(stringValue, null);
    }

    /**
     * Converts the string representation to a double value using the given locale information. If any exceptions
     * occur, null is returned.
     *
     * @param stringValue The string values to be parsed
     * @param locale the locale information for the pattern.
     * @return The parsed value or null
     */
    public static Double parseDouble(String stringValue, LocaleInformation locale) {
        Double doubleValue = null;

        try {
            // Any exception from the parser is logged at debug level only and becomes null, so
            // callers cannot tell why parsing failed.
            doubleValue = new InputParser().parseDouble(stringValue, null, locale);
        }
        catch (Exception e) {
            Logger.debug(FormUtils.class, e.getMessage(), e);
        }

        return doubleValue;
    }

    /**
     * Converts the string representation to a BigDecimal value. If any exceptions occur, null is returned.
     *
     * @param stringValue The string values to be parsed
     * @return The parsed value or null
     */
    public static BigDecimal parseDecimal(String stringValue) {
        return parseDecimal(stringValue, null);
    }

    /**
     * Converts the string representation to a BigDecimal value using the given locale information. If any exceptions
     * occur, null is returned.
     *
     * @param stringValue The string values to be parsed
     * @param locale the locale information for the pattern.
     * @return The parsed value or null
     */
    public static BigDecimal parseDecimal(String stringValue, LocaleInformation locale) {
        BigDecimal decimalValue = null;

        try {
            // Same rule as parseDouble: any failure becomes null and is logged at debug level
            // only.
            decimalValue = new InputParser().parseDecimal(stringValue, null, locale);
        }
        catch (Exception e) {
            Logger.debug(FormUtils.class, e.getMessage(), e);
        }

        return decimalValue;
    }

    /**
     * Converts the string representation to a long value. If any exceptions occur, null is returned.
     *
     * @param stringValue The string values to be parsed
     * @return The parsed value or null
     */
    public static Long parseLong(String stringValue) {
        return parseLong(stringValue, null);
    }

    /**
     * Converts the string representation to a long value using the given locale information. If any exceptions occur,
     * null is returned.
     *
     * @param stringValue The string values to be parsed
     * @param locale the locale information for the pattern.
     * @return The parsed value or null
     */
    public static Long parseLong(String stringValue, LocaleInformation locale) {
        Long longValue = null;

        try {
            longValue = new InputParser().parseLong(stringValue, null, locale);
        }
        catch (Exception e) {
            Logger.debug(FormUtils.class, e.getMessage(), e);
        }

        return longValue;
    }

    /**
     * Converts the string representation to an integer value. If any exceptions occur or the value does not fit into
     * an integer, null is returned.
     *
     * @param stringValue The string values to be parsed
     * @return The parsed value or null
     */
    public static Integer parseInteger(String stringValue) {
        return parseInteger(stringValue, null);
    }

    /**
     * Converts the string representation to an integer value using the given locale information. If any exceptions
     * occur or the value does not fit into an integer, null is returned.
     *
     * @param stringValue The string values to be parsed
     * @param locale the locale information for the pattern.
     * @return The parsed value or null
     */
    public static Integer parseInteger(String stringValue, LocaleInformation locale) {
        Integer integerValue = null;

        try {
            // The value is parsed as a long and narrowed only if it fits. For example, 2147483648
            // narrows to -2147483648, which differs from the long, so the result is null, while 42
            // passes. A null parse result fails with a NullPointerException, which is caught here
            // and also gives null.
            Long r = new InputParser().parseLong(stringValue, null, locale);
            if (r.intValue() == r.longValue()) {
                integerValue = new Integer(r.intValue());
            }
        }
        catch (Exception e) {
            Logger.debug(FormUtils.class, e.getMessage(), e);
        }

        return integerValue;
    }

    /**
     * Converts the string representation to a date value using the given pattern. If any exceptions occur, null is
     * returned.
     *
     * @param stringValue The string values to be parsed
     * @param pattern The pattern which is used for conversion
     * @param locale the locale information for the pattern
     * @return The parsed value or null
     * @deprecated Use {@link #parseDate(String, String, LocaleInformation, TimeZone)} with a dedicated timezone.
     */
    @Deprecated
    public static Date parseDate(String stringValue, String pattern, LocaleInformation locale) {
        Date dateValue = null;

        try {
            dateValue = new InputParser().parseDate(stringValue, pattern, locale);
        }
        catch (Exception e) {
            Logger.debug(FormUtils.class, e.getMessage(), e);
        }

        return dateValue;
    }

    /**
     * Converts the string representation to a date value using the given pattern. If any exceptions occur, null is
     * returned.
     *
     * @param stringValue The string values to be parsed
     * @param pattern The pattern which is used for conversion
     * @param locale the locale information for the pattern
     * @param timeZone the time zone of the date (e.g. on the client side)
     * @return The parsed value or null
     */
    public static Date parseDate(String stringValue, String pattern, LocaleInformation locale, TimeZone timeZone) {
        Date dateValue = null;

        try {
            // The time zone is passed to the parser, so the same text can give different instants
            // for different zones.
            dateValue = new InputParser().parseDate(stringValue, pattern, locale, timeZone);
        }
        catch (Exception e) {
            Logger.debug(FormUtils.class, e.getMessage(), e);
        }

        return dateValue;
    }

    /**
     * Converts the string representation of a quantity with the given unit to a quantity object. If any exceptions
     * occur, null is returned.
     *
     * @param stringValue The numeric value of the quantity as string
     * @param unit The unit of the quantity.
     * @return The parsed quantity or null
     */
    public static Quantity parseQuantity(String stringValue, String unit) {
        return parseQuantity(stringValue, unit, null);
    }

    /**
     * Converts the string representation of a quantity with the given unit to a quantity object using the given
     * locale information. If any exceptions occur, null is returned.
     *
     * @param stringValue The numeric value of the quantity as string
     * @param unit The unit of the quantity.
     * @param locale the locale information for the pattern.
     * @return The parsed quantity or null
     */
    public static Quantity parseQuantity(String stringValue, String unit, LocaleInformation locale) {
        Quantity quantityValue = null;

        try {
            // Any failure becomes null and is logged at debug level only.
            quantityValue = new InputParser().parseQuantity(stringValue, unit, null, locale);
        }
        catch (Exception e) {
            Logger.debug(FormUtils.class, e.getMessage(), e);
        }

        return quantityValue;
    }

    /**
     * Converts the string representation to a money object with the given currency mnemonic.
     *
     * @param stringValue The numeric value of the money as string
     * @param currencyMnemonic The currency mnemonic of the money.
     * @return The parsed money object or null
     */
    public static Money parseMoney(String stringValue, String currencyMnemonic) {
        return parseMoney(stringValue, currencyMnemonic, null);
    }

    /**
     * Converts the string representation to a money object with the given currency mnemonic.
     *
     * @param stringValue The numeric value of the money as string
     * @param currencyMnemonic The currency mnemonic of the money.
     * @param locale the locale information for the pattern.
     * @return The parsed money object or null
     */
    public static Money parseMoney(String stringValue, String currencyMnemonic, LocaleInformation locale) {
        Money moneyValue = null;

        try {
            // Like the other parsers, this returns null on failure instead of throwing; the
            // failure is logged at debug level only.
            moneyValue = new InputParser().parseMoney(stringValue, currencyMnemonic, null, locale);
        }
        catch (Exception e) {
            Logger.debug(FormUtils.class, e.getMessage(), e);
        }

        return moneyValue;
    }
}
