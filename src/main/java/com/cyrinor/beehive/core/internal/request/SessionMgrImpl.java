package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionLoginObserver;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.request.SessionObserver;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.storage.Storage;
import com.cyrinor.beehive.core.internal.storage.StorageException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Default implementation of the session manager interface.
 *
 * @see com.cyrinor.beehive.core.capi.request.SessionMgr
 */
public class SessionMgrImpl implements SessionMgr, RequestObserver
{

    private static final String PROPERTY_CYRINOR_SESSION_CHECK_RESTORED = "cyrinor.session.CheckRestoredSessions";
    private static final String PROPERTY_CYRINOR_SESSION_ALLOW_PERSISTENT = "cyrinor.session.AllowPersistent";
    private static final String PROPERTY_CYRINOR_SESSION_TIME_OUT = "cyrinor.session.TimeOut";

    /**
     * The constructor overwrites this from configuration, where the default is false.
     */
    private boolean sessionPersistenceEnabled = true;
    private boolean checkRestoredSessions;
    private SessionTable sessionTable;
    private int defaultTimeout;
    private SessionTimer timer;
    private int totalSessionCount;
    private int sessionCount;

    @Inject
    private Storage storage;

    /**
     * Notified in registration order; registerObserver rejects duplicates.
     */
    private final List<SessionObserver> observers;

    /**
     * A HashSet, so equal observers collapse into one and there is no order.
     */
    private final Set<SessionLoginObserver> loginObservers;

    @Inject
    private Provider<DomainMgr> domainMgrProvider;
    
    private ConfigurationMgr configMgr;

    @Inject
    private UUIDGenerator uuidGenerator;


    /**
     * Session management constructor.
     */
    @Inject
    public SessionMgrImpl(ConfigurationMgr configMgr)
    {
        this.configMgr = configMgr;
        this.sessionTable = new SessionTable();

        Configuration config = configMgr.getConfiguration();
        // Timeout in minutes, 30 when not configured; getMaxInactiveInterval converts it to
        // milliseconds.
        this.defaultTimeout = config.getInteger(PROPERTY_CYRINOR_SESSION_TIME_OUT, 30);
        this.sessionPersistenceEnabled = config.getBoolean(PROPERTY_CYRINOR_SESSION_ALLOW_PERSISTENT, false);

        Logger.debug(this, "Session Persistence " + (sessionPersistenceEnabled ? "enabled" : "disabled"));

        this.checkRestoredSessions = config.getBoolean(PROPERTY_CYRINOR_SESSION_CHECK_RESTORED, false);
        this.observers = new ArrayList<>();
        this.loginObservers = new HashSet<>();
    }

    /**
     * Initialize and start the timer.
     */
    public void onStartupHook()
    {
        // Each call creates and starts a new timer and replaces the previous reference.
        timer = new SessionTimer(this);
        timer.start();
    }

    /**
     * Get a session by id and domain
     *
     * @param  sessionID the id of the session
     * @param  domain    the domain
     * @return           the session if found
     * @throws SystemException
     */
    @Override
    public Session getSession(String sessionID, Domain domain) throws SystemException
    {
        return getSession(sessionID, domain != null ? domain.getUUID() : null);
    }

    /**
     * Get a session by id and domain
     *
     * @param  sessionID            the id of the session
     * @param  domainID           the id of the domain
     * @return                    the session if found
     */
    @Override
    public Session getSession(String sessionID, String domainID)
    {
        // first check if we already had the session
        Session s = getCurrentSession();
        // The current request's session is checked first to skip the table lookup.
        if (s != null && s.getSessionID().equals(sessionID))
        {
            // A null domain ID matches only a session whose domain ID is also null.
            if (domainID == null)
            {
                if (s.getDomainID() == null)
                {
                    return s;
                }
            }
            else if (domainID.equals(s.getDomainID()))
            {
                return s;
            }
        }
        return sessionTable.getSession(sessionID, domainID);
    }

    /**
     * Gets the temporary session.
     *
     * @param aSessionID the a session id
     * @return the temporary session
     */
    public TemporarySession getTemporarySession(String aSessionID)
    {
        synchronized (sessionTable)
        {
            // The table lock is held so that lookup and creation form one step.
            Session s = getSession(aSessionID, (String) null);

            // A session of any other type under this ID is not reused.
            if (!(s instanceof TemporarySession))
            {
                s = null;
            }

            if (s == null)
            {
                // The new temporary session is not put in the table, is not counted, and no
                // observer is told of it.
                s = new TemporarySession(aSessionID, createTransientUser());
                Logger.debug(this, "Temporary Session {} created.", aSessionID);
            }

            return (TemporarySession) s;
        }
    }

