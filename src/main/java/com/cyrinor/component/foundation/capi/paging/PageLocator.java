package com.cyrinor.component.foundation.capi.paging;

import java.io.Serializable;

/**
 * Locates a pageable iterator registered with the paging manager, by the ID it was registered
 * under, so that a later request can work on the same pageable.
 */
public class PageLocator implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String pageableID;

    /**
     * @param pageableID the ID of the pageable iterator
     */
    public PageLocator(String pageableID)
    {
        this.pageableID = pageableID;
    }

    /**
     * @return the ID of the pageable iterator, as used by PagingMgr.lookupPageable
     */
    public String getPageableID()
    {
        return pageableID;
    }
}
