package com.cyrinor.beehive.orm.capi.common;

import java.util.Collection;

/**
 * <p>
 * This is an iterable collection of {@link ORMObject}s which implements the
 * <code>AutoCloseable</code> interface to release any resources acquired during
 * iteration.
 * 
 * <p>
 * A non-recursive algorithm using a {@link ORMObjectCollection} could look as follows:
 * 
 * <pre>
 * <code>
 * ORMObjectCollection objects = ...
 * try {
 *     for(ORMObject o : objects) {
 *         ...
 *     }
 * } finally {
 *     objects.close();
 * }
 * </code>
 * </pre>
 *
 * @param <E> The type contained in the collection.
 */
public interface ORMObjectCollection<E extends ORMObject> extends AutoCloseable, Collection<E>
{
    /**
     * Releases any resource acquired by iterating the collection
     * (open database connections, ...).
     * The method returns without effect if the collection does not need to release anything.
     */
    @Override
    void close();
}
