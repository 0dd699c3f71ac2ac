package com.cyrinor.beehive.core.internal.paging;

import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.internal.jdbc.JDBCResultSetIterator;
import com.cyrinor.beehive.foundation.util.ConcatenationIterator;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Pageable iterator that caches the elements of an underlying iterator as they are retrieved.
 */
public class PageableIteratorImpl<E> implements PageableIterator<E>
{
    private static PageableIterator empty = null;
   
    static
    {
        // This single instance is shared by every caller. Total 0 gives page size 1 and a page
        // count of 0, so hasNext() is always false.
        empty = new PageableIteratorImpl<Object>(Iterators.createEmptyIterator(),0);
    }

    public PageableIteratorImpl(Iterator<E> elements, int total)
    {
        // A page size of total + 1 puts everything on one page, e.g. total 10 gives page size 11.
        // If total + 1 is 0 or less, for example after overflow at Integer.MAX_VALUE, it becomes
        // -1, which also means one page.
        this(elements, total, total + 1);
    }

    /**
     * Creates a pageable iterator using the given iterator that contains
     * <code>total</code> elements. The iterator's elements will
     * be retrieved and stored in the cache as required. The iterator's
     * methods will not be exposed via this ResettableIterator.
     * 
     * @param elements the iterator whose elements will be
     *                    retrieved and iterated over.
     * @param total the expected number of elements in the iterator.
     * @param pageSize the number of elements per page.
     * @throws IllegalArgumentException 
     */
    public PageableIteratorImpl(Iterator<E> elements, int total, int pageSize) throws IllegalArgumentException
    {
        // Each instance gets a fresh UUID as its ID.
        this(elements, total, pageSize, UUIDMgr.getInstance().createUUIDString());
    }
    /**
     * Returns the shared empty pageable aka a "null pageable".
     * An empty pageable summarizes an empty collection.
     */
    public static PageableIterator getEmptyIterator()
    {
        return empty;
    }
    
    /**
     * Creates a pageable iterator using the given iterator that contains
     * <code>total</code> elements. The iterator's elements will
     * be retrieved and stored in the cache as required. The iterator's
     * methods will not be exposed via this ResettableIterator.
     * 
     * @param elements the iterator whose elements will be
     *                    retrieved and iterated over.
     * @param total the expected number of elements in the iterator.
     * @param pageSize the number of elements per page; a value of 0 or less puts all elements on one page.
     * @param id an ID which this PageableIterator can be looked up at later  
     * @throws NullPointerException if the iterator is null
     */
    protected PageableIteratorImpl(Iterator<E> elements, int total, int pageSize, String id) throws IllegalArgumentException
    {
        super();
       
        // A null source is rejected with NullPointerException, not the declared
        // IllegalArgumentException.
        if (elements == null)
        {
            throw new NullPointerException("Enumeration must not be null.");
        }
       
        if (pageSize <= 0)
        {
            // -1 is the single-page marker. The other methods test pageSize == -1 or pageSize > 0,
            // so no other non-positive value may be stored.
            pageSize = -1;
        }

        this.elements = elements;
        this.pageSize = pageSize;
        this.pageIndex = 0;      
        this.elementIndex = 0;
        this.elementCount = total;
        // The initial capacity is capped at 1000, and the cache grows in prefetch. A negative
        // total makes the ArrayList constructor throw IllegalArgumentException.
        this.cache = new ArrayList<E>((total > 1000) ? 1000 : total);
        this.id = id;                
    }

    public PageableIteratorImpl(Enumeration<E> elements, int total)
    {
        this(elements, total, total + 1);
    }

    /**
     * Creates a pageable iterator using the given enumeration that contains
     * <code>total</code> elements. The enumeration's elements will
     * be retrieved and stored in the cache as required. The enumeration's
     * iterator methods will not be exposed via this ResettableIterator.
     * 
     * @param elements the enumeration whose elements will be
     *                    retrieved and iterated over.
     * @param total the expected number of elements in the enumeration.
     * @param pageSize the number of elements per page; a value of 0 or less puts all elements on one page.
     */
    public PageableIteratorImpl(Enumeration<E> elements, int total, int pageSize)
        throws IllegalArgumentException
    {
        this(elements, total, pageSize, UUIDMgr.getInstance().createUUIDString());
    }

    /**
     * Creates a pageable iterator using the given enumeration that contains
     * <code>total</code> elements. The enumeration's elements will
     * be retrieved and stored in the cache as required. The enumeration's
     * iterator methods will not be exposed via this ResettableIterator.
     * 
     * @param elements the enumeration whose elements will be
     *                    retrieved and iterated over.
     * @param total the expected number of elements in the enumeration.
     * @param pageSize the number of elements per page; a value of 0 or less puts all elements on one page.
     * @param id an ID which this PageableIterator can be looked up at later  
     */
    protected PageableIteratorImpl(Enumeration<E> elements, int total, int pageSize, String id)
        throws IllegalArgumentException
    {
        this(Iterators.createIterator(elements), total, pageSize, id);
    }

