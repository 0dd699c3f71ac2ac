package com.cyrinor.beehive.foundation.xmlutil;

/**
 * Thrown when an object can not be read from its XML form.
 */
public class DecodeException extends Exception
{
    private static final long serialVersionUID = 1L;

    public DecodeException()
    {
        super();
    }

    /**
     * @param msg the detail message, e.g. the name of the failing codec
     */
    public DecodeException(String msg)
    {
        super(msg);
    }
}
