package com.cyrinor.beehive.core.bos.util;

import java.io.Serializable;

/**
 * Container class for storing the information needed of a query.
 */
public abstract class QueryCtnr implements Serializable {

	/*******************************************************
	 * Data Members
	 *******************************************************/

	private boolean matchCase;
	/**
	 * Defaults: domain IDs null, page size 0, both flags false.
	 */
	private String[] domainIDs = null;
	private int pageSize;
	private boolean subStringFlag;

	/*******************************************************
	 * Class Methods - public
	 *******************************************************/

	/**
	 * @return domain IDs of this query.
	 */
	public String[] getDomainIDs() {
		return (this.domainIDs);
	}

	/**
	 * @return pageSize setting for this query
	 */
	public int getPageSize() {
		return (pageSize);
	}

	public boolean isSubString() {
		return (subStringFlag);
	}

	public boolean isCaseSensitive() {
		return (matchCase);
	}

	public void setCaseSensitive(boolean aValue) {
		matchCase = aValue;
	}

	/**
	 * set domainIDs
	 * @param values domainIDs
	 */
	public void setDomainIDs(String[] values) {
		// The array is stored by reference, and getDomainIDs() returns that same array. Later
		// changes to it by the caller are visible in the query.
		domainIDs = values;
	}

	/**
	 * set page size
	 * @param aPageSize page size
	 */
	public void setPageSize(int aPageSize) {
		pageSize = aPageSize;
	}

	/**
	 * set substring flag
	 * @param aFlag substring
	 */
	public void setSubString(boolean aFlag) {
		// Only stored here. The flag has effect only where a query reads isSubString().
		subStringFlag = aFlag;
	}
}
