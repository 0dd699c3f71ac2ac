package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;

/**
 * A <code>PipelineSecurityException</code> is thrown when a request may not call a start node.
 * Its error code tells why, and the request handler answers accordingly.
 */
public class PipelineSecurityException extends PipelineExecutionException
{
    private static final long serialVersionUID = 1L;

    /**
     * The reasons why a start node call is refused.
     */
    public enum ErrorCode
    {
        /** A private start node was called from outside. */
        PrivateNodeCall,
        /** A secure start node was called within a plain HTTP request. */
        ProtocolMismatch,
        /** An intermediate start node was called without, or a plain one with, a dictionary ID. */
        ContinueInteractionFailed
    }

    private final ErrorCode errorCode;

    /**
     * @param errorCode the reason
     * @param message the message
     */
    public PipelineSecurityException(ErrorCode errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * @return the reason
     */
    public ErrorCode getErrorCode()
    {
        return this.errorCode;
    }
}
