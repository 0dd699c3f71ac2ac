/*
 * Gates import and export operations on permissions. The constructor looks up the authorization
 * manager by name, setController stores the controller and the user it reports, and
 * checkUserPermission passes that user, the permission and the object to the manager. Until
 * setController has run, every check made while authorization is on returns false. Once
 * authorization is switched off, every check passes without asking the manager.
 */
package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.user.User;

public class ImpexAuthority
{
    /**
     * Stays null when the lookup in the constructor fails; that failure is only logged.
     */
    protected AuthorizationMgr authMgr = null;

    protected boolean authorizationEnabled = true;

    protected Controller controller = null;

    protected User user;


    public ImpexAuthority()
    {
	super();

	try
	{
	    authMgr = (AuthorizationMgr)NamingMgr.getInstance().lookupManager("AuthorizationMgr");
	}
	catch (SystemException ex)
	{
	    Logger.error(this,
			 "[core] Exception",
			 ex);
	}
    }


    public void setController(Controller controller)
    {
	this.controller = controller;

	// The user is read once here, so this field keeps that user until setController is called
	// again.
	user = controller.getUser();
    }


    public boolean checkUserPermission(PermissionIdentifier permission, AuthorizationObject object)
	    throws SystemException
    {
	if (authorizationEnabled)
	{
	    if (controller == null)
	    {
		Logger.error(this,
			     "<ImpexAuthority> - no controller available.");

		return false;
	    }
	    if (user == null)
	    {
		Logger.error(this,
			     "<ImpexAuthority> - no user available.");

		return false;
	    }
	    return authMgr.checkRequiredPermission(user, permission, object);
	}
	else
	{
	    return true;
	}
    }

    public void enableAuthorization()
    {
	authorizationEnabled = true;

	Logger.debug(this,
		     "<ImpexAuthority> - authorization enabled.");
    }


    public void disableAuthorization()
    {
	authorizationEnabled = false;

	Logger.debug(this,
		     "<ImpexAuthority> - authorization disabled.");
    }


    public boolean isAuthorizationEnabled()
    {
	return authorizationEnabled;
    }

}
