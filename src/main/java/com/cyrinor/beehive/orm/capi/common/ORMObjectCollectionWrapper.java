package com.cyrinor.beehive.orm.capi.common;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * {@link ORMObjectCollection} over a collection that is already in memory, such as the objects
 * loaded into the cache. It holds no resources, so {@link #close()} does nothing.
 *
 * @param <E> The type contained in the collection.
 */
public class ORMObjectCollectionWrapper<E extends ORMObject> extends AbstractCollection<E> implements ORMObjectCollection<E>
{
    /**
     * The wrapped collection.
     */
    private final Collection<E> collection;

    /**
     * Creates a new wrapper around the given collection.
     *
     * @param collection the objects
     */
    public ORMObjectCollectionWrapper(Collection<E> collection)
    {
        this.collection = collection;
    }

    @Override
    public Iterator<E> iterator()
    {
        return collection.iterator();
    }

    @Override
    public int size()
    {
        return collection.size();
    }

    @Override
    public void close()
    {
        // nothing to release
    }
}
