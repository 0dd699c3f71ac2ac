package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.request.SessionObserver;
import com.cyrinor.beehive.core.capi.user.LoginStatusObserver;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Vector;

/**
 * Simple notification service for login / logout events.  
 * 
 */
public class LoginStatusCarrier implements SessionObserver
{
	/**
	 * Eager singleton, created when the class is initialised.
	 */
	private static transient LoginStatusCarrier instance = null;
	private static transient SessionMgr sessionMgr = null;
    
	private Vector observers = new Vector();

	static 
	{
		instance = new LoginStatusCarrier();		
	}
	
	
	/**
	 * Hidden constructor for creating singleton.
	 * @see com.cyrinor.beehive.core.capi.user.LoginStatusObserver
	 */
	protected LoginStatusCarrier()
	{
		super();
	}
	
	/**
	 * Get singleton instance.
	 * @return instance of carrier
 	 */
	public static LoginStatusCarrier getInstance()
	{
		return instance;
	}
	
	/**
	 * Register observer for login / logout events.
	 * @param observer observer to register
	 */
    public synchronized void registerObserver(LoginStatusObserver observer)
	{
		// The SessionMgr lookup happens on the first registration. If it fails, sessionMgr stays
		// null and the lookup is retried on the next registration. Until it succeeds, no
		// sessionTerminated events arrive, although notifyUserChanged still reaches observers.
		if(sessionMgr == null) {
			try	{
				sessionMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");
				sessionMgr.registerObserver(instance);
			} catch (SystemException rex)  {
				// no session manager available so we cannot get termination events 
				sessionMgr = null;
			}
		}
		// Duplicates are not checked, so an observer registered twice is notified twice.
		observers.add(observer);
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.request.SessionObserver#sessionTerminated(com.cyrinor.beehive.core.capi.request.Session)
	 */
	public void sessionTerminated(Session aSession)
	{
		User user = aSession.getUser();
		
		for(int i=0; i< observers.size(); i++)
		{
			LoginStatusObserver observer = (LoginStatusObserver) observers.get(i);
			observer.notifyLogout(user);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.request.SessionObserver#sessionCreated(com.cyrinor.beehive.core.capi.request.Session)
	 */
	public void sessionCreated(Session aSession)
	{
	}

	/**
	 * Notify registered observers. This simulates a session termination and creation with a new
	 * user. There may be listeners which are interested in all such transitions and this will keep
	 * them uptodate.
	 * @param newUser
	 * @param oldUser
	 */
	public void notifyUserChanged(User newUser, User oldUser)
    {
		// Each observer receives the logout of oldUser and then the login of newUser before the
		// next observer is called.
		for(int i=0; i< observers.size(); i++)
		{
			LoginStatusObserver observer = (LoginStatusObserver) observers.get(i);
			observer.notifyLogout(oldUser);
			observer.notifyLogin(newUser);
		}
    }
}
