package com.cyrinor.beehive.core.capi.paging;

import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.io.Serializable;

/**
 * This interface identifies a resettable iterator that can be browsed by pages.
 *
 * @param <E> the type of elements returned by this iterator.
 *
 */
public interface PageableIterator<E> extends ResettableIterator<E>, Serializable
{

    /**
     * The unique ID of this iterator (this is a generated UUID)
     * 
     * @return a string
     */
    public String getID();

    /**
     * Get the page size of the iterator
     * 
     * @return the page size.
     */
    public int getPageSize();

    /**
     * Set the page size of the iterator
     * 
     * @param pageSize
     *            the page size.
     */
    public void setPageSize(int pageSize);

    /**
     * Get the number of pages for this iterator
     * 
     * @return the number of pages for this iterator
     */
    public int getPageCount();

    /**
     * Returns the total number of elements in this iterator
     * 
     * @return the total number of elements in this iterator
     */
    public int getElementCount();

    /**
     * Get the number of the previous page. If the previous page requested
     * will be less than 1 a value < 1 will be returned.
     * 
     * @return the number of the previous page.
     */
    public int getPrevPage();

    /**
     * Get the number of the next page. If the next page requested
     * will be higher than the maximum number of pages a value > pageCount
     * will be returned.
     * 
     * @return the next page that would be returned when calling PagableIterator.next().
     */
    public int getNextPage();

    /**
     * Returns the current page number
     * 
     * @return the current page number
     */
    public int getPage();

    /**
     * Sets the page number for this pagable iterator.
     * 
     * @param page
     *            the (1-based) number of the page to browse.
     */
    public void setPage(int page);

    /**
     * Returns the number of the first element of the current page 
     * 
     * @return the page start
     */
    public int getPageStart();

    /**
     * Returns the number of the last element of the current page 
     * 
     * @return the page end
     */
    public int getPageEnd();

    /**
     * @return true, if the current pages is the first page
     */
    public boolean isFirstPage();

    /**
     * @return true, if the current pages is the last page
     */
    public boolean isLastPage();

    /**
     * Reset the pages.
     */
    public void resetPages();

}
