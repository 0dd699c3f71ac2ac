package com.cyrinor.beehive.core.capi.staging.process;

/**
 * Exception signaling an error while initializing a staging process.
 */
public class InitializationException extends StagingProcessException
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * InitializationException constructor comment.
     *
     * @param message
     *            java.lang.String
     */
    public InitializationException(final String message)
    {
        // Message only, without a cause.
        super(message);
    }

    /**
     * default constructor.
     *
     * @param message
     *            a given message
     * @param th
     *            a causing Throwable
     */
    public InitializationException(final String message, final Throwable cause)
    {
        super(message, cause);
    }

    public InitializationException(final String message, final String message2)
    {
        // Both strings are passed unchanged to the StagingProcessException constructor.
        super(message, message2);
    }
}
