package com.cyrinor.platform.property.capi;

import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.platform.property.capi.validation.ConstraintViolation;
import com.cyrinor.platform.property.capi.validation.ConstraintViolationException;

import java.util.List;

/**
 * Reads and stores the values of property groups for their owners. A value not stored at an owner is looked
 * up at its fallback scopes.
 */
public interface PropertyEngine
{
    /**
     * @param propertyGroupInterface an interface annotated as property group
     * @return its descriptor
     * @throws IllegalArgumentException if the interface is no property group
     */
    PropertyGroupDescriptor getPropertyGroupDescriptor(Class<?> propertyGroupInterface) throws IllegalArgumentException;

    /**
     * @return an implementation of the property group interface returning the values in effect for the owner
     */
    <T> T getConfiguration(Object owner, Class<T> propertyGroupInterface) throws IllegalArgumentException;

    /**
     * @return an implementation of the interface of the group returning the values in effect for the owner
     */
    Object getConfiguration(Object owner, PropertyGroupDescriptor propertyGroup) throws IllegalArgumentException;

    /**
     * @return the values stored at the owner itself, or null if none are stored
     */
    PropertyGroupValue getConfigurationAtOwner(Object owner, PropertyGroupDescriptor propertyGroup);

    /**
     * Validates the values and stores them at the owner.
     *
     * @throws ConstraintViolationException if the values break constraints of the group
     */
    void setConfigurationAtOwner(Object owner, PropertyGroupValue value) throws ConstraintViolationException;

    /**
     * Removes the values of the group stored at the owner.
     */
    void removeConfigurationAtOwner(Object owner, PropertyGroupDescriptor propertyGroup);

    /**
     * @return the constraint violations of the values, empty if there are none
     */
    List<ConstraintViolation> validate(PropertyGroupValue value);
}
