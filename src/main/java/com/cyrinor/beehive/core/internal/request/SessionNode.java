package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.request.Session;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * Session table element
 * 
 */
class SessionNode
{
    /**
     * checkExpiration returns one of these three. SessionTable removes only EXPIRED nodes, so an
     * EXPIRED_BUT_ACTIVE node stays in the table and is checked again on the next pass.
     */
    public static final int EXPIRED = 1;
    public static final int NOT_EXPIRED = 2;
    public static final int EXPIRED_BUT_ACTIVE = 3;

    // links
    SessionNode next;

    // links
    private SessionNode previous;

    /**
     * Holds the sessions that share this node's session ID, keyed by domain ID. A second session
     * with the same domain ID replaces the first.
     */
    private HashMap<String, Session> sessions;

    // node data
    private String sessionID;

    /**
     * Creates this node with the given session ID.
     * 
     * @param aSessionID the session ID to store at that node.
     */
    public SessionNode(final String aSessionID)
    {
        sessions = new HashMap<String, Session>();
        sessionID = aSessionID;
    }

    /** Gets the session id for this node. */
    public String getSessionID()
    {
        return sessionID;
    }

    /**
     * Gets the previous node or null.
     */
    public SessionNode getPrevious()
    {
        return previous;
    }

    /** Adds a session with another domain using the same sessionid to this node. */
    public void putSession(final Session aSession)
    {
        sessions.put(aSession.getDomainID(), aSession);
    }

    /**
     * Removes the given session from the node session set. It is no longer managed by this
     * node.
     */
    public void removeSession(final Session aSession)
    {
        sessions.remove(aSession.getDomainID());
    }

    /** Gets a session by domain id of the sessionid of this node or null. */
    public Session getSession(final String aDomainID)
    {
        return sessions.get(aDomainID);
    }

    /** Gets all sessions managed by this node. */
    public Enumeration<Session> getSessions()
    {
        return Collections.enumeration(sessions.values());
    }

    /** Gets the number of sessions managed by this node. */
    public int size()
    {
        return sessions.size();
    }

    /**
     * Takes this node out of the session table link structure.
     */
    public void unlink()
    {
        // Either neighbour may be null, as at the sentinel ends or on a node that was never
        // linked. Calling unlink on an unlinked node changes nothing. Afterwards both links are
        // null.
        if (previous != null)
        {
            previous.next = next;
        }

        if (next != null)
        {
            next.previous = previous;
        }

        previous = null;
        next = null;
    }

    /**
     * Inserts this node into the session table link structure.
     */
    public void linkBehind(final SessionNode aNode)
    {
        // Expects this node to be unlinked first, because its old neighbours are not repaired
        // here. If aNode has no successor, next keeps its current value, which is null after
        // unlink.
        if (aNode.next != null)
        {
            next = aNode.next;
            next.previous = this;
        }

        aNode.next = this;
        previous = aNode;
    }

    /**
     * If any session managed is still valid returns <code>SessionNode.NOT_EXPIRED</code>. If
     * no valid sessions are left, but there are still valid requests associated with sessions
     * of this node, <code>SessionNode.EXPIRED_BUT_ACTIVE</code> is returned. If no valid
     * sessions are present and no valid requests related to these sessions are active
     * anymore, <code>SessionNode.EXPIRED</code> is returned.
     * 
     * @param aTime the current system time or a time that is considered as the current time
     * @return SessionNode.NOT_EXPIRED, SessionNode.EXPIRED_BUT_ACTIVE or SessionNode.EXPIRED
     */
    public int checkExpiration(final long aTime)
    {
        // A node with no sessions has nothing to keep it alive and reports EXPIRED.
        int state = EXPIRED;

        Session session;
        Enumeration<Session> enumeration = Collections.enumeration(sessions.values());

        while (enumeration.hasMoreElements())
        {
            // The loop stops at the first session that is either within its interval or has
            // running requests. When both kinds are present, which state is returned depends on
            // HashMap iteration order. The comparison is strict: accessed at 1000 with a 1800000
            // interval, the session is no longer valid at 1801000.
            session = enumeration.nextElement();

            // first check for valid session
            if ((aTime - session.getLastAccessedTime()) < session.getMaxInactiveInterval())
            {
                state = NOT_EXPIRED;
                break;
            }
            else if (session.hasCurrentRequests())
            {
                // then check for active requests that imply
                // an unlimited max inactive interval
                state = EXPIRED_BUT_ACTIVE;
                break;
            }
        }

        return state;
    }
}