    /**
     * Creates a new storefront session.
     *
     * @param  aSessionID the transient session id
     * @param  aDomainID the domain identifier
     * @return the new storefront session
     */
    private StorefrontSession createNewSession(String aSessionID, String aDomainID)
    {
        StorefrontSession session = null;
        // With no domain ID the domain stays null, and that null is passed on to
        // getMaxInactiveInterval.
        Domain domain = aDomainID != null ? domainMgrProvider.get().getDomainByUUID(aDomainID) : null;

        User user = createTransientUser();
        session = new StorefrontSession(aSessionID, aDomainID, user);

        // The only caller holds the sessionTable lock, which guards these counters and the put.
        sessionCount++;
        totalSessionCount++;
        session.setMaxInactiveInterval(getMaxInactiveInterval(domain));
        // unmodifiableSet is a read-only view of loginObservers, not a copy; the session cannot
        // add to it.
        session.setLoginObservers(Collections.unmodifiableSet(loginObservers));
        sessionTable.putSession(session);

        Logger.debug(this, "ISH-CORE-1191: Storefront Session {} created.", aSessionID);

        // Observers run after the session is in the table, so lookups from inside them find it.
        for (SessionObserver observer : observers)
        {
            observer.sessionCreated(session);
        }

        return session;
    }

    /**
     * Get a backoffice session. If the session already exists, the existing session object will be returned.
     * Otherwise a new session object is created.
     *
     * @param aSessionID the id of the backoffice session.
     * @return      the created or existing session object for
     *              the backoffice session.
     */
    public BackofficeSession getBackofficeSession(String aSessionID)
    {
        synchronized (sessionTable)
        {
            BackofficeSession session;
            // The cast fails if a session of another type is stored under this ID with a null
            // domain.
            session = (BackofficeSession) sessionTable.getSession(aSessionID, null);

            if (session == null)
            {
                // Unlike storefront sessions, backoffice sessions get no observer notification and
                // no per-domain timeout.
                session = new BackofficeSession(aSessionID, createTransientUser());
                sessionCount++;
                totalSessionCount++;
                sessionTable.putSession(session);

                Logger.debug(this, "Backoffice Session " + aSessionID + " created.");
            }

            return session;
        }
    }

    /**
     * Get a storefront session. If the session already exists, the existing session object will be returned.
     * Otherwise a new session object is created.
     *
     * @param aSessionID     the id of the storefront session to get
     * @param aDomainID        the id of the domain, for which the session should be retrieved
     * @return            the storefront session for the session id and the domain
     */
    public StorefrontSession getStorefrontSession(String aSessionID, String aDomainID)
    {
        synchronized (sessionTable)
        {
            StorefrontSession session = (StorefrontSession) sessionTable.getSession(aSessionID, aDomainID);

            if (session == null)
            {
                session = createNewSession(aSessionID, aDomainID);
            }

            return session;
        }
    }

    /**
     * Get a job session. If the session already exists, the existing session object will be returned.
     * Otherwise a new session object is created.
     *
     * @param aJob the job for which the session should be retrieved
     * @return the job session for the job
     */
    public JobSession getJobSession(JobConfiguration aJob)
    {
        synchronized (sessionTable)
        {
            JobSession session = null;

            // pad the job UUID to 24 characters by repeating its leading characters
            try
            {
                String sessionID = aJob.getUUID();
                String domainID = aJob.getDomain().getUUID();
                // For example, a 22-character UUID gets its first 2 characters appended, giving
                // 24; IDs of 24 characters or more are used unchanged.
                int sessionIDLength = sessionID.length();
                if (24 > sessionIDLength)
                {
                    StringBuffer buffer = new StringBuffer(24);
                    int newChars = 24 - sessionIDLength;
                    buffer.append(sessionID);
                    for (int i = 0; i < newChars; i++)
                    {
                        buffer.append(sessionID.charAt(i));
                    }
                    sessionID = buffer.toString();
                }
                // The cast fails if a non-job session is stored under the padded ID and domain.
                session = (JobSession) sessionTable.getSession(sessionID, domainID);
                if (session == null)
                {
                    session = new JobSession(sessionID, aJob.getDomain().getUUID(), createTransientUser());
                    sessionCount++;
                    totalSessionCount++;
                    sessionTable.putSession(session);
                    Logger.debug(this, "Job Session " + sessionID + " created.");
                }

            }
            catch (SystemException ex)
            {
                // The failure is only logged, and null is returned, so callers must handle a null
                // session.
                Logger.debug(this, ex.getMessage(), ex);
            }
            return session;
        }
    }

