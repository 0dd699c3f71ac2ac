package com.cyrinor.beehive.core.capi.common;

/**
 * SystemException
 * Exception, thrown when a system error occurs, e.g. a failing database or file access.
 * Unchecked, so it passes through methods that declare no throws clause.
 */
public class SystemException extends RuntimeException
{
    /**
     * This ID specifies the version of this class for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * SystemException
     * no arg
     */
    public SystemException()
    {
        super();
    }

    /**
     * SystemException
     * String arg
     * 
     * @param msg
     *            a String message, contained in the exception
     */
    public SystemException(String msg)
    {
        super(msg);
    }

    /**
     * SystemException
     * Throwable arg
     * 
     * @param ex
     *            the cause; the message becomes ex.toString(), or null if ex is null
     */
    public SystemException(Throwable ex)
    {
        super(ex);
    }

    /**
     * SystemException
     * String and Throwable arg
     * 
     * @param msg
     *            a String message, contained in the exception
     * @param ex
     *            the cause
     */
    public SystemException(String msg, Throwable ex)
    {
        super(msg, ex);
    }
}
