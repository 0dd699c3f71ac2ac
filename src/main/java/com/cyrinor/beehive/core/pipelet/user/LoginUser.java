package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.request.StorefrontSession;
import com.cyrinor.beehive.core.internal.security.JAASCallbackHandler;
import com.cyrinor.beehive.core.internal.user.UserCredentialPreferenceHelper;
import com.cyrinor.beehive.foundation.util.Base64;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is used for logining a user.
 */
public class LoginUser extends UserHandling
{
    /**
     *
     * the name of the configuration property if HTPP autentication is used
     */
    private static final String HTTP_AUTHENTICATION = "HTTPAuthentication";

    /**
     *
     * the name of the configuration property if WebServer autentication is used
     */
    private static final String WEBSERVER_AUTHENTICATION = "WebServerAuthentication";

    /**
     * the name of the configuration property if authorized autentication is used
     */
    private static final String AUTHORIZED_AUTHENTICATION = "AuthorizedAuthentication";

    /**
     * the name of the configuration property relating to a permissions identifier relevant for the authentication
     */
    private static final String AUTHORIZED_AUTHENTICATION_PERMISSION = "AuthorizedAuthenticationPermission";

    /**
     * the name of the configuration property defining the acceptance of local users
     */
    private static final String ALWAYS_ACCEPT_LOCAL_USERS = "AlwaysAcceptLocalUsers";

    /**
     * the name of the configuration property defining the acceptance of units users
     */
    private static final String ALWAYS_ACCEPT_UNITS_USERS = "AlwaysAcceptUnitsUsers";

    /**
     *
     * the name of the header containing the login id
     */
    private static final String REMOTE_USER = "X-IS-REMOTE_USER";

    /**
     *
     * HTTPAuthentication flag
     */
    private boolean httpAuthentication;

    /**
     * WebServerAuthentication flag
     */
    private boolean webServerAuthenticationEnabled;

    /**
     * AuthorizedAuthentication flag
     */
    private boolean authorizedAuthentication;

    /**
     * AlwaysAcceptLocalUsers flag
     */
    private boolean alwaysAcceptLocalUsers;

    /**
     * AlwaysAcceptUnitsUsers flag
     */
    private boolean alwaysAcceptUnitsUsers;

    /**
     * the permission necessary for authentication
     */
    private PermissionIdentifier authorizedAuthenticationPermission;