    /**
     * Create a new transient system context user.
     * @return the new user
     */
    private User createTransientUser()
    {
        return new User(uuidGenerator.createUUIDString());
    }

    /**
     * Remove a session
     */
    public void removeSession(Session aSession)
    {
        // Temporary sessions were never counted, so sessionCount is not decremented for them.
        if ((aSession instanceof TemporarySession))
        {
            aSession.sessionTerminated();

            for (SessionObserver observer : observers)
            {
                observer.sessionTerminated(aSession);
            }

            // A temporary session is taken out of the table only in mode 0.
            if (aSession.getMode() == 0)
            {
                sessionTable.removeSession(aSession);
            }
        }
        else
        {
            // The session lock keeps a request from attaching between the pending-request check
            // and the removal.
            synchronized (aSession)
            {
                // A session still serving requests is left untouched, with no notification; a
                // later timeout check can remove it.
                if ((aSession instanceof SessionImpl) && ((SessionImpl) aSession).hasCurrentRequests())
                {
                    // Still pending in current request.
                    return;
                }
                else
                {
                    sessionTable.removeSession(aSession);
                    sessionCount--;
                }
            }

            // Termination and observer calls run outside the session lock.
            aSession.sessionTerminated();

            for (SessionObserver observer : observers)
            {
                observer.sessionTerminated(aSession);
            }

            if (aSession.getMode() == 0)
            {
                sessionTable.removeSession(aSession);
            }
        }
    }

    /**
     * Return <>true</> if session cookies are enabled. Return <>false</> if
     * session cookies are disabled.
     * 
     * @deprecated always returns <>true</>
     * @return always <>true</>
     */
    @Override
    @Deprecated
    public boolean isSessionCookieEnabled()
    {
        return true;
    }

    /**
     * Return <>true</> if session persistence is enabled. Return <>false</> if
     * session persistence is disabled.
     *
     * @return <>true</> if session persistence is enabled
     */
    @Override
    public boolean isSessionPersistenceEnabled()
    {
        return sessionPersistenceEnabled;
    }

    /**
     * Get currently active sessions
     *
     * @return  the number of active sessions
     */
    @Override
    public int getSessionCount()
    {
        return sessionCount;
    }

    /**
     * Get the number of all sessions created so far
     *
     * @return the number of all sessions of the system
     */
    @Override
    public int getTotalSessionCount()
    {
        return totalSessionCount;
    }

    /**
     * Returns true if the runtime was configured so that sessions restored from the
     * storage are validated against a valid login information cookie.
     * @return <>true</> if the runtime was configured so that sessions restored from the
     * storage are validated against a valid login information cookie, Return <>false</>
     * if sessions restored from the storage are not validated.
     */
    @Override
    public boolean isCheckRestoredSessionsEnabled()
    {
        return checkRestoredSessions;
    }

    /**
     * Returns an <code>Iterator</code> with all Storefront sessions that are currently registered with the
     * factory.
     *
     * @return <code>Iterator</code> with all sessions that are
     *         currently registered with the factory.
     */
    public Iterator<Session> createStorefrontSessionIterator()
    {
        return sessionTable.createSessionIterator(StorefrontSession.class);
    }
    
    /**
     * Returns an <code>Iterator</code> with all backoffice sessions that are currently registered with the
     * factory.
     *
     * @return <code>Iterator</code> with all sessions that are
     *         currently registered with the factory.
     */
    public Iterator<Session> createBackofficeSessionIterator()
    {
        return sessionTable.createSessionIterator(BackofficeSession.class);
    }
    
    /**
     * Returns an <code>Iterator</code> with all job sessions that are currently registered with the
     * factory.
     *
     * @return <code>Iterator</code> with all sessions that are
     *         currently registered with the factory.
     */
    public Iterator<Session> createJobSessionIterator()
    {
        return sessionTable.createSessionIterator(JobSession.class);
    }
    
