package com.cyrinor.beehive.core.bos.util;

/**
 * Kind of retriever which offers a way to get and set the ID of a query.
 */
public interface IQueryObjectsRetriever extends IObjectRetriever
{
	/**
	 * Returns the ID of the query which results the
	 * retriever is going to return.
	 *
	 */
	String getQueryID();

	/**
	 * Set the query which result are going to be retrieved.
	 *
	 */
	void setQueryID(String aQueryID);
}
