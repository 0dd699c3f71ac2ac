package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;

/**
 * The interface SessionMgr provides functions to manage the sessions.
 */
public interface SessionMgr extends Manager
{
    /**
    * Name of this manager.
    */
    public static final String REGISTRY_NAME = "SessionMgr";

    /**
    * Session cookie name (also the SSO token name). 
    * Only the JVM Route is part of the SSO token. Here it is always used
    * as backup. The on-line behaviour may be different.
    */
    public static final String SESSION_COOKIE = "sid";

    /**
     * This comment applies to the session cookie. It
     * should help to indentify the ownership and make
     * the behaviour visible in development tools.
     * 
     * @deprecated
     */
    @Deprecated
    public static final String SESSION_COOKIE_COMMENT
            = "CYRINOR Session Tracking";
    
    /**
    * Parameter name for the Personalization group.
    */
    public static final String PERSONALIZATION_GROUP_IDENTIFIER = "pgid";

    /** Default minimum session length */
    public static final int SESSION_ID_MINIMUM_LENGTH = 24;

    /**
     * Returns <true> if sessions unique cookies are used to track the Session.
     * It is also used for encoding URLs. Only if the cookie switch is used,
     * the optional URL parameter is encoded with the URL.
     *
     * @return <true> or <false>
     */
    public boolean isSessionCookieEnabled();

    /**
     * Returns <true> if the Session Persistence feature is activated.
     * If yes, this means that there is a backend dictionary, which contains
     * the complete history of the Session, for example the Repository.
     * If <code>isSessionPersistenceEnabled</code> returns <true>, it is always
     * a secondary cache available for the session. The secondary cache can
     * be either the session data file pool or the ProxyCache through net.
     * The parameter <code>swapInterval</code> needs to be greater than 0.
     * In synchronous mode, that means on each update of a persistent session,
     * the data is written to the session data file pool or to the ycm memcached
     * through the proxy. The regular update of the session data is only based
     * on the parameter <code>swapInterval</code>.
     * If no <code>swapInterval</code> is set, the replication accours
     * synchronously.
     */
    public boolean isSessionPersistenceEnabled();

    /**
     * Returns the session count in this context.
     * This is the count of all session in the cache. This count contains all
     * types of sessions for example buyer-sessions or seller sessions. This
     * method is mainly used for logging and debug reason.
     *
     * @return the session count in context
     */
    public int getSessionCount();

    /**
     * Returns the total session count in this context.
     * This is the count of all session in the cache. This count contains all
     * types of sessions for example buyer-sessions or seller sessions. This
     * method is mainly used for logging and debug reason.
     * 
     * @return the total session count in context
     */
    public int getTotalSessionCount();

    /**
     * Add a session observer. The observer is called if a session terminates.
     * 
     * @param observer the observer
     */
    public void registerObserver(SessionObserver observer);

    /**
     * Add an observer for login/logout events that occur during session
     * modification.
     * 
     * @param observer the observer
     */
    public void registerLoginObserver(SessionLoginObserver observer);

    /**
     * Flushes all volatile, transient and persistent Session Dictionaries in the Cache.
     */
    public void flushAllSessionDictionaries();

    /**
     * Returns the current Session.
     *
     * @return the current session.
     */
    public Session getCurrentSession();

    /**
     * Returns <true> if the Session is verified on the check if it is in the
     * local cache or has secondary cache.
     *
     * @return <true> or <false>
     */
    public boolean isCheckRestoredSessionsEnabled();

    /**
     * Retrieve a <code>Session</code> from the current live cache.
     *
     * @param sessionID the sessionID to get
     * @param domain the domain the session belongs to
     * @return the session or null
     * @throws SystemException The Exception is thrown if the session data from
     *             the persistent layer could not be parsed. In most cases this
     *             is caused by webservicequeue data that is kept after a
     *             version upgrade. Theration to let the Exception only go up
     *             one level is, that in this case the session is in a locked
     *             state and that would lead to a Deadlock.
     */
    public Session getSession(String sessionID, Domain domain)
        throws SystemException;

    /**
     * Returns the session for the specified site. The session is restored if it
     * is not in the cache. It returns <code>null</code> if the session does not
     * exist.
     *
     * @param sessionID the sessionID to get
     * @param siteID the site the session belongs to
     * @return the session or null
     */
    public Session getSession(String sessionID, String siteID);

    /**
     * Returns the maximal time between requests for all sessions, before they
     * get invalidated.
     * 
     * @return The maximum time between requests
     * @deprecated See {@link SessionMgr#getMaxInactiveInterval(Domain)}
     */
    @Deprecated
    public int getMaxInactiveInterval();

    /**
     * Returns the maximal time between requests for all sessions from a specific domain,
     * before they get invalidated.
     * 
     * @return The maximum time between requests
     */
    public int getMaxInactiveInterval(Domain domain);
}