    /**
     * Returns an <code>Iterator</code> with all sessions of the specified type that
     * are currently registered with the factory.
     *
     * @param sessionClass the restricted type; if null: all sessions
     * @return <code>Iterator</code> with all sessions that are
     *         currently registered with the factory.
     */
    public Iterator<Session> createSessionIterator(Class<? extends Session> sessionClass)
    {
        return sessionTable.createSessionIterator(sessionClass);
    }

    /**
     * Registers the given <code>SessionObserver</code> as an observer for
     * the sessions created and removed by this manager.
     *
     * @param aSessionObserver Observer to be registered as session observer.
     */
    @Override
    public void registerObserver(SessionObserver aSessionObserver)
    {
        // Null and duplicate observers are ignored, so each observer is notified once.
        if (aSessionObserver != null && !observers.contains(aSessionObserver))
        {
            observers.add(aSessionObserver);
            Logger.debug(this, "{} registered as SessionObserver", aSessionObserver);
        }
    }
    
    /**
     * Every injected observer goes through registerObserver, so duplicates are filtered there too.
     */
    @Inject
    protected void registerObserversByInjection(Set<SessionObserver> sessionObservers)
    {
        for (SessionObserver observer : sessionObservers)
        {   
            registerObserver(observer);
        }
    }

    /**
     * Registers the given <code>SessionLoginObserver</code>; it is handed to
     * every storefront session created afterwards.
     * 
     * @param sessionLoginObserver The {@link SessionLoginObserver} to be notified.
     */
    @Override
    public void registerLoginObserver(SessionLoginObserver sessionLoginObserver)
    {
        if (sessionLoginObserver != null)
        {
            loginObservers.add(sessionLoginObserver);
            Logger.debug(this, "{} registered as SessionLoginObserver", sessionLoginObserver);
        }
    }
    
    @Inject
    protected void registerLoginObserversByInjection(Set<SessionLoginObserver> sessionLoginObservers)
    {
        // Null entries are skipped by registerLoginObserver.
        sessionLoginObservers.forEach(this::registerLoginObserver);
    }
    
    /**
     * Called whenever a request is terminated or reset, respectively.
     */
    @Override
    public void requestTerminated(Request request)
    {
        // Every request session is assumed to be a SessionImpl; any other type throws
        // ClassCastException.
        SessionImpl session = (SessionImpl) request.getSession();
        if (session == null)
        {
            return;
        }

        // A mode 0 session is removed as soon as its request ends.
        if (session.getMode() == 0)
        {
            removeSession(session);
        }
        else
        {
            // otherwise update the last access time and store the session state
            long now = System.currentTimeMillis();
            sessionTable.setLastAccessedTime(session, now);
            // Integer division: a 1,800,000 ms interval gives 1,800,000 / 4 * 3 = 1,350,000 ms, so
            // the expiry is rewritten once less than that remains.
            if (session.getDBExpires() - now < session.getMaxInactiveInterval() / 4 * 3)
            {
                // Force update of the 'expires' column if less than 75% of the lifetime time left.
                session.setDataChanged(true);
            }

            // Stored before the transaction handler is told that the request has ended.
            storeSessionState(request);
            session.getTransactionSynchronizationHandler().requestTerminated(request.getRequestID());
        }
        
        if (session instanceof StorefrontSession)
        {
            // Only storefront requests trigger a sweep, and each sweep removes at most 5 expired
            // sessions, which keeps the cost per request bounded.
            checkSessionTimeout(5);
        }
    }

    /**
     * Removes expired sessions from the session table.
     * 
     * @param  count    passed to the session table to limit the expired sessions returned
     */
    void checkSessionTimeout(int count)
    {
        // The count caps how many expired sessions this call removes.
        Enumeration<Session> en = sessionTable.getExpiredSessions(count);

        while (en.hasMoreElements())
        {
            Session session = en.nextElement();
            removeSession(session);
        }
    }

    public boolean restoreSessionState(Session aSession)
    {
        // When persistence is off, false means disabled, not a failed restore.
        if (sessionPersistenceEnabled == false)
        {
            return false;
        }

        return ((SessionImpl) aSession).restore(storage);
    }

