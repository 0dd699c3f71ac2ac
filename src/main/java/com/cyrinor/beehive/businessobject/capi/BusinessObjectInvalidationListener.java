package com.cyrinor.beehive.businessobject.capi;

/**
 * Listener to react on invalidation of {@link BusinessObject} objects.
 * 
 */
public interface BusinessObjectInvalidationListener
{
    /**
     * This method will be called whenever a business object is invalidated.
     * 
     * @param dependent
     *            object that has been invalidated.
     */
    void objectInvalid(BusinessObject dependent);
}
