package com.cyrinor.beehive.core.capi.businessevent;

/**
 * Exception object that is thrown by the business event system.
 * 
 */
public class BusinessEventException extends Exception
{
    /**
     * Creates a new instance of the BusinessEventException class.
     * @param msg the exception message.
     */
    public BusinessEventException(String msg)
    {
        // Only a message is kept; this constructor takes no cause.
        super(msg);
    }
}
