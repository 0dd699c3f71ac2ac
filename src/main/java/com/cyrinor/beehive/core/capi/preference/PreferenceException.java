package com.cyrinor.beehive.core.capi.preference;

/**
 * All preference exceptions are Checked Exceptions derived from PreferenceException.
 */
public class PreferenceException extends Exception
{
    /**
     * Constructs the PreferenceException without a message.
     */
    public PreferenceException()
    {
        // Subclasses in this package pass a message through the String constructor below.
        super();
    }

    /**
     * Constructs the PreferenceException with a message.
     *
     * @param s the detail message
     */
    public PreferenceException(String s)
    {
        super(s);
    }
}
