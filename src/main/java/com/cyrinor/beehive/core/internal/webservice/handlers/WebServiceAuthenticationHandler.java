package com.cyrinor.beehive.core.internal.webservice.handlers;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.webservice.WebServiceRequestWrapper;
import com.cyrinor.beehive.core.internal.webservice.auth.BasicLoginHandler;

import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * Web Service user authentication handler. If WSDL for Web Service contains
 * parameter "UserAuthentication" with value "true" then it is assumed that user
 * authentication is required and only call with login/passowrd will be successful.
 * In other case anonimous access is allowed.
 * 
 */
public class WebServiceAuthenticationHandler extends BasicHandler
{
    private static final long serialVersionUID = 1L;

    private BasicLoginHandler loginHandler = new BasicLoginHandler();

    /**
     * Create a new WebServiceAuthenticationHandler.
     */
    public WebServiceAuthenticationHandler()
    {
        super();
    }

    /**
     * Authenticate given message context.
     * 
     * @param msgContext the message context to be authenticated
     * @throws AxisFault axisfault authentication failed
     * 
     * @see org.apache.axis.Handler#invoke(org.apache.axis.MessageContext)
     */
    @Override
    public void invoke(MessageContext msgContext) throws AxisFault
    {
        User user = null;
        // The service runs with authentication only if the "UserAuthentication" property is
        // explicitly true. A missing value, "false" or any other string means anonymous access.
        boolean userAuthRequired = isUserAuthenticationRequired(msgContext);

        try
        {
            if (userAuthRequired)
            {
                // The servlet request is expected to be a WebServiceRequestWrapper, because only
                // the wrapper supplies the domain name that login is checked against.
                WebServiceRequestWrapper wrapper = (WebServiceRequestWrapper) msgContext
                                .getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);

                // get domain name
                String domainName = wrapper.getDomainName();

                // get username and password (from the authorization header)
                String username = msgContext.getUsername();
                String password = msgContext.getPassword();

                // An empty username or password counts as missing. fail always throws, so login is
                // never attempted without both.
                if (username == null || username.length() == 0 || password == null
                                || password.length() == 0)
                {
                    Logger.debug(this, "Login/password not found.");
                    fail(msgContext);
                }

                try
                {
                    // login
                    user = loginHandler.login(domainName, username, password);
                }
                catch (IllegalArgumentException iae)
                {
                    // The message of an IllegalArgumentException goes to the client as the fault
                    // string.
                    throw new AxisFault(iae.getMessage());
                }
                catch (LoginException le)
                {
                    // A LoginException is logged as an error and returned as a fault, not as an
                    // authentication challenge.
                    Logger.error(this, "ISH-CORE-1237: Could not create login context.", le);
                    throw AxisFault.makeFault(le);
                }
                catch (Exception e)
                {
                    // Any other login failure is logged only at debug level and answered with an
                    // authentication challenge.
                    Logger.debug(this, e.getMessage());
                    fail(msgContext);
                }

                Logger.debug(this, "User authenticated: {}", username);
            }
            else
            {
                Logger.debug(this, "Anonymous access allowed.");
                // Anonymous callers get a new User without a login. It is also bound to the
                // session of the current request, if there is one.
                user = new User();
                
                // add user information to the request
                Request request = Request.getCurrent();
                // Outside a request, getCurrent yields null, and the user is stored only in the
                // message context.
                if (request!=null)
                {
                    request.getSession().setUser(user);
                }
            }

            // Both paths store the user under "authenticatedUser", which
            // WebServiceAuthorizationHandler reads. That handler rejects the call with
            // Server.NoUser if this key is absent.
            msgContext.setProperty("authenticatedUser", user);
        }
        catch (SystemException re)
        {
            throw AxisFault.makeFault(re);
        }
    }

    /**
     * Fails the current invocation. Causes an authentication challenge to be sent to the client.
     * 
     * @param msgContext the current message context
     * @throws AxisFault axisfault causes an authentication challenge to be sent to the client.
     */
    private void fail(MessageContext msgContext) throws AxisFault
    {
        HttpServletRequest request = (HttpServletRequest) msgContext
                        .getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
        HttpServletResponse response = (HttpServletResponse) msgContext
                        .getProperty(HTTPConstants.MC_HTTP_SERVLETRESPONSE);

        // The realm is the X-IS-Host header followed directly by X-IS-SCRIPT_NAME. For example,
        // "h" and "/s" give Basic realm="h/s".
        response.setHeader("WWW-Authenticate", "Basic realm=\"" + request.getHeader("X-IS-Host")
                        + request.getHeader("X-IS-SCRIPT_NAME") + '"');
        // This method always throws, so callers stop here after the challenge header is set.
        throw new AxisFault("Server.Unauthenticated", "Authentication required.", null, null);
    }

    /**
     * Find if message context has request for user authentication.
     * 
     * @param msgContext the message context to be checked
     * @return true if current request is configured to be user authenticated
     */
    private boolean isUserAuthenticationRequired(MessageContext msgContext)
    {
        String userAuthRequiredStr = (String) msgContext.getProperty("UserAuthentication");
        return JavaUtils.isTrueExplicitly(userAuthRequiredStr);
    }
}
