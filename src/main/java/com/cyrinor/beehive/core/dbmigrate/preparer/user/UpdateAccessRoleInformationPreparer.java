package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.dbinit.preparer.user.PrepareRoles;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.inject.Inject;

/**
 * Copies the localized names and descriptions of roles to the user groups with the same ID in each
 * configured organization domain. It expects two parameters: the roles bundle name and the
 * organization bundle name.
 */
public class UpdateAccessRoleInformationPreparer extends PrepareRoles
{
    
    /**
     * Set by checkParameters and null until then.
     */
    private String orgPropertySpec = null;

    /** The resource bundle for the all the organization containing the system access roles */
    private ResourceBundle organizationBundle;

    /**
     * The ids of the organizations whose user groups have to be updated
     */
    private Collection<String> orgDomains = new ArrayList<String>();
    
    @Inject
    private RoleMgr roleMgr;

    @Inject
    private UserGroupMgr userGroupMgr;
    
    @Inject
    private DomainMgr domainMgr;
    
    @Inject
    private LocaleMgr localeMgr;

    /**
     * Updates the user groups that are associated with the roles of the roles bundle. For each configured
     * organization, the localized names and descriptions of a role are copied to the user group with the
     * role's ID in that organization's domain.
     * 
     * @return true, or false if the roles or organization bundle could not be loaded
     */
    @Override
    public boolean migrate()
    {
        // Both bundles are loaded on every call. If either is missing, migrate returns false
        // before any user group is changed.
        loadRoles();
        loadOrganizations();
        if (rolesBundle == null || organizationBundle == null)
        {
            return false;
        }

        getOrganizationIDs();

        String roleID = null;
        Role role = null;

        if (rolesBundle != null)
        {
            Enumeration<String> roles = rolesBundle.getKeys();
            while (roles.hasMoreElements())
            {
                // Each key of the roles bundle is taken as a role ID. Its value is not used here.
                roleID = roles.nextElement();
                role = roleMgr.getRole(roleID);
                // Roles that do not exist are skipped without a log entry.
                if (role != null)
                {
                    Iterator<String> domainNames = orgDomains.iterator();
                    while (domainNames.hasNext())
                    {
                        String domainName = domainNames.next();
                        // The group is looked up by the role's ID in the domain named by the
                        // organization entry. A missing group is skipped.
                        UserGroup userGroup = userGroupMgr.getUserGroup(role.getID(), domainMgr.getDomainByName(domainName));
                        if (userGroup != null)
                        {
                            copyLocalizedAttributes(role, userGroup);
                        }

                    }
                }
            }
        }
        return true;
    }

    /**
     * Loads the organization resource bundle; displays a message if it can not be found
     */
    protected void loadOrganizations()
    {
        try
        {
            this.organizationBundle = ResourceBundle.getBundle(getOrganizationPropertySpec());
        }
        catch (MissingResourceException misEx)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Resource file " + getOrganizationPropertySpec() + " not found.");
        }
    }

    /**
     * Retrieves the organizations that must have the system access user groups assigned.
     */
    private void getOrganizationIDs()
    {
        if (organizationBundle != null) {
            int i=1;
            String orgID = null;
            // Reads Organization.1.ID, Organization.2.ID and so on, and stops at the first missing
            // or blank entry. With entries 1, 2 and 4, only 1 and 2 are used.
            while ((orgID=getStringResource(organizationBundle, "Organization." + i + ".ID")) != null)
            {
                orgDomains.add(orgID);
                i++;
            }
        }   
    }
    
    /**
     * Reads the string resources for the key from the specified bundle. Leading
     * and trailing spaces of the resource will be cut off. If the resource does
     * not exist, <code>null</code> will be returned
     * 
     * @param bundle
     *            The resource bundle
     * @param key
     *            The key to retrieve a value resource
     */
    protected String getStringResource(ResourceBundle bundle, String key)
    {
        String value = null;
        try
        {
            value = bundle.getString(key);
        }
        catch (MissingResourceException ex)
        {
            return null;
        }

        // A blank value counts as missing and also gives null.
        return (value == null) || (value.trim().length() == 0) ? null : value.trim();
    }

    
    //-----------------------------------------------------------------------------------------------------------------
    // get/set methods
    //-----------------------------------------------------------------------------------------------------------------
    protected String getOrganizationPropertySpec()
    {
        return this.orgPropertySpec;
    }
    
    /**
     * Copies the localized names and description of the RoleInformation objects 
     * from the Role objects to their corresponding UserGroup objects.
     * @param role The Role object
     * @param userGroup The corresponding UserGroup object
     */
    private void copyLocalizedAttributes(Role role, UserGroup userGroup)
    {
        // Runs over every locale the locale manager returns. A null name or description for a
        // locale leaves the group's value for that locale unchanged.
        Iterator<?> locales = localeMgr.createLocaleIterator(); 
        while (locales.hasNext())
        {
            LocaleInformation localeInformation = (LocaleInformation) locales.next();

            String displayName = role.getName(localeInformation);
            if (displayName != null)
            {
                userGroup.setName(displayName, localeInformation);                
            }

            String description = role.getDescription(localeInformation);
            if (description != null)
            {
                userGroup.setDescription(description, localeInformation);                
            }
        }
    }

    @Override
    public boolean checkParameters()
    {
        // Exactly two parameters are needed. They are only stored here, so a wrong bundle name
        // surfaces in migrate.
        if (getNumberOfParameters() != 2)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.Error", "Invalid amount of parameters.");
            return false;
        }
        this.rolesPropertySpec = getParameter(0);
        this.orgPropertySpec = getParameter(1);
        return true;
    }

}
