package com.cyrinor.beehive.core.internal.bos.action;

/**
 * Exception that signals that an action with a given ID could not be retrieved from <code>ActionMgr</code>.
 */
public class ActionNotFoundException extends Exception
{

    public ActionNotFoundException()
    {
        super();
    }

    /**
     * ActionMgr passes the action ID as the message.
     */
    public ActionNotFoundException(String m)
    {
        super(m);
    }
}
