package com.cyrinor.beehive.core.capi.staging.process;

/**
 * This exception is supposed to be thrown during the processing of a
 * staging processor.
 *
 */
public class SynchronizationException extends StagingProcessException
{

    /**
     * This constructor creates a new instance of this exception class, using
     * the given key to filter the modal dialog contained in this exception.
     *
     * @param modalKey - a String representing the modal dialog.
     */
    public SynchronizationException(String modalKey)
    {
        // All constructors pass their arguments unchanged to StagingProcessException. The modal
        // key selects the dialog.
        super(modalKey);
    }

    /**
     * This constructor creates a new instance of this exception class with
     * an underlying Exception, using the given key to filter the modal dialog contained in 
     * this exception.
     *
     * @param modalKey - a String representing the modal dialog.
     * @param ex - an underlying exception.
     */
    public SynchronizationException(String modalKey, Throwable ex)
    {
        // The cause is kept alongside the modal key.
        super(modalKey, ex);
    }

    /**
     * This constructor creates a new instance of this exception class, using
     * the provided key and message.
     * The provided message will not be parsed for parameters.
     *
     * @param modalKey - a String representing the modal dialog.
     * @param message - a detailed error description that can be used
     *      for logging.
     *
     * @deprecated
     */
    @Deprecated
    public SynchronizationException(String modalKey, String message)
    {
        // The message is used as plain text and is not parsed for parameters.
        super(modalKey, message);
    }

    /**
     * This constructor creates a new instance of this exception class with
     * an underlying Exception, using the provided key and message.
     * The provided message will not be parsed for parameters.
     *
     * @param modalKey - a String representing the modal dialog.
     * @param ex - an underlying exception.
     * @param message - a detailed error description that can be used
     *      for logging.
     *
     * @deprecated
     */
    @Deprecated
    public SynchronizationException(String modalKey, Throwable ex, String message)
    {
        // Same as the key/message form, plus an underlying cause.
        super(modalKey, ex, message);
    }

}
