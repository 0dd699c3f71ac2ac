package com.cyrinor.beehive.core.bos.util;

/**
 * Exception to be thrown if a certain object must not be deleted.
 */

public class ObjectNotDeletedException extends Exception
{

	public String message = null;
	/**
	 * Unlike in NameNotUniqueException, uuids stays null for the first two constructors, and
	 * message stays null for the uuids constructor.
	 */
	public String uuids[] = null;

	/**
	 * Create an exception with an empty message and without uuids.
	 */
	public ObjectNotDeletedException()
	{
		this.message = "";
	}

	/**
	 * Create an exception with an explicit message.
	 *
	 * @param message message
	 */
	public ObjectNotDeletedException(String message)
	{
		this.message = message;
	}

	/**
	 * Create an exception with an explicit uuids.
	 *
	 * @param uuids uuids
	 */
	public ObjectNotDeletedException(String[] uuids)
	{
		this.uuids = uuids;
	}

	/**
	 * Returns the detail message string of this exception.
	 *
	 * @return the detail message string.
	 */
	@Override
	public String getMessage()
	{
	   // Returns this class's own field. It is null when the uuids constructor was used.
	   return this.message;
	}

	/**
	 * Returns the uuids of this exception.
	 *
	 * @return the uuids of this exception.
	 */
	public String[] getUUIDs()
	{
	   return this.uuids;
	}
}
