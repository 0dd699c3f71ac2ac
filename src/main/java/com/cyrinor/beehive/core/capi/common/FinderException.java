package com.cyrinor.beehive.core.capi.common;

/**
 * FinderException
 * Exception, thrown by the find methods of a FactoryClass
 */
public class FinderException extends RuntimeException
{

    /**
     * FinderException
     * no arg
     */
    public FinderException()
    {
        // Unchecked, so find methods such as Factory.findByPrimaryKeyObject can throw it without
        // declaring it.
        super();
    }

    /**
     * FinderException
     * String arg
     * 
     * @param msg
     *            a String message, contained in the exception
     */
    public FinderException(String msg)
    {
        super(msg);
    }

    /**
     * FinderException
     * Exception arg
     * 
     * @param ex
     *            an Exception, which may occurr.
     */
    public FinderException(Exception ex)
    {
        // Keeps ex as the cause. The message becomes ex.toString(), or null if ex is null.
        super(ex);
    }
}
