package com.cyrinor.beehive.core.bos.util;

/**
 * Exception to be thrown if a name is not unique.
 */
public class NameNotUniqueException extends Exception
{

	/**
	 * This field shadows the message of Throwable; getMessage() returns this field, never the
	 * superclass message.
	 */
	public String message = null;
	public String uuids[] = null;

	/**
	 * Create an exception without message and uuids.
	 */
	public NameNotUniqueException()
	{
		this.message = "";
		// The no-uuid constructors use an empty array, so getUUIDs() returns null only if null is
		// passed explicitly.
		this.uuids = new String[0];
	}

	/**
	 * Create an exception with an explicit message.
	 *
	 * @param message message
	 */
	public NameNotUniqueException(String message)
	{
		this.message = message;
		this.uuids = new String[0];
	}

	/**
	 * Create an exception with an explicit uuids.
	 *
	 * @param uuids uuids
	 */
	public NameNotUniqueException(String[] uuids)
	{
		this.message = "";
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
