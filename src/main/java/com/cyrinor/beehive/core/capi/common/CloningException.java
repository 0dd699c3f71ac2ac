package com.cyrinor.beehive.core.capi.common;

/**
 * CloningException
 * Exception for cloning process
 */
public class CloningException extends Exception
{
    /**
     * This ID specifies the version of this class for serialization.
     */
    private static final long serialVersionUID = 1l;

    /**
     * CloningException
     * Public CloningException constructor without any arguments
     */
    public CloningException()
    {
        // Passes an empty detail message rather than null, so getMessage() returns an empty string
        // for this constructor.
        super("");
    }

    /**
     * CloningException
     * Public CloningException constructor with a message string argument
     * 
     * @param msg the string, which is supposed to be presented as the exception.
     */
    public CloningException(String msg)
    {
        // Checked exception, so callers must catch or declare it.
        super(msg);
    }
}
