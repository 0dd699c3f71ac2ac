package com.cyrinor.beehive.core.capi.pipeline;

/**
 * The <code>PipeletExecutionException</code> indicates that an error occured
 * during an execution of a pipelet. Rethrow the error if you can't handle
 * it.
 */
public class PipeletExecutionException extends Exception
{
    /**
     * Constructor with no parameters.
     */
    public PipeletExecutionException()
    {
        super();
    }

    /**
     * Constructor with a detail message.
     * 
     * @param aMessage
     *            the detail message of this exception.
     */
    public PipeletExecutionException(String aMessage)
    {
        super(aMessage);
    }

    /**
     * Constructor with detail exception. This constructor should be used when nesting exception objects. The message of
     * the nested exceptions will be displayed as the message of this exception, when no message was explicitly entered.
     * 
     * @param ex
     *            Exception that caused this exception to be thrown.
     */
    public PipeletExecutionException(Exception ex)
    {
        // Throwable sets the detail message to ex.toString() here, so the cause's class and
        // message appear as this exception's message.
        super(ex);

    }

    /**
     * Constructor with detail exception and a detail message. This constructor should be used when nesting exception
     * objects and a new detatail message is to be entered.
     * 
     * @param aMessage
     *            The detail message of this exception.
     * @param ex
     *            Exception that caused this exception to be thrown.
     */
    public PipeletExecutionException(String aMessage, Exception ex)
    {
        super(aMessage, ex);

    }

    /**
     * Constructor with detail exception and a detail message. This constructor should be used when nesting exception
     * objects and a new detatail message is to be entered.
     * 
     * @param aMessage
     *            The detail message of this exception.
     * @param ex
     *            Exception that caused this exception to be thrown.
     */
    public PipeletExecutionException(String aMessage, Throwable ex)
    {
        // Takes any Throwable, so Errors can be wrapped too, but getNestedException returns null
        // for them.
        super(aMessage, ex);

    }

    /**
     * Returns the encapsulated exception.
     * 
     * @return the encapsulated exception, or null if the cause is not an {@link Exception}.
     */
    public Exception getNestedException()
    {
        // getCause is null when no cause was given.
        Throwable cause = getCause();
        // Returns null both when there is no cause and when the cause is an Error or another
        // non-Exception Throwable.
        return cause instanceof Exception ? (Exception) cause : null;
    }
}
