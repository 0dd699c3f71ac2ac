package com.cyrinor.beehive.core.capi.messenger;

/**
 * Thrown when a message can not be sent or received, or a messenger can not be created.
 */
public class MessengerException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param msg the detail message
     */
    public MessengerException(String msg)
    {
        super(msg);
    }

    /**
     * @param msg the detail message
     * @param cause the cause
     */
    public MessengerException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
