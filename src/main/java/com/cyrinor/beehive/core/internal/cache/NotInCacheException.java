package com.cyrinor.beehive.core.internal.cache;

/**
 * Checked exception through which BeanLRUCacheWithNullValues reports a miss, kept apart from a
 * cached null.
 */
public class NotInCacheException extends Exception 
{

	public NotInCacheException()
	{
		super();
	}

	/**
	 * @param message the detail message
	 */
	public NotInCacheException(String message)
	{
		super(message);
	}

}
