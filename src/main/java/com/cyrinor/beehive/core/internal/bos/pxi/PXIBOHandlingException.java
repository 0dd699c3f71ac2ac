package com.cyrinor.beehive.core.internal.bos.pxi;

/**
 * Exception class used by the <code>PXI</code> class.
 */
@SuppressWarnings("nls")
public class PXIBOHandlingException extends Exception
{
	String message;

    /**
     * Constructs a default PXIBOHandlingException instance.
     */
    public PXIBOHandlingException()
    {
    }

    /**
     * Constructs a PXIBOHandlingException instance with the given a message
     * string. 
     * 
     * @param message   the message string
     */
    public PXIBOHandlingException( String message )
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
