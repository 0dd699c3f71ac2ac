package com.cyrinor.beehive.core.capi.common;

/**
 * CreateException
 * Exception, thrown by the create methods of a FactoryClass or manager.
 * Unchecked, so it passes through methods that declare no throws clause.
 */
public class CreateException extends RuntimeException
{
    /**
     * This ID specifies the version of this class for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * CreateException
     * no arg
     */
    public CreateException()
    {
        super();
    }

    /**
     * CreateException
     * String arg
     * 
     * @param msg
     *            a String message, contained in the exception
     */
    public CreateException(String msg)
    {
        super(msg);
    }

    /**
     * CreateException
     * Throwable arg
     * 
     * @param ex
     *            the cause; the message becomes ex.toString(), or null if ex is null
     */
    public CreateException(Throwable ex)
    {
        super(ex);
    }

    /**
     * CreateException
     * String and Throwable arg
     * 
     * @param msg
     *            a String message, contained in the exception
     * @param ex
     *            the cause
     */
    public CreateException(String msg, Throwable ex)
    {
        super(msg, ex);
    }
}
