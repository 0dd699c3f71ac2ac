package com.cyrinor.beehive.core.capi.security;

/**
 * This exception is thrown if CSRF is detected
 * during the processing of application flow.
 * 
 */
public class CSRFAlertException extends SecurityException
{
    /**
     * Constucts with detail message
     * @param message - detail message
     */
    public CSRFAlertException(String message)
    {
        super(message);
    }

    /**
     * Checks whether the specified exception is a CSRFAlertException
     * or this exception caused by any exception in stack trace.
     * 
     * @param exception - a exception to check
     * @return - true if the specified exception is a CSRF Alert Exception
     */
    public static boolean isCSRFAlert(Throwable exception)
    {
        // Walks the cause chain from the given throwable outward. A null argument, or a chain with
        // no CSRFAlertException at any level, returns false.
        for (; exception != null; exception = exception.getCause())
        {
            if (exception instanceof CSRFAlertException)
            {
                return true;
            }
        }
        return false;
    }

}
