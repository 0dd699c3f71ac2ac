package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Provides the environment for validators. It includes validator specific parameters and a link to the target item that will be validated. 
 */
public class Context
{
    /**
     * form and target are never null, because the constructor and both setters reject null. params
     * is never null after construction.
     */
    private Form form;
    private ContextTarget target;
    private Map<String, String> params;  

    /**
     * Constructs a context with a form, a target item and a parameter map.
     * 
     * @param form the form.
     * @param target the target item.
     * @param params the parameter map.
     * 
     * @throws NullPointerException if parameter <code>form</code> or parameter <code>target</code> is <code>null</code>.
     */
    public Context(Form form, ContextTarget target, Map<String, String> params) throws NullPointerException
    {
        if (form == null)
        {
            throw new java.lang.NullPointerException("Form is null.");
        }
        
        if (target == null)
        {
            throw new java.lang.NullPointerException("Target is null.");
        }   
        
        this.form = form;
        this.target = target;
        
        // A null map becomes an empty one. A given map is kept as it is, not copied, so later
        // changes by the caller show up here.
        if (params == null)
        {
            this.params = new HashMap<String, String>();
        }
        else
        {
            this.params = params;
        }   
    }
    
    /**
     * Returns the form.
     * 
     * @return the form.
     */
    public Form getForm()
    {
        return form;
    }
    
    /**
     * Sets the form that contains the form parameter.
     * 
     * @param form the form that contains the form parameter.
     * @throws NullPointerException if parameter <code>form</code> is <code>null</code>. 
     */
    public void setForm(Form form)
    {
        if (form == null)
        {
            throw new java.lang.NullPointerException("Form is null.");
        }
        
        this.form = form;
    }

    /**
     * Returns the target item to be validated.
     * 
     * @return the target item to be validated.
     */
    public ContextTarget getTarget()
    {
        return target;
    }
    
    /**
     * Sets the target item to be validated.
     * 
     * @param target the target item.
     * @throws NullPointerException if parameter <code>target</code> is <code>null</code>. 
     */
    public void setTarget(ContextTarget target)
    {
        if (target == null)
        {
            throw new java.lang.NullPointerException("Target is null.");
        }
        
        this.target = target;         
    }

    /**
     * Returns a map with all optional parameters.
     * 
     * @return a map with all optional parameters.
     */
    public Map<String, String> getParams()
    {
        return params;
    }
    
    /**
     * Sets a map with optional parameters. If parameter <code>params == null</code> all parameters are removed.
     * 
     * @param params a map with optional parameters or <code>null</code>.
     */
    public void setParams(Map<String, String> params)
    {
        if (params == null)
        {
            // A null argument empties the current map in place. If that map came from a caller,
            // the caller's map is emptied too.
            this.params.clear();
        }
        else
        {
            this.params = params;
        }                
    }
     
    /**
     * Returns a {@link Double} instance, if the parameter name exists in the parameter map.
     * If the parameter value could not be converted to a {@link Double} instance <code>null</code>
     * will be returned. In this case a message appears in the logfile with the problem.
     * If the parameter value is <code>null</code> or there is no parameter entry 
     * <code>null</code> will be returned.
     * 
     * @param name the name of the parameter.
     * 
     * @return a {@link Double} instance, if the parameter name exists in the parameter map.
     */
    public Double getDoubleParam(String name)
    {        
        Double value = null;
        
        String s = params.get(name);
        // null, empty and whitespace-only values return null without logging.
        if (StringUtils.isNotBlank(s))
        {
            try
            {
                // Double.valueOf ignores surrounding whitespace and also accepts forms such as
                // "1e3", "NaN" and "Infinity".
                value = Double.valueOf(s);
            }
            catch (NumberFormatException e)
            {
                // The error is logged and swallowed, so null means absent, blank or unparsable
                // alike.
                Logger.error(this, "Expect a Double value for parameter '{}'. Exception: {}.", name, e);
            }
        } 
        
        return value;
    }
       
