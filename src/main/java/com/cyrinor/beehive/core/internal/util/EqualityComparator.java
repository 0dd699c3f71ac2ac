package com.cyrinor.beehive.core.internal.util;

/**
 * {@code EqualityComparator} provides methods to compare two objects.
 *
 * @param <T> the type of the objects to be compared
 */
public interface EqualityComparator<T> {
    
    /**
     * Returns {@code true} if the parameter objects are equal.
     *
     * @param anObject1 the first object
     * @param anObject2 the second object
     *
     * @return {@code true} if the two objects are equal
     */
    boolean equals(T anObject1, T anObject2);
    
}
