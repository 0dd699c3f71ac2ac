/*
 * Keeps a static table of session ID to expiry time, shared with one timer thread that prunes
 * expired entries; setTimeout stores an expiry, closeSession stores zero and prunes at once.
 */
package com.cyrinor.beehive.core.internal.bos.session;

import com.cyrinor.beehive.core.bos.util.CoreServiceImpl;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;

import java.util.Hashtable;

import javax.inject.Inject;

/**
 * This class implements the SessionMgmtService
 *
 */
public class SessionMgmtServiceImpl extends CoreServiceImpl implements SessionMgmtService {
        @Inject
        private SessionMgr sessionMgr;
	
	/**
	 * Shared by all instances; both this class and the timer lock on it before changing it.
	 */
	private static Hashtable<String, Long> emcSessions;
	private static EMCConnectionTimer timer;
	
	public SessionMgmtServiceImpl()
	{
		// Only the first instance creates the table and starts the timer; later instances reuse
		// both.
		if (emcSessions==null) {
			emcSessions = new Hashtable<String, Long>();
			timer = new EMCConnectionTimer(emcSessions);
			timer.start();
		}
	}
	
	/**
	 * Closes the current connection of the remote client. 
	 * 
	 */
	@Override
	public void closeSession() {
		Session session = sessionMgr.getCurrentSession();
		Logger.debug(this,"Closing eMC connection: {}", session.getSessionID());
		synchronized (emcSessions)
		{
			// Zero is below any current time, so the checkSessions call below removes this entry.
			emcSessions.put(session.getSessionID(),new Long(0));
		}
		timer.checkSessions();
	}

	/**
	 * Sets the timeout.
	 * 
	 * @param timeout the new timeout
	 * 
	 * @throws SystemException the system exception
	 */
	@Override
	public void setTimeout(int timeout)	throws SystemException
	{		
		Session session = sessionMgr.getCurrentSession();
		if (session!=null) {
			session.setMode(1);
			session.setMaxInactiveInterval(timeout);	
			long now = System.currentTimeMillis();
			synchronized (emcSessions)
			{
				// Example: now 1000 and timeout 500 store 1500, removed by the first check after
				// time 1500.
				emcSessions.put(session.getSessionID(),new Long(now+timeout));
			}	
		}
	}
}
