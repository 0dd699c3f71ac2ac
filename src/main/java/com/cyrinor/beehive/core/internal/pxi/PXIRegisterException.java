package com.cyrinor.beehive.core.internal.pxi;

/**
 * Exception indicating that the requested registration has been rejected.
 */
public class PXIRegisterException extends Exception
{
    public PXIRegisterException()
    {
        super();
    }

    /**
     * The given text is passed on unchanged as the exception message.
     */
    public PXIRegisterException(String s)
    {
        super(s);
    }
}
