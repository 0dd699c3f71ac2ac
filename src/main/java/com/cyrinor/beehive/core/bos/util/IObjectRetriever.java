package com.cyrinor.beehive.core.bos.util;

import com.cyrinor.beehive.core.capi.paging.PageableIterator;

/**
 * Interface for strategies retrieving domain objects.
 */
public interface IObjectRetriever
{


	/**
	 * Retrieve objects as a pageable iterator.
	 * @return pageable iterator
	 */
	 PageableIterator retrieveObjects() throws Exception;

	/**
	 * Returns the domain IDs.
	 */
	String[] getDomainIDArray();

	/**
	 * Sets the domain IDs.
	 */
	void setDomainIDArray(String [] domainIDs);
}
