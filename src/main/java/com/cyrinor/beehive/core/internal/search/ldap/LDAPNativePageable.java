/*
 * Pages lazily through a NamingEnumeration. Elements are read into a cache only as far as a
 * requested index needs, and each one goes through the ResultMapper first when one is given.
 * Iteration state is an element index and a page index over that cache, with pages sized by
 * pageSize. Once the enumeration runs dry it is dropped and elementCount becomes the cache size,
 * so the element and page counts read -1 until then. Clones share the cache and the enumeration
 * but keep their own indices.
 */
package com.cyrinor.beehive.core.internal.search.ldap;

import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.naming.NamingEnumeration;

/**
 * The class LDAPNativePageable is an implementation of the interface PageableIterator. It
 * works on an NamingEnumeration. 
 * If a ResultMapper is given, each element is resolved through it before being cached.
 */
public class LDAPNativePageable implements PageableIterator
{
    /**
     * Indicates thant the number of elements in this PageableIterator
     * is unknown. 
     */
    public static final int UNKNOWN = -1;
    
    /**
     * Holds every element read so far, in enumeration order, so cache position i is result element
     * i; clones share this same Vector.
     */
    private Vector              cache = null;
    /**
     * Stays -1 (UNKNOWN) until prefetch has drained the enumeration; after that it is the final
     * cache size.
     */
    private int                 elementCount = -1;
    private int                 elementIndex = 0;
    private String              id = null;
    private ResultMapper        mapper = null;
    private NamingEnumeration   namingEnum = null;
    private int                 pageIndex = 0;
    private int                 pageSize = 1;

    /**
     * Constructor.
     */
    public LDAPNativePageable(NamingEnumeration aNamingEnum,
                              ResultMapper      aMapper)
    {
        cache = new Vector();
        namingEnum = aNamingEnum;
        this.mapper = aMapper;
        // The id is created once here and returned by getID; cloneIterator overwrites a clone's
        // fresh id with this one.
        id = UUIDMgr.getInstance().createUUIDString();
    }

    /**
     * @see com.cyrinor.beehive.foundation.util.ResettableIterator#cloneIterator()
     */
    public ResettableIterator cloneIterator()
    {
        LDAPNativePageable clone = null;
        
        clone = new LDAPNativePageable(namingEnum,mapper);
        // The cache is shared, not copied, so elements prefetched through either iterator are
        // visible to both.
        clone.cache = cache;
        clone.elementCount = elementCount;
        clone.elementIndex = elementIndex;
        clone.id = id;
        clone.pageIndex = pageIndex;
        clone.pageSize = pageSize;
        
        return clone;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getElementCount()
     */
    public int getElementCount()
    {
        return elementCount;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getID()
     */
    public String getID()
    {
        return id;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getNextPage()
     */
    public int getNextPage()
    {
        // Example: pageIndex 2 with pageSize 10 gives index 30, so a next page exists only if
        // element 30 can be fetched, meaning the cache grows past 30 entries.
        int firstElementOnNextPage = (pageIndex + 1) * pageSize;

        prefetch(firstElementOnNextPage);
        if (cache.size() > firstElementOnNextPage)
        {
            return pageIndex + 1;
        }
        else
        {
            return -1;
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getPage()
     */
    public int getPage()
    {
        return pageIndex;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getPageCount()
     */
    public int getPageCount()
    {
        if (elementCount == -1)
        {
            return -1;
        }
        else
        {
            // Rounds up so a partial last page counts: 25 elements at pageSize 10 gives ceil(2.5)
            // = 3 pages.
            return (int)(Math.ceil((double)elementCount / pageSize));
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getPageEnd()
     */
    public int getPageEnd()
    {
        // Positions here are one-based like getPageStart: pageIndex 1 with pageSize 10 gives 11 to
        // 20, even when only 15 elements exist.
        return (pageIndex + 1) * pageSize;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getPageSize()
     */
    public int getPageSize()
    {
        return pageSize;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getPageStart()
     */
    public int getPageStart()
    {
        return (pageIndex * pageSize) + 1;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getPrevPage()
     */
    public int getPrevPage()
    {
        if (pageIndex > 0)
        {
            return pageIndex - 1;
        }
        else
        {
            return -1;
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#hasNext()
     */
    public boolean hasNext()
    {
        // There is no next element when the cache cannot reach elementIndex, or when elementIndex
        // has reached the first slot of the following page. next() does not check that page bound.
        prefetch(elementIndex);
        if (elementIndex >= cache.size())
        {
            return false;
        }
        if (elementIndex >= ((pageIndex + 1) * pageSize))
        {
            return false;
        }
        return true; 
    }


    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#isFirstPage()
     */
    public boolean isFirstPage()
    {
        return getPrevPage() == -1;
    }
  

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#isLastPage()
     */
    public boolean isLastPage()
    {
        return getNextPage() == -1;
    }

    /**
     * Reads from the enumeration until the cache holds index anIndex (size > anIndex) or the
     * enumeration ends; it is synchronized on this instance.
     */
    private synchronized void prefetch(int anIndex)
    {
        if (namingEnum == null)
        {
            return;
        }
        // The index is already cached, so nothing is read.
        if (cache.size() > anIndex)
        {
            return;
        }
        
        while (namingEnum.hasMoreElements())
        {
            if (mapper != null)
            {
                cache.add(mapper.resolve(namingEnum.nextElement()));
            }
            else
            {
                cache.add(namingEnum.nextElement());
            }
            // Stops as soon as index anIndex is filled, so no more elements are read than the
            // request needs.
            if (cache.size() > anIndex)
            {
                return;
            }
        }
        // enumeration exhausted, from now on only the cache is used
        namingEnum = null;
        // Reached only when the enumeration ran out before anIndex, so the cache now holds the
        // complete result.
        elementCount = cache.size();
    }

    /**
     * @see java.util.Iterator#next()
     */
    public Object next() throws NoSuchElementException
    {
        Object result = null;

        prefetch(elementIndex);

        if (cache.size() > elementIndex)
        {
            result = cache.get(elementIndex);
            elementIndex++;
            return result;
        }
        else
        {
            throw new NoSuchElementException();
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#reset()
     */
    public void reset()
    {
        // Only the element index rewinds; pageIndex is kept, so hasNext still uses the current
        // page's end as its bound.
        elementIndex = 0;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#resetPages()
     */
    public void resetPages()
    {
        elementIndex = 0;
        pageIndex = 0;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#setPage(int)
     */
    public void setPage(int aPageIndex)
    {
        // The page changes only if its first element exists; otherwise both indices stay as they
        // were.
        prefetch(aPageIndex * pageSize);
        if (cache.size() > aPageIndex * pageSize)
        {
            // Keeps the offset within the page. With pageSize 10, elementIndex 13 (offset 3) and
            // setPage(4), the result is 43. If that element is absent, hasNext returns false.
            elementIndex = (aPageIndex * pageSize)+ (elementIndex % pageSize); 
            pageIndex = aPageIndex;
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#setPageSize(int)
     */
    public void setPageSize(int aSize)
    {
        // Neither index is adjusted, so page start, end and count are recomputed from the new size
        // on their next call.
        pageSize = aSize;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#toSequence()
     */
    public Iterator toSequence()
    {
        return null;
    }

    /**
     * This iterator is read only, so remove is not supported.
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#remove()
     */
    public void remove() throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Call close on the result list 
     */
    @Override
    public void close() throws Exception
    {
        // After the enumeration is exhausted it is null, so nothing is closed
        // here.
        if (namingEnum != null) {
            namingEnum.close();
        }
    }
}
