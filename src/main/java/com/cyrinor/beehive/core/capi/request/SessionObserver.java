package com.cyrinor.beehive.core.capi.request;

import java.io.Serializable;

/**
 * Observer interface for session termination. It is possible to register an
 * observer for the session. The observer is called if the session is closed.
 */
public interface SessionObserver extends Serializable
{
    /**
     * This method is called from session manager after the session has been
     * terminated.
     * 
     * @param session session
     */
    void sessionTerminated(Session session);

    /**
     * This method is called from session manager after the session has been
     * created.
     * 
     * @param session session
     */
    void sessionCreated(Session session);
}
