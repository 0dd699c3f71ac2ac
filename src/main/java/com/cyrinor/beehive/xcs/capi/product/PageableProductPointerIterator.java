/*
 * Adapts a pageable iterator so its elements come through the product pointer sequence superclass,
 * while every paging query and page change is forwarded to the same wrapped iterator. The
 * constructor passes that one iterator to both, so element iteration and paging share it. Cloning
 * and sequence conversion re-wrap the delegate's results; removal is refused, and closing reaches
 * the delegate only when it is closeable.
 */
package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Iterator;

/**
 * This class encapsulates a <code>PageableIterator</code> to makes
 * it an iterator on ProductPointers. Iterator works as usual; if
 * elements stem from a <code>PageableIterator</code>, the resulting
 * objects are <code>PageableIterator</code>s as well.
 * 
 */
public class PageableProductPointerIterator
        extends ProductPointerSequence
        implements PageableIterator
{
    /**
     * The same iterator given to the superclass; the target of all paging calls.
     */
    private PageableIterator delegate;

    /**
     * The constructor for the class.
     * 
     * @param elements
     *            The objects to iterate on.
     */
    public PageableProductPointerIterator(PageableIterator elements)
    {
        super(elements);
        
        delegate = elements;
    }

    public static PageableIterator getEmptyPageable()
    {
        // Looks up the paging manager by name on each call and returns its empty pageable without
        // wrapping it.
        return ((PagingMgr) NamingMgr.getInstance().lookupManager(
                "PagingMgr")).createEmptyPageable();
    }

    /////////////////////////////////////////////////////////////////////
    // PageableIterator - Method implementation
    /////////////////////////////////////////////////////////////////////

    @Override
    public String getID()
    {
        return delegate.getID();
    }

    @Override
    public int getPageSize()
    {
        return delegate.getPageSize();
    }

    @Override
    public void setPageSize(int size)
    {
        // Page size and page changes act on the delegate, so they also affect anyone else holding
        // that iterator.
        delegate.setPageSize(size);
    }

    @Override
    public int getPageCount()
    {
        return delegate.getPageCount();
    }

    @Override
    public int getElementCount()
    {
        return delegate.getElementCount();
    }

    @Override
    public int getPrevPage()
    {
        return delegate.getPrevPage();
    }

    @Override
    public int getPage()
    {
        return delegate.getPage();
    }

    @Override
    public int getNextPage()
    {
        return delegate.getNextPage();
    }

    @Override
    public void setPage(int page)
    {
        delegate.setPage(page);
    }

    @Override
    public int getPageStart()
    {
        return delegate.getPageStart();
    }

    @Override
    public int getPageEnd()
    {
        return delegate.getPageEnd();
    }

    @Override
    public boolean isFirstPage()
    {
        return delegate.isFirstPage();
    }

    @Override
    public boolean isLastPage()
    {
        return delegate.isLastPage();
    }

    @Override
    public void reset()
    {
        delegate.reset();
    }

    @Override
    public void resetPages()
    {
        delegate.resetPages();
    }

    @Override
    public ResettableIterator cloneIterator()
    {
        // The delegate's clone must be a PageableIterator or the cast throws ClassCastException;
        // it gets a fresh wrapper so the copy is wrapped the same way as this one.
        return new PageableProductPointerIterator((PageableIterator) delegate.cloneIterator());
    }

    @Override
    public Iterator toSequence()
    {
        // The result is a plain ProductPointerSequence, so the paging methods of this class do not
        // carry over.
        return new ProductPointerSequence(delegate.toSequence());
    }

    /////////////////////////////////////////////////////////////////////
    // ResettableIterator - Method implementation (only overriding)
    /////////////////////////////////////////////////////////////////////

    @Override
    public void remove() throws UnsupportedOperationException
    {
        // Removal is always refused, whatever the delegate supports.
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // AutoCloseable method implementation
    ///////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void close() throws Exception
    {
        // A delegate that is not AutoCloseable is left alone, making close a no-op.
        if (delegate instanceof AutoCloseable)
        {
            ((AutoCloseable)delegate).close();
        }
    }
}
