/*
 * Adds paging to the mapped sequence: element reads use the inherited mapping code, while page
 * size, position and counts go unchanged to the PageableIterator. This class's typed delegate
 * field hides the parent's, and the constructor points both at the same object. Clones and
 * sequence views are wrapped again with the same mapper so their elements stay mapped.
 */
package com.cyrinor.beehive.core.internal.search;

import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.core.internal.jdbc.JDBCResultSetIterator;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Iterator;

/**
 *
 * @exclude
 *
 * This class maps a PageableIterator to a pageable of mapped instances.
 */
public class MappingPageable extends MappingSequence implements PageableIterator, JDBCResultSetIterator
{

	protected PageableIterator delegate;


	public MappingPageable( PageableIterator delegate, ResultMapper mapper )
	{

		super( delegate, mapper );
		this.delegate = delegate;

	}


	public String getID()
	{

		return delegate.getID();

	}


	public int getPageSize()
	{

		return delegate.getPageSize();

	}


	public void setPageSize( int size )
	{

		delegate.setPageSize( size );

	}


	public int getPageCount()
	{

		return delegate.getPageCount();

	}


	public int getElementCount()
	{

		return delegate.getElementCount();

	}


	public int getPrevPage()
	{

		return delegate.getPrevPage();

	}


	public int getNextPage()
	{

		return delegate.getNextPage();

	}


	public int getPage()
	{

		return delegate.getPage();

	}


	public void setPage( int page )
	{

		delegate.setPage( page );

	}


	public int getPageStart()
	{

		return delegate.getPageStart();

	}


	public int getPageEnd()
	{

		return delegate.getPageEnd();

	}


	public boolean isFirstPage()
	{

		return delegate.isFirstPage();

	}


	public boolean isLastPage()
	{

		return delegate.isLastPage();

	}


	public void reset()
	{

		delegate.reset();

	}


	public void resetPages()
	{

		delegate.resetPages();

	}


	public ResettableIterator cloneIterator()
	{

		// The clone is cast back to PageableIterator so it can be wrapped again; a clone of
		// another type fails here with ClassCastException.
		return new MappingPageable( (PageableIterator) delegate.cloneIterator(), mapper );

	}


	public Iterator toSequence()
	{

		// The sequence view is wrapped as a plain MappingSequence, so it maps elements but offers
		// no paging methods.
		return new MappingSequence( delegate.toSequence(), mapper );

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


    public void close() throws Exception
    {
        cleanup();
        // close is called directly with no AutoCloseable check because the PageableIterator type
        // exposes it, and this override replaces the parent's conditional close.
        delegate.close();
    }

}
