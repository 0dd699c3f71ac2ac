package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.user.User;

/**
 * The JobSession holds a session context for asynchronous jobs. The session ID will be prefixed with
 * JB to distinguish job sessions from frontoffice or backoffice sessions.
 * 
 */
public class JobSession extends SessionImpl 
{

    // The prefix of the job ID
    public static final String JOB_PREFIX = "JB";

    /**
     * Creates a job session with the given session ID, domain ID and user.
     * 
     * @param jobID
     *            the session ID of the session
     * @param domainID
     *            the domain ID of the session
     * @param user
     *            the current user
     */
    public JobSession(String jobID, String domainID, User user)
    {
        // Unlike a backoffice session, a job session keeps the given domain ID and sets no mode
        // here.
        super(jobID, domainID, user);
    }

    /**
     * Checks whether the session mode is valid.<br>
     * Currently mode 0 is the only valid session mode for a job session.
     * 
     * @param mode
     *            the mode to check
     * @return true if the mode is 0, false otherwise
     */
    @Override
    public boolean isValidMode(int mode)
    {
        return mode == 0;
    }

    /**
     * Returns the unique session ID of this session.
     * In case of job session, the real session ID (which was passed to the constructor)
     * is prefixed with JB
     * 
     * @return the unique session ID of this session
     */
    @Override
    public String getUniqueSessionID()
    {
        // For example, job ID "42" gives "JB42", which differs from a backoffice session "BO42"
        // with the same base ID.
        return JOB_PREFIX + getSessionID();
    }
}