    /**
     * Implementation of the abstract pipelet
     * initialization method.
     *
     * @exception PipelineInitializationException
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        Hashtable config = getConfiguration();

        // get values from pipelet configuration
        httpAuthentication              = "true".equalsIgnoreCase((String) config.get(HTTP_AUTHENTICATION));
        authorizedAuthentication        = "true".equalsIgnoreCase((String) config.get(AUTHORIZED_AUTHENTICATION));
        alwaysAcceptLocalUsers          = "true".equalsIgnoreCase((String) config.get(ALWAYS_ACCEPT_LOCAL_USERS));
        alwaysAcceptUnitsUsers          = "true".equalsIgnoreCase((String) config.get(ALWAYS_ACCEPT_UNITS_USERS));
        webServerAuthenticationEnabled  = "true".equalsIgnoreCase((String) config.get(WEBSERVER_AUTHENTICATION));

        if (httpAuthentication && webServerAuthenticationEnabled)
        {
            throw new PipelineInitializationException("Configuration properties httpAuthentication and "
                                                            +"webServerAuthentication are both 'true' which is not "
                                                            + "supported.");
        }

        // get permission from configuration, if configured correctly
        String authorizedAuthenticationPermissionStr = (String) config.get(AUTHORIZED_AUTHENTICATION_PERMISSION);
        if (authorizedAuthenticationPermissionStr != null)
        {
            authorizedAuthenticationPermission = new PermissionIdentifier(authorizedAuthenticationPermissionStr);
        }
        else
        {
            authorizedAuthenticationPermission = null;
        }
    }

    /**
     * Implementation of the abstract pipelet
     * execution method.
     *
     * @param pipelineDictionary
     * @return
     * @exception SystemException
     * @exception PipeletExecutionException
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary)
        throws SystemException, PipeletExecutionException
    {
        // get request, check it is correctly set up
        Request request = (Request)pipelineDictionary.get("CurrentRequest");
        if (request == null)
        {
            throw new PipeletExecutionException("Could not find current request in dictionary.");
        }

        // session
        Session session = request.getSession();

        // authentication requires secure connection (only for storefront session)
        if (session instanceof StorefrontSession)
        {
            String scheme = (String)request.getObject("_SCHEME");
            if (!"https".equals(scheme))
            {
                throw new PipeletExecutionException("Authentication requires a secure connnection.");
            }
        }

        // get domain, check it is correctly set up
        Domain domain = (Domain)pipelineDictionary.get("CurrentDomain");
        if (domain == null)
        {
            throw new PipeletExecutionException("Could not find current domain in dictionary.");
        }

        // request and response
        ServletRequest servletRequest = request.getServletRequest();
        ServletResponse servletResponse = request.getServletResponse();

        // user
        User user = null;

        // needed in any cases
        setErrorMessage(null, pipelineDictionary);

        // get user registration domain from form field
        Domain regDomain = getRegistrationDomain(pipelineDictionary, domain);

        // web server authentication based on header info, no login/pwd authentication done in IS here
        if (webServerAuthenticationEnabled)
        {
            String login = servletRequest.getHeader(REMOTE_USER);
            if (login != null && login.length() > 0)
            {
                // get user
                user = userMgr.getUserByLogin(login, regDomain);
                if (user == null)
                {
                    // login not found in IS (domain)
                    setErrorMessage("UnableToFindMembershipData", pipelineDictionary);
                    return 2;
                }

                // set user to logged in
                if (setUserLoggedIn(user, session, domain, regDomain, pipelineDictionary))
                {
                    return 1;
                }

                return 2;
            }

            // no valid header info found, check if HTTP autentication is enabled
        }

        String[] credentials;

        // http authentication based on http autentication header
        // have to check for Authorization header
        if (httpAuthentication)
        {
            // get credentials
            credentials = getHTTPCredentials(servletRequest);
            if (credentials != null && regDomain != null)
            {
                // login/pwd login processing
                if (authenticateUser(domain, regDomain, user, credentials,
                                     session, pipelineDictionary))
                {
                    return 1;
                }
            }

            // http login failed, add header and return 2
            setHTTPAuthenticationError(servletRequest, servletResponse);
            return 2;
        }

        // http autentication done by web server, normal login/pwd login processing
        credentials = getFormCredentials(pipelineDictionary);
        if (credentials != null)
        {
            // host domain has to be a valid registration domain also
            if(regDomain != null)
            {
                // login/pwd login processing
                if (authenticateUser(domain, regDomain, user, credentials,
                                     session, pipelineDictionary))
                {
                    return 1;
                }
            }
        }

        // login failed, return 2
        return 2;
    }

    /**
     * Authenticate user based on login/pwd and registration domain.
     * Supports temporarily locking users (LoginFailureLockoutCount and LoginFailureLockoutDuration preferences)
     *
     * @param  currentDomain      the current domain
     * @param  registrationDomain the users' registration domain
     * @param  aUser              the user to authenticate
     * @param  credentials        login/pwd credentials of user
     * @param  session            Session instance
     * @param  pipelineDictionary PipelineDictionary instance
     * @return true,when user is successfully logged in
     * @exception SystemException
     * @exception PipeletExecutionException
     */
    private boolean authenticateUser(Domain currentDomain, Domain registrationDomain,
        User aUser, String[] credentials, Session session, PipelineDictionary pipelineDictionary)
        throws SystemException, PipeletExecutionException
    {
        // get login and password
        String login = credentials[0];
        String password = credentials[1];

        // user exists, login must be derived from profile
        if (login == null)
        {
            Profile profile = profileMgr.getProfile(aUser);
            if (profile != null)
            {
                login = profile.getCredentials().getLogin();
            }
        }

        // check valid credentials
        if (login != null && password != null)
        {
            // check if user account is already locked
            if (isAccountLocked(login, registrationDomain, pipelineDictionary))
            {
                return false;
            }

            // perform JAAS login with callback handler
            LoginContext logincontext = null;
            try
            {
                logincontext = new LoginContext(registrationDomain.getUUID(),
                                                new JAASCallbackHandler(registrationDomain.getUUID(),
                                                                        login, password));
            }
            catch(LoginException le)
            {
                Logger.error(this, "LoginUser: Could not create LoginContext");
                setErrorMessage("UnableToFindMembershipData", pipelineDictionary);
                return false;
            }

            // perform JAAS login
            try
            {
                logincontext.login();
            }
            catch(FailedLoginException e)
            {
                Logger.debug(this, "LoginUser: JAAS LoginContext: ", e);

                // password mismatch
                setErrorMessage("IncorrectPassword", pipelineDictionary);

                // check if user account has to be locked
                handlePasswordMismatch(login, registrationDomain, pipelineDictionary);

                return false;
            }
            catch(LoginException e)
            {
                Logger.debug(this, "LoginUser: JAAS LoginContext: ", e);

                // other reasons why login fails, search for existing user with disabledUser flag
                aUser = userMgr.getUserByLogin(login, registrationDomain);
                if ((aUser != null) && (userMgr.isDisabledUser(aUser)))
                {
                    // disabled user
                    setErrorMessage("DisabledUser", pipelineDictionary);
                }
                else
                {
                    // other reason, membership data not found
                    setErrorMessage("UnableToFindMembershipData", pipelineDictionary);
                }

                return false;
            }

            // get user again to be up-to-date
            aUser = userMgr.getUserByLogin(login, registrationDomain);

            // in case the users' profile and credentials have to be created after JAAS login
            if (aUser == null)
            {
                // create dummy user
                aUser = new User();
            }

            Profile profile = profileMgr.getProfile(aUser);
            if (profile == null)
            {
                // create profile and credentials
                try
                {
                    profile = profileMgr.createProfile(aUser, registrationDomain);
                    profileMgr.createUserCredentials(aUser, login);

                    // add bp number
                    profile.getDataSheet().setBusinessPartnerNo(aUser.getID());
                }
                catch(CreateException e)
                {
                    Logger.error(this, "Could not create profile: ", e);

                    // other reason, membership data not found
                    setErrorMessage("UnableToFindMembershipData", pipelineDictionary);
                    return false;
                }
            }

            // user and profile exist
            pipelineDictionary.put("Profile", profile);

            // set user to logged in
            if (setUserLoggedIn(aUser, session, currentDomain, registrationDomain, pipelineDictionary))
            {
                // reset lock and failure counter
                unlockAccount(aUser);
                return true;
            }

            return false;
        }

        setErrorMessage("UnableToFindMembershipData", pipelineDictionary);
        return false;
    }

