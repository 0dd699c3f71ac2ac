package com.cyrinor.beehive.bts.capi.payment;

import java.util.Arrays;
import java.util.List;

/**
 * A class for declaring the specific configuration parameters accepted
 * by an instance of a payment service.
 * 
 * @deprecated
 */
@Deprecated
public class ConfigurationParameterDeclaration
{
    
    public enum ParameterType
    {
        Integer, Boolean, String, Password;
    }
    
    private String name;
    private List<Object> values;
    private boolean required;
    private ParameterType type;
    
    /**
     * Creates a parameter declaration.
     * @param name name of the parameter.
     * @param values allowed values of the parameter.
     * @param required <code>true</code>, if the parameter is required.
     */
    public ConfigurationParameterDeclaration(String name, List<Object> values, boolean required, ParameterType type)
    {
        this.name = name;
        // The list is stored as given, so later changes by the caller show through getValues.
        this.values = values;
        this.required = required;
        // The type is not checked; null is kept as given.
        this.type = type;
    }   
    
    /**
     * Creates a parameter declaration.
     * @param name name of the parameter.
     * @param values allowed values of the parameter.
     * @param required <code>true</code>, if the parameter is required.
     */
    public ConfigurationParameterDeclaration(String name, Object[] values, boolean required, ParameterType type)
    {
        this.name = name;
        // Arrays.asList gives a fixed-size list backed by the array. Element changes show through,
        // adding or removing throws, and a null array throws NullPointerException.
        this.values = Arrays.asList(values);
        this.required = required;
        this.type = type;
    }
    
    /**
     * Creates a parameter declaration.
     * @param name name of the parameter.
     * @param required <code>true</code>, if the parameter is required.
     */
    public ConfigurationParameterDeclaration(String name, boolean required, ParameterType type)
    {
        this.name = name;
        // Null means any value is allowed, as getValues states.
        this.values = null;
        this.required = required;
        this.type = type;
    }
    
    /** 
     * Returns the allowed values of the parameter. If <code>null</code>, all values are allowed.
     * @return the allowed values of the parameter. If <code>null</code>, all values are allowed.
     **/
    public List<Object> getValues()
    {
        return values;
    }

    /** 
     * Returns <code>true</code> if the parameter is required.
     * @return <code>true</code> if the parameter is required.
     **/
    public boolean isRequired()
    {
        return required;
    }

    /** 
     * Returns the parameter name.
     * @return the parameter name.
     **/
    public String getName()
    {
        return name;
    }
    
    /**
     * Returns the type of the parameter
     * 
     * @return type
     */
    public ParameterType getType()
    {
        return type;
    }
}
