package com.cyrinor.beehive.core.internal.paging;

import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.rapi.util.LRUHashtable;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Paging manager that keeps registered pageable iterators in a least recently used cache.
 */
public class PagingMgrImpl implements PagingMgr
{
    /**
     * cache stores Pageable defined by ID in least recently used order.
     */
    private final LRUHashtable cache = new LRUHashtable();
    
    /**
     * This is false only after setCacheSize() with a value of 0 or less. While false, registration
     * is ignored and the counts report 0.
     */
    private boolean cacheEnabled = true;
    
    public PagingMgrImpl()
    {}

    /**
     * Registers the given pageable iterator under the given
     * ID for later retrieval.
     * Only the caching instance is registered
     * so all registered pagables will remain unmodified.
     * @param id                ID to register the iterator with.
     * @param aPageable            the iterator to register.
     * @see     PageableIterator
     */
    @Override
    public void registerPageable(String id, PageableIterator aPageable)
    {
        if (!cacheEnabled)
        {
            return;
        }

        if (id == null)
        {
            return;
        }
        else if (aPageable != null)
        {               
            // A clone is stored so that later iteration by the caller does not move the registered
            // position. For PageableIteratorImpl the clone still shares the cache and source.
            PageableIterator clonePageable = (PageableIterator)aPageable.cloneIterator();
            this.cache.put(id, clonePageable);
        }
        else
        {
            // Registering null under an ID removes the existing entry.
            this.cache.remove(id);
        }
    }

    /**
     * Removes all registered pageable iterators.
     * This method is not part of the interface.
     */
    public void unregisterAllPageables()
    {
        this.cache.clear();
    }
    
    /**
     * Looks up and returns the pageable iterator that was registered
     * with the given ID, or <code>null</code> if no such iterator
     * is registered.
     * @param id                ID of the iterator to look up.
     * @return the pageable iterator that is registered with the given ID,
     *            or <code>null</code> if no iterator with that ID is found.
     * @see PageableIterator
     */
    @Override
    public PageableIterator lookupPageable(String id)
    {
        if (id == null)
        {
            return null;
        }

        PageableIterator iterator = (PageableIterator)this.cache.get(id);

        if ( iterator != null )
        {      
            // return a clone of the cached iterator to avoid interference among multiple consumers
            iterator = (PageableIterator)iterator.cloneIterator();
        }
        
        return iterator;
    }

    /**
     * Sets the number of pageable iterators to be cached.  If size is 0 or less
     * then the cache is emptied and does not cache unless the cache is sized.
     * @param size The new cache size. 
     */
    public void setCacheSize(int size)
    {           
        if (size > 0)
        {
            // A positive size re-enables caching after an earlier disable.
            this.cache.setMaxSize(size);
            this.cacheEnabled = true;
        }
        else
        {
            // Entries are dropped on disable, so re-enabling starts with an empty cache.
            this.cache.clear();
            this.cacheEnabled = false;
        }
    }
    
    /**
     * @return the current cache size of this paging manager
     */
    public int getCacheSize()
    {
        return (cacheEnabled) ? this.cache.getMaxSize() : 0;
    }
    
    /**
     * @return the number of iterators which are currently registered with this paging manager.
     */
    public int getRegisteredPageableCount()
    {
        return (cacheEnabled) ? this.cache.size() : 0;
    }
    
    /**
     * Creates and returns a Pageable for the given enumeration.
     * @param elements the enumeration which will be converted
     *                    into a Pageable.
     * @param total the expected number of elements
     *                     in the enumeration.
     * @return the newly created pageable.
     * @see     PageableIterator
     */
    @Override
    public PageableIterator createPageable(Enumeration elements, int total)
    {    	
    	// This puts all elements on a single page, as the two-argument constructor uses total + 1
    	// as page size.
    	return new PageableIteratorImpl<>(elements, total);
    }

    /**
     * Returns an iterator that will create pages on demand. See PageableIteratorImpl
     * 
     * @see PageableIteratorImpl
     * @param elements
     * @param total   the total number of elements in the iterator
     * @return an iterator that creates pages on demand.
     */
    @Override
    public PageableIterator createPageable(Iterator elements, int total)
    {                         
        // A page size of total + 1 puts all elements on one page.
        return new PageableIteratorImpl<>(elements, total, total + 1);
    }

    /**
     * Returns an EmptyPageable aka a "null pageable". 
     * An empty pageable summarizes an empty collection.
     * @see PageableIterator
     */
    @Override
    public PageableIterator createEmptyPageable()
    {
        // The same shared instance is returned on every call.
        return PageableIteratorImpl.getEmptyPageable();
    }
}
