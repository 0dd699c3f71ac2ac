package com.cyrinor.beehive.core.internal.cache;

import java.io.Serializable;

/**
 * This class is a simple holder for an event which can be send
 * to the cache.
 */
public class CacheEvent implements Serializable 
{

	/**
	 * Known event types; the constructors accept any type string without checking it.
	 */
	public final static String INIT_CACHE        = "initCache";
	public final static String INIT_CACHE_CLASSIC= "initCacheClassic";
	private String type;
	private String[] affectedEntityBeans = null;

	/**
	 * Constructor for the CacheEvent class which takes the type
	 * of the event.
	 */
	
	public CacheEvent(String aType)
	{
		type = aType;
	}

	/**
	 * Constructor for the CacheEvent class which takes the type
	 * of the event and an array of affected entity bean classes.
	 */
	
	public CacheEvent(String aType, String[] aBeanList)
	{
		type = aType;
		// The array is kept as passed, not copied; with the one-argument constructor it stays
		// null.
		affectedEntityBeans = aBeanList;
	}

	/**
	 * Retrieve the type of the cache event.
	 */
	
	public String getType()
	{
		return type;
	}

	/**
	 * Retrieve the array with affected entity bean classes.
	 */
	
	public String[] getAffectedEntityBeans()
	{
		return affectedEntityBeans;
	}
}
