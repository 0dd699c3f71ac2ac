package com.cyrinor.beehive.core.pipelet.webform;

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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The pipelet is able to set form values according to the source object. The pipelet will use both, the native object
 * attributes (that are defined within the object as properties with accompanying getter and setter) as well as the
 * extensible attributes of type ExtensibleObject. A custom filter can be applied on the resulting list of attributes to
 * narrow down the resulting object.
 * 
 */
public class MapObjectToForm extends Pipelet
{
    /** Mandatory. The object to fill in the form values. */
    public static final String DN_SOURCE_OBJECT = "SourceObject";

    /** Name of the dictionary key for the form. */
    public static final String DN_FORM = "Form";

    /** Optional. Name of the dictionary key for the locale. */
    public static final String DN_LOCALE = "Locale";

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
        // Optional or Default data.
        // @pipelineparam LocaleInformation locale||Locale information.
        LocaleInformation locale = (LocaleInformation) dict.getOptional(DN_LOCALE);

        // Mandatory input data.
        // @pipelineparam Form form||form
        Form form = (Form) dict.getRequired(DN_FORM);
        // @pipelineparam Object sourceObject||object to fill in the form values
        Object sourceObject = dict.getRequired(DN_SOURCE_OBJECT);
        // @pipelineparam List<String> nameFilterList||Optional list of names used to filter the parameters in the form.
        // The names are separated by ",". This dictionary key is only relevant if NameFilterList is not configured. If
        // present in dictionary, this will override (override and not add) the configured NameFilterList.
        List<String> nameFilterList = (List<String>) dict.get(DN_NAME_FILTER_LIST);
        // A list from the dictionary replaces the configured one entirely; an empty list from the
        // dictionary turns filtering off.
        if (nameFilterList == null)
        {
            // fall back to the configured parameter filter
            nameFilterList = cfgNameFilterList;
        }
        
        // filter parameters by name
        Collection<FormParameter> filteredParams = null;
        // An empty name list means no filtering, whatever the filter type.
        if (nameFilterList.size() == 0)
        {
            filteredParams = form.getParameters();
        }
        else
        {
            filteredParams = (FormUtils.filterParametersByName(form, nameFilterList, includeFilter));
        }
        
        FormParameter p = null;
        for (Iterator<?> i = filteredParams.iterator(); i.hasNext();)
        {
            p = (FormParameter) i.next();

            Class<?> pClass = null;
            try
            {
                // A type not visible to this pipelet's class loader skips the parameter with a
                // warning.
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
            if ((locale != null && setNativeAttributeToForm(sourceObject, p, pClass, locale))
                || setNativeAttributeToForm(sourceObject, p, pClass, null)
                || !(sourceObject instanceof ExtensibleObject))
            {
                // in case we found a hard-coded attribute or source object is
                // not an ExtensibleObject => nothing left to do
                continue;
            }

            // Reached only for an ExtensibleObject without a usable getter. The localized
            // attribute wins, and the unlocalized one is used only when it is null or no locale
            // was given.
            Object value = null;
            if (locale != null)
            {
                value = ((ExtensibleObject) sourceObject).getLocalizedAttribute(p.getID(), locale);
            }

            if (value == null)
            {
                value = ((ExtensibleObject) sourceObject).getAttribute(p.getID());
            }
            // A null value or one not assignable to the declared type leaves the form parameter as
            // it was.
            if (value != null && pClass.isAssignableFrom(value.getClass()))
            {
                // finally set found value in form parameter
                p.setValue(value);
            }

        }
        return PIPELET_NEXT;
    }

    /**
     * Different ways access native values depending on <code>field</code> 'ID' and <code>field</code> 'Type'.
     * <br/>
     * First: obj.getXXX();<br/>
     * second: obj.getXXX(locale);
     * 
     * @return <code>true</code> if a native attribute has been found and its value set to the <code>FormParameter</code>.
     */
    private Boolean setNativeAttributeToForm(Object sourceObject, FormParameter formParam, Class<?> pClass,
                                             LocaleInformation locale)
    {
        // Calls the public getter "get" + ID, or "is" + ID when the type is exactly
        // java.lang.Boolean (e.g. ID "active" gives isActive()), taking either no argument or one
        // LocaleInformation. A null result is written to the parameter and counts as success, so
        // the extensible attributes are not consulted. A result of another type returns false, so
        // the next lookup is tried. Never returns null.
        Method method = null;
        Object value = null;
        try
        {
            // in case this is a boolean type the getter method is called 'is...'
            String prefix = "java.lang.Boolean".equals(formParam.getType()) ? "is" : "get";
            String mName = prefix + firstToUpper(formParam.getID());

            if (locale != null)
            {
                method = sourceObject.getClass().getMethod(mName, new Class<?>[] {LocaleInformation.class});
                value = method.invoke(sourceObject, new Object[] {locale});
            }
            else
            {
                method = sourceObject.getClass().getMethod(mName, new Class<?>[] {});
                value = method.invoke(sourceObject, new Object[] {});
            }

            // The null check is needed because isAssignableFrom cannot be asked about a null
            // value's class.
            if (null == value || pClass.isAssignableFrom(value.getClass()))
            {
                formParam.setValue(value);
                return true;
            }
        }
        catch (SecurityException e)
        {
            Logger.debug(this, "Unable to map native attribute to form parameter.", e);
        }
        catch (NoSuchMethodException e)
        {
            Logger.debug(this, e.getMessage(), e);
        }
        catch (IllegalArgumentException e)
        {
            Logger.debug(this, "Unable to map native attribute to form parameter.", e);
        }
        catch (IllegalAccessException e)
        {
            Logger.debug(this, "Unable to map native attribute to form parameter.", e);
        }
        catch (InvocationTargetException e)
        {
            Logger.debug(this, "Unable to map native attribute to form parameter.", e);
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

    @Override
    public void init() throws PipelineInitializationException
    {
        // A missing NameFilterType aborts initialization; only "include" (case ignored) sets
        // includeFilter.
        cfg_nameFilterType = (String) getConfiguration().get(CN_NAME_FILTER_TYPE);
        if (null == cfg_nameFilterType)
        {
            throw new PipelineInitializationException(
                "Mandatory attribute 'NameFilterType' not found in pipelet configuration.");
        }
        includeFilter = cfg_nameFilterType.equalsIgnoreCase(CFG_INCLUDE);
        
        cfg_nameFilterList = (String) getConfiguration().get(CN_NAME_FILTER_LIST);
        
        // build List from list which is in the attribute
        if (StringUtils.isNotBlank(cfg_nameFilterList))
        {
            // Splits on a comma followed by one whitespace or '*' character, or on a bare comma,
            // then trims, e.g. "a, b,c" gives [a, b, c]. A blank configuration leaves the list
            // empty.
            String[] tokens = cfg_nameFilterList.split(",[\\s*]|,");
            for (String tok : tokens)
            {
                cfgNameFilterList.add(tok.trim());
            }
        }
    }
}
