package com.cyrinor.beehive.core.internal.security;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Hands the login name, the password and the UUID of the user's domain, as given by the caller, to the
 * {@link JAASLoginModule}: the name to a {@link NameCallback}, the password to a {@link PasswordCallback}
 * and the domain UUID to a {@link TextInputCallback}.
 */
public class JAASCallbackHandler implements CallbackHandler
{
    private final String domainID;
    private final String login;
    private final String password;

    /**
     * @param domainID the UUID of the domain of the user
     * @param login the login name
     * @param password the password
     */
    public JAASCallbackHandler(String domainID, String login, String password)
    {
        this.domainID = domainID;
        this.login = login;
        this.password = password;
    }

    @Override
    public void handle(Callback[] callbacks) throws UnsupportedCallbackException
    {
        for (Callback callback : callbacks)
        {
            if (callback instanceof NameCallback)
            {
                ((NameCallback)callback).setName(login);
            }
            else if (callback instanceof PasswordCallback)
            {
                ((PasswordCallback)callback).setPassword(password == null ? null : password.toCharArray());
            }
            else if (callback instanceof TextInputCallback)
            {
                ((TextInputCallback)callback).setText(domainID);
            }
            else
            {
                throw new UnsupportedCallbackException(callback, "Unsupported callback");
            }
        }
    }
}
