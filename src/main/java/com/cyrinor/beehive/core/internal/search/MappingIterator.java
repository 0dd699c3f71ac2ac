/*
 * Wraps an Iterator so each element is handed to a ResultMapper on retrieval, exposing
 * Enumeration, Iterator and JDBCResultSetIterator views over one delegate cursor. The Enumeration
 * methods hold the logic and the Iterator methods forward to them. Result-set calls reach the
 * delegate only when it is itself a JDBCResultSetIterator; otherwise they do nothing.
 */
package com.cyrinor.beehive.core.internal.search;

import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.core.internal.jdbc.JDBCResultSetIterator;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * @exclude
 *
 * This class maps a Iterator to an iterator of mapped instances.
 *
 */
public class MappingIterator
    implements Enumeration, Iterator, JDBCResultSetIterator, AutoCloseable
{

    protected Iterator delegate;
    protected ResultMapper mapper;


    public MappingIterator( Iterator delegate, ResultMapper mapper )
    {

        this.delegate = delegate;
        this.mapper = mapper;

    }


    public boolean hasMoreElements()
    {

        return delegate.hasNext();

    }


    public Object nextElement()
    {

        return mapper.resolve( delegate.next() );

    }


    public boolean hasNext()
    {

        return hasMoreElements();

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
    	// cleanup runs before the delegate's own close, so a JDBC-backed delegate still gets its
    	// result-set cleanup even if it is not AutoCloseable.
    	cleanup();

    	if ( delegate instanceof AutoCloseable )
    	{
    		( (AutoCloseable) delegate ).close();
    	}     	
	}

}
