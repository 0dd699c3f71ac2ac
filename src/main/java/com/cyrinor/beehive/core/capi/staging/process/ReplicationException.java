package com.cyrinor.beehive.core.capi.staging.process;

/**
 * Specialized exception thrown on all errors which are related to the replication process. The
 * replication process consists of copying a domains data into a replication area of the
 * staging database.
 *
 */
public class ReplicationException extends StagingProcessException
{   
    /**
     * Unchecked like PublicationException, because both share StagingProcessException as their
     * base.
     */
    private static final long serialVersionUID = 1l;
    
    /**
     * Creates an exception with the given message
     * @param msg a more detailed error message.
     */
    public ReplicationException(String msg) 
    {
        super(msg);
    }
    
    /**
     * Creates an exception from another exception
     * @param msg a more detailed error message.
     * @param nested the exception to create this exception from
     */
    public ReplicationException(String msg, Throwable nested) 
    {
        // Callers pass a message id such as "core.Exception" as msg and keep the original failure
        // as the cause.
        super(msg, nested);
    }
    
    /**
     * Creates an exception with the given message id
     * @param id module of an exceptionDescriptor to import
     * @param module the module id of the message. Will be resolved.
     * @deprecated Use {@link #ReplicationException(String)}
     */
    @Deprecated
    public ReplicationException(String id, String module)
    {
        super(id, module);
    }
    
    /**
     * Creates an exception from another exception with the given message id
     * @param id module of an exceptionDescriptor to import
     * @param module the module id of the message. Will be resolved.
     * @param nested the exception to create this exception from
     * @deprecated Use {@link #ReplicationException(String, Throwable)}
     */
    @Deprecated
    public ReplicationException(String id, Throwable nested, String module)
    {
        super(id, nested, module);
    }   
}
