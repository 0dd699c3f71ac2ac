/*
 * Reapplies the permission assignments listed in the roles bundle to roles that already exist.
 * migrate loads the bundle through the inherited loadRoles, then for each key looks up the role
 * and treats the value as a semicolon-separated list of permission IDs. Roles and permissions that
 * are not found are logged as errors and skipped, and the method returns true once the loop
 * finishes.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.Permission;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.dbinit.preparer.user.PrepareRoles;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * This class updates permission assignments of existing roles.
 * 
 */
public class UpdateRolePermissionAssignmentPreparer extends PrepareRoles
{
    @Override
    public boolean migrate()
    {
        PermissionMgr permissionMgr = (PermissionMgr) NamingMgr.getInstance().lookupManager("PermissionMgr");
        RoleMgr roleMgr = (RoleMgr) NamingMgr.getInstance().lookupManager("RoleMgr");

        loadRoles();
        Enumeration<?> en = rolesBundle.getKeys();
        while(en.hasMoreElements())
        {
            String roleID = (String)en.nextElement();
            Role role = roleMgr.getRole(roleID);

            if (role != null)
            {
                // For a value "P1;P2" this yields P1 then P2; StringTokenizer drops empty tokens,
                // so "P1;;P2" gives the same two.
                StringTokenizer permissionIDs = new StringTokenizer(rolesBundle.getString(roleID), ";");
                while (permissionIDs.hasMoreElements())
                {
                    String permissionID = permissionIDs.nextToken();
                    Permission permission = permissionMgr.getPermission(permissionID);

                    if (permission != null)
                    {
                        // Removing first means the add starts from a role without this assignment,
                        // whether or not it had one before.
                        roleMgr.removePermissionFromRole(permission, role);
                        roleMgr.addPermissionToRole(permission, role);
                    }
                    else
                    {
                        Logger.error(this, "Permission with id '{}' not found.", permissionID);
                    }
                }
            }
            else
            {
                Logger.error(this, "Role with ID '{}' not found.", roleID);
            }
        }

        return true;
    }
}
