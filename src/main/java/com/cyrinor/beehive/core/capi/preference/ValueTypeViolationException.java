package com.cyrinor.beehive.core.capi.preference;

/**
 * A ValueTypeViolationException is thrown when an operation, e.g., setting or getting a value of a
 * preference fails because this operation is not allowed for the preference.
 * An example is an operation to set a string value for a preference that is defined as a number.
 */
public class ValueTypeViolationException extends PreferenceException
{
    /**
     * Constructs the ValueTypeViolationException with the specified detail message.
     *
     * @param errorString the detail message
     */
    public ValueTypeViolationException(String errorString)
    {
        // Only a message constructor exists; callers catching PreferenceException also catch this
        // type.
        super(errorString);
    }
}
