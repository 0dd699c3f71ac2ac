package com.cyrinor.beehive.core.internal.webservice.auth;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.security.JAASCallbackHandler;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * This class provides a method for basic login using the Beehive security configuration
 * mechanism.
 * 
 */
public class BasicLoginHandler
{
    /**
     * This method handles the basic login.
     * 
     * @param inDomain 
     * @param inUsername 
     * @param inPassword 
     * @return the user
     * @throws Exception 
     */
    public User login(String inDomain, String inUsername,
                      String inPassword) throws Exception
    {
        // Every failure path below throws, so user is always non-null by the time the method
        // returns.
        User user = null;
                       
        // lookup domain
        DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().
                                    lookupManager("DomainMgr");
        // An unknown domain fails here with IllegalArgumentException, before any credential check,
        // so it is never reported as an invalid login.
        Domain domain = domainMgr.getDomainByName(inDomain);
        if(domain == null)
        {
            throw new IllegalArgumentException("Domain not found: " + inDomain);
        }
        
        // lookup user
        UserMgr userMgr = (UserMgr) NamingMgr.getInstance().
                                    lookupManager("UserMgr");
                       
        // The domain UUID names the JAAS login configuration and is also handed to the callback
        // handler. The constructor is outside the try, so its LoginException reaches the caller
        // unwrapped.
        LoginContext logincontext = new LoginContext(domain.getUUID(),
                                                     new JAASCallbackHandler(domain.getUUID(),
                                                                             inUsername,
                                                                             inPassword));
        
        try
        {
            // Throws LoginException on bad credentials; the user is looked up only after
            // authentication succeeds.
            logincontext.login();
                      
            user = userMgr.getUserByLogin(inUsername, domain);
            if (user == null)
            {
                // Should never happen: found valid user that doesn't exist in database
                Logger.error(this, "ISH-CORE-1235: " + "User was authenticated, but not found in database.");
                // This is not a LoginException, so the catch below does not rewrap it.
                throw new Exception("User doesn't exist.");
            }
        }
        catch (LoginException e)
        {
            // no valid user was found
            Logger.debug(this, "Invalid login/password.");
            // All login failures get the same message; the original exception is kept as the
            // cause.
            throw new Exception("Invalid login/password.", e);
        }
       
        // If we reached here, both domain and user were found, and the user login
        // went through.
        if (user != null)
        {
            Logger.debug(this, "User authenticated: {}", inUsername);
            // Outside a request the user is still returned, but no session is marked as logged in.
            Request request = Request.getCurrent();
            if (request != null)
            {
                request.getSession().setLoggedIn(true);
                request.getSession().setUser(user);
            }
        }

        return user;
    }
}
