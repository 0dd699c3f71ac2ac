package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents session storage class to store and find sessions.
 * 
 */
class SessionTable
{
    /**
     * Maps session IDs to session table nodes.
     */
    private HashMap<String, SessionNode> sessionNodes;
    /**
     * Sentinels with null IDs that are never in sessionNodes. Between them, nodes run from most
     * recently accessed (behind startNode) to least recently accessed (before endNode).
     */
    private SessionNode startNode;
    private SessionNode endNode;

    /** Creates an empty session table. */
    public SessionTable()
    {
        super();

        sessionNodes = new HashMap<String, SessionNode>();
        // table start and end node
        startNode = new SessionNode(null);
        endNode = new SessionNode(null);

        // table is empty at the moment, the
        // start and end node point to each other
        endNode.linkBehind(startNode);
    }

    /**
     * Gets a session from the table. If sessionID is not found or there is no session
     * associated with domainID, <code>null</code> is returned.
     */
    public synchronized Session getSession(final String aSessionID, final String aDomainID)
    {
        // first get the node for the session ID
        SessionImpl session = null;
        // Lookup uses only the first 24 characters of the ID, so IDs that differ only after that
        // share one node.
        SessionNode node = sessionNodes.get(unify(aSessionID));

        if (node != null)
        {
            // then get the session within node with matching domain ID
            session = (SessionImpl) node.getSession(aDomainID);

            if (session != null)
            {
                // A hit refreshes the access time and moves the node to the front. A miss,
                // including an unknown domain, leaves the order unchanged.
                session.setLastAccessedTime(System.currentTimeMillis());
                node.unlink();
                node.linkBehind(startNode);
            }
        }

        return session;
    }

    /** Puts a session into the session table. */
    public synchronized void putSession(final Session aSession)
    {
        String sessionID = unify(aSession.getSessionID());
        SessionNode node = sessionNodes.get(sessionID);

        if (node == null)
        {
            node = new SessionNode(sessionID);
            sessionNodes.put(sessionID, node);
        }

        node.putSession(aSession);
        // Unlinking first keeps the old neighbours joined. For a new node the unlink does nothing.
        node.unlink();
        node.linkBehind(startNode);
    }

    /** Removes a session from the session table. */
    public synchronized void removeSession(final Session aSession)
    {
        String sessionID = unify(aSession.getSessionID());
        SessionNode node = sessionNodes.get(sessionID);

        if (node != null)
        {
            node.removeSession(aSession);

            // The node leaves the map and the list only when its last domain session is gone.
            if (node.size() == 0)
            {
                sessionNodes.remove(sessionID);
                node.unlink();
            }
        }
    }

    /**
     * Sets the last access time of a session in the table. Called after setting the session's
     * last access time to update table so it stays sorted in ascending order of access time.
     */
    public synchronized void setLastAccessedTime(final Session aSession, final long aTime)
    {
        ((SessionImpl) aSession).setLastAccessedTime(aTime);

        SessionNode node = sessionNodes.get(unify(aSession.getSessionID()));

        if (node != null)
        {
            node.unlink();
            node.linkBehind(startNode);
        }
    }

    /**
     * Creates a session iterator. Returns all sessions of a specified class.
     */
    public synchronized Iterator<Session> createSessionIterator(final Class<?> aSessionClass)
    {
        // The result is a copy made under the lock, so later table changes do not affect it.
        // Classes must match exactly, so subclasses are excluded. A null class returns every
        // session.
        Vector<Session> result = new Vector<Session>();

        Enumeration<SessionNode> nodes = Collections.enumeration(sessionNodes.values());
        SessionNode node;
        Enumeration<Session> domainSessions;
        Session session;

        while (nodes.hasMoreElements())
        {
            node = nodes.nextElement();
            domainSessions = node.getSessions();

            while (domainSessions.hasMoreElements())
            {
                session = domainSessions.nextElement();

                if ((aSessionClass == null) || session.getClass().equals(aSessionClass))
                {
                    result.addElement(session);
                }
            }
        }
        return Iterators.createIterator(result);
    }

    /**
     * Checks all nodes and collects expired sessions. A node is expired, if ALL sessions
     * (with different domain ids) managed by the node are expired. If any session is still valid,
     * the node is not marked as expired.
     * 
     * @return Enumeration of expired sessions
     */
    public synchronized Enumeration<Session> getExpiredSessions()
    {
        return getExpiredSessions(-1);
    }

    /**
     * Checks all nodes and collects expired sessions. A node is expired, if ALL sessions
     * (with different domain ids) managed by the node are expired. If any session is still valid,
     * the node is not marked as expired.<br>
     * To avoid complete locking of the session table queries a limit may be specified.
     * Restrict checkup to <code>aLimit</code> number of nodes.<br>
     * If <code>aLimit</code> is -1, checkup over all session nodes is performed.
     * 
     * @param aLimit maximum number of nodes to check.
     * @return Enumeration of all sessions of the expired nodes.
     */
    public synchronized Enumeration<Session> getExpiredSessions(final int aLimit)
    {
        ArrayList<Session> list = new ArrayList<Session>();
        SessionNode currentNode;
        SessionNode nextNode;
        long currentTime = System.currentTimeMillis();
        int result;
        int checkcount = aLimit;
        // Walks backwards from the least recently accessed node.
        currentNode = endNode.getPrevious();

        while (
        // no or unlimited checkup
        ((checkcount == -1) || (checkcount-- != 0))
        // no nodes left
        && (currentNode != startNode))
        {
            // node is no longer accessed within timeout intervals
            // maybe we have to interrupt the process before checking it
            result = currentNode.checkExpiration(currentTime);

            // Only with a limit does a valid node end the scan early. With -1, checkcount never
            // becomes positive, so the whole list is checked. aLimit 0 checks no node.
            if ((result == SessionNode.NOT_EXPIRED) && (checkcount > 0))
            {
                break;
            }

            // Taken before unlink, because unlink clears the node's links.
            nextNode = currentNode.getPrevious();

            if (result == SessionNode.EXPIRED)
            {
                // mark sessions of node as expired and take out of table
                Enumeration<Session> nodeSessions = currentNode.getSessions();
                Session session;

                while (nodeSessions.hasMoreElements())
                {
                    session = nodeSessions.nextElement();
                    list.add(session);
                }

                currentNode.unlink();
                // The sessions are returned, but the node's own session map is not emptied.
                sessionNodes.remove(currentNode.getSessionID());
            }
            currentNode = nextNode;
        }
        return Collections.enumeration(list);
    }

    // session ids are compared by their first 24 characters
    private static String unify(final String aSessionID)
    {
        // Null and IDs of up to 24 characters pass through unchanged. A 32-character ID is cut to
        // its first 24.
        return (aSessionID != null && aSessionID.length() > 24)
                                                               ? aSessionID.substring(0, 24)
                                                               : aSessionID;
    }
}
