package com.cyrinor.beehive.core.capi.businessobject.validation;

/**
 * Interface serving for validating a businessobject properties against a related webform.
 */
public interface BusinessObjectWebFormValidator
{
    /**
     * Validates a businessobject (contained in a context to gain maybe additional paramters like segment in the future)
     * against an webform.
     * 
     * @param objectContext
     *            the context which contains the businessobject to be validated
     * @return the result of the validation
     */
    public <T> BusinessObjectValidationResult<T> validate(BusinessObjectValidationContext<T> objectContext);
}
