package com.cyrinor.beehive.core.capi.util;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * A read-only view of a collection whose elements are mapped one to one by an
 * {@link ObjectMapper} while iterating; the source collection is not copied.
 *
 * @param <S> the type of the source objects
 * @param <T> the type of the mapped objects
 */
public class ObjectMappingCollection<S, T> extends AbstractCollection<T>
{
    /**
     * The source collection.
     */
    private final Collection<S> source;

    /**
     * The mapper.
     */
    private final ObjectMapper<S, T> mapper;

    /**
     * @param source the source objects
     * @param mapper maps each source object to the object of this collection
     */
    public ObjectMappingCollection(Collection<S> source, ObjectMapper<S, T> mapper)
    {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public Iterator<T> iterator()
    {
        return new MappingIterator<S, T>(source.iterator(), mapper);
    }

    @Override
    public int size()
    {
        return source.size();
    }
}
