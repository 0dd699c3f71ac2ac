package com.cyrinor.beehive.core.bos.util;

/**
 * Interface for strategies retrieving objects by an array of uuids.
 */
public interface IEnumeratedObjectsRetriever extends IObjectRetriever
{
	/**
	 * returns the corresponding ID's
	 *
	 */
	public String [] getUUIDs();

	/**
	 * Set an array with the UUIDs of objects which you are
	 * going to retrieve using the strategy.
	 */
	public void setUUIDs(String[] uuids);
}
