package com.cyrinor.beehive.core.capi.staging.process;

/**
 * Thrown, if any error occurs during one of the staging phases
 */
public class StagingProcessException extends RuntimeException
{
    private static final long serialVersionUID = 1L; 

    /**
     * Message code of this exception.
     */
    @Deprecated
    protected String msgCode = "core.StdInfo1";

    /**
     * Cause of the exception as passed to the constructor.
     */
    @Deprecated
    protected Throwable rootCause = null;
    
    /**
     * Creates a new exception for the staging framework.
     *
     * @param message  The message of the exception.
     */
    public StagingProcessException(String message)
    {
        super(message);
        // A message that is itself a key, such as "ISH-CORE-2089", becomes the message code. Any
        // other message, including null, keeps "core.StdInfo1".
        if((message != null) && message.startsWith("ISH-CORE"))
        {
            // assume Foundation keyed exception
            this.msgCode = message;
        }
    }

    /**
     * Creates a new exception for the staging framework.
     *
     * @param message  The message of the exception.
     * @param cause    The original exception that lead to this exception.
     */
    public StagingProcessException(String message, Throwable cause)
    {
        super(message, cause);
        if((message != null) && message.startsWith("ISH-CORE"))
        {
            // assume Foundation keyed exception
            this.msgCode = message;
        }

        // rootCause mirrors getCause() for callers still using getRootCause.
        this.rootCause = cause;
    }

    /**
     * Use {@link #StagingProcessException(String, Throwable)} instead.
     * 
     * @param msgCode code of the message of the exception.
     * @param msg message of the exception.
     */
    @Deprecated
    public StagingProcessException(String msgCode, String msg)
    {
        super(msg);
        // Overrides the default code even when msgCode is null.
        this.msgCode = msgCode;
    }

    /**
     * Use {@link #StagingProcessException(String, Throwable)} instead.
     * 
     * @param msgCode code of the message of the exception.
     * @param msg message of the exception.
     * @param cause the cause of the exception.
     */
    @Deprecated
    public StagingProcessException(String msgCode, Throwable cause, String msg)
    {
        super(msg, cause);
        this.rootCause = cause;
        // The explicit code wins; the message is not checked for an "ISH-CORE" prefix here.
        this.msgCode = msgCode;
    }

    /**
     * If a cause of this exception was given, it is returned here.
     * 
     * @return The cause of this exception or <code>null</code>.
     */
    @Deprecated
    public Throwable getRootCause()
    {
        return this.rootCause;
    }

    /**
     * @return Returns the msgCode.
     */
    @Deprecated
    public String getMsgCode()
    {
        return this.msgCode;
    }
}
