package com.cyrinor.beehive.xcs.capi.producttype;

/**
 * This exception indicates if a product attribute name is not unique within
 * a certain product type.
 *
 */
public class ProductAttributeNameNotUniqueException extends Exception
{
    String message;

    /**
     * Default constructor.
     */
    public ProductAttributeNameNotUniqueException()
    {
        super();
        // Empty, not null, so getMessage returns "" here.
        message = "";
    }

    /**
     * constructor for this exceptions.
     *
     * @param inMessage message text for the exception
     */
    public ProductAttributeNameNotUniqueException(String inMessage)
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
        // Returns this field; super() passes no message, so Throwable's own detail stays null.
        return message;
    }
}
