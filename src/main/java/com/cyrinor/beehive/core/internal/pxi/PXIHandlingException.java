package com.cyrinor.beehive.core.internal.pxi;

/**
 * Exception indicating that the client requested an action
 * which cannot be handled in the current situation.
 */
public class PXIHandlingException extends Exception
{
    public PXIHandlingException()
    {
        super();
    }

    /**
     * The message becomes the exception detail text unchanged.
     */
    public PXIHandlingException(String s)
    {
        super(s);
    }
}
