package com.cyrinor.beehive.core.internal.businessobject.validation;

import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectValidationContext;

import java.util.Objects;

/**
 * Simple implementation of a validation context of an arbitrary business object.
 * 
 * @param <T> the type of the validated business object
 */
public class BusinessObjectValidationContextImpl<T> implements BusinessObjectValidationContext<T>
{
    private T businessObject;
    
    /**
     * Constructs a new BusinessObjectValidationContextImpl for the given object.
     * 
     * @param businessObject the business object
     */
    public BusinessObjectValidationContextImpl(T businessObject)
    {
        // A null object is rejected here, so getValidatedObject never returns null. The validators
        // call getClass() on it without checking.
        Objects.requireNonNull(businessObject);
        this.businessObject = businessObject;
    }
    
    /**
     * Returns the business object.
     */
    @Override
    public T getValidatedObject()
    {
        return businessObject;
    }    
}
