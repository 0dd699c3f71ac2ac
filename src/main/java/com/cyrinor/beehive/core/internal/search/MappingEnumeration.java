/*
 * Adapts an Enumeration so each element passes through a ResultMapper as it is read, offering
 * Enumeration and Iterator views over the same delegate. Nothing is buffered: hasNext and next
 * forward to hasMoreElements and nextElement, so both views share one cursor. Closing reaches the
 * delegate only when it is AutoCloseable.
 */
package com.cyrinor.beehive.core.internal.search;

import com.cyrinor.beehive.core.capi.search.ResultMapper;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * @exclude
 *
 * This class maps a Enumeration to an enumeraton of mapped instances.
 *
 */
public class MappingEnumeration
    implements Enumeration, Iterator, AutoCloseable
{

    protected Enumeration delegate;
    protected ResultMapper mapper;


    public MappingEnumeration( Enumeration delegate, ResultMapper mapper )
    {

        this.delegate = delegate;
        this.mapper = mapper;

    }


    public boolean hasMoreElements()
    {

        return delegate.hasMoreElements();

    }


    public boolean hasNext()
    {

        return hasMoreElements();

    }


    public Object nextElement()
    {

        return mapper.resolve( delegate.nextElement() );

    }


    public Object next()
    {

        return nextElement();

    }


    /**
     * This operation is not supported.
     */
    public void remove()
        throws UnsupportedOperationException
    {

        throw new UnsupportedOperationException();

    }


    public void close() throws Exception {
		// A plain Enumeration has nothing to release, so close does nothing for it.
		if (delegate instanceof AutoCloseable) {
			((AutoCloseable) delegate).close();
		}
	}
}
