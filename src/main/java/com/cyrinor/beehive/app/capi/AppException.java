package com.cyrinor.beehive.app.capi;

/**
 * Thrown when an App or an AppContext is missing or used in a wrong way.
 */
public class AppException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public AppException(String message)
    {
        super(message);
    }

    public AppException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
