package com.cyrinor.beehive.orm.capi.common;

/**
 * ORM exception derived directly from ORMException.
 */
public class OCAException extends ORMException
{
	private static final long serialVersionUID = -8740301361327543778L;

	/**
     * Creates new exception with the given detail message.
     */
    public OCAException(String msg)
    {
        super(msg);
    }

    /**
     * ORMException keeps the object and adds its primary key and table name to getMessage.
     */
    public OCAException(String msg, ORMObject object)
    {
        super(msg, object);
    }

    public OCAException(Throwable ex)
    {
        super(ex);
    }

    public OCAException(String msg, Throwable ex)
    {
        super(msg, ex);
    }
}
