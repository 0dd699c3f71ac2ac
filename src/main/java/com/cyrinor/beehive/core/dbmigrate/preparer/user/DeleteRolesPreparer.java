/*
 * Deletes roles named in a configuration resource during a database migration. checkParameters
 * reads the resource that the system class loader finds at the single parameter path, looks up the
 * role for the first token of each line and collects the existing roles in a list. migrate then
 * removes every collected role. checkParameters must therefore run before migrate, because
 * otherwise the list is empty and nothing is removed. IDs with no matching role are logged at
 * debug level and skipped rather than failing the check.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.dbinit.preparer.user.PrepareRoles;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DeleteRolesPreparer extends PrepareRoles
{
    @Inject
    private RoleMgr roleMgr;
    
    /** a list of roles to delete */
    private List<Role> roles = new ArrayList<Role>();

    @Override
    public boolean checkParameters()
    {
        // Exactly one parameter, the resource path, is accepted, so both zero and two parameters
        // fail.
        if (getNumberOfParameters() != 1)
        {
            Logger.error(this,"Invalid number of parameters. Required path to configuration file is missing.");
            return false;
        }

        InputStream in = ClassLoader.getSystemResourceAsStream(getParameter(0));

        if (in == null)
        {
            Logger.error(this,"Can not find configuration file: {}", getParameter(0));
            return false;
        }

        try
        {
            ResourceReader reader = new ResourceReader(in);

            while (reader.hasMoreLines())
            {
                List<?> tokens = reader.nextLineSplitted();

                // A line without tokens fails the whole check, though roles collected from earlier
                // lines stay in the list.
                if (tokens.size() < 1)
                {
                    Logger.error(this,"Illegal resource definition.");
                    return false;
                }

                // The ID is trimmed, so blanks around it in the file do not affect the lookup.
                String roleID = ((String) tokens.get(0)).trim();

                Role role = roleMgr.getRole(roleID);
                if (role == null)
                {
                    Logger.debug(this,"Role with roleID {} does not exists. Proceed.", roleID);
                }
                else
                {
                    roles.add(role);
                }
            }
            return true;
        }
        finally
        {
            // The stream is closed on every exit, including the early false return; a failure to
            // close is only logged.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ex)
                {
                    Logger.debug(this,ex.getMessage(), ex);
                }
            }
        }
    }

    @Override
    public boolean migrate()
    {
        return migrateRoles(roles);
    }

    
    /**
     * Removes the roles contained in the passed list.
     * 
     * @param roles
     *            a list containing Role objects.
     * @return always true
     */
    public boolean migrateRoles(List<Role> roles)
    {
        for (Role role : roles)
        {
            roleMgr.removeRole(role);
        }
        
        return true;
    }
}
