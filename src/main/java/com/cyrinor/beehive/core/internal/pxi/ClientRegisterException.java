package com.cyrinor.beehive.core.internal.pxi;

/**
 * Signals a client register error; it adds no state to PXIException.
 */
public class ClientRegisterException extends PXIException
{
	/**
	 *	This exception represents a client register specific error.
	 */
	public ClientRegisterException()
	{
		super();
	}

	/**
	 *	This exception represents a client register specific error
	 *	associated with additional detail message information.
	 */
	public ClientRegisterException(String aMessage)
	{
		super(aMessage);
	}
}
