package com.cyrinor.beehive.core.rapi.common;

/**
 * Interface containing some constants.
 * 
 */
public interface DCommonConstants 
{
	/** unique string "AND" */
	static final String MODE_AND 	= "AND";
	/** unique string "OR" */
	static final String MODE_OR	 	= "OR";
	/** unique string "ASCENDING" */
	static final String ASCENDING	= "ASCENDING";
	/** unique string "DESCENDING" */
	static final String DESCENDING	= "DESCENDING";

}
