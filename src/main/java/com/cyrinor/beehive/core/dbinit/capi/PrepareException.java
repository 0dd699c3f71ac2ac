package com.cyrinor.beehive.core.dbinit.capi;

/**
 * Exception that is thrown if a preparation fails
 * 
 */
public class PrepareException extends Exception
{

    /**
     * Constructs a new exception with null as its detail message.
     */
    public PrepareException()
    {
        // do nothing
    }

    /**
     * Constructs a new exception with the specified detail message.
     * 
     * @param s
     *            the detail message
     */
    public PrepareException(String s)
    {
        // Message only; no cause is chained.
        super(s);
    }

    /**
     * Constructs a new exception with the specified detail message and cause.
     * 
     * @param s
     *            the detail message
     * @param ex
     *            the cause
     */
    public PrepareException(String s, Exception ex)
    {
        // Keeps the causing exception so its stack trace stays attached.
        super(s, ex);
    }
}
