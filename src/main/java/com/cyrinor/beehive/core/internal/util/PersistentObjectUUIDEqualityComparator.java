package com.cyrinor.beehive.core.internal.util;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.util.Positionable;

/**
 * An {@code EqualityComparator} which compares {@code PersistentObject}'s based on their UUID. 
 *
 * @param <T> the type of the objects to be compared
 */
public class PersistentObjectUUIDEqualityComparator<T extends Positionable>
    implements EqualityComparator<T> {

    /**
     * Returns {@code true} if the parameter objects have the same UUID.
     *
     * @param anObject1 the first object
     * @param anObject2 the second object
     *
     * @return {@code true} if the two objects have the same UUID
     */
    public boolean equals(T anObject1, T anObject2) {
        // Both objects must be PersistentObject instances, or the casts throw ClassCastException.
        // The first UUID must not be null.
        String uuid1 = ((PersistentObject) anObject1).getUUID();
        String uuid2 = ((PersistentObject) anObject2).getUUID();

        return uuid1.equals(uuid2);
    }

}
