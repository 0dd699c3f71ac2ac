package com.cyrinor.common.webinterface.capi;

/**
 * Thrown when a call of a remote web service fails.
 */
public class ServiceFailedException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message the reason
     * @param cause the error of the call
     */
    public ServiceFailedException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
