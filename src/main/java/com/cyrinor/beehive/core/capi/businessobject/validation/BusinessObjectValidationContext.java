package com.cyrinor.beehive.core.capi.businessobject.validation;

/**
 * Interface serving as a contract for the businessobject to validate against a webform. Additional contract paramters,
 * like defining the current segment, can be added to this interface later on.
 */
public interface BusinessObjectValidationContext<T>
{
    /**
     * Gets the businessobject to be validated.
     * 
     * @return the businessobject
     */
    public T getValidatedObject();
}
