package com.cyrinor.beehive.foundation.quantity;

/**
 * The <code>QuantityException</code> class is for checked exceptions being thrown
 * on quantity manipulations.
 */
public class QuantityException extends Exception {
    /**
     * Checked, so callers must handle unit mismatches from the calculators.
     */
    public QuantityException()
    {
        super();
    }

    public QuantityException(String message)
    {
        super(message);
    }

}