    public void storeSessionState(Session aSession)
    {
        if (sessionPersistenceEnabled == false)
        {
            return;
        }
        ((SessionImpl) aSession).store(storage);
    }
    
    public boolean removeSessionState(Session aSession)
    {
        if (sessionPersistenceEnabled == false)
        {
            return false;
        }

        return ((SessionImpl) aSession).remove(storage);
    }

    /**
     * This method restores the session of the request from storage.
     * @param aRequest
     * @return <>true</> if the session could be restored, <>false</> otherwise
     * or if session persistence is disabled.
     */
    public boolean restoreSessionState(Request aRequest)
    {
        if (sessionPersistenceEnabled == false)
        {
            return false;
        }

        return ((SessionImpl) aRequest.getSession()).restore(storage);
    }

    /**
     * This method stores the session of the request, if the request is in mode 2.
     * @param aRequest
     */
    public void storeSessionState(Request aRequest)
    {
        if (sessionPersistenceEnabled == false)
        {
            return;
        }
        // Only requests in mode 2 write their session to storage.
        if (aRequest.getMode() == 2)
        {
            ((SessionImpl) aRequest.getSession()).store(storage);
        }
    }
    
    /**
     * This method removes the session of the request from storage.
     * @param aRequest
     */
    public boolean removeSessionState(Request aRequest)
    {
        if (sessionPersistenceEnabled == false)
        {
            return false;
        }

        return ((SessionImpl) aRequest.getSession()).remove(storage);
    }

    /**
     * This method cleans obsolete session states from the database,
     * if the session persistence is enabled.
     *
     * @param aLimit the number of elements to cleanup max
     * @return       true if the objects were successfully removed, else false
     */
    public boolean cleanUpSessionStorage(int aLimit)
    {
        if (sessionPersistenceEnabled == false)
        {
            return false;
        }

        boolean rtn = false;
        try
        {
            // A StorageException is logged at debug level and reported only as false.
            rtn = storage.cleanUp(aLimit);
        }
        catch (StorageException e)
        {
            Logger.debug(this, e.getMessage());
            rtn = false;
        }

        return rtn;
    }

    /**
     * This method flushes all of the session's dictionary objects.
     * Its purpose is to force retrieval from the persistent storage.
     */
    @Override
    public void flushAllSessionDictionaries()
    {
        // Counts sessions, not removed keys.
        int count = 0;
        Iterator<Session> iter = sessionTable.createSessionIterator(null);
        while (iter.hasNext())
        {
            Session go = iter.next();
            Iterator<String> keys = go.createDictionaryKeyIterator();
            while (keys.hasNext())
            {
                String key = keys.next();
                go.removeObject(key);
            }
            count++;
            // The flag marks the session as changed after its dictionary has been emptied.
            go.setSynchronizationFlag(true); // Session data changed.
        }
        Logger.debug(this, "Flushed " + count + " sessions.");
    }

    /**
     * Returns the session of the current request, or null if there is no current request.
     *
     * @see com.cyrinor.beehive.core.capi.request.SessionMgr#getCurrentSession()
     */
    @Override
    public Session getCurrentSession()
    {
        // Null when no request is current on this thread.
        Request req = Request.getCurrent();
        return (req != null) ? req.getSession() : null;
    }

    /**
     * SessionImpl timeout interval in milliseconds.
     *
     * @deprecated Use the {@link #getMaxInactiveInterval(Domain)} method instead, which is configuration aware.
     * @return The timeout interval in milliseconds.
     */
    @Override
    @Deprecated
    public int getMaxInactiveInterval()
    {
        // 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms; the int overflows above 35,791 minutes.
        return defaultTimeout * 60 * 1000;
    }

    /**
     * SessionImpl timeout interval in milliseconds.
     *
     * @return The timeout interval of the given {@link Domain} in milliseconds.
     */
    @Override
    public int getMaxInactiveInterval(Domain domain)
    {
        Configuration configuration = this.configMgr.getConfiguration(domain);
        // The domain configuration overrides the global default, which applies when the domain
        // sets no timeout.
        int timeout = configuration.getInteger(PROPERTY_CYRINOR_SESSION_TIME_OUT, this.defaultTimeout).intValue();
        return timeout * 60 * 1000;
    }

    public static final String SECURE_PGID_HTTP_HEADER = "X-IS-SPGID";
    
    
}
