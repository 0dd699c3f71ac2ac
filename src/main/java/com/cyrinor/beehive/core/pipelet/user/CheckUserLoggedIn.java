package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * This pipelet checks whether the user is logged in in the current session or not
 * If the user is logged in in the current session and not disabled, the pipelet
 * returns PIPELET_NEXT, otherwise the pipeline dictionary entry ERROR_User
 * will be set to the String "UserNotLoggedIn" or "DisabledUser"
 */

public class CheckUserLoggedIn extends Pipelet 
{
	public static final String USER_NOT_LOGGED_IN = "UserNotLoggedIn";
	public static final String USER_DISABLED = "DisabledUser";

	@Inject
    protected SessionMgr sessionMgr;
    @Inject
    private DomainMgr domainMgr;
    @Inject
    private UserMgr userMgr;
    /**
     * Dictionary name for the request
     */
    public final static String DN_REQUEST = "Request";
    
    /**
     * Dictionary name for the session
     */
    public final static String DN_SESSION = "Session";

	/**
	 * Pipelet execution
	 * @See com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
	 * @return PIPELET_NEXT if the user is logged in in the current session
	 * @return PIPELET_ERROR if the user is not logged in in the current session or is disabled
	 */
    public int execute(PipelineDictionary pipelineDictionary)
            throws SystemException 
    {
    	Session session = (Session) pipelineDictionary.getOptional(DN_SESSION); //optional
        if (session == null)
        	session = sessionMgr.getCurrentSession();
        
        if (session.isLoggedIn())
        {
        	if (userMgr.isDisabledUser(session.getUser()))
        	{
				Logger.debug(this, "User with id {} is not active, session is logged out.", session.getUser().getID() );
        		cleanUpSession(session);
        		pipelineDictionary.put("ERROR_User", USER_DISABLED);
        		return PIPELET_ERROR;
        	}
        	else
        	{
        		return PIPELET_NEXT; 
        	}
        	
        }
        
        pipelineDictionary.put("ERROR_User", USER_NOT_LOGGED_IN);
        return PIPELET_ERROR;
    }

	/**
	 * Performs a logout.
	 * 
	 * @param session
	 *            The session which should be cleaned
	 */
	private void cleanUpSession(Session session)
	{
		User oldUser = session.getUser();
		User newUser = new User();
		session.setUser(newUser);
		session.setLoggedIn(false);

		String domainID = session.getDomainID();
		if (domainID != null)
		{
			Domain domain = domainMgr.getDomainByUUID(domainID);
			if (domain != null)
			{
				userMgr.removeUserCookie(oldUser, domain);
				userMgr.setUserCookie(newUser, domain);
			}
		}

		Iterator keys = session.createDictionaryKeyIterator();
		String key = null;
		while (keys.hasNext())
		{
			key = (String) keys.next();
			session.removeObject(key);
		}
	}
}
