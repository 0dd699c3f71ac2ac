package com.cyrinor.component.foundation.capi.syndication;

/**
 * Thrown when a syndication rule cannot be set up, for example because it names an attribute that
 * does not exist.
 */
public class SyndicationInitializationException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the fault
     */
    public SyndicationInitializationException(String message)
    {
        super(message);
    }
}
