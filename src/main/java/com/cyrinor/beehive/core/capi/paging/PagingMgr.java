package com.cyrinor.beehive.core.capi.paging;

import com.cyrinor.beehive.core.capi.common.Manager;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Manager for creating, registering and looking up pageable iterators.
 *
 */
public interface PagingMgr extends Manager
{
    /** the registry name */
    String REGISTRY_NAME = "PagingMgr";

    /**
     * Registers a PageableIterator so it can be reused later. If a PageableIterator was already
     * registered using create[Empty]Pageable(...) this method does not have to be called. If no
     * response object is available, a new one is created and put to the application context.
     * Otherwise, the new pagable is registered within the (most recent) response.
     * @param responseID
     *            the response identifier for which the pageable iterator should be registered
     * @param pageable
     *            a PageableIterator to register
     */
    void registerPageable(final String responseID, final PageableIterator pageable);

    /**
     * Returns a previously registered PageableIterator. Returns <code>null</code> if the
     * PageableIterator was already removed. If no response object is available,
     * <code>null</code> is returned. If a response object is available as most recent response,
     * it is checked if it contains the specific pageable iterator. If it is found there, the
     * pageable iterator is returned. If not, it is searched in other responses too.
     * @param pageableID
     *            id of pageable
     * @return the PageableIterator
     */
    PageableIterator lookupPageable(final String pageableID);

    /**
     * Creates a new pageable iterator that directly uses the specified Enumeration to retrieve the
     * page elements (only forward creating the pages, without skipping pages). The new pagable is
     * registered within the most recent response. This can be null, if no response is currently
     * available.
     * 
     * @param enumeration
     *            the enumeration
     * @param pageSize
     *            the page size
     * @return an empty iterator, if one of the arguments is null, else a forward pageable iterator is created
     */
    PageableIterator createPageable(final Enumeration enumeration, final int pageSize);

    /**
     * Creates a new pageable iterator that directly uses the specified Iterator to retrieve the
     * page elements (only forward creating the pages, without skipping pages). The new pagable is
     * registered within the most recent response. This can be null, if no response is currently
     * available.
     * 
     * @param iter
     *            the iterator
     * @param pageSize
     *            the page size
     * @return an empty iterator, if one of the arguments is null, else a forward pageable iterator is created
     */
    PageableIterator createPageable(final Iterator iter, final int pageSize);

    /**
     * Creates an empty PageableIterator. The new pagable is registered within the most recent
     * response. This can be null, if no response is currently available.
     * @return the new empty pageable iterator
     */
    PageableIterator createEmptyPageable();

}
