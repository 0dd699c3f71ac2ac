package com.cyrinor.beehive.foundation.xmlutil;

/**
 * Thrown when an object can not be written as XML.
 */
public class EncodeException extends Exception
{
    private static final long serialVersionUID = 1L;

    public EncodeException()
    {
        super();
    }

    /**
     * @param msg the detail message, e.g. the name of the failing codec
     */
    public EncodeException(String msg)
    {
        super(msg);
    }
}
