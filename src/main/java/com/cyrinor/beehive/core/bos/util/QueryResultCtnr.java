package com.cyrinor.beehive.core.bos.util;

import java.io.Serializable;

/**
 * Holds one lookup result: the entity containers, the number of matches, whether this is the last
 * page, and the query ID for fetching further pages.
 */
public class QueryResultCtnr implements Serializable {

	/*******************************************************
	*	Data Members
	*******************************************************/

	private Object[] entityCtnrs;
	private int matches;
	/**
	 * Defaults to false, so a result that is never marked reads as "more pages follow".
	 */
	private boolean lastPage = false;
	private String queryID;

	/*******************************************************
	*	Class Methods - public
	*******************************************************/
	/**
	* @return this method returns all containers of this lookup.
	*/
	public Object[] getEntityCtnrs() {
		return (this.entityCtnrs);
	}

	/**
	* @return this method returns the number of matches.
	*/
	public int getMatches() {
		return (this.matches);
	}

	public boolean isLastPage() {
		return (this.lastPage);
	}

	/**
	* @return this method returns the ID of the query.
	*/
	public String getQueryID() {
		return (this.queryID);
	}

	/**
	 *  set
	 * @param ctnrs the containers
	 */
	public void setEntityCtnrs(Object[] ctnrs) {
		// The array is stored by reference. getEntityCtnrs() returns the same array without
		// copying it.
		entityCtnrs = ctnrs;
	}

	/**
	 *  set
	 * @param aFlag the aFlag
	 */
	public void setLastPage(boolean aFlag) {
		lastPage = aFlag;
	}

	/**
	 *  set
	 * @param aNumber the aNumber
	 */
	public void setMatches(int aNumber) {
		matches = aNumber;
	}

	/**
	 *  set
	 * @param aQueryID the aQueryID
	 */
	public void setQueryID(String aQueryID) {
		queryID = aQueryID;
	}

}
