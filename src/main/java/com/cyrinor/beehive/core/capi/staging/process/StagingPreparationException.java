package com.cyrinor.beehive.core.capi.staging.process;

/**
 * Thrown, if one or more of the given staging group(s) can not be prepared for deployment
 */
public class StagingPreparationException extends StagingProcessException
{
    private static final long serialVersionUID = 1L;

    /**
     * Use {@link #StagingPreparationException(String, Throwable)} instead.
     */
    @Deprecated
    public StagingPreparationException(String msgCode, String msg)
    {
        // msgCode is stored as given, independent of the message text.
        super(msgCode, msg);
    }

    /**
     * Use {@link #StagingPreparationException(String, Throwable)} instead.
     */
    @Deprecated
    public StagingPreparationException(String msgCode, Throwable cause, String msg)
    {
        super(msgCode, cause, msg);
    }

    /**
     * Creates a new exception for the preparation processor.
     *
     * @param message  The message of the exception.
     * @param cause    The original exception that lead to this exception.
     */
    public StagingPreparationException(String message, Throwable cause)
    {
        // A message starting with "ISH-CORE" also becomes the message code in the superclass.
        super(message, cause);
    }

    /**
     * Creates a new exception for the preparation processor.
     *
     * @param message Plain text message of the exception.
     */
    public StagingPreparationException(String message)
    {
        super(message);
    }
}
