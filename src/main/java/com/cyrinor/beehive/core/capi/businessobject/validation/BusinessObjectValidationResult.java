package com.cyrinor.beehive.core.capi.businessobject.validation;

import java.util.Collection;
import java.util.Map;

/**
 * Interface serving as the result of a validation for a businessobject against a webform.
 */
public interface BusinessObjectValidationResult<T>
{
    /**
     * Returns the businessobject which has been validated.
     * 
     * @return the validated businessobject
     */
    public T getValidatedObject();

    /**
     * Returns the valid result of the businessobject validation against the webform. This is true if the Map returned by
     * getInvalidProperties is empty.
     * 
     * @return true for valid businessobject, false otherwise
     */
    public boolean isValid();

    /**
     * Returns a Map which contains all invalid properties as the key and related failure codes as the values. An empty
     * map indicates valid a valid businessobject. To resolve the failure codes in a better readable way you could
     * access the data store to get the corresponding messages for the failure code.
     * 
     * @return Map of invalid properties/failure codes
     */
    public Map<String, Collection<String>> getInvalidProperties();
}
