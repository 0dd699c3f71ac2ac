/*
 * Deletes user groups named by ID and domain during a database migration. checkParameters reads
 * the resource at the single parameter path and resolves each line through getUserGroup, taking
 * the first token as group ID and the second as domain name. It queues the groups it finds, and
 * migrate removes each queued group through userGroupMgr. checkParameters must run before migrate,
 * since migrate only iterates the queue. Groups or domains that cannot be resolved are logged at
 * debug level and skipped.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.dbinit.preparer.user.PrepareUserGroups;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class DeleteUserGroupsPreparer extends PrepareUserGroups
{
    @Inject
    protected DomainMgr domainMgr;
    
    @Inject
    protected UserGroupMgr userGroupMgr;
    
    // List of user groups to be deleted
    private LinkedList<UserGroup> config = new LinkedList<UserGroup>();
   
    @Override
    public boolean checkParameters()
    {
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

                // A line with no tokens aborts the check with false; groups queued from earlier
                // lines remain queued.
                if (tokens.size() < 1)
                {
                    Logger.error(this,"Illegal resource definition.");
                    return false;
                }

                String userGroupID = (String) tokens.get(0);
                // The domain token is optional here, but getUserGroup returns null without it, so
                // a line holding only an ID such as "Admins" is logged as not existing and
                // skipped.
                String domainName = tokens.size() > 1 ? (String) tokens.get(1) : null;

                UserGroup userGroup = getUserGroup(userGroupID, domainName);

                if (userGroup == null)
                {
                    Logger.debug(this,"UserGroup with userGroupID '{}' and domainName '{}' does not exist. Proceed.", userGroupID, domainName);
                }
                else
                {
                    config.add(userGroup);
                }
            }

            return true;
        }
        finally
        {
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

    /**
     * Returns null when either name is missing or the domain is not found, otherwise whatever
     * userGroupMgr returns for the group name within that domain.
     */
    private UserGroup getUserGroup(String groupName, String domainName) throws SystemException
    {
        if (groupName == null || domainName == null) 
        {
            Logger.debug(this,"Too few parameters specified.");
            return null;
        }
        
        Domain domain = domainMgr.getDomainByName(domainName);
        if (domain == null)
        {
            Logger.debug(this,"Domain '{}' does not exist.", domainName);
            return null;
        }
        
       return userGroupMgr.getUserGroup(groupName, domain);
    }
    
    @Override
    public boolean migrate()
    {
        // Groups are removed in file order, and the result is true even when the queue is empty.
        for (UserGroup userGroup : config)
        {
            userGroupMgr.removeUserGroup(userGroup);
        }
        
        return true;
    }

}
