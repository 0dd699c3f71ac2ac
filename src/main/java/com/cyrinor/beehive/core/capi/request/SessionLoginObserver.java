package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.core.capi.user.User;

/**
 * Observer interface for login/logout of the <code>User</code> as an aspect
 * of a <code>Session</code>.
 */
public interface SessionLoginObserver
{
     /**
      * This method is called from the <code>SessionMgr</code> after the user object
      * of one session has been succesfully set during a login pipelet. 
      * This holds true if the session once was either initialized with a user object
      * after creation or if the user object from the deleted session was successfully
      * set on a new one.
      * 
      * @param previousSession the session object that was locked for modification. The
      *        <code>Request</code> object of this session is not set. At the moment the
      *        session is only accessible through this object.
      * @param currentUser the new user object set in the session.
      */
     void userLoggedIn(Session previousSession, User currentUser);

     /**
      * This method is called from the <code>SessionMgr</code> after the user object
      * of one session has been removed from the session. This is the result of one
      * successful logout of the user that has been logged in before.
      * 
      * @param previousSession the session object that was locked for modification. The
      *        <code>Request</code> object of this session is not set. At the moment the
      *        session is only accessible through this object.
      * @param previousUser the user object previously set in the session is now available
      *        through this argument.
      */
     void userLoggedOut(Session previousSession, User previousUser);
}
