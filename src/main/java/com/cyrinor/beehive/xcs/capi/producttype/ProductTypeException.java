package com.cyrinor.beehive.xcs.capi.producttype;

/**
 * This exception indicates any kind of exception related to product types.
 *
 */
public class ProductTypeException extends Exception
{

    String message;

    /**
     * Default constructor for this exception.
     */
    public ProductTypeException()
    {
        super();
        // Empty, not null, so getMessage returns "" here.
        message = "";
    }

    /**
     * constructor for this exception.
     *
     * @param inMessage message text for the exception
     */
    public ProductTypeException(String inMessage)
    {
        super();
        message = inMessage;
    }

    /**
     * Gets the message.
     *
     * @return the message
     */
    public String getMessage()
    {
        // Overrides Throwable's message, which super() leaves null; toString shows this value too.
        return message;
    }
}
