package com.cyrinor.beehive.core.internal.util;

import com.cyrinor.beehive.core.capi.util.Positionable;

/**
 * An {@code EqualityComparator} which compares objects based on their object ID.
 * 
 */
public class ObjectIDFieldNameEqualityComparator implements EqualityComparator<Positionable> {

    private final ObjectIDFieldNameResolver objectIDFieldNameHelper;
    
    /**
     * Creates a new {@code ObjectIDFieldNameEqualityComparator} object.
     * 
     * @param objectIDFieldName the name of the object ID field
     */
    public ObjectIDFieldNameEqualityComparator(String objectIDFieldName) {
        this.objectIDFieldNameHelper = new ObjectIDFieldNameResolver(
            objectIDFieldName
        );
    }
    
    /**
     * Returns {@code true} if the parameter objects have the same ID.
     * 
     * @param anObject1 the first object
     * @param anObject2 the second object
     * 
     * @return {@code true} if the two objects have the same ID
     */
    public boolean equals(Positionable anObject1, Positionable anObject2) {
        // IDs come from the resolver set up with the field name. A null first ID makes equals
        // throw a NullPointerException, while a null second ID gives false.
        Object id1 = this.objectIDFieldNameHelper.resolveID(anObject1);
        Object id2 = this.objectIDFieldNameHelper.resolveID(anObject2);
        return id1.equals(id2);
    }
        
}
