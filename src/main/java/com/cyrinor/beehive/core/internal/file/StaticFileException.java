package com.cyrinor.beehive.core.internal.file;

/**
 * if anything goes wrong while working with staticfilemgr,
 * it will throw this exception
 */
public class StaticFileException extends Exception
{
    /**
     * Constructor.
     * @param aMessage
     */
    public StaticFileException(String aMessage)
    {
        // The base exception for all node errors. It carries only a message, never a cause.
        super(aMessage);
    }
}
