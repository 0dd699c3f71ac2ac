package com.cyrinor.common.webinterface.capi;

/**
 * Thrown when a remote web service cannot be reached, e.g. because no web target can be created
 * for its URI.
 */
public class ServiceNotAvailableException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message the reason
     */
    public ServiceNotAvailableException(String message)
    {
        super(message);
    }

    /**
     * @param message the reason
     * @param cause the error that made the service unavailable
     */
    public ServiceNotAvailableException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
