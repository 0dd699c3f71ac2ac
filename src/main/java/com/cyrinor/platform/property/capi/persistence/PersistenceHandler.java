package com.cyrinor.platform.property.capi.persistence;

import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

/**
 * Stores the values of property groups at their owners.
 *
 * @param <O> the type of the owners
 */
public interface PersistenceHandler<O>
{
    /**
     * @return the values stored at the owner, or null if none are stored
     */
    PropertyGroupValue getValue(O owner, PropertyGroupDescriptor propertyGroup);

    /**
     * Stores the values at the owner, replacing the stored ones; unset properties are removed.
     */
    void setValue(O owner, PropertyGroupValue value);

    /**
     * Removes the values of the group from the owner.
     */
    void removeValue(O owner, PropertyGroupDescriptor propertyGroup);
}