    /**
     * Returns a {@link BigDecimal} instance, if the parameter name exists in the parameter map.
     * If the parameter value could not be converted to a {@link BigDecimal} instance <code>null</code>
     * will be returned. In this case a message appears in the logfile with the problem.
     * If the parameter value is <code>null</code> or there is no parameter entry 
     * <code>null</code> will be returned.
     * 
     * @param name the name of the parameter.
     * 
     * @return a {@link BigDecimal} instance, if the parameter name exists in the parameter map.
     */
    public BigDecimal getBigDecimalParam(String name)
    {        
        BigDecimal value = null;
        
        String s = params.get(name);
        if (StringUtils.isNotBlank(s))
        {
            try
            {
                // The scale is kept as written, so "1.50" has scale 2 and does not equal "1.5"
                // under equals. Surrounding whitespace is rejected.
                value = new BigDecimal(s);
            }
            catch (NumberFormatException e)
            {
                Logger.error(this, "Expect a BigDecimal value for parameter '{}'. Exception: {}.", name, e);
            }
        } 
        
        return value;
    }
        
    /**
     * Returns a {@link Float} instance, if the parameter name exists in the parameter map.
     * If the parameter value could not be converted to a {@link Float} instance <code>null</code>
     * will be returned. In this case a message appears in the logfile with the problem.
     * If the parameter value is <code>null</code> or there is no parameter entry 
     * <code>null</code> will be returned.
     * 
     * @param name the name of the parameter.
     * 
     * @return a {@link Float} instance, if the parameter name exists in the parameter map.
     */
    public Float getFloatParam(String name)
    {        
        Float value = null;
        
        String s = params.get(name);
        if (StringUtils.isNotBlank(s))
        {
            try
            {
                // Like Double.valueOf, this trims whitespace. Values beyond the float range become
                // infinity rather than failing.
                value = Float.valueOf(s);
            }
            catch (NumberFormatException e)
            {
                Logger.error(this, "Expect a Float value for parameter '{}'. Exception: {}.", name, e);
            }
        } 
        
        return value;
    }
       
    /**
     * Returns a {@link Long} instance, if the parameter name exists in the parameter map.
     * If the parameter value could not be converted to a {@link Long} instance <code>null</code>
     * will be returned. In this case a message appears in the logfile with the problem.
     * If the parameter value is <code>null</code> or there is no parameter entry 
     * <code>null</code> will be returned.
     * 
     * @param name the name of the parameter.
     * 
     * @return a {@link Long} instance, if the parameter name exists in the parameter map.
     */
    public Long getLongParam(String name)
    {        
        Long value = null;
        
        String s = params.get(name);
        if (StringUtils.isNotBlank(s))
        {
            try
            {
                // Long.valueOf rejects surrounding whitespace, decimals such as "5.0" and values
                // beyond the long range. Each of these is logged and yields null.
                value = Long.valueOf(s);
            }
            catch (NumberFormatException e)
            {
                Logger.error(this, "Expect a Long value for parameter '{}'. Exception: {}.", name, e);
            }
        } 
        
        return value;
    }

    /**
     * Returns a {@link Integer} instance, if the parameter name exists in the parameter map.
     * If the parameter value could not be converted to a {@link Integer} instance <code>null</code>
     * will be returned. In this case a message appears in the logfile with the problem.
     * If the parameter value is <code>null</code> or there is no parameter entry 
     * <code>null</code> will be returned.
     * 
     * @param name the name of the parameter.
     * 
     * @return a {@link Integer} instance, if the parameter name exists in the parameter map.
     * @throws NullPointerException if parameter <code>name</code> is <code>null</code>.
     */
    public Integer getIntegerParam(String name)
    {
        // Only this getter rejects a null name; the others pass it on to the map.
        if (name == null)
        {
            throw new java.lang.NullPointerException("Parameter name is null.");
        }
        
        Integer value = null;
        String s = params.get(name);
        if (StringUtils.isNotBlank(s))
        {
            try
            {
                // "2147483648" exceeds the int range and so yields null after logging.
                value = Integer.valueOf(s);
            }
            catch (NumberFormatException e)
            {
                Logger.error(this, "Expect an Integer value for parameter '{}' Exception: {}.", name, e);
            }
        } 
        
        return value;
    }
}
