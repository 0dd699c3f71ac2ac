package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.domain.AttributeHelper;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.internal.webform.FormUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Sets the attributes of the given source object according to the provided form. The pipelet will use both, the native
 * object attributes (that are defined within the object as properties with accompanying getter and setter) as well as
 * the extensible attributes of type Extensibleobject. A custom filter can be applied on the resulting attribute list.
 * 
 */
public class MapFormToObject extends Pipelet
{
    /** Name of the dictionary key for the locale. */
    public static final String DN_LOCALE = "Locale";

    /** Name of the dictionary key for the form. */
    public static final String DN_FORM = "Form";

    /** Mandatory. The target object to set the attributes. */
    public static final String DN_TARGET_OBJECT = "TargetObject";

    /**
     * Mandatory configuration. Only "include" (case ignored) makes the name list an include
     * filter; any other value passes false to the filter.
     */
    public static final String CN_NAME_FILTER_TYPE = "NameFilterType";
    private String cfg_nameFilterType = "";
    /**
     * Optional configuration to filter the names of the attributes. Provides an alternative way of filtering
     * parameters than in pipeline dictionary (see DN_NAME_FILTER_LIST).
     */
    public static final String CN_NAME_FILTER_LIST = "NameFilterList";
    private String cfg_nameFilterList = "";

    /**
     * Optional list of names used to filter the parameters in the form. The names are separated by ",". This dictionary
     * key is only relevant if NameFilterList is not configured. If present in dictionary, this will override (override
     * and not add) the configured NameFilterList.
     * 
     */
    public static final String DN_NAME_FILTER_LIST = "NameFilterList";

