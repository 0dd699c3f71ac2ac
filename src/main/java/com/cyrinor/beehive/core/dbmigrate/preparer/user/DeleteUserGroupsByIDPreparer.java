/*
 * Deletes user groups selected only by ID, across all domains, during a migration. checkParameters
 * reads the resource given as the single parameter and queries the user group factory for groups
 * whose ID equals the first token of each line. It appends every match to this class's own list,
 * and migrate removes each of them through the inherited userGroupMgr. Both methods are
 * overridden, so the parent's domain-based lookup and its list are not used here. checkParameters
 * must run before migrate.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.internal.user.UserGroupPO;
import com.cyrinor.beehive.core.internal.user.UserGroupPOFactory;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DeleteUserGroupsByIDPreparer extends DeleteUserGroupsPreparer
{
    /**
     * The factory is fetched from NamingMgr when the instance is created, not injected.
     */
    protected UserGroupPOFactory userGroupFactory = (UserGroupPOFactory) NamingMgr.getInstance().lookupFactory(UserGroupPO.class);
        
    private List<UserGroup> config = new ArrayList<UserGroup>();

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

                if (tokens.size() < 1)
                {
                    Logger.error(this,"Illegal resource definition.");
                    return false;
                }

                // The token is passed untrimmed, so blanks around it become part of the queried
                // ID.
                String userGroupID = (String) tokens.get(0);
                
                // The ID is bound as a query parameter. An ID matching no row adds nothing and is
                // not logged, while an ID present in several domains adds each of those groups.
                Collection<UserGroup> userGroups = userGroupFactory.getObjectsBySQLWhere("ID = ?", new String[]{userGroupID});
               
                for (UserGroup userGroup : userGroups)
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

    @Override
    public boolean migrate()
    {
        for (UserGroup userGroup : config)
        {
            userGroupMgr.removeUserGroup(userGroup);
        }
        
        return true;
    }

}
