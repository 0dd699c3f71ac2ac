package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.user.User;

/**
 * The BackofficeSession holds a session context for backoffice request. The session ID will be prefixed with
 * BO to distinguish backoffice sessions from frontoffice sessions.
 * 
 */
public class BackofficeSession extends SessionImpl 
{

    // The prefix of the backoffice ID
    public static final String BACKOFFICE_PREFIX = "BO";

    /**
     * Creates a backoffice session with the given session ID and user.
     * 
     * @param aSessionID
     *            the session ID of the session
     * @param user
     *            the current user
     */
    public BackofficeSession(String aSessionID, User user)
    {
        // Backoffice sessions carry no domain ID, so null is passed.
        super(aSessionID, null, user);
        // The mode is set after construction, and 1 must stay a mode that isValidMode below
        // accepts.
        setMode(1);
    }

    /**
     * Checks whether the session mode is valid.<br>
     * Currently the modes 0 and 1 are valid for a backoffice session.
     * 
     * @param mode
     *            the mode to check
     * @return true if the session mode is 0 or 1,
     *         false otherwise
     */
    @Override
    public boolean isValidMode(int mode)
    {
        return ((mode == 0) || (mode == 1));
    }

    /**
     * Returns the unique session ID of this session.
     * <p>
     * In case of backoffice the real session ID (which was passed to the constructor) is
     * prefixed with BO.
     * 
     * @return the unique session ID of this session
     */
    @Override
    public String getUniqueSessionID()
    {
        // For example, session ID "abc" gives "BOabc", which differs from the job session ID
        // "JBabc" built from the same base.
        return BACKOFFICE_PREFIX + getSessionID();
    }
}
