/*
 * Checked exception that carries at most a message and adds no state, so callers must declare or
 * catch it.
 */
package com.cyrinor.beehive.btc.internal.tax;

/**
 * DoubledJurisdictionException
 */
public class DoubledJurisdictionException extends Exception
{

    /**
     * DoubledJurisdictionException constructor comment.
     */
    public DoubledJurisdictionException()
    {
    }

    /**
     * DoubledJurisdictionException constructor comment.
     */
    public DoubledJurisdictionException(String s)
    {
        // Exception keeps the message, so getMessage returns it.
        super(s);
    }
}
