package com.cyrinor.beehive.core.capi.search;

import java.sql.SQLException;

/**
 * This exception is thrown if a query failed because of internal reasons,
 * e.g. SQL exception(s), severe violations...
 */
public class QueryException extends Exception
{
    /**
     * Create an exception without a given cause and text(s).
     */
    public QueryException()
    {
    }

    /**
     * Create an exception with the given description text. 
     * 
     * @param desc some custom description of this exception
     */
    public QueryException(String desc)
    {
        super(desc);
    }

    /**
     * Create an exception with the given description text and 
     * setting the reason as this exception's cause.
     * 
     * @param desc some custom description of this exception
     * @param reason An SQLException if the persistent layer (back-end) is a 
     *      relational database management system.
     */
    public QueryException(String desc, SQLException reason)
    {
        // The SQLException becomes the standard cause, so getCause and getReason return the same
        // object.
        super(desc, reason);
    }

    /**
     * Gets the reason (e.g. {@link SQLException}) causing this
     * exception. This returns the same value as 
     * {@link #getCause()}.
     * 
     * @return the reason of this exception or null.
     * @deprecated Use {@link #getCause()}.
     */
    @Deprecated
    public SQLException getReason()
    {
        // Returns null when the exception was built without a reason. A cause of another type
        // would make this cast throw ClassCastException.
        return (SQLException) getCause();
    }
}
