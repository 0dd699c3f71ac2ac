package com.cyrinor.beehive.core.capi.common;

/**
 * RemoveException
 * Exception, thrown by the remove methods of a FactoryClass
 */
public class RemoveException extends RuntimeException
{

    /**
     * RemoveException
     * no arg
     */
    public RemoveException()
    {
        // Unchecked, so remove methods can throw it without declaring it.
        super();
    }

    /**
     * RemoveException
     * String arg
     * 
     * @param msg
     *            a String message, contained in the exception
     */
    public RemoveException(String msg)
    {
        super(msg);
    }

    /**
     * RemoveException
     * Exception arg
     * 
     * @param ex
     *            an Exception, which may occurr.
     */
    public RemoveException(Exception ex)
    {
        // Keeps ex as the cause. The message becomes ex.toString(), or null if ex is null.
        super(ex);
    }
}
