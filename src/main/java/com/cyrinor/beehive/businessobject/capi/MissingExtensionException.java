package com.cyrinor.beehive.businessobject.capi;

/**
 * Thrown if a business object does not have a certain extension that was expected.
 * 
 */
public class MissingExtensionException extends RuntimeException
{
    /**
     * A fixed serial version keeps serialized instances compatible as long as it stays unchanged.
     * The exception is unchecked, so callers need not declare it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an extension exception with the given message.
     * 
     * @param msg
     *            message description.
     */
    public MissingExtensionException(String msg)
    {
        super(msg);
    }

    /**
     * Creates an extension exception with the given message and cause.
     * 
     * @param msg
     *            message description.
     * @param cause
     *            cause.
     */
    public MissingExtensionException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    /**
     * Creates an extension exception from the given cause.
     * 
     * @param cause
     *            cause.
     */
    public MissingExtensionException(Throwable cause)
    {
        super(cause);
    }
}
