package com.cyrinor.beehive.core.internal.query.definition.loader;

/**
 * QueryLoadingException is a wrapper exception that is thrown when the loading of a query failed.
 * 
 * 
 */
public class QueryLoadingException extends RuntimeException
{

	/**
	 * Constructor for QueryLoadingException.
	 */
    public QueryLoadingException()
    {
        super();
    }

    /**
     * Constructor for QueryLoadingException.
     * @param message
     */
    public QueryLoadingException(String message)
    {
        super(message);
    }

    /**
     * Constructor for QueryLoadingException.
     * @param cause
     */
    public QueryLoadingException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Constructor for QueryLoadingException.
     * @param message
     * @param cause
     */
    public QueryLoadingException(String message, Throwable cause)
    {
        // This exception is unchecked, so the load methods can wrap IOException, SAXException and
        // validation failures without declaring them.
        super(message, cause);
    }

}