    /**
     * Get the credentials from the form fields.
     * If not available return null.
     *
     * @param  pipelineDictionary PipelineDictionary instance
     * @return the credentials
     */
    protected String[] getFormCredentials(PipelineDictionary pipelineDictionary)
    {
        // extract login and password from form
        String login = pipelineDictionary.getFormValue("Login");
        if (login == null)
        {
            Logger.debug(this, "<LoginUser> Could not find {} in the pipeline dictionary!", "Login");
            return null;
        }

        String password  = pipelineDictionary.getFormValue("Password");
        if (password == null)
        {
            Logger.debug(this, "<LoginUser> Could not find {} in the pipeline dictionary!", "Password");
            return null;
        }

        return new String[] {login, password};
    }

    /**
     * Get the user registration domain based on the registration domain configured on the form.
     *
     * @param  pipelineDictionary PipelineDictionary instance
     * @param  currentDomain      the current domain
     * @return the users' registration domain
     * @exception SystemException
     */
    protected Domain getRegistrationDomain(PipelineDictionary pipelineDictionary, Domain currentDomain) throws SystemException
    {
        // get registration domain - this is the domain the user wants to login to
        String registrationDomainName = pipelineDictionary.getFormValue("RegistrationDomain");

        if (registrationDomainName != null)
        {
            // registration domain defined on login field
            // resolve domain
            Domain registrationDomain = null;
            registrationDomainName = registrationDomainName.trim();
            if (registrationDomainName.length() > 0)
            {
                DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
                registrationDomain = domainMgr.getDomainByName(registrationDomainName);
                if (registrationDomain != null)
                {
                    return registrationDomain;
                }

                // registration domain set but not found
                setErrorMessage("InvalidRegistrationDomain", pipelineDictionary);
                return null;
            }
        }

        // no registration domain sent as login param,
        // so the domain of the request is used
        return currentDomain;
    }

    /**
     * Get the HTTP Credentials.
     * If not available return null.
     *
     * @param  servletRequest the request send by the servlet container
     * @return the array containing the user credentials
     */
    protected String[] getHTTPCredentials(ServletRequest servletRequest)
    {
        // authorization header containing BASIC HTTP authentication credentials
        String authorization = servletRequest.getHeader("Authorization");

        // extract login and password
        if (authorization != null && authorization.startsWith("Basic"))
        {
            // remove "Basic" from header string
            authorization = authorization.substring("Basic".length()).trim();
            authorization = new String(Base64.decode(authorization.getBytes()));
            int pos = authorization.indexOf(':');
            if ((pos > 0) && (pos < authorization.length() - 1))
            {
                String login = authorization.substring(0, pos);
                String password = authorization.substring(pos + 1);
                return new String[] {login, password};
            }
        }

        return null;
    }

