/*
 * Wraps an Iterator so each element passes through a ResultMapper as it is returned;
 * MappingPageable builds on it for paged results. Removal is refused, and result-set calls reach
 * the delegate only when it is a JDBCResultSetIterator; otherwise they do nothing.
 */
package com.cyrinor.beehive.core.internal.search;

import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.core.internal.jdbc.JDBCResultSetIterator;

import java.util.Iterator;

/**
 * @exclude
 *
 * This class maps a Iterator to an iteraton of mapped instances.
 *
 * @see java.util.Iterator
 *
 */
public class MappingSequence
    implements Iterator, JDBCResultSetIterator, AutoCloseable
{

    protected Iterator delegate;
    protected ResultMapper mapper;


    public MappingSequence( Iterator delegate, ResultMapper mapper )
    {

        this.delegate = delegate;
        this.mapper = mapper;

    }


    public boolean hasNext()
    {

        return delegate.hasNext();

    }


    public Object next()
    {

        // Mapping is lazy: the mapper sees one raw element per next call, and no mapped result is
        // kept.
        return mapper.resolve( delegate.next() );

    }


    /**
     * This operation is not supported.
     */
    public void remove()
        throws UnsupportedOperationException
    {

        throw new UnsupportedOperationException();

    }


    public void disableResultSetCaching()
    {

        if ( delegate instanceof JDBCResultSetIterator )
        {
            ( (JDBCResultSetIterator) delegate ).disableResultSetCaching();
        }

    }


    public void cleanup()
    {

        if ( delegate instanceof JDBCResultSetIterator )
        {
            ( (JDBCResultSetIterator) delegate ).cleanup();
        }

    }


    public void close() throws Exception {
    	// cleanup comes first so result-set cleanup happens even when the delegate is not
    	// AutoCloseable.
    	cleanup();
    	
        if ( delegate instanceof AutoCloseable )
        {
            ( (AutoCloseable) delegate ).close();
        }   
	}

}
