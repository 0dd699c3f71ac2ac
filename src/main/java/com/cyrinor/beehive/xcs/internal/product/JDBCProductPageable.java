/*
 * Wraps a PageableIterator of JDBC rows so that it yields ProductPO objects while still offering
 * paging. The superclass receives the same iterator and turns each row into a product in next,
 * while every paging call is forwarded to the delegate field, so iteration and paging act on one
 * underlying iterator.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Iterator;

/**
 * A {@link JDBCProductPageable} is returned by all JDBC finders
 * that return {@link ProductPO}s.
 * 
 *
 */
public class JDBCProductPageable extends JDBCProductSequence implements PageableIterator
{
    /** The delegate Pageable object this class wraps **/
    private PageableIterator delegate;

    /**
     * Constructor that takes as input a PageableIterator.
     */
    public JDBCProductPageable(PageableIterator pi)
    {
        super(pi);
        delegate = pi;
    }

    /**
     * Returns an empty result
     * 
     * @return A PageableIterator containing no elements
     * @exception SystemException
     *                case of any nested exceptions
     */
    public static PageableIterator getEmptyPageable() throws SystemException
    {
        // The result is not wrapped in this class; since it holds no elements, there are no rows
        // to convert.
        return ((PagingMgr) NamingMgr.getInstance().lookupManager("PagingMgr")).createEmptyPageable();
    }

    public String getID()
    {
        return delegate.getID();
    }

    public int getPageSize()
    {
        return delegate.getPageSize();
    }

    public void setPageSize(int newPageSize)
    {
        delegate.setPageSize(newPageSize);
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

    public int getPage()
    {
        return delegate.getPage();
    }

    public int getNextPage()
    {
        return delegate.getNextPage();
    }

    public void setPage(int page)
    {
        delegate.setPage(page);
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

    /**
     * Wrapping the clone again keeps the row-to-product conversion for the copy; the delegate's
     * clone alone would yield raw rows.
     */
    public ResettableIterator cloneIterator()
    {
        return new JDBCProductPageable((PageableIterator) delegate.cloneIterator());
    }

    /**
     * The sequence form drops paging but keeps the conversion by wrapping in the superclass.
     */
    public Iterator toSequence()
    {
        return new JDBCProductSequence(delegate.toSequence());
    }

    /**
     * Closes the delegate only when it implements AutoCloseable; otherwise the call does nothing.
     */
    public void close() throws Exception
    {
        if (delegate instanceof AutoCloseable)
        {
            ((AutoCloseable) delegate).close();
        }
    }
}