    /**
     * Returns an empty page of elements.
     * @return an empty page of elements.
     */
    public static PageableIterator getEmptyPageable()
    {
        return empty;
    }

    @Override
    public String getID()
    {
        return id;
    }

    /**
     * Returns the size of a page in elements.
     * @return the number of elements per page.
     */
    @Override
    public int getPageSize()
    {
        return pageSize;
    }

    /**
     * Sets the page size to the element count specified and resets the
     * iterator to the first page.
     * 
     * @param size the number of elements to be shown on a page; a value of 0 or less puts all elements on one page.
     */
    @Override
    public void setPageSize(int size)
    {
        if (size <= 0)
        {
            // all elements on one page
            pageSize = -1;
        }
        else
        {
            this.pageSize = size;
        }
        // Changing the page size moves back to page 0, because the old page index may no longer
        // exist.
        resetPages();
    }

    /**
     * Returns the number of pages present in the pageable iterator.
     * @return the number of distinct pages present in the pageable object.
     */
    @Override
    public int getPageCount()
    {
        if (pageSize > 0)
        {
            // For example, 25 elements at 10 per page give 3 pages. Zero elements give 0 pages.
            return (int) Math.ceil((double) getElementCount() / (double) getPageSize());
        }
        else
        {
            // all elements on one page
            return 1;
        }
    }

    /**
     * Returns the number of elements present in the iterator.
     * @return  the number of elements present in this iterator.
     */
    @Override
    public int getElementCount()
    {
        return elementCount;
    }

    /**
     * Returns the index of the previous page of elements. The first page
     * is at index 0.
     * 
     * @return the index of the previous page of elements.
     */
    @Override
    public int getPrevPage()
    {
        // This is -1 on the first page. No lower bound is applied.
        return pageIndex - 1;
    }

    /**
     * Returns the index of the current page of elements. The first page
     * is at index 0.
     * 
     * @return the index of the current page of elements.
     */
    @Override
    public int getPage()
    {
        return pageIndex;
    }

    /**
     * Returns the index of the next page of elements. The first page
     * is at index 0.
     * 
     * @return the index of the next page of elements, or -1 if there is none.
     */
    @Override
    public int getNextPage()
    {
        int next = getPage() + 1;

        return next < getPageCount() ? next : -1;
    }

    /**
     * Sets the current page to that specified.
     * Page indexing starts at 0. An index of 1 specifies the second page of
     * results. This method sets the state of the object to the given page.
     * If the page index is outside the page count, this method silently
     * returns.
     * 
     * @param page the page index to be set as the current page.
     */
    @Override
    public void setPage(int page)
    {
        // When there are zero elements the page count is 0, so even page 0 is rejected and the
        // position stays unchanged.
        if (page < 0 || page >= getPageCount())
            return;

        pageIndex = page;
        elementIndex = 0;
    }

    /**
     * Returns the 1-based start index of the current page.
     * @return the 1-based start index of the current page.
     */
    @Override
    public int getPageStart()
    {
        if (pageSize == -1)
            return 1;
        // For example, page 2 at 10 per page starts at element 21.
        return (getPage() * getPageSize()) + 1;
    }

    /**
     * Returns the 1-based end index of the current page.
     * @return the 1-based end index of the current page.
     */
    @Override
    public int getPageEnd()
    {
        // The end is capped at the element count. For example, 25 elements, page 2, size 10 gives
        // 25, not 30.
        return (pageSize == -1) ? elementCount : Math.min((getPage() + 1) * getPageSize(),
                                                          getElementCount());
    }

    /**
     * Returns true if the current page is the first page of elements.
     * Page indexing starts at 0. 
     * @return true if the current page is the first page of elements.
     */
    @Override
    public boolean isFirstPage()
    {
        return pageIndex == 0;
    }

    /**
     * Returns true if the current page is the last page of elements.
     * Page indexing starts at 0. 
     * @return true if the current page is the last page of elements.
     */
    @Override
    public boolean isLastPage()
    {
        return (pageIndex + 1) >= getPageCount();
    }

    /**
     * Returns the index into the cache of the element that is to be retrieved
     * next.
     * 
     * @return the index into the cache of the element to be retrieved next.
     */
    private int getIndex()
    {
        // This is an absolute index across all pages. In single-page mode the page is always 0, so
        // the -1 page size multiplies to 0 and the index equals elementIndex.
        return (getPage() * getPageSize()) + elementIndex;
    }

