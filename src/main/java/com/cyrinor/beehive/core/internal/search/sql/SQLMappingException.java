package com.cyrinor.beehive.core.internal.search.sql;

/**
 * This exception is thrown if there is a problem mapping SQL query results
 * to key classes.
 */
public class SQLMappingException extends Exception
{

    public SQLMappingException()
    {
        super();
    }

    /**
     * No constructor takes a cause, so the mappers report failures by message only.
     */
    public SQLMappingException(String s)
    {
        super(s);
    }

}
