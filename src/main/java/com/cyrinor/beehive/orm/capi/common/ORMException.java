package com.cyrinor.beehive.orm.capi.common;

/**
 * This exception is thrown when a problem occurred while retrieving
 * the persistent data. The cause of the exception is the previously
 * thrown exception or its a ORM specific problem that is not covered
 * by other exceptions.
 */
public class ORMException extends RuntimeException
{
	private static final long serialVersionUID = -684519066528784291L;

	private final ORMObject object;

    /**
     * Creates new ORM exception with the given detail message.
     */
    public ORMException(String msg)
    {
        super(msg);
        object = null;
    }

    public ORMException(String msg, ORMObject object)
    {
        super(msg);
        this.object = object;
    }

    public ORMException(Throwable ex)
    {
        super(ex);
        object = null;
    }

    public ORMException(String msg, Throwable ex)
    {
        super(msg, ex);
        object = null;
    }

    /**
     * Puts ": " only between a message and an object. Example: message "Lock failed" with key K at
     * table T gives "Lock failed: 'K' at table [T]". Without a message it gives "'K' at table
     * [T]", and with neither it gives an empty string.
     */
    @Override
    public String getMessage()
    {
        String msg = super.getMessage();

        StringBuilder sb = new StringBuilder();

        if (msg != null)
        {
            sb.append(msg);
        }
        if ((object != null) && (msg != null))
        {
            sb.append(": ");
        }
        if (object != null)
        {
            sb.append('\'').append(object.getPrimaryKey()).append("' at table [");
            sb.append(object.getClassDescription().getTableName()).append(']');
        }

        return sb.toString();
    }

    public ORMObject getObject()
    {
        return object;
    }

}
