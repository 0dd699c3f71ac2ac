package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Groups DDescription entries under one locale id. Nothing here checks that each entry's own
 * locale id matches the container's.
 */
public class DDescriptionContainer extends com.cyrinor.beehive.core.common.DObject
                implements java.io.Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * The locale for which this container contains descriptions
     */
    private String localeId;

    /**
     * (1,N)
     * @dependency
     * @clientCache
     * @contained
     *
     */
    public Vector descriptions = new Vector(1);

    /**
     * The setter method for the 'localeId' property.
     *
     * <BR><B>Property 'localeId':</B><BR>
     * The locale for which this container contains descriptions
     * @param localeId New value for the property
     */
    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }

    /** Returns the value of the property 'localeId'.
     *
     * <BR><B>Property 'localeId':</B><BR>
     * The locale for which this container contains descriptions
     * @return The value of the property
     */
    public String getLocaleId() {
        return this.localeId;
    }

    /**
     * The method 'addToDescriptions' adds an element to the one-to-many
     * association to 'DDescription'. If the collection did not exist,
     * the method creates it before adding the element.
     *
     * @param value The 'DDescription' object added to the association.
     */
    public void addToDescriptions (DDescription value)
    {
        // descriptions is public and may be nulled from outside, so it is recreated on demand. The
        // other accessors treat null as empty.
        if (descriptions == null) {
            descriptions = new Vector(2);
        }
        descriptions.addElement(value);
    }

    /**
     * The method 'removeFromDescriptions' removes an element from the one-to-many
     * association to 'DDescription'. If the collection did not
     * exist, this method does nothing.
     *
     * @param value The 'DDescription' object to remove from the
     * collection.
     */
    public void removeFromDescriptions (DDescription value)
    {
        if (descriptions != null) {
            // Removes only the first element equal to value.
            descriptions.removeElement(value);
        }
    }

    /**
     * Returns an enumeration of all the 'DDescription' objects in
     * the collection.
     */
    public Enumeration getDescriptions ()
    {
        // Returns an empty enumeration rather than null, so callers can iterate without a check.
        if (descriptions == null) return Iterators.createEmptyEnumeration();
        return (descriptions.elements());
    }

    /**
     * Returns the number of 'DDescription' objects in the collection.
     */
    public int getDescriptionsCount ()
    {
        if (descriptions == null) return 0;
        return descriptions.size();
    }
}