    /**
     * Add HTTP conform error message and header.
     *
     * @param servletRequest the request send by the servlet container
     * @param servletResponse the response send to the servlet container
     */
    protected void setHTTPAuthenticationError(ServletRequest servletRequest, ServletResponse servletResponse)
    {
        // add header and error code to response
        servletResponse.setHeader("WWW-Authenticate", "Basic realm=\"" +
                servletRequest.getHeader("X-IS-Host") +
                servletRequest.getHeader("X-IS-SCRIPT_NAME") + "\"");

        servletResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
    }

    /**
     * Set the user to logged in.
     * Return true if all checks (i.e. user rights in the current site) passed.
     *
     * @param user the user to authenticate
     * @param session session instance
     * @param currentDomain the current domain
     * @param registrationDomain the users registration domain
     * @param pipelineDictionary PipelineDictionary instance
     * @return true if user is logged in
     * @exception SystemException
     * @exception PipeletExecutionException
     */
    protected boolean setUserLoggedIn(User user, Session session, Domain currentDomain, Domain registrationDomain,
                                      PipelineDictionary pipelineDictionary)
        throws SystemException, PipeletExecutionException
    {
        // set user to logged in.
        // note: we need to temporarily save the current user, so permission checks are done with
        // the new user instead of the current one.
        User currentUser = session.getUser();
        session.setUser(user);

        // only users passing the authentication permission check are allowed to log in
        if (!hasAuthenticationPermission(user, currentDomain, registrationDomain))
        {
            // restore old validated user
            session.setUser(currentUser);
            Logger.debug(this, "User not authorized to login.");
            setErrorMessage("NotAllowedToLogIn", pipelineDictionary);
            return false;
        }

        // set session to loggedIn mode
        session.setLoggedIn(true);

        // get user profile and use preferred locale as current session locale
        Profile profile = profileMgr.getProfile(user);
        if (profile != null)
        {
            // prefer preferredLocale from user profile if set
            String preferredLocaleID = profile.getDataSheet().getPreferredLocale();
            if (preferredLocaleID != null)
            {
                updateSessionLocale(preferredLocaleID);
            }

            // put lastlogin to current session for future use
            Credentials cred = profile.getCredentials();
            if (cred != null)
            {
                session.putObject("T_CurrentUserLastLoginTime", cred.getLastLoggedIn());
                cred.setLastLoggedIn(new Date());
            }
        }

        User lastUser = (User)pipelineDictionary.get("CurrentUser");

        // put user in pipeline dictionary, he becomes the current user
        pipelineDictionary.put("LastUser", lastUser);
        pipelineDictionary.put("CurrentUser", user);

        Logger.debug(this, "Authenticated user is: {}", user);
        Logger.debug(this, "Last user was: {}", lastUser);

        // create User Cookie
        userMgr.setUserCookie(user, currentDomain);
        return true;
    }

    /**
     * Returns true if the user is authorized to logon on the current service unit.
     * Units domain users can be global or domain users depending on the serviceunit configuration.
     *
     * @param user the user to authenticate
     * @param currentDomain the current domain
     * @param registrationDomain the user registration domain
     * @return true if user is authorized, false otherwise
     * @exception SystemException
     */
    protected boolean hasAuthenticationPermission(User user, Domain currentDomain, Domain registrationDomain)
            throws SystemException
    {
        // first we check if the authorized authentication is enabled.
        // the default configuration is that authentication is NOT authorized
        // (i.e. everybody is allowed to log in) so we have to check that first.
        if (!authorizedAuthentication)
        {
            Logger.debug(this, "Authorized authentication disabled.");
            return true;
        }

        Logger.debug(this, "Authorized authentication enabled.");

        // a reason to check if the permission to check is null is
        // if the server administrator enabled the AuthorizedAuthentication
        // property but forgot to enter the permission to check.
        if (authorizedAuthenticationPermission == null)
        {
            Logger.error(this, "Authorized authentication: no permission "
                 + "specified in pipelet configuration.");
            return false;
        }

        // now we check the serviceunit property, disabling the authorized
        // authentication for local users (domain users).
        if (alwaysAcceptLocalUsers)
        {
            Logger.debug(this, "Authorized authentication disabled for local users.");

            if (currentDomain.getDomainName().equals(registrationDomain.getDomainName()))
            {
                Logger.debug(this, "User is a local user.");
                // if the current domain name and the user home domain name
                // are equal, a local user tries to login.
                return true;
            }
        }

        // now we check the serviceunits property, disabling the authorized
        // authentication for users of the site units.
        if (currentDomain.isSite() && alwaysAcceptUnitsUsers)
        {
            Logger.debug(this, "Authorized authentication disabled for site units.");

            if (currentDomain.isInUnits(registrationDomain))
            {
                Logger.debug(this, "User belongs to a site unit.");
                return true;
            }
        }

        // if no conditions match the user has to have the needed permission.
        AuthorizationMgr authMgr = (AuthorizationMgr)NamingMgr.getInstance().lookupManager("AuthorizationMgr");
        return authMgr.checkRequiredPermission(user, authorizedAuthenticationPermission, currentDomain);
    }

