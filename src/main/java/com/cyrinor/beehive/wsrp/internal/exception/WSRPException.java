package com.cyrinor.beehive.wsrp.internal.exception;

/**
 * Failure of a WSRP service call. It carries the WSRP error code whose message tells what went
 * wrong; WSRPXHelper creates it and turns it into the SOAP fault the consumer receives.
 */
public class WSRPException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * The WSRP error code.
     */
    private final int errorCode;

    /**
     * Creates a new WSRPException.
     * 
     * @param errorCode the WSRP error code
     * @param message the message of the error code
     * @param cause the cause, or null
     */
    public WSRPException(int errorCode, String message, Throwable cause)
    {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * @return the WSRP error code
     */
    public int getErrorCode()
    {
        return errorCode;
    }
}
