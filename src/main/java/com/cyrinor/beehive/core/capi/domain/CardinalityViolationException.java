package com.cyrinor.beehive.core.capi.domain;

/**
 * This exception is thrown to indicate that a cardinality
 * violation occurs.
 *
 */
public class CardinalityViolationException extends Exception
{
    /**
     * Creates an CardinalityViolationException with a detail message.
     * @param messageText the detailed message.
     */
    public CardinalityViolationException(String messageText)
    {
        // Checked exception, so every caller of a method declaring it must catch or declare it.
        super(messageText);
    }
}
