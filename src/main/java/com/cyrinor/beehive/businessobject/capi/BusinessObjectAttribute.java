package com.cyrinor.beehive.businessobject.capi;

/**
 * Interface to read and manipulate attributes of a business object.
 */
public interface BusinessObjectAttribute<T>
{
    /**
     * Returns the name of the attribute.
     */
    String getName();

    /**
     * Sets/Changes the value of the attribute.
     */
    void setValue(T value);

    /**
     * Returns the value of the attribute.
     */
    T getValue();

    /**
     * Deletes the attribute.
     */
    void delete();
}
