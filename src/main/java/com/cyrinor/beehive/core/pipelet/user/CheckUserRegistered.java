package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;

/**
 * This pipelet checks whether the user is registered or not
 * If the user is registered the pipelet returns PIPELET_NEXT
 * otherwise the pipeline dictionary entry ERROR_User
 * will be set to the String "UserNotRegistered" and the pipelet
 * returns PIPELET_ERROR 
 */

public class CheckUserRegistered extends Pipelet 
{
	public static final String USER_NOT_REGISTERED = "UserNotRegistered";
	
	/**
	 * Pipelet execution
	 * @See com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
	 * @return PIPELET_NEXT if user is registered
	 * @return PIPELET_ERROR if user is not registered 
	 */
    public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException 
    {
        User user = (User) pipelineDictionary.get("CurrentUser");
        if (user == null)
        {
        	throw new PipeletExecutionException("Could not get current user from dictionary.");
        }
        UserMgr userMgr = (UserMgr) NamingMgr.getInstance().lookupManager("UserMgr");
        if (userMgr.isAnonymousUser(user)) 
        {
        	pipelineDictionary.put("ERROR_User", USER_NOT_REGISTERED);
            return PIPELET_ERROR; 
        }
        return PIPELET_NEXT;
    }

}
