/*
 * A checked exception whose four constructors each pass their message and cause straight to
 * Exception, so callers must catch or declare it.
 */
package com.cyrinor.beehive.core.capi.localization.impex;

public class LocalizationImpexException extends Exception
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -4776430299703908275L;

	/**
	 * Default Constructor.
	 * 
	 */
	public LocalizationImpexException()
	{
		super();
	}

	/**
	 * @param message
	 * @param cause
	 */
	public LocalizationImpexException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * @param message
	 */
	public LocalizationImpexException(String message)
	{
		super(message);
	}

	/**
	 * @param cause
	 */
	public LocalizationImpexException(Throwable cause)
	{
		// With a non-null cause, Exception sets the message to cause.toString(); with null, the
		// message stays null.
		super(cause);
	}

}
