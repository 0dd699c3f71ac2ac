package com.cyrinor.beehive.core.capi.user;

/**
 * An LoginStatusObserver is notified whenever a new user logs in or logs out.
 */
public interface LoginStatusObserver
{
    /**
     * Callback method that is invoked whenever a new user has
     * successfully logged in.
     *
     * @param    usr The User object for the newly logged in user.
     */
    public void notifyLogin(User usr);

    /**
     * Callback method that is invoked whenever a user has logged out.
     *
     * @param    usr The User object for the formerly logged in user.
     */
    public void notifyLogout(User usr);
}