    private static final String CFG_INCLUDE = "include";
    /**
     * Parsed once in init and shared by all executions; used only when the dictionary holds no
     * NameFilterList.
     */
    private List<String> cfgNameFilterList = new ArrayList<String>();
    private boolean includeFilter = false;

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Mandatory input data.
        // @pipelineparam Object targetObject||The target object to set the attributes.
        Object targetObject = dict.get(DN_TARGET_OBJECT);
        if (null == targetObject)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter 'TargetObject' not available in pipeline dictionary.");
        }
        // @pipelineparam Form form||the form
        Form form = (Form) dict.get(DN_FORM);
        if (null == form)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter 'Form' not available in pipeline dictionary.");
        }
        // @pipelineparam List<String> nameFilterList||Optional list of names used to filter the parameters in the form.
        // The names are separated by ",". This dictionary key is only relevant if NameFilterList is not configured. If
        // present in dictionary, this will override (override and not add) the configured NameFilterList.
        List<String> nameFilterList = (List<String>) dict.get(DN_NAME_FILTER_LIST);
        // A list from the dictionary replaces the configured one entirely, so an empty list in the
        // dictionary turns filtering off even when a list is configured.
        if (nameFilterList == null)
        {
            // fall back to the configured parameter filter
            nameFilterList = cfgNameFilterList;
        }

        // Optional or Default data
        // @pipelineparam LocaleInformation Locale||the locale
        LocaleInformation locale = (LocaleInformation) dict.get(DN_LOCALE);

        // filter parameters by name
        Collection<FormParameter> filteredParams = null;
        // An empty name list means no filtering, whatever the filter type: all parameters are
        // mapped.
        if (nameFilterList.size() == 0)
        {
            filteredParams = form.getParameters();
        }
        else
        {
            filteredParams = ((FormUtils.filterParametersByName(form, nameFilterList, includeFilter)));
        }

        FormParameter p = null;
        for (Iterator<?> i = filteredParams.iterator(); i.hasNext();)
        {
            p = (FormParameter) i.next();

            Class<?> pClass = null;
            try
            {
                // The declared type is resolved through this pipelet's class loader; a type it
                // cannot see skips the parameter with a warning instead of failing the pipelet.
                pClass = this.getClass().getClassLoader().loadClass(p.getType());
            }
            catch (ClassNotFoundException e)
            {
                Logger.warn(this, "Ignoring form parameter because the the class for the type '{}' was not found.",
                                p.getType());
                // Skip to next form parameter
                continue;
            }

            // try to set hard coded object attributes
            if ((locale != null && setFormToNativeAttribute(targetObject, p, pClass, locale))
                || setFormToNativeAttribute(targetObject, p, pClass, null) || !(targetObject instanceof ExtensibleObject))
            {
                // Order matters: a setter taking a LocaleInformation is tried first, then a plain
                // setter. Only if neither applies and the target is an ExtensibleObject does the
                // value go to a generic attribute; a non-extensible target without a matching
                // setter ignores the parameter.
                continue;
            }

            // try to set generic object attributes (only possible if
            // targetObject
            // implements ExtensibleObject interface
            ExtensibleObject eo = (ExtensibleObject) targetObject;
            // A missing or null value removes the attribute instead of storing null; with a locale
            // only the localized attribute is removed.
            if (p.isValueMissing() || null == p.getValue())
            {
                // @pipelineparam Locale locale||If locale is available, use
                // removeLocalizedAttribute()
                if (locale == null)
                {
                    eo.removeAttribute(p.getID());
                }
                else
                {
                    eo.removeLocalizedAttribute(p.getID(), locale);
                }
            }
            else
            {
                // The locale may be null here. The type code comes from getAttributeType, so an
                // unlisted type falls back to that method's default.
                AttributeHelper.setValue(eo, p.getID(), getAttributeType(p.getType()), locale, p.getValue());
            }
        }

        return PIPELET_NEXT;
    }

    /**
     * Different ways to set form values to native values depending on value of <code>field</code> 'ID' and
     * <code>field</code> 'Type'.
     * 
     * <br />
     * First: obj.setXXX(value);<br />
     * second: obj.setXXX(value, locale);
     * 
     * @param formParam
     * @param locale
     * @return true if value has been mapped to a native attribute of targetObject
     */
    private boolean setFormToNativeAttribute(Object targetObject, FormParameter formParam, Class<?> pClass,
                                             LocaleInformation locale)
    {
        // Looks up a public method "set" + ID whose first argument is the declared type, e.g. ID
        // "price" with java.lang.Integer gives setPrice(Integer). Every reflection failure is
        // logged at debug level and returns false, so the caller falls through to the next way of
        // setting the value. This includes an exception thrown by the setter itself, so the same
        // value may then be written again by a later path.
        Method method = null;
        Class<?>[] parameterTypes = null;
        if (locale != null)
        {
            // only 'locale-setters' in nativ objects accepting as second
            // argument a LocaleInformation object
            parameterTypes = new Class<?>[2];
            parameterTypes[0] = pClass;
            parameterTypes[1] = LocaleInformation.class;
        }
        else
        {
            // all 'non-locale-setters'
            parameterTypes = new Class[1];
            parameterTypes[0] = pClass;
        }
        try
        {
            String mName = "set" + firstToUpper(formParam.getID());
            try
            {
                method = targetObject.getClass().getMethod(mName, parameterTypes);
            }
            catch (NoSuchMethodException e)
            {
                // Retries with the primitive type, e.g. setPrice(int) when setPrice(Integer) does
                // not exist; only the local copy of the type array changes.
                pClass = getPrimitiveClass(pClass);
                // Types without a primitive counterpart (e.g. java.util.Date) give null, so the
                // method stays null and false is returned.
                if (pClass != null)
                {
                    parameterTypes[0] = pClass;
                    method = targetObject.getClass().getMethod(mName, parameterTypes);
                }
            }
            if (method != null)
            {
                if (locale != null)
                {
                    // Passing a null value to a primitive parameter raises
                    // IllegalArgumentException, which is caught below and yields false.
                    method.invoke(targetObject, formParam.getValue(), locale);
                }
                else
                {
                    method.invoke(targetObject, formParam.getValue());
                }
                return true;
            }
        }
        catch (SecurityException e)
        {
            Logger.debug(this, "Unable to map form parameter to native attribute.", e);
        }
        catch (NoSuchMethodException e)
        {
            Logger.debug(this, e.getMessage(), e);
        }
        catch (IllegalArgumentException e)
        {
            Logger.debug(this, "Unable to map form parameter to native attribute.", e);
        }
        catch (IllegalAccessException e)
        {
            Logger.debug(this, "Unable to map form parameter to native attribute.", e);
        }
        catch (InvocationTargetException e)
        {
            Logger.debug(this, "Unable to map form parameter to native attribute.", e);
        }
        return false;
    }

    /**
     * Converts the first character in a string to uppercase and all characters behind this character unchanged.
     * 
     * @param str
     * @return
     */
    private String firstToUpper(String str)
    {
        // "price" gives "Price". An empty string throws StringIndexOutOfBoundsException and null
        // throws NullPointerException.
        return str.substring(0, 1).toUpperCase() + str.substring(1, str.length());
    }

    /**
     * Returns the attribute type code according to the given class name (defined attribute types in
     * {@link com.cyrinor.beehive.core.capi.domain.Attribute}).
     * 
     * @param type
     *            the class name
     * @return the type code
     */
    private int getAttributeType(String type)
    {
        // Class names are matched ignoring case; any name not listed, including primitive names
        // such as "int", yields 3.
        if ("java.lang.Integer".equalsIgnoreCase(type))
        {
            return 1;
        }
        else if ("java.lang.Double".equalsIgnoreCase(type))
        {
            return 2;
        }
        else if ("java.lang.Long".equalsIgnoreCase(type))
        {
            return 8;
        }
        else if ("java.lang.Boolean".equalsIgnoreCase(type))
        {
            return 9;
        }
        else if ("java.math.BigDecimal".equalsIgnoreCase(type))
        {
            return 11;
        }
        else if ("java.util.Date".equalsIgnoreCase(type))
        {
            return 10;
        }
        else if ("java.util.Collection".equalsIgnoreCase(type))
        {
            return 6;
        }
        else if ("com.cyrinor.beehive.foundation.quantity.Money".equalsIgnoreCase(type))
        {
            return 12;
        }
        else if ("com.cyrinor.beehive.foundation.quantity.Quantity".equalsIgnoreCase(type))
        {
            return 13;
        }
        return 3;
    }

    /**
     * Tries to return the primitive type of this wrapper class (e.g. class from the wrapper class Integer, the method
     * should return int).
     * 
     * @param c
     * @return
     */
    private Class<?> getPrimitiveClass(Class<?> c)
    {
        try
        {
            // Wrapper classes declare a static TYPE field holding their primitive class, e.g.
            // Integer.TYPE is int.class. getDeclaredField only looks at the class itself, not its
            // superclasses.
            Field f = c.getDeclaredField("TYPE");
            if (f.getType() == null)
            {
                return null;
            }
            return (Class<?>) f.get(c);
        }
        catch (SecurityException e)
        {
            Logger.debug(this, e.getMessage(), e);
        }
        catch (NoSuchFieldException e)
        {
            // no primitive type (e.g. java.util.Date)
            Logger.debug(this, e.getMessage(), e);
        }
        catch (IllegalArgumentException e)
        {
            Logger.debug(this, e.getMessage(), e);
        }
        catch (IllegalAccessException e)
        {
            Logger.debug(this, e.getMessage(), e);
        }
        // Reached for any class without a TYPE field and on every reflection failure.
        return null;
    }

    @Override
    public void init() throws PipelineInitializationException
    {
        // A missing NameFilterType aborts initialization; a missing NameFilterList is allowed.
        cfg_nameFilterType = (String) getConfiguration().get(CN_NAME_FILTER_TYPE);
        if (null == cfg_nameFilterType)
        {
            throw new PipelineInitializationException(
                "Mandatory attribute 'NameFilterType' not found in pipelet configuration.");
        }
        includeFilter = cfg_nameFilterType.equalsIgnoreCase(CFG_INCLUDE);
        
        cfg_nameFilterList = (String) getConfiguration().get(CN_NAME_FILTER_LIST);
        // build List from list which in the attribute
        if (StringUtils.isNotBlank(cfg_nameFilterList))
        {
            // Splits on a comma followed by one whitespace or '*' character, or on a bare comma,
            // then trims, e.g. "a, b,c" gives [a, b, c]. "a,,b" keeps an empty entry in the
            // middle. A blank configuration leaves the list empty, which turns filtering off.
            String[] tokens = cfg_nameFilterList.split(",[\\s*]|,");
            for (String tok : tokens)
            {
                cfgNameFilterList.add(tok.trim());
            }
        }
    }
}
