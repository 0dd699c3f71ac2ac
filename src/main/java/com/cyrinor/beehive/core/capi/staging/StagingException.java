package com.cyrinor.beehive.core.capi.staging;

/**
 * General StagingException.
 */
public class StagingException extends Exception
{
    /**
     * Staging exception with given message.  
     * 
     * @param aMessage exception message
     */
    public StagingException(String aMessage)
    {
        // Only a message is kept. This constructor offers no way to attach a cause.
        super(aMessage);
    }
}
