package com.cyrinor.beehive.core.bos.util;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;

/**
 * Retriever returning the pageable result of a query from the PagingMgr.
 */
public class QueryObjectsRetriever 
	extends AbstractObjectRetriever
	implements IQueryObjectsRetriever
{
	private String queryID = null;
	
	/**
	 * Looks up the pageable of the query with the specified queryID
	 * and resets its pages.
	 */
	@Override
	public PageableIterator retrieveObjects() throws Exception
	{
		PagingMgr pagingMgr = null;
		PageableIterator result = null;
	
		// The manager is looked up by registry name on every call.
		pagingMgr = (PagingMgr) NamingMgr.getInstance().lookupManager("PagingMgr");
		result = pagingMgr.lookupPageable(getQueryID());		
		// The pages are reset before returning, so each retrieval presents the pageable from its
		// start rather than at the position of an earlier reader.
		result.resetPages();
		return result;
	}
	
	/**
	 * Returns the ID of the query.
	 * 
	 */
	@Override
	public String getQueryID()
	{
		return queryID;
	}
	
	/**
	 * Set the ID of a query.
	 * 
	 */
	@Override
	public void setQueryID(String aQueryID)
	{
		queryID = aQueryID;
	}
}
