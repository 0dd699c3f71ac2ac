package com.cyrinor.beehive.core.pipelet.security;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.user.User;

/**
 * This pipelet checks if the specified user has a given permission. The following lookup order for the permission is used: <br>
 * - Permission pipeline dictionary instance of PermissionIdentifier <br>
 * - PermissionID String from pipeline dictionary <br>
 * - Default permission ID from pipelet configuration <br>
 */
public class CheckUserPermission extends Pipelet
{
    /**
     * Name of the permission.
     */
    public static final String IO_PERMISSION_NAME     = "Permission";

    /**
     * Name of the permission ID.
     */
    public static final String IO_PERMISSIONID_NAME   = "PermissionID";

    /**
     * Authorization object pipeline dictionary entry name.
     */
    public static final String IO_AUTHORIZATIONOBJECT_NAME = "AuthorizationObject";
    
    private String cfg_defaultPermissionID;

    private AuthorizationMgr authMgr;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     * @throws PipelineInitializationException
     *             may be initialization fails
     * @throws SystemException
     *             may be system exception occurs
     */
    @Override
    public void init()
        throws PipelineInitializationException, SystemException
    {
        this.cfg_defaultPermissionID = (String)getConfiguration().get("DefaultPermissionID");
        this.authMgr = (AuthorizationMgr)NamingMgr.getInstance().lookupManager("AuthorizationMgr");
    }

    /**
     * {@inheritDoc}
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        // Precedence: a Permission object wins, then PermissionID, then the configured default. If
        // a Permission object is present, PermissionID is ignored.
        PermissionIdentifier permission = (PermissionIdentifier)dict.get(IO_PERMISSION_NAME);
        String permissionID = (String)dict.get(IO_PERMISSIONID_NAME);

        User currentUser = (User)dict.get("CurrentUser");
        // CurrentUser and AuthorizationObject are checked before the permission is resolved, so
        // missing inputs fail even when a permission is given.
        if (currentUser == null)
        {
            String msg = "Mandatory input parameter 'CurrentUser' not available in pipeline dictionary.";
            throw new PipeletExecutionException(msg);
        }
        AuthorizationObject authorizationObject = (AuthorizationObject)dict.get(IO_AUTHORIZATIONOBJECT_NAME);
        if (authorizationObject == null)
        {
            String msg = "Mandatory input parameter 'AuthorizationObject' not available in pipeline dictionary.";
            throw new PipeletExecutionException(msg);
        }

        if (permission != null)
        {
            // permission goes into required permission
        }
        else
        {
            // permission ID from dictionary overwrites config setting
            permissionID = (permissionID == null) ? this.cfg_defaultPermissionID : permissionID;
            // This throws only when all three sources are absent. The default from init may itself
            // be null.
            if (permissionID == null)
            {
                String msg = "Permission not available - neither as Permission, nor PermissionID nor as pipelet config parameter.";
                throw new PipeletExecutionException(msg);
            }
            permission = new PermissionIdentifier(permissionID);
        }

        // check required permission
        if (this.authMgr.checkRequiredPermission(currentUser, permission, authorizationObject) == false)
        {
            String msg = "User doesn't have the required permission '" + permission.getID()
                            + "' to perform this operation.";
            Logger.log(LogScope.DEBUG, "core", this, "core.Error", msg);
            // user is not authorized at given authorization object
            return 2;
        }

        Logger.log(LogScope.DEBUG, "core", this, "core.Debug", "User has Permission '" + permission.getID() + " '");
        // user is authorized, return success
        return 1;
    }
}
