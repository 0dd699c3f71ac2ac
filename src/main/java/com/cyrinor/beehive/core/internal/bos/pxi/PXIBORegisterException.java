package com.cyrinor.beehive.core.internal.bos.pxi;

/**
 * Exception class used by the <code>PXI</code> class for register problems.
 */
public class PXIBORegisterException extends Exception
{
	String message;

    /**
     * Constructs a default PXIBORegisterException instance.
     */
    public PXIBORegisterException()
    {
    }

    /**
     * Constructs a PXIBORegisterException instance with the given a message
     * string. 
     * 
     * @param message   the message string
     */
    public PXIBORegisterException( String message )
    {
        // The message is kept in this class's own field and not passed to the superclass.
        // getMessage below must therefore stay overridden, or the message would be lost.
        super();
        this.message = message;
    }

    /**
     * Returns the message string.
     * 
     * @return  the message string
     */
    @Override
    public String getMessage()
    {
        // Returns null for an instance made with the no-argument constructor. Throwable's
        // getLocalizedMessage and toString go through this method.
        return message;
    }
}