    /**
     * Check if the user account considered to be locked.
     * Set a error message if true.
     *
     * @param login the user login
     * @param registrationDomain the users registration domain
     * @param pipelineDictionary PipelineDictionary instance
     *
     * @return true if the user account is locked
     */
    private boolean isAccountLocked(String login, Domain registrationDomain, PipelineDictionary pipelineDictionary)
    {
        // get user based on login and registration domain
        if (login != null && registrationDomain != null)
        {
            User user = userMgr.getUserByLogin(login, registrationDomain);
            if (user != null)
            {
                Credentials userCredentials = user.getProfile().getCredentials();
                Date disabledUntil = userCredentials.getDisabledUntil();
                if (disabledUntil != null)
                {
                    Date currentDate = new Date();
                    if (disabledUntil.after(currentDate))
                    {
                        setErrorMessage("AccountTemporarilyLocked", pipelineDictionary);
                        // put disabled user in pipeline dictionary
                        pipelineDictionary.put("LockedUser", user);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Handle password mismatch.
     * Increase login failure counter and update user.
     * Check if the user account has to be locked and update user.
     *
     * @param login the user login
     * @param registrationDomain the users registration domain
     * @param pipelineDictionary PipelineDictionary instance
     */
    private void handlePasswordMismatch(String login, Domain registrationDomain, PipelineDictionary pipelineDictionary)
    {
        // check configuration
        UserCredentialPreferenceHelper prefs = new UserCredentialPreferenceHelper(registrationDomain, "LoginFailureLockoutCount");
        int triesNumberToLockout = prefs.getIntPreference("LoginFailureLockoutCount");

        prefs = new UserCredentialPreferenceHelper(registrationDomain, "LoginFailureLockoutDuration");
        int lockoutPeriod = prefs.getIntPreference("LoginFailureLockoutDuration");

        if (triesNumberToLockout <= 0 || lockoutPeriod <= 0)
        {
            //if parameters are not properly set feature is disabled
            return;
        }

        // check parameters
        if (login != null && registrationDomain != null)
        {
            // get user
            User user = userMgr.getUserByLogin(login, registrationDomain);
            if (user != null)
            {
                // get user credentials
                Credentials userCredentials = user.getProfile().getCredentials();

                // get count of previous failed login attempts
                int failureCount = userCredentials.getFailureCount();

                // increment counter by 1
                failureCount++;
                userCredentials.setFailureCount(failureCount);

                // check if user should be locked
                if (failureCount >= triesNumberToLockout)
                {
                    // get current time and add lockoutPeriod in minutes
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MINUTE, lockoutPeriod);
                    userCredentials.setDisabledUntil(calendar.getTime());

                    // re-initialize the failureCount
                    userCredentials.setFailureCount(0);

                    setErrorMessage("AccountTemporarilyLocked", pipelineDictionary);

                    // put disabled user in pipeline dictionary
                    pipelineDictionary.put("LockedUser", user);
                }
            }
        }
    }

    /**
     * Unlock user account - reset disabledUntil and failureCount.
     *
     * @param user the user
     */
    private void unlockAccount(User user)
    {
        // get user credentials
        Credentials userCredentials = user.getProfile().getCredentials();

        userCredentials.setDisabledUntil(null);
        userCredentials.setFailureCount(0);
    }
}
