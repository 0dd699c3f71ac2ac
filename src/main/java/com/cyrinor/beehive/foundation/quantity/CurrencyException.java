package com.cyrinor.beehive.foundation.quantity;

/**
 * This exception class is used for certain currency operations.
 */
public class CurrencyException extends Exception {

    /**
     * Default constructor.
     */
    public CurrencyException() {
        // Delegates with an empty message, so getMessage() yields an empty string instead of null.
        this("");
    }

    /**
     * Standard constructor for a <code>CurrencyException</code>.
     * 
     * @param aMsg exception message
     */
    public CurrencyException(String aMsg) {
        super(aMsg);
    }
}
