package com.cyrinor.beehive.businessobject.capi;

/**
 * Runtime exception for errors in business object handling.
 */
public class BusinessObjectException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param msg
     *            the exception message
     */
    public BusinessObjectException(String msg)
    {
        super(msg);
    }

    /**
     * @param msg
     *            the exception message
     * @param cause
     *            the original exception cause
     */
    public BusinessObjectException(String msg, Exception cause)
    {
        // Causes are typed as Exception, so an Error cannot be wrapped through these constructors.
        super(msg, cause);
    }

    /**
     * @param cause
     *            the original exception cause
     */
    public BusinessObjectException(Exception cause)
    {
        // With no message given, the message becomes the cause's toString().
        super(cause);
    }
}
