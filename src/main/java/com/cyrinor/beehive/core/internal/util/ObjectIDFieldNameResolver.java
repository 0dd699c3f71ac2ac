package com.cyrinor.beehive.core.internal.util;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Reads the ID of an object from the property of the configured name, e.g. "ID" reads {@code getID()}.
 */
public class ObjectIDFieldNameResolver {

    /**
     * the name of the ID property
     */
    private final String objectIDFieldName;

    /**
     * Creates a new {@code ObjectIDFieldNameResolver} object.
     * 
     * @param objectIDFieldName the name of the object ID property
     */
    public ObjectIDFieldNameResolver(String objectIDFieldName) {
        this.objectIDFieldName = objectIDFieldName.trim();
    }

    /**
     * Returns the ID of the given object.
     * 
     * @param anObject the object
     * @return the value of its ID property
     * @throws IllegalArgumentException if the object has no readable property of that name
     */
    public Object resolveID(Object anObject) {
        try {
            return PropertyUtils.getProperty(anObject, this.objectIDFieldName);
        }
        catch (Exception ex) {
            throw new IllegalArgumentException("Could not read the ID property '" + this.objectIDFieldName
                            + "' of " + anObject, ex);
        }
    }
}
