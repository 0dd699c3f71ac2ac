package com.cyrinor.beehive.core.internal.impex;

/**
 * A XMLVerifyException that is thrown when an abort was requested.
 * <P>
 *
 */
public class XMLVerifyAbortException extends XMLVerifyException
{
    /**
     * Constructor for a anonymous verification abort exception.
     */
    public XMLVerifyAbortException()
    {
        // The message is empty, not null.
        this("");
    }
    
    /**
     * Constructor for a verification abort exception.
     *
     * @param message the exception message
     */
    public XMLVerifyAbortException(String message)
    {
        super(message);
    }
}
