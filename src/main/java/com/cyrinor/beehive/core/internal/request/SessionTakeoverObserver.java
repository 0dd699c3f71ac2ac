package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionLoginObserver;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;

/**
 * Can be registered to session mgr in order to detect session takeover. A session takeover is
 * detected, if an user logs in on different session ids under an already existing session related
 * to the same user for the same domain. In detail the observer listens to each session that logs
 * in an user. It iterates over all existing session instances and determine all "concurrent"
 * sessions associated to the same user. The set of session ids of these concurrent sessions is put
 * to the sessions transient collection. This mechanism shall guarantee that each taken over session
 * will become aware about the concurrent and can act in case of security violations.
 * 
 */
public class SessionTakeoverObserver implements SessionLoginObserver
{
    /**
     * indicates whether detection is enabled globally. value is evaluated during application
     * startup - changing this property during runtime has no effect
     */
    public static final String GLOBALLY_ENABLED_PROPERTY = "cyrinor.SessionTakeoverDetection.enabled";
    /**
     * transient key storing the set of not corresponding session ids
     */
    public static final String SESSION_TAKEOVER = "sessionTakeover";

    @Inject
    private SessionMgr sessionMgr;

    /**
     * Read once when this observer is created, so changing the property later has no effect on it.
     */
    private boolean enabled = Boolean.valueOf(ConfigurationMgr
                    .getString(GLOBALLY_ENABLED_PROPERTY, "false")).booleanValue();

    @Override
    public void userLoggedIn(final Session aSession, final User aUser)
    {
        // When disabled, no session scan happens on login and nothing is removed on logout.
        if (enabled)
        {
            // The set includes aSession itself when it is already listed with this user, which is
            // why fewer than two means no other session.
            Collection<Session> duplicateSessions = identifyDuplicateSessions(aSession, aUser);

            // this particular session is no duplicate, as no other sessions concurrently logged in with the same user
            if (duplicateSessions.size() < 2)
            {
                return;
            }

            notifyDuplicateSessions(duplicateSessions);
        }
    }

    @Override
    public void userLoggedOut(final Session aSession, final User aUser)
    {
        if (enabled)
        {
            // remove takeover information in transient
            Object sessionTakeover = aSession.getTransientObject(SESSION_TAKEOVER);
            // Only the session logging out loses its entry. Other sessions keep the sets they were
            // given.
            if (sessionTakeover != null)
            {
                aSession.removeTransientObject(SESSION_TAKEOVER);
            }
        }
    }

    /**
     * determines all sessions that have the same user id as the given session
     * 
     * @param aSession a session which concurrency shall be determined
     * @param aUser the user which session shall be taken over
     * @return a collection of all sessions of the given user
     */
    private Collection<Session> identifyDuplicateSessions(final Session aSession, final User aUser)
    {
        // A missing user, session or domain yields an empty set, so nobody is notified.
        if (aUser == null || aSession == null || aSession.getDomainID() == null)
        {
            return Collections.emptySet();
        }

        Collection<Session> duplicateSessions = new HashSet<Session>();

        // Only sessions of exactly the same class as aSession are scanned, taken from a snapshot
        // of the session table.
        SessionMgrImpl sessionMgrImpl = (SessionMgrImpl)sessionMgr;
        // iterates over all existing sessions
        Iterator<Session> sessions = sessionMgrImpl.createSessionIterator(aSession.getClass());

        while (sessions.hasNext())
        {
            Session duplicateSession = sessions.next();

            // same user in same domain??
            if (aSession.getDomainID().equals(duplicateSession.getDomainID())
                            && aUser.getID().equals(duplicateSession.getUser().getID()))
            {
                duplicateSessions.add(duplicateSession);
            }
        }

        return duplicateSessions;
    }

    /**
     * notify all sessions for a specific user that the user has been logged in in another session
     * 
     * @param aSessions the "concurrent" sessions to be notified
     */
    private void notifyDuplicateSessions(Collection<Session> aSessions)
    {
        for (Session notifySession : aSessions)
        {
            // Every session gets a fresh set of the other session IDs, replacing any earlier set.
            // With sessions A, B and C, A receives {B, C}.
            Set<String> takeoverSessionIds = new HashSet<String>();

            for (Session duplicateSession : aSessions)
            {
                // enrich session transient with not corresponding session id
                if (!notifySession.getSessionID().equals(duplicateSession.getSessionID()))
                {
                    takeoverSessionIds.add(duplicateSession.getSessionID());
                }
            }

            notifySession.putTransientObject(SESSION_TAKEOVER, takeoverSessionIds);
        }
    }

}
