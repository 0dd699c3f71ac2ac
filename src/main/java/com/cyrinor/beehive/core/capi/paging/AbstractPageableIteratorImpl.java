package com.cyrinor.beehive.core.capi.paging;

/**
 * Abstract base class for implementations of the {@link PageableIterator} interface.
 * 
 */
public abstract class AbstractPageableIteratorImpl<E> implements PageableIterator<E>
{
    /** Serialization version ID. Needs to be updated when serialization backward compatibility is broken. */
    private static final long serialVersionUID = 1L;

}
