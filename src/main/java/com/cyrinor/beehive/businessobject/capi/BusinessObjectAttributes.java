package com.cyrinor.beehive.businessobject.capi;

import java.util.Collection;

/**
 * Interface to read and manipulate attributes of a business object.
 */
public interface BusinessObjectAttributes
{
    /***
     * Creates a new attribute with the given name and type. If the attribute already exists, 
     * its type is overwritten, but its value preserved.
     * @param name the name of the attribute
     * @return the newly created attribute
     */
    <T> BusinessObjectAttribute<T> createAttribute(String name);

    /**
     * Returns the attribute with the given name.
     * @param name the name of the attribute
     * @return the attribute
     */
    <T> BusinessObjectAttribute<T> getAttribute(String name);

    /**
     * Creates a new localized attribute for the given name and type.
     * @param name the name of the attribute
     * @return the newly created attribute
     */
    <T> BusinessObjectLocalizedAttribute<T> createLocalizedAttribute(
        String name);

    /**
     * Returns the localized attribute instance of the given attribute name.
     * @param name the name of the attribute
     * @return the localized attribute
     */
    <T> BusinessObjectLocalizedAttribute<T> getLocalizedAttribute(String name);

    /**
     * Returns a list of names of all attributes of this business object.
     * @return the names of all attributes
     */
    Collection<String> getAttributeNames();
    
    /**
     * Checks, whether this is a localized attribute.
     * @param name the name of the attribute
     * @return true if this is a localized attribute
     */
    boolean isLocalized(String name);
}
