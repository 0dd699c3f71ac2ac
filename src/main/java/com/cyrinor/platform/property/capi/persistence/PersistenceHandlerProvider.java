package com.cyrinor.platform.property.capi.persistence;

import com.cyrinor.beehive.core.internal.property.ValidationMode;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

/**
 * Gives the persistence handler for an owner and a property group.
 */
public interface PersistenceHandlerProvider
{
    /**
     * @return the handler, or null if this provider has none for the owner and group
     */
    <O> PersistenceHandler<? super O> getPersistenceHandler(O owner, PropertyGroupDescriptor propertyGroup);

    /**
     * @return whether values read through the handlers of this provider are validated
     */
    ValidationMode getReadValidationMode();
}
