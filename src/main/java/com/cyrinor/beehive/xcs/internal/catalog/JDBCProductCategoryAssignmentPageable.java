/*
 * Presents a pageable iterator of JDBC rows as a pageable iterator of product-category
 * assignments. The same iterator object is held twice: the superclass reads rows from it in
 * hasNext and next and turns each into an assignment, while every paging method here forwards to
 * it unchanged. Because of that sharing, changing the page or resetting here changes what next
 * returns next. Clones and sequence views are wrapped again so they also yield assignments instead
 * of raw rows.
 */
package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Iterator;

public class JDBCProductCategoryAssignmentPageable extends JDBCProductCategoryAssignmentSequence implements PageableIterator
{
    private PageableIterator delegate;
    
    public JDBCProductCategoryAssignmentPageable(PageableIterator elements)
    {
        super(elements);
        // Kept here as well because the superclass field is private and typed only as Iterator,
        // which lacks the paging methods.
        this.delegate = elements;
    }
    
    /**
     * @return empty PageableIterator. 
     */
    public static PageableIterator getEmptyPageable() 
    {
        // Looks up the paging manager by name on each call; the empty pageable it returns is not
        // wrapped in this class.
        return ((PagingMgr)NamingMgr.getInstance().lookupManager("PagingMgr")).createEmptyPageable();
    }
    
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
        // The delegate's clone is cast back to PageableIterator and wrapped, so the copy converts
        // rows to assignments too.
        return new JDBCProductCategoryAssignmentPageable((PageableIterator) delegate.cloneIterator());
    }

    @Override
    public Iterator toSequence()
    {
        // The plain sequence gets the assignment conversion but none of the paging methods.
        return new JDBCProductCategoryAssignmentSequence(delegate.toSequence());
    }
    
    @Override
    public void close() throws Exception
    {
        // When the delegate is not AutoCloseable, close does nothing.
        if (delegate instanceof AutoCloseable)
        {
            ((AutoCloseable)delegate).close();
        }
    }
}
