package com.cyrinor.beehive.core.capi.preference;

/**
 * A PreferenceNotFoundException is thrown when the specified preference could not
 * be retrieved successfully during a get operation.  The reason for this can be, e.g.,
 * there is no such preference available.
 */
public class PreferenceNotFoundException extends PreferenceException
{
    /**
     * Constructs the PreferenceNotFoundException with the specified detail message.
     *
     * @param errorString the detail message
     */
    public PreferenceNotFoundException(String errorString)
    {
        // Only a message constructor exists, so every throw must supply a detail message.
        super(errorString);
    }
}
