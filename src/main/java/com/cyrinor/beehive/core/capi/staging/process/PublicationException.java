package com.cyrinor.beehive.core.capi.staging.process;

/**
 * Specialized exception thrown on all errors which are related to the publication process. The 
 * publication process consists of merging a replication area of the staging database into the 
 * live database.
 *
 */
public class PublicationException extends StagingProcessException
{
    /**
     * Unchecked, since the edit hooks of MergeDomainSpecificStagingProcessor throw it without
     * declaring it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an exception with the given message
     * @param msg a more detailed error message.
     */
    public PublicationException(String msg) 
    {
        super(msg);
    }
    
    /**
     * Creates an exception from another exception
     * @param msg a more detailed error message.
     * @param nested the exception to create this exception from
     */
    public PublicationException(String msg, Throwable nested)
    {
        // Callers pass a message id such as "core.Exception" as msg and keep the original failure
        // as the cause.
        super(msg, nested);
    }
    
    /**
     * Creates an exception with the given message id
     * @param id the message id of the exception. Will be resolved.
     * @param module the module id of the message. Will be resolved.
     * @deprecated Use {@link #PublicationException(String)}
     */
    @Deprecated
    public PublicationException(String id, String module)
    {
        super(id, module);
    }
    
    /**
     * Creates an exception from another exception with the given message id
     * @param id the message id of the exception. Will be resolved.
     * @param module the module id of the message. Will be resolved.
     * @param nested the exception to create this exception from
     * @deprecated Use {@link #PublicationException(String, Throwable)}
     */
    @Deprecated
    public PublicationException(String id, Throwable nested, String module)
    {
        super(id, nested, module);
    }    
}
