package com.cyrinor.beehive.core.capi.license;

/**
 * A LicenseRetrievalException is thrown when the retrieval of a license
 * fails.
 * 
 */
public class LicenseRetrievalException extends RuntimeException 
{
	/**
	 * The fixed serialVersionUID keeps the serialized form of this unchecked exception stable
	 * while its fields stay unchanged.
	 */
	final static private long serialVersionUID = 1L;

	/**
	 * Constructor for a RuntimeException with a message.
	 * 
	 * @param msg the message of the exception
	 */
	public LicenseRetrievalException( final String msg ) 
	{
		super(msg);
	}

	/**
	 * Constructor for a RuntimeException with a message and a cause.
	 * 
	 * @param msg the message of the exception
	 * @param cause the cause of the exception, may be null
	 */
	public LicenseRetrievalException( final String msg, Exception cause ) 
	{
		super(msg, cause);
	}
}
