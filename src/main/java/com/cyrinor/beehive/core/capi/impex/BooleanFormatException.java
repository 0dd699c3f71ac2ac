package com.cyrinor.beehive.core.capi.impex;

/**
 * Thrown when an import value that must be a boolean flag holds anything else.
 */
public class BooleanFormatException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param msg the detail message
     */
    public BooleanFormatException(String msg)
    {
        super(msg);
    }
}
