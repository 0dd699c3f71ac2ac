package com.cyrinor.beehive.core.internal.businessobject.validation;

import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectValidationContext;
import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectValidationResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Simple implementation of a validation result of an arbitrary business object.
 * 
 * @param <T> the type of the validated business object
 */
public class BusinessObjectValidationResultImpl<T> implements BusinessObjectValidationResult<T>
{
    private T validatedObject;
    /**
     * A result starts valid. Only setValid(false) changes that; adding invalid properties does
     * not.
     */
    private boolean valid = true;
    private Map<String, Collection<String>> invalidProperties = new HashMap<>();
    
    /**
     * Constructs a new BusinessObjectValidationResultImpl for the given validation context.
     * 
     * @param context the validation context
     */
    public BusinessObjectValidationResultImpl(BusinessObjectValidationContext<T> context)
    {
        Objects.requireNonNull(context);
        this.validatedObject = context.getValidatedObject();
    }
    
    /**
     * Returns the business object which was validated. 
     */
    @Override
    public T getValidatedObject()
    {
        return this.validatedObject;
    }
    
    /**
     * Returns <code>true</code> if the business object is valid.
     */
    @Override
    public boolean isValid()
    {
        return valid;
    }
    
    /**
     * Sets the validation status.
     * 
     * @param valid the validation status
     */
    public void setValid(boolean valid)
    {
        this.valid = valid;
    }
    
    /**
     * Returns the invalid properties, if this business object is invalid.
     */
    @Override
    public Map<String, Collection<String>> getInvalidProperties()
    {
        // This is the live map and not a copy, so callers that change it change this result.
        return invalidProperties;
    }
    
    /**
     * Adds a list of errors for an invalid property.
     * 
     * @param propertyName the name of the invalid property
     */
    public void addInvalidProperty(String propertyName, Collection<String> errorCodes)
    {
        // Errors for a property name that is already present are appended. When several results
        // are merged, every code is kept, duplicates included.
        Collection<String> propertyErrors = invalidProperties.get(propertyName);
        if (propertyErrors == null)
        {
            propertyErrors = new ArrayList<>();;
            invalidProperties.put(propertyName, propertyErrors);
        }
        propertyErrors.addAll(errorCodes);
    }
}
