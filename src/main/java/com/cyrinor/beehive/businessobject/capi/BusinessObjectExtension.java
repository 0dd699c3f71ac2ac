package com.cyrinor.beehive.businessobject.capi;

/**
 * <p>
 * Extensions allow to extend business objects in a fully pluggable manner.
 * Extensions must implement a method to return a reference to the original
 * business object that it extends. You typically add such extension
 * implementations to add group-specific logic or behavior without changing code
 * of the general business object.
 * </p>
 * <p>
 * Every business object extension will be created from a
 * {@link BusinessObjectExtensionFactory}.
 * </p>
 */
public interface BusinessObjectExtension<B extends BusinessObject>
{
    /**
     * @return the ID of the extension.
     */
    String getExtensionID();

    /**
     * @return the reference to the extended business object
     */
    B getExtendedObject();

    /**
     * Returns the business object context of this business object
     * 
     * Access Option: {@link BusinessObjectContext}
     */
    BusinessObjectContext getContext();
}
