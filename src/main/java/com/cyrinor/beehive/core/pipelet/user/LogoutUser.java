package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;

public class LogoutUser extends Pipelet
{
	protected SessionMgr sessionMgr = null;

	@Override
	public void init() throws PipelineInitializationException, SystemException
	{
		super.init();
		sessionMgr = (SessionMgr) NamingMgr.getInstance().lookupManager("SessionMgr");
	}

	@Override
	public int execute(PipelineDictionary pipelineDictionary)
			throws SystemException, PipeletExecutionException
	{
	    // get domain, check it is correctly set up
	    Domain domain = (Domain)pipelineDictionary.get("CurrentDomain");
	    if (domain == null)
	    {
	        throw new PipeletExecutionException("Could not find current domain in dictionary.");
	    }

		// get current session
	    Session session = sessionMgr.getCurrentSession();
		
		// create new anonymous user
		User newUser = new User();

	    // set the anonymous user and log out the session
		session.setUser(newUser);
		session.setLoggedIn(false);
		
		// remove user cookie
		UserMgr userMgr = (UserMgr)NamingMgr.getInstance().lookupManager("UserMgr");
		User lastUser = (User)pipelineDictionary.get("CurrentUser");
		userMgr.removeUserCookie(lastUser, domain);

		// add user cookie
		userMgr.setUserCookie(newUser, domain);

		// put user in pipeline dictionary, he becomes the current user
		pipelineDictionary.put("LastUser", lastUser);
		pipelineDictionary.put("CurrentUser", newUser);

		// return success
		return PIPELET_NEXT;
	}
}
