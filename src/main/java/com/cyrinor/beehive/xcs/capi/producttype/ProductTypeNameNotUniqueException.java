package com.cyrinor.beehive.xcs.capi.producttype;

/**
 * This exception indicates if a name is already in use for a certain domain.
 *
 */
public class ProductTypeNameNotUniqueException extends ProductTypeException
{
    /**
     * Hides ProductTypeException's field, which stays "" since super() passes no argument.
     */
    String message;

    /**
     * Default constructor for this exceptions.
     */
    public ProductTypeNameNotUniqueException()
    {
        super();
        message = "";
    }

    /**
     * Constructor for this exception.
     *
     * @param inMessage message text for the exception
     */
    public ProductTypeNameNotUniqueException(String inMessage)
    {
        super();
        message = inMessage;
    }

    /**
     * get the message for this exception.
     * @return message.
     */
    public String getMessage()
    {
        // Returns this class's field, not the superclass's.
        return message;
    }
}
