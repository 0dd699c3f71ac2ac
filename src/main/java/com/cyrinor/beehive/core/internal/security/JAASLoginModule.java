/*
 * Authenticates a user for JAAS in two phases: login gathers a login name, password and domain
 * UUID through the callback handler, then checks that the user exists, is enabled, has that
 * password and, unless the checkIPRange option turns it off, connects from an address in the
 * user's configured ranges. commit adds a JAASPrincipal for the login name to the Subject, logout
 * removes it, and abort undoes whichever phase completed. The succeeded and commitSucceeded flags
 * carry the outcome between these calls. reset wipes the held password, domain and name after any
 * failed check and after commit.
 */
package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.StringTokenizer;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * LoginModule for logging in users via JAAS. The user is authenticated by login, password and domain; optionally the
 * remote address of the current request must reside in the IP range configured for the user.
 */
public class JAASLoginModule implements LoginModule {
    /** array contains ip masks from /0 to /32 */
    private static long[] IP_MASK = {
        0x00000000, 0x80000000, 0xC0000000, 0xE0000000,
        0xF0000000, 0xF8000000, 0xFC000000, 0xFE000000,
        0xFF000000, 0xFF800000, 0xFFC00000, 0xFFE00000,
        0xFFF00000, 0xFFF80000, 0xFFFC0000, 0xFFFE0000,
        0xFFFF0000, 0xFFFF8000, 0xFFFFC000, 0xFFFFE000,
        0xFFFFF000, 0xFFFFF800, 0xFFFFFC00, 0xFFFFFE00,
        0xFFFFFF00, 0xFFFFFF80, 0xFFFFFFC0, 0xFFFFFFE0,
        0xFFFFFFF0, 0xFFFFFFF8, 0xFFFFFFFC, 0xFFFFFFFE, 0xFFFFFFFF
    };

    /**
     * Subject passed to initialize; commit adds the principal to it and logout removes it.
     */
    private Subject subject;
    private CallbackHandler callbackHandler;
    /**
     * Set from the debug option; every message sent through debug() is dropped while it is false.
     */
    private boolean debug = false;
    /**
     * Stays true unless the checkIPRange option is present with a value other than "true",
     * ignoring case.
     */
    private boolean checkIPRange = true;
    /**
     * True from a successful login until the next reset; commit and abort branch on it.
     */
    private boolean succeeded = false;
    /**
     * Set only by commit; logout copies it into succeeded.
     */
    private boolean commitSucceeded = false;
    private Domain domain;
    private String username;
    /**
     * This module's own copy of the entered password; reset overwrites it before dropping it.
     */
    private char[] password;
    /**
     * Principal created by commit and kept through commit's reset so logout can remove it from the
     * subject.
     */
    private JAASPrincipal userPrincipal;

