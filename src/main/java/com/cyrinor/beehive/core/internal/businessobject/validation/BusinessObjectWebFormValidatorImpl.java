package com.cyrinor.beehive.core.internal.businessobject.validation;

import com.google.common.collect.Lists;
import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectFilterCondition;
import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectValidationContext;
import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectValidationResult;
import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectWebFormMapping;
import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectWebFormValidator;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormParameter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Default implementation of the BusinessObjectWebFormValidator.
 */
public class BusinessObjectWebFormValidatorImpl implements BusinessObjectWebFormValidator
{
    /**
     * Mappings are grouped by their exact configured class. Each group is a HashSet, so equal
     * mappings are stored once and the order of mappings is not fixed.
     */
    private Map<Class<?>, Collection<BusinessObjectWebFormMapping>> mappings = new HashMap<>();
    
    /**
     * Validates the business object. The method evaluates the mappings for the business object's
     * class and its super-types and merges all results to a single result.
     */
    @Override
    public <T> BusinessObjectValidationResult<T> validate(BusinessObjectValidationContext<T> context)
    {
        Objects.requireNonNull(context);
        
        T businessObject = context.getValidatedObject();
        
        // evaluate the mappings for each class in the super hierarchy
        Class<?> cls = businessObject.getClass();
        // A mapping applies when its class equals the object's class or is one of its superclasses
        // or interfaces. For example, a mapping for an interface applies to every implementing
        // object. HashMap order makes the order of error codes in the merged result unspecified.
        Collection<BusinessObjectValidationResult<T>> results = mappings.entrySet().stream()
                .filter(entry -> entry.getKey().isAssignableFrom(cls))
                .map(entry -> entry.getValue())
                .flatMap(classMappings -> classMappings.stream())
                .map(mapping -> this.validate(context, mapping))
                .collect(Collectors.toList());
        
        // merge all invalid properties of all results into a single validation result
        BusinessObjectValidationResultImpl<T> result = new BusinessObjectValidationResultImpl<>(context);
        // With no applicable mappings, the result stays valid and has no invalid properties.
        result.setValid(true);
        results.forEach(r -> 
        {
            // Only invalid results contribute. Errors that several mappings report for the same
            // property are appended into one list.
            if (r.isValid() == false)
            {
                result.setValid(false);
                r.getInvalidProperties().entrySet().stream()
                    .forEach(e -> result.addInvalidProperty(e.getKey(), e.getValue()));
            }
        });
                
        return result;
    }

    /**
     * Adds a mapping to the configuration.
     */
    public void addMapping(BusinessObjectWebFormMapping mapping)
    {
        Class<?> cls = mapping.getBusinessObjectClass();
        Collection<BusinessObjectWebFormMapping> classMappings = mappings.get(cls);
        if (classMappings == null)
        {
            classMappings = new HashSet<>();
            mappings.put(cls, classMappings);
        }
        classMappings.add(mapping);
    }
    
    private <T> BusinessObjectValidationResult<T> validate(BusinessObjectValidationContext<T> context, BusinessObjectWebFormMapping mapping)
    {
        // check that the mapping is valid for the business object class
        Class<?> cls = mapping.getBusinessObjectClass();
        T businessObject = context.getValidatedObject();
        Class<?> boClass = businessObject.getClass();
        // The public validate only passes mappings that already pass this check. The check guards
        // other callers of this overload.
        if (cls.isAssignableFrom(boClass) == false)
        {
            throw new IllegalArgumentException("Business object of class '" + boClass.getName() + "' cannot be validated by mapping for class '" + cls.getName() + "'.");
        }
        
        BusinessObjectFilterCondition filterCondition = mapping.getFilterCondition();
        // A mapping without a filter condition always applies.
        if (filterCondition != null)
        {
            boolean matched = filterCondition.evaluate(context);
            if (matched == false)
            {
                // if the filter condition does not match, the mapping is ignored and the validation result is always valid
                return new BusinessObjectValidationResultImpl<>(context);
            }
        }
        
        return validate(context, mapping.getWebForm(), mapping.getPropertyMappings());
    }
    
    private <T> BusinessObjectValidationResult<T> validate(BusinessObjectValidationContext<T> context, Form webForm, Map<String, String> propertyMappings)
    {
        T businessObject = context.getValidatedObject();
        
        BusinessObjectValidationResultImpl<T> result = new BusinessObjectValidationResultImpl<>(context);
        
        // validate each parameter of the web form against the business object's property value
        Collection<FormParameter> parameters = webForm.getParameters();
        // Only properties that have a form parameter are checked. Other properties of the object
        // are not validated.
        parameters.forEach(p -> 
        {
            String parameterName = p.getID();
            
            // try to locate the property
            String propertyName = propertyMappings.get(parameterName);
            // An unmapped parameter reads the property of the same name, e.g. parameter "name"
            // reads getName().
            if (propertyName == null)
            {
                propertyName = parameterName;
            }
            
            // get the value of the business object property
            Object value = getBusinessObjectPropertyValue(businessObject, propertyName);
            
            // set the value to the webform parameter and let the form validate
            p.setValue(value);
            // The value has to be set on the parameter before validate, otherwise the parameter's
            // previous value would be checked.
            p.validate();
            
            // in case the webform-parameter is invalid we add the property to the list of invalid properties
            if (p.isInvalid())
            {
                result.setValid(false);
                // The errors are copied into a new list, so later changes to the parameter do not
                // alter this result.
                result.addInvalidProperty(propertyName, Lists.newArrayList(p.getErrors()));
            }
        });
        
        return result;
    }
    
    /**
     * The object's bean property is tried first, then a public no-argument getX() and then isX().
     * Any failure becomes an IllegalArgumentException.
     */
    private <T> Object getBusinessObjectPropertyValue(T businessObject, String propertyName)
    {
        Class<?> cls = businessObject.getClass();
        
        try
        {
            // check for a property with the given name
            try
            {
                // PropertyUtils also accepts nested and indexed names such as "address.city" or
                // "items[0]".
                return PropertyUtils.getProperty(businessObject, propertyName);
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
                
                // An exception thrown inside the getter arrives as an InvocationTargetException
                // and is rethrown below as an IllegalArgumentException.
                return method.invoke(businessObject, new Object[]{});
            }
        }
        catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ex)
        {
            // throw exception if anything goes wrong
            throw new IllegalArgumentException("Class '" + cls.getName() + "' does not declare property '" + propertyName + "' or property is not accessible.", ex);
        }
    }
}