    /**
     * Returns true if this pageable object has not been exhausted,
     * and has elements to return.
     * 
     * @return true if this pageable object has not been exhausted.
     */
    @Override
    public boolean hasNext()
    {
        int index = getIndex();
        return isOnCurrentPage(index);
    }

    /**
     * Returns the next element from this pageable object, if there are no
     * more elements an exception is thrown.
     * 
     * @return the next element of the iteration.
     * @throws NoSuchElementException if there are no more elements in the iteration.
     */
    @Override
    public E next() throws NoSuchElementException
    {
        int index = getIndex();

        if (isOnCurrentPage(index))
        {
            elementIndex++;
            // Prefetch reads every uncached element up to this index. Jumping to a later page
            // therefore pulls and caches all skipped elements from the source.
            prefetch(index);
            return cache.get(index);
        }
        else
        {
            throw new NoSuchElementException();
        }
    }

    /**
     * Resets the iterator to the beginning of the current page.
     */
    @Override
    public void reset()
    {
        elementIndex = 0;
    }

    /**
     * Resets the iterator to the first page of the object. This method can be
     * called after modifying the pageable results.
     */
    @Override
    public void resetPages()
    {
        setPage(0);
    }

    /**
     * Returns this pagable iterator as a non-resettable sequence iterator.
     * 
     * @return this pagable iterator as a non-resettable sequence iterator.
     */
    @Override
    public Iterator<E> toSequence()
    {
        ConcatenationIterator<E> iterator = new ConcatenationIterator<E>();
        
        // The sequence replays cached elements first and then continues the source where caching
        // stopped, so it always starts from element 0 regardless of the current page.
        iterator.addIterator(this.cache.iterator());
        iterator.addIterator(this.elements);
        
        if (this.elements instanceof JDBCResultSetIterator)
        {
            ((JDBCResultSetIterator)this.elements).disableResultSetCaching();    
        }
        
        return iterator;
    }

    private boolean isOnCurrentPage(int index)
    {
        // For example, size 10 and page 1 accept indexes 10 to 19, below the element count.
        return (pageSize == -1) ? index < getElementCount() : (getPage() == (index / getPageSize())) && (index < getElementCount());
    }

    /**
     * Fetches elements from the underlying iterator into the cache up to the given index.
     */
    private synchronized void prefetch(int index)
    {
        // The cache and the source are shared with every clone. Locking the cache, not only this
        // instance, keeps clones from reading the source concurrently and misordering the cache.
        synchronized (cache)
        {
            // For example, index 12 with 10 cached elements reads 3 elements (10, 11 and 12).
            int count = index - cache.size() + 1;
            if (count > 0)
            {
                if (pageSize <= 0)
                {                
                    cache.ensureCapacity(elementCount);
                }
                else if ((index + 1) * 2 > elementCount)
                {                
                    cache.ensureCapacity(elementCount);
                }
                else
                {                
                    int newcapacity = (getPage() + 1)*getPageSize();
                    
                    if ( newcapacity > elementCount)
                    {
                        newcapacity = elementCount;    
                    }
                    
                    cache.ensureCapacity(newcapacity);
                }
                for (int i = 0; i < count; i++)
                {
                    cache.add(elements.next());
                }
            }
        }
    }

    @Override
    public ResettableIterator<E> cloneIterator()
    {
        // Total 0 only avoids allocating a cache that is replaced below. The clone shares the
        // source, cache and ID, but keeps its own page position.
        PageableIteratorImpl<E> clone = new PageableIteratorImpl<E>(this.elements, 0, this.pageSize, this.id);
        
        // copy current page status
        clone.elementCount = this.elementCount;
        clone.cache        = this.cache;
        clone.pageIndex    = this.pageIndex;
        // The clone starts at the beginning of the current page, not at this iterator's element
        // position.
        clone.elementIndex = 0;
        
        return clone;
    }

    /**
     * Removing an element isnt supported by the pageable iterator.
     * 
     * @throws UnsupportedOperationException always.
     */
    @Override
    public void remove() throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    /**
    * The number elements per page.
    */
    protected int pageSize;

    /**
     * The page index of the current page in the iterator.
     */
    protected int pageIndex;
    
    /** 
     * The index of the element to be retrieved next. 
     */
    protected int elementIndex;

    /**
     * The number of elements in this pageable. 
     */
    protected int elementCount;
    
    /** 
     * The cache of the Enumeration's Elements. 
     */
    protected ArrayList<E> cache;

    /**
     * The enumeration that this iterator is iterating over, caching the elements
     * as it iterates.
     */
    protected Iterator<E> elements;
    
    /**
     * The ID assigned to this PageableIterator
     */
    protected String id;    
    
	@Override
	public void close() throws Exception {
		// Closing the source also affects every clone, since they share it.
		if (elements instanceof AutoCloseable) {
			((AutoCloseable) elements).close();
		}
		
	}
}