    /**
     * Initialize.
     * @param pSubject subject
     * @param pCallbackHandler callback handler
     * @param pSharedState map
     * @param pOptions map
     */
    @Override
    public void initialize(final Subject pSubject, final CallbackHandler pCallbackHandler, final Map pSharedState,
                    final Map pOptions)
    {
        subject = pSubject;
        callbackHandler = pCallbackHandler;

        // A missing option yields null, which equalsIgnoreCase treats as not equal, so debug stays
        // off.
        debug = "true".equalsIgnoreCase((String)pOptions.get("debug"));

        // Only a present option overrides the default of true; for example checkIPRange=FALSE or
        // checkIPRange=no both turn the check off.
        if (pOptions.get("checkIPRange") != null)
        {
            checkIPRange = "true".equalsIgnoreCase((String)pOptions.get("checkIPRange"));
        }
        debug("checkIPRange=" + checkIPRange);
    }

    
    /**
     * Overridden from the LoginModule interface.<br>
     * Obtains user name, password and domain via the callback handler and authenticates
     * the user. On failure the stored credentials are cleared.
     * 
     * @return true if the authentication was successful
     * @throws LoginException on any problem
     */
    @Override
    public boolean login() throws LoginException
    {
        // Without a handler no credentials can be obtained, so login fails before building any
        // callback.
        if (callbackHandler == null)
        {
            throw new LoginException("Error: no callbackhandler available");
        }

        // The handler fills the three callbacks in this order: login name, password, domain UUID;
        // the casts below rely on these positions.
        Callback[] callbacks = new Callback[3];
        callbacks[0] = new NameCallback("user: ");
        callbacks[1] = new PasswordCallback("name: ", false);
        callbacks[2] = new TextInputCallback("domain: ");

        try
        {
            callbackHandler.handle(callbacks);
            username = ((NameCallback)callbacks[0]).getName();
            char[] tmpPassword = ((PasswordCallback)callbacks[1]).getPassword();
            // A handler may leave the password unset; null becomes an empty array so the copy
            // below still works.
            if (tmpPassword == null)
            {
                tmpPassword = new char[0];
            }
            // The password is copied before clearPassword wipes the callback's array, so this
            // module holds the only remaining copy until reset.
            password = new char[tmpPassword.length];
            System.arraycopy(tmpPassword, 0, password, 0, tmpPassword.length);
            ((PasswordCallback)callbacks[1]).clearPassword();
            // The domain is resolved from the UUID entered in the third callback, using the
            // manager registered under the name DomainMgr.
            DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
            domain = domainMgr.getDomainByUUID(((TextInputCallback)callbacks[2]).getText());
        }
        catch (IOException ioe)
        {
            // Handler I/O failures and unsupported callbacks are both rethrown as LoginException,
            // the only checked exception login declares.
            throw new LoginException(ioe.toString());
        }
        catch (UnsupportedCallbackException uce)
        {
            throw new LoginException("Error: " + uce.getCallback().toString() + " not available to garner authentication information from the user");
        }

        // The domain name is read only when debug is on; a SystemException there goes into the
        // message instead of failing the login.
        if (debug)
        {
            String domainname = null;
            try
            {
                domainname = domain.getDomainName();
            }
            catch (SystemException e)
            {
                domainname = "[no domain name: " + e.getMessage() + "]";
            }
            debug("domain: " + domainname + " username: " + username);
        }

        try
        {
            // Checks run in a fixed order: user exists, user not disabled, password matches,
            // remote address in range; the first failing check wipes the credentials through reset
            // and throws.
            UserMgr userMgr = (UserMgr) NamingMgr.getInstance().lookupManager("UserMgr");
            User user = userMgr.getUserByLogin(this.username, this.domain);
            if (user == null)
            {
                debug("Authentication failed: could not find user");
                reset();
                throw new LoginException("JAASLoginModule: could not find user");
            }
            
            if (userMgr.isDisabledUser(user))
            {
                debug("Authentication failed: user is disabled");
                reset();
                throw new LoginException("JAASLoginModule: user is disabled");
            }

            // Password and address failures throw FailedLoginException, while an unknown or
            // disabled user throws a plain LoginException.
            if (!userMgr.isValidPassword(user, new String(password)))
            {
                debug("Authentication failed: incorrect password");
                reset();
                throw new FailedLoginException("JAASLoginModule: incorrect password");
            }

            // The range string comes from the user's profile credentials; residesInIPRange
            // describes its format and the cases that pass without comparing addresses.
            if (!residesInIPRange(user.getProfile().getCredentials().getIPRange()))
            {
                debug("Authentication failed: incorrect remote host");
                reset();
                throw new FailedLoginException("JAASLoginModule: incorrect remote host");
            }
        }
        catch (SystemException re)
        {
            // Errors from the user manager are logged, the credentials wiped and the error
            // rethrown as LoginException.
            Logger.error(this, "[core] Exception", re);
            reset();
            throw new LoginException("JAASLoginModule: trying to get user information: " + re.toString());
        }

        // The password, name and domain stay held until commit, abort or logout calls reset.
        succeeded = true;
        return true;
    }

    /**
     * Commit.
     * @return boolean
     * @throws LoginException exception
     */
    @Override
    public boolean commit() throws LoginException
    {
        // Nothing is added to the subject unless login succeeded.
        if (!succeeded)
        {
            return false;
        }

        userPrincipal = new JAASPrincipal(username);
        // Skips the add when the subject's principals already contain an equal principal.
        if (!subject.getPrincipals().contains(userPrincipal))
        {
            subject.getPrincipals().add(userPrincipal);
        }

        // reset also clears userPrincipal and succeeded, so the principal is saved and restored to
        // stay available for logout, while the password is wiped now that authentication is over.
        JAASPrincipal committedPrincipal = userPrincipal;
        reset();
        userPrincipal = committedPrincipal;
        commitSucceeded = true;
        return true;
    }

    /**
     * Abort.
     * @return boolean
     * @throws LoginException exception
     */
    @Override
    public boolean abort() throws LoginException
    {
        // Returns false when login did not succeed; otherwise reset alone undoes an uncommitted
        // login, and logout undoes a committed one by also removing the principal.
        if (!succeeded)
        {
            return false;
        }
        else if (succeeded && !commitSucceeded)
        {
            reset();
        }
        else
        {
            logout();
        }
        return true;
    }

    /**
     * Implementation for interface LoginModule
     * @return boolean
     * @throws LoginException exception
     */
    @Override
    public boolean logout() throws LoginException
    {
        // Removes the principal that commit added, then clears all held state.
        subject.getPrincipals().remove(userPrincipal);
        reset();
        succeeded = commitSucceeded;
        return true;
    }

