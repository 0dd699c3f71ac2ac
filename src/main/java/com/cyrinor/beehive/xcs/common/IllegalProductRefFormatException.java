package com.cyrinor.beehive.xcs.common;

/**
 * Exception thrown when a string is given as a string representation of a ProductRef and a parse error occurs or the string does not contain
 * any information.
 * 
 */
public class IllegalProductRefFormatException extends Exception
{
    /**
    * Holds the string that caused this exception to be thrown.
    */
    public String productRefString = null;

    /**
     * Construct a new IllegalProductRef format exception.
     * 
     * @param msg
     * @param productRefString String that caused this exception to be thrown.
     */
    public IllegalProductRefFormatException(String msg, String productRefString)
    {
        // productRefString is kept as given; fromString passes null through here when its own
        // input was null.
        super(msg);
        this.productRefString = productRefString;
    }

    /**
     * Return the product ref format string that caused this exception to be thrown.
     * 
     * @return the product ref format string that caused this exception to be thrown.
     */
    public String getProductRefString()
    {
        // May return null, for example when fromString was called with a null string.
        return this.productRefString;
    }
}
