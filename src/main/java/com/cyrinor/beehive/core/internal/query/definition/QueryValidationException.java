package com.cyrinor.beehive.core.internal.query.definition;

/**
 * Thrown when a query definition that was read from its file is not valid, e.g. names an unknown
 * processor, declares a parameter twice or has no template.
 */
public class QueryValidationException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message the reason why the query definition is not valid
     */
    public QueryValidationException(String message)
    {
        super(message);
    }

    /**
     * @param cause the error that makes the query definition invalid
     */
    public QueryValidationException(Throwable cause)
    {
        super(cause);
    }
}
