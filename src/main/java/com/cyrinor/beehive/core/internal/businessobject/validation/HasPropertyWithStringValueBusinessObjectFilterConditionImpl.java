package com.cyrinor.beehive.core.internal.businessobject.validation;

import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectFilterCondition;
import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectValidationContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * This condition returns <code>true</code> if the validated business object has a property with a given value.
 * The result of evaluating the property is defined by evaluating the property as a string, thus we cannot
 * differentiate between values of different type but same string representation.
 */
public class HasPropertyWithStringValueBusinessObjectFilterConditionImpl implements BusinessObjectFilterCondition
{
    private String propertyName;
    private String value;
    
    @Override
    public <T> boolean evaluate(BusinessObjectValidationContext<T> context)
    {
        Objects.requireNonNull(context);
        // The property name must be set before evaluation. The value may stay null.
        Objects.requireNonNull(propertyName);
        
        // try to locate value of the given property
        T businessObject = context.getValidatedObject();
            
        // get the value of the business object property
        Class<?> cls = businessObject.getClass();
        Object propertyValue = null;
        try
        {
            // check for a property with the given name
            try
            {
                // This uses the same lookup as the validator: bean property first, then getX() and
                // isX().
                propertyValue = PropertyUtils.getProperty(businessObject, propertyName);
            }
            catch (NoSuchMethodException ex)
            {
                // fall back, if no property is declared and we try to invoke getter manually
                String methodName = "get" + propertyName.substring(0,1).toUpperCase() + propertyName.substring(1);
                Method method = MethodUtils.getAccessibleMethod(cls, methodName, new Class[]{});
                if (method == null)
                {
                    methodName = "is" + propertyName.substring(0,1).toUpperCase() + propertyName.substring(1);
                    method = MethodUtils.getAccessibleMethod(cls, methodName, new Class[]{});
                    if (method == null)
                    {
                        throw new IllegalArgumentException("Class '" + cls.getName() + "' does not declare property '" + propertyName + "' or property is not accessible.", ex);
                    }
                }
                
                propertyValue = method.invoke(businessObject, new Object[]{});
            }
        }
        catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ex)
        {
            // throw exception if anything goes wrong
            throw new IllegalArgumentException("Class '" + cls.getName() + "' does not declare property '" + propertyName + "' or property is not accessible.", ex);
        }
        
        // Values are compared as strings, so an Integer 5 and a String "5" both match the value
        // "5". A null property value only matches when the value is null.
        String stringValue = (propertyValue == null ? null : String.valueOf(propertyValue));
        if (Objects.equals(stringValue, value))
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Sets the property name.
     * 
     * @param propertyName the name of the property
     */
    public void setProperty(String propertyName)
    {
        this.propertyName = propertyName;
    }
    
    /**
     * Sets the value of the property to match.
     * 
     * @param value the value of the property
     */
    public void setValue(String value)
    {
        this.value = value;
    }
}
