package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.user.User;

/**
 * This class implements the general <code>Session</code> 
 * interface that can be used in any application context.
 * 
 */
public class TemporarySession extends SessionImpl
{
    /** Static string used in Unique Session ID */
    public static final String SESSION_PREFIX = "TM";


    /**
     * Constructor to create a temporary session object initialized
     * with information about the session:
     * 
     * @param  aSessionID     the session ID to use for this session
     *                        
     * @param  user           current user
     * 
     */
    public TemporarySession(String aSessionID, User user)
    {
        // call super
        super(aSessionID, null, user);

        // set mode to DOESNOT_PERSIST
        setMode(0);
    }


    /**
     * Checks if the passed mode is a valid session mode. This session type only
     * supports the mode DOESNOT_PERSIST.
     * 
     * @return  true only if passed mode is a valid session mode
     * 
     *
     */
    @Override
    public boolean isValidMode(int mode)
    {
        // Only mode 0 is accepted, matching the mode the constructor sets.
        return (mode == 0);
    }


    /**
     * @return a unique session id for this temporary session.
     * 
     *
     */
    @Override
	public String getUniqueSessionID()
    {
        // Unlike the storefront session, this uses the full session ID without truncation. The
        // "TM" prefix keeps these IDs apart from the "SF" ones.
        return SESSION_PREFIX + getSessionID();
    }

}
