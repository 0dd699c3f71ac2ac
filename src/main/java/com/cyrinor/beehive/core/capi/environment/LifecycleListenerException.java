package com.cyrinor.beehive.core.capi.environment;

/**
 * When the lifecycle methods of {@link LifecycleListener} are called, an exception could be thrown and handled at higher levels
 */
public class LifecycleListenerException extends Exception
{
    /**
     * Constructs a new instance with a
     * {@code null} detail message and {@code null} cause.
     */
    public LifecycleListenerException()
    {
    }

    /**
     * Constructs a new instance with the specified detail
     * message and {@code null} cause.
     *
     * @param message The detail message. It gets saved for later retrieval by the 
     *                     {@link #getMessage()} method.
     */ 
    public LifecycleListenerException(String message)
    {
        // The class extends Exception, not RuntimeException, so it is checked: every caller that
        // can receive it must catch it or declare it.
        super(message);
    }

    /**
     * Constructs a new instance with the specified detail
     * message and cause.
     *
     * @param message The detail message. It gets saved for later retrieval by the
     *                     {@link #getMessage()} method.
     * @param cause The cause. It gets saved for later retrieval by 
     *                   the {@link #getCause()} method. (A <tt>null</tt> value is permitted, and 
     *                   indicates that the cause is nonexistent or unknown).
     */
    public LifecycleListenerException(String message, Throwable cause)
    {
        // A null cause is allowed and is reported by getCause() as unknown or nonexistent.
        super(message,cause);
    }

    /**
     * Constructs a new instance with the specified cause,
     * and a detail message of <tt>(cause==null ? null : cause.toString())</tt>
     * (Which typically contains the class and detail message of <tt>cause</tt>).
     *
     * @param cause The cause. It gets saved for later retrieval by the 
     *                   the {@link #getCause()} method. (A <tt>null</tt> value is permitted, and 
     *                   indicates that the cause is nonexistent or unknown.)
     */
    public LifecycleListenerException(Throwable cause)
    {
        // The detail message becomes cause.toString(), or null when cause is null.
        super(cause);
    }
}