    /**
     * Reset.
     */
    private void reset()
    {
        succeeded = false;
        this.domain = null;
        this.username = null;
        // Each char is overwritten with a space before the reference is dropped, so the password
        // does not stay readable in the array.
        if (password != null)
        {
            for (int i = 0; i < password.length; i++)
            {
                password[i] = ' ';
            }
            password = null;
        }
        this.userPrincipal = null;
    }

    /**
     * Method residesInIPRange is used to check, if the ip of the request is in the given user range.
     * @param pIPRange allowed IP range, format:203.0.113.0/26;203.0.113.2/32
     * @return is in range
     */
    private boolean residesInIPRange(String pIPRange)
    {
        // A disabled check, an empty range, a missing or non-HTTP request and an undeterminable
        // remote address all let the login pass.
        if (!checkIPRange)
        {
            return true;
        }

        if ((pIPRange == null) || (pIPRange.trim().length() == 0))
        {
            debug("no IP range provided.");
            return true;
        }

        Request request = Request.getCurrent();
        ServletRequest servletRequest = request.getServletRequest();
        if (servletRequest == null || !servletRequest.isHTTPRequest())
        {
            debug("no request found");
            return true;
        }

        // The X-IS-REMOTE_ADDR header, when present, takes precedence over the connection's remote
        // address.
        String remoteIP = servletRequest.getHeader("X-IS-REMOTE_ADDR");
        if (remoteIP == null)
        {
            remoteIP = servletRequest.getRemoteAddr();
        }
        if ((remoteIP == null) || (remoteIP.trim().length() == 0))
        {
            debug("Could not determine remote IP.");
            return true;
        }

        /* =========================================================
         * Parse range pattern and compare them with remote address
         * =========================================================
         */
        byte[] clientAddress = null;
        try
        {
            // A remote address that InetAddress cannot resolve rejects the login.
            clientAddress = InetAddress.getByName(remoteIP).getAddress();
        }
        catch (UnknownHostException uh)
        {
            error("Error: Unknown host: " + remoteIP);
            return false;
        }

        // Patterns are separated by ';' and tried in order; the first match allows the login, but
        // a malformed pattern reached before any match rejects it even if a later one would match.
        StringTokenizer tokenizer = new StringTokenizer(pIPRange, ";");

        // examine each pattern
        while (tokenizer.hasMoreTokens())
        {
            String pattern = tokenizer.nextToken();

            // check pattern and extract IP-address and bit range
            int slash = pattern.indexOf('/');
            if ((slash < 0) || (slash == pattern.length() - 1))
            {
                error("Error: Invalid IP range pattern: " + pattern);
                return false;
            }
            int bits = 0;
            try
            {
                bits = Integer.parseInt(pattern.substring(slash + 1));
            }
            catch (NumberFormatException ne)
            {
                error("Error: Invalid bit range in IP pattern: " + pattern);
                return false;
            }

            // return true if the whole ip range is specified
            if (bits == 0)
            {
                // A /0 pattern covers every address, so no comparison is needed.
                debug("any client is allowed to connect.");
                return true;
            }

            String host = pattern.substring(0, slash);
            byte[] patternAddress = null;
            try
            {
                patternAddress = InetAddress.getByName(host).getAddress();
            }
            catch (UnknownHostException uh)
            {
                error("Error: Unknown host in IP pattern: " + pattern);
                return false;
            }


            // now compare the addresses
            long clientValue = 0;
            // Packs the first four address bytes into an unsigned 32-bit value held in a long; the
            // & 0xff keeps bytes above 127 from sign-extending.
            for (int i = 0; i < 4; i++)
            {
                clientValue = (clientValue << 8) | (clientAddress[i] & 0xff);
            }

            long patternValue = 0;
            for (int i = 0; i < 4; i++)
            {
                patternValue = (patternValue << 8) | (patternAddress[i] & 0xff);
            }

            // and bitwise with mask
            long mask = JAASLoginModule.IP_MASK[Math.max(0, Math.min(bits, 32))];
            if ((clientValue & mask) == (patternValue & mask))
            {
                // the client address is within the range
                debug(remoteIP + " fits pattern " + pattern);
                return true;
            }

        }
        // Reached only when every pattern was well formed and none matched.
        debug("Remote IP " + remoteIP + " does not reside in IP range: " + pIPRange);
        return false;
    }

    /**
     * Debug.
     * @param msg String
     */
    private void debug(String msg)
    {
        if (debug)
        {
            Logger.debug(this, "[JAASLoginModule] {}", msg);
        }
    }

    /**
     * Error.
     * @param msg String
     */
    private void error(String msg)
    {
        // Errors are logged whatever the debug option says.
        Logger.error(this, "[JAASLoginModule] {}", msg);
    }

}
