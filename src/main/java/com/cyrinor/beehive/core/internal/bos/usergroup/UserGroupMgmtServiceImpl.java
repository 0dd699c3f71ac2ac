package com.cyrinor.beehive.core.internal.bos.usergroup;

import com.cyrinor.beehive.core.bos.authorization.AccessPrivilegeMgr;
import com.cyrinor.beehive.core.bos.usergroup.UserGroupRefCtnr;
import com.cyrinor.beehive.core.bos.util.CoreServiceImpl;
import com.cyrinor.beehive.core.bos.util.CreateResultCtnr;
import com.cyrinor.beehive.core.bos.util.EntityRefCtnr;
import com.cyrinor.beehive.core.bos.util.FreeAttributesMgr;
import com.cyrinor.beehive.core.bos.util.OCAException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.LoopException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCQueryMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.internal.user.UserGroupInformationPO;
import com.cyrinor.beehive.core.internal.user.UserGroupPO;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.inject.Inject;

/**
 *  Implementation of the user group management service.
 */
public class UserGroupMgmtServiceImpl extends CoreServiceImpl
    implements UserGroupMgmtService
{
    /**
     *  User group management.
     */
    @Inject
    private UserGroupMgr userGroupMgr = null;

    /**
     * Query manager needed to create any query
     */
    @Inject
    private JDBCQueryMgr queryMgr;

    /**
     * The Authorization Manager
     */
    @Inject
    private AuthorizationMgr authorizationMgr = null;

    /**  Domain management.
     */
    @Inject
    private DomainMgr domainMgr = null;

    @Inject
    private RoleMgr roleMgr;

    /**
     *  The permission to manage user groups.
     */
    private PermissionIdentifier manageUGPerm = null;

    /**
     *  The permission to view user groups.
     */
    private PermissionIdentifier viewUGPerm = null;

    /**
     *  The permission to edit user groups.
     */
    private PermissionIdentifier editUGPerm = null;

    /**
     *  Creates a new <code>UserGroupMgmtServiceImpl</code> object.
     */
    public UserGroupMgmtServiceImpl()
    {
        // These identifiers are created once per instance. The edit flag test in
        // getPermittedUserGroups relies on this exact editUGPerm instance.
        manageUGPerm = new PermissionIdentifier("MANAGE_USER_GROUPS");
        viewUGPerm = new PermissionIdentifier("VIEW_USERGROUP");
        editUGPerm = new PermissionIdentifier("EDIT_USERGROUP");
    }

    /**
     *  Add the user IDs to the given user group.
     *
     *  @param userIDs The array with the user IDs
     *  @param aUserGroupRef  The reference for the user group
     *  @return The method returns an array that describes the
     *      success or failure of adding each user. There is one integer for each given user ID.
     *      The array is ordered the same as the input array.
     */
    public int [] addUsersToUserGroup(String [] userIDs, UserGroupRefCtnr aUserGroupRef)
    {
        Domain domain = null;
        // The permission is checked twice: once with no domain before the group is loaded, and
        // again against the group's own domain.
        checkPermission("MANAGE_USER_GROUPS");
        try
        {
            // There is one result per input ID, and every entry is 0. Users who are already
            // members are skipped rather than reported.
            int [] results = new int[userIDs.length];
            UserGroup userGroup = getUserGroupByID(aUserGroupRef.getID(), aUserGroupRef.getDomainID());
            domain = userGroup.getDomain();
            checkPermission("MANAGE_USER_GROUPS", domain);
            beginTransaction();
            for (int i = 0; i < userIDs.length; i++)
            {
                User user = new User(userIDs[i]);
                if ( ! userGroupMgr.isUserInUserGroup(user, userGroup) )
                    userGroupMgr.addUserToUserGroup(user, userGroup);
                results[i] = 0;
            }
            // A failed commit is signalled by OCAException. Its handler logs and rethrows without
            // calling abortTransaction.
            if ( ! commitTransaction() )
                throw new OCAException();
            return results;
        }
        catch ( OCAException ocae )
        {
            Logger.error(this, "[core] Exception",ocae);
            throw new SystemException(ocae);
        }
        catch ( Throwable ex )
        {
            // Any other failure aborts the transaction and is rethrown as SystemException.
            abortTransaction();
            Logger.error(this, "[core] Exception",ex);
            throw new SystemException(ex);
        }
    }

    /**
     *  Creates a new user group with the specified parameters.
     *
     *  @param aUserGroupCtnr The information container of the user group.
     *  @param aDomainID The domain to add the user group to.
     *  @return The method returns a container with the status
     *      of the creation of a new user group. If the creation was
     *      successful the status code will be 0.
     */
    public CreateResultCtnr createUserGroup(UserGroupCtnr aUserGroupCtnr, String aDomainID)
    {
        int errorCode = 0;
        checkPermission("MANAGE_USER_GROUPS");
        try
        {
            String ID = aUserGroupCtnr.getID(); // get ID
            Domain domain = getDomainByID(aDomainID); // get domain
            // An existing ID in the target domain returns status 4 at once. This happens before
            // the domain permission check and before any transaction is opened.
            if (userGroupMgr.getUserGroup(ID,domain) != null) // existing group id
            {
                return new CreateResultCtnr(4);
            }
            checkPermission("MANAGE_USER_GROUPS",domain);
            beginTransaction();
            UserGroup userGroup = userGroupMgr.createUserGroup(ID,domain);
            // The status from updateUserGroup, 0 or 8, becomes the result code. The group is
            // committed even when it is 8.
            errorCode = updateUserGroup(userGroup, aUserGroupCtnr);
            if ( ! commitTransaction() )
                throw new OCAException();
            return new CreateResultCtnr(errorCode);
        }
        catch ( OCAException ocae )
        {
            Logger.error(this, "[core] Exception",ocae);
            throw new SystemException(ocae);
        }
        catch ( Throwable ex )
        {
            abortTransaction();
            Logger.error(this, "[core] Exception",ex);
            throw new SystemException(ex);
        }
    }

    /**
     *  Get UserGroupBaseCtnr for the given UserGroup.
     *
     *  @param  aUserGroup The user group.
     *  @return The base container.
     */
    protected UserGroupBaseCtnr createUserGroupBaseCtnr(UserGroup aUserGroup)
    {
        // The cast requires a UserGroupPO. Any other UserGroup implementation fails here with
        // ClassCastException.
        UserGroupPO userGroup = (UserGroupPO)aUserGroup; // type cast
        UserGroupBaseCtnr ctnr = new UserGroupBaseCtnr(); // create UserGroupBaseCtnr
        // The UUID is the ID followed by the domain ID with no separator, the same key form the
        // hash tables use.
        ctnr.setUUID(userGroup.getID()+userGroup.getDomainID());
        ctnr.setID(userGroup.getID());
        ctnr.setDomainID(userGroup.getDomainID());
        ctnr.setFixFlag(userGroup.isFix());
        // The child and parent flags are true when the matching assignment count is non-zero.
        ctnr.setChildFlag(userGroup.getUserGroupAssignmentsCount() != 0);
        ctnr.setParentFlag(userGroup.getParentUserGroupAssignmentsCount() != 0);
        ctnr.setLastModified(userGroup.getUserGroupInformation().getLastModified());
        LocaleInformation locale;
        // One display name is set for every locale that the iterator yields.
        Iterator<? extends LocaleInformation> locales = createLocaleIterator();
        while (locales.hasNext()) // locale
        {
            locale = locales.next();
            ctnr.setDisplayName(userGroup.getName(locale),locale.getLocaleID());
        }
        return ctnr;
    }

    /**
     *  Get UserGroupCtnr for the given UserGroup.
     *
     *  @param  aUserGroup The user group.
     *  @param  aLocaleID  The ID of the locale to be used.
     *  @return The information container of the user group.
     */
    protected UserGroupCtnr createUserGroupCtnr(UserGroup aUserGroup, String aLocaleID)
        throws Exception
    {
        LocaleInformation locale = getLocale(aLocaleID);
        UserGroupInformationPO info = ((UserGroupPO)aUserGroup).getUserGroupInformationPO();
        UserGroupCtnr ctnr = new UserGroupCtnr();
        UserGroupRefCtnr [] refCtnrs;
        Vector tempVector = new Vector();
        Hashtable tempHashtable = new Hashtable();
        ctnr.setUUID(aUserGroup.getID()+aUserGroup.getDomainID());
        ctnr.setID(aUserGroup.getID());
        ctnr.setLocaleID(aLocaleID);
        ctnr.setDomainID(aUserGroup.getDomainID());
        ctnr.setFixFlag(aUserGroup.isFix());
        ctnr.setChildFlag(((UserGroupPO)aUserGroup).getUserGroupAssignmentsCount() != 0);
        ctnr.setParentFlag(((UserGroupPO)aUserGroup).getParentUserGroupAssignmentsCount() != 0);
        // Without information data, the name, description, last modified time and attributes stay
        // unset.
        if (info != null)
        {
            ctnr.setDisplayName(info.getName(locale),aLocaleID);
            ctnr.setDescription(info.getDescription(locale));
            ctnr.setLastModified(info.getLastModified());
            Hashtable attributes = FreeAttributesMgr.getInstance().getAttributes(info,locale);
            // Name and description already have their own fields, so they are dropped from the
            // free attributes to avoid carrying them twice.
            attributes.remove("name");
            attributes.remove("description");
            ctnr.setAttributes(attributes);
        }
        Iterator userGroups = userGroupMgr.createUserGroupUserGroupsIterator(aUserGroup);
        while (userGroups.hasNext()) // children user groups
        {
            UserGroup userGroup = (UserGroup)userGroups.next();
            UserGroupRefCtnr refCtnr = new UserGroupRefCtnr();
            refCtnr.setDomainID(userGroup.getDomainID());
            refCtnr.setID(userGroup.getID());
            tempVector.addElement(refCtnr);
        }
        refCtnrs = new UserGroupRefCtnr[tempVector.size()];
        tempVector.copyInto(refCtnrs);
        ctnr.setChildUserGroups(refCtnrs);
        // The vector is reused for the direct parents, so it is cleared once the children are
        // copied out.
        tempVector.removeAllElements();
        userGroups = userGroupMgr.createParentUserGroupsIterator(aUserGroup);
        while (userGroups.hasNext()) // parent user groups
        {
            UserGroup userGroup = (UserGroup)userGroups.next();
            UserGroupRefCtnr refCtnr = new UserGroupRefCtnr();
            refCtnr.setDomainID(userGroup.getDomainID());
            refCtnr.setID(userGroup.getID());
            tempVector.addElement(refCtnr);
            // Only the ancestors of each direct parent go into tempHashtable, not the parent
            // itself. A direct parent appears among the indirect parents only when it is also an
            // ancestor of another parent.
            determineParentUserGroups(userGroup, tempHashtable);
        }
        refCtnrs = new UserGroupRefCtnr[tempVector.size()];
        tempVector.copyInto(refCtnrs);
        ctnr.setDirectParentUserGroups(refCtnrs);
        // The indirect parents come out in Hashtable enumeration order, not in hierarchy order.
        Enumeration en = tempHashtable.elements();
        refCtnrs = new UserGroupRefCtnr[tempHashtable.size()];
        for (int i = 0; en.hasMoreElements(); i++)
            refCtnrs[i] = (UserGroupRefCtnr) en.nextElement();
        ctnr.setIndirectParentUserGroups(refCtnrs);
        ctnr.setUserGroupAccessPrivileges(AccessPrivilegeMgr.getInstance().getAccessPrivileges(aUserGroup));
        ctnr.setDomainAccessPrivileges(getDomainAccessPrivileges(aUserGroup));
        return ctnr;
    }

    /**
     *  Delete a list of user groups.
     *
     *  @param userGroupIDs The list of the IDs of the user groups being deleted.
     *  @param aDomainID  The domain ID.
     *  @return The method returns error codes according to the user groups being deleted.
     */
    public int [] deleteUserGroups(String[] userGroupIDs, String aDomainID)
    {
        // The result array is built before the try, so a null array fails here without being
        // logged.
        int [] results = new int[userGroupIDs.length];
        checkPermission("MANAGE_USER_GROUPS");
        try
        {
            Domain domain = getDomainByID(aDomainID);
            checkPermission("MANAGE_USER_GROUPS", domain);
            beginTransaction();
            for (int i = 0; i < userGroupIDs.length; i++)
            try
            {
                UserGroup userGroup = getUserGroupByID(userGroupIDs[i], aDomainID);
                userGroupMgr.removeUserGroup(userGroup);
                results[i] = 0;
            }
            catch (RemoveException re)
            {
                Logger.error(this, "[core] Exception",re);
                // 6 marks a group that could not be removed. The other groups are still processed.
                results[i] = 6;
            }
            catch (FinderException fe)
            {
                Logger.error(this, "[core] Exception",fe);
                // A group that is not found counts as success, so deleting an already deleted
                // group is not reported as an error.
                results[i] = 0;
            }
            // All removals are committed together in one transaction.
            if ( ! commitTransaction() )
                throw new OCAException();
            return results;
        }
        catch ( OCAException ocae )
        {
            Logger.error(this, "[core] Exception",ocae);
            throw new SystemException(ocae);
        }
        catch ( Throwable ex )
        {
            abortTransaction();
            Logger.error(this, "[core] StackTrace",ex);
            throw new SystemException(ex);
        }
    }

    /**
     *  Adds all ancestor user groups of the given user group
     *  to the given hash table, keyed by ID and domain ID.
     *
     *  @param  aUserGroup The user group.
     *  @param  aHashtable The hash table.
     */
    protected void determineParentUserGroups(UserGroup aUserGroup, Hashtable aHashtable)
        throws Exception
    {
        Iterator userGroups = userGroupMgr.createParentUserGroupsIterator(aUserGroup);
        while (userGroups.hasNext())
        {
            UserGroup userGroup = (UserGroup)userGroups.next();
            String key = userGroup.getID() + userGroup.getDomainID();
            // A group already in the table is skipped before recursing, so an ancestor reachable
            // by two paths is added once, and a cycle in the hierarchy ends here.
            if ( aHashtable.containsKey(key) )
                continue;
            UserGroupRefCtnr refCtnr = new UserGroupRefCtnr();
            refCtnr.setDomainID(userGroup.getDomainID());
            refCtnr.setID(userGroup.getID());
            aHashtable.put(key,refCtnr);
            determineParentUserGroups(userGroup,aHashtable); // recursive call
        }
    }

    /**
     *  Get a list of user groups.
     *
     *  @param aDomainID  The domain ID.
     *  @return The method returns a list of base user group information containers.
     */
    public UserGroupBaseCtnr [] getAllUserGroups(String aDomainID)
    {
        Vector userGroupVector = new Vector();
        try
        {
            Domain domain = getDomainByID(aDomainID);
            UserGroupPO userGroup, parentUserGroup;
            Iterator parentUserGroups;
            Iterator userGroups = userGroupMgr.createUserGroupsIterator(domain);
            while (userGroups.hasNext())
            {
                userGroup = (UserGroupPO)userGroups.next();
                UserGroupBaseCtnr ctnr = createUserGroupBaseCtnr(userGroup);
                // The shared flag is true when the group has at least one role assignment.
                ctnr.setSharedFlag(userGroup.createRoleAssignmentsIterator().hasNext());
                userGroupVector.addElement(ctnr);
                parentUserGroups = userGroupMgr.createParentUserGroupsIterator(userGroup);
                while (parentUserGroups.hasNext())
                {
                    parentUserGroup = (UserGroupPO)parentUserGroups.next();
                    // Only a parent in the group's own domain sets the flag, and the first match
                    // ends the scan.
                    if ( parentUserGroup.getDomainID().equals(userGroup.getDomainID()) )
                    {
                        ctnr.setParentInOwnDomainFlag(true);
                        break;
                    }
                }
            }
            UserGroupBaseCtnr [] ctnrs = new UserGroupBaseCtnr[userGroupVector.size()];
            userGroupVector.copyInto(ctnrs);
            return ctnrs;
        }
        catch ( Throwable ex )
        {

            Logger.error(this, "[core] StackTrace",ex);
            throw new SystemException(ex);
        }
    }

    /**
     *  Escapes single quotes for use inside an SQL string literal.
     */
    private static String quoteSQL(String value)
    {
        // Doubling each single quote keeps the value inside the literal, so it's becomes it''s.
        // Null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     *  Convenience method to get the domain access privileges
     *  of a given user group.
     *
     *
     *  @param  aUserGroup The user group.
     *  @return The array with the domain access privileges.
     */
    protected EntityRefCtnr [] getDomainAccessPrivileges(UserGroup aUserGroup)
        throws Exception
    {
        Iterator result;
        JDBCRow row;
        String domainID;
        String roleID;
        EntityRefCtnr [] ctnrs;

        Vector ctnrVector = new Vector();

        // Each DOMAIN_RA row pairs a domain with a role assigned to this group. Both key values
        // are spliced into the literals through quoteSQL.
        String sql = "SELECT AO_UUID, ROLEID "
                        + "FROM DOMAIN_RA "
                        + "WHERE USERGROUPID='" + quoteSQL(aUserGroup.getID()) + "' "
                        + "AND USERGROUPDOMAINID='" + quoteSQL(aUserGroup.getDomainID()) + "'";

        result = queryMgr.executeQuery(sql, "default");
        while (result.hasNext())
        {
            row = (JDBCRow)result.next();
            // AO_UUID is the domain and ROLEID the role. The container takes the role first and
            // the domain second, which getEntityID and getDomainID read back.
            domainID = (String)row.getObject("AO_UUID");
            roleID = (String)row.getObject("ROLEID");
            ctnrVector.addElement(new EntityRefCtnr(roleID, domainID));
        }
        ctnrs = new EntityRefCtnr[ctnrVector.size()];
        ctnrVector.copyInto(ctnrs);
        return ctnrs;
    }

    /**
     *  Get the user groups the given user has permissions to.
     *
     *  @param  aCurrentDomainID The domain ID.
     *  @param  aProvidingDomainID The providing domain ID.
     *  @param  aUserID The user ID.
     *  @return The method returns a list of user group
     *      information containers the user has permissions to.
     */
    public UserGroupBaseCtnr [] getPermittedUserGroups(String aCurrentDomainID, String aProvidingDomainID, String aUserID)
    {
        Domain providingDomain;
        Iterator userGroupsIter;
        UserGroup userGroup;
        Hashtable userGroupsHash = new Hashtable();

        try
        {
            NamingMgr.getInstance();
            getDomainByID(aCurrentDomainID);
            providingDomain = getDomainByID(aProvidingDomainID);
            User user = new User(aUserID);
            // A user who may manage user groups in the providing domain gets every group there,
            // and the view and edit lookups are skipped.
            if ( authorizationMgr.checkRequiredPermission(user,manageUGPerm,providingDomain) )
                return getAllUserGroups(aProvidingDomainID);
            userGroupsIter = userGroupMgr.createPermittedUserGroupsIterator(user, providingDomain, viewUGPerm);
            while (userGroupsIter.hasNext())
            {
                userGroup = (UserGroup)userGroupsIter.next();
                userGroupsHash.put(userGroup,viewUGPerm);
            }

            // The edit pass runs after the view pass, so a group permitted for both ends up mapped
            // to editUGPerm. Keying by group keeps each group once.
            userGroupsIter = userGroupMgr.createPermittedUserGroupsIterator(user, providingDomain, editUGPerm);
            while (userGroupsIter.hasNext())
            {
                userGroup = (UserGroup)userGroupsIter.next();
                userGroupsHash.put(userGroup,editUGPerm);
            }
            Enumeration en = userGroupsHash.keys();
            UserGroupBaseCtnr [] ctnrs = new UserGroupBaseCtnr[userGroupsHash.size()];
            for (int i = 0; en.hasMoreElements(); i++)
            {
                userGroup = (UserGroup)en.nextElement();
                ctnrs[i] = createUserGroupBaseCtnr(userGroup);
                // This is a reference comparison against the field instance stored above, not an
                // equals check.
                ctnrs[i].setEditFlag(userGroupsHash.get(userGroup) == editUGPerm);
            }
            return ctnrs;
        }
        catch ( Throwable ex )
        {
            Logger.error(this, "[core] StackTrace",ex);
            throw new SystemException(ex);
        }
    }

    /**
     *  Get the information container of the user group with
     *  the given ID.
     *
     *  @param  aUserGroupID The ID of the user group.
     *  @param  aDomainID The domain ID.
     *  @param  aLocaleID The locale ID.
     *  @return The method returns the user group information container.
     */
    public UserGroupCtnr getUserGroup(String aUserGroupID, String aDomainID, String aLocaleID)
    {
        try
        {
            UserGroup userGroup = getUserGroupByID(aUserGroupID, aDomainID);
            return createUserGroupCtnr(userGroup, aLocaleID);
        }
        catch ( Throwable ex )
        {
            Logger.error(this, "[core] StackTrace",ex);
            throw new SystemException(ex);
        }
    }

    /**
     * Finds and returns a instance for the given user group id.
     *
     * @param anID The user group id.
     * @param aDomainID The domain id.
     *
     * @return UserGroup The user group.
     *
     * @exception FinderException is thrown if no value could be found
     */
    protected UserGroup getUserGroupByID(String anID, String aDomainID)
        throws FinderException
    {
        // A null from the manager is turned into FinderException, so callers never get a null
        // group.
        UserGroup userGroup = userGroupMgr.getUserGroup(anID, getDomainByID(aDomainID));
        if (userGroup == null)
            throw new FinderException("User Group not found for ID: "+anID);
        return userGroup;
    }

    /**
     *  Get base information containers on the given user groups.
     *
     *  @param  refCtnrs The references of the user
     *      groups to get containers for.
     *  @return The method returns the user group base information containers.
     */
    public UserGroupBaseCtnr [] getUserGroupsByRefs(UserGroupRefCtnr [] refCtnrs)
    {
        try
        {
            UserGroupBaseCtnr [] ctnrs = new UserGroupBaseCtnr[refCtnrs.length];
            // A group that is not found leaves null at its position. The array keeps the input
            // length and order.
            for (int i = 0; i < refCtnrs.length; i++)
            try
            {
                UserGroup userGroup = getUserGroupByID(refCtnrs[i].getID(), refCtnrs[i].getDomainID());
                ctnrs[i] = createUserGroupBaseCtnr(userGroup);
            }
            catch (FinderException fe)
            {
                Logger.debug(this,
                    "No UserGroup '{}' found in domain '{}': it may have been deleted, but role assignment cleanup has not yet occured",
                    refCtnrs[i].getID(), refCtnrs[i].getDomainID()
                );
            }
            return ctnrs;
        }
        catch ( Throwable ex )
        {
            Logger.error(this, "[core] StackTrace",ex);
            throw new SystemException(ex);
        }
    }

    /**
     *  Get the IDs of all domains that may provide user groups to the given domain.
     *
     *  @param  aDomainID The domain ID.
     *  @param  aUserID The user ID.
     *  @return The method returns a list the domain IDs of the related aDomainID.
     */
    public String[] getUserGroupProvidingDomains(String aDomainID, String aUserID)
    {
        Hashtable providingDomains = new Hashtable();
        try
        {
            Domain currentDomain = getDomainByID(aDomainID);
            User user = new User(aUserID);
            Iterator relatedDomains = domainMgr.createRelatedDomainsIterator(
                "USER_GROUP", 2, currentDomain
            );
            while (relatedDomains.hasNext())
            {
                Domain domain = (Domain)relatedDomains.next();
                // The UUID is both key and value, so a domain found by both iterators appears
                // once.
                providingDomains.put(domain.getUUID(), domain.getUUID());
            }
            relatedDomains = domainMgr.createPermittedDomainsIterator(user);
            while (relatedDomains.hasNext())
            {
                Domain domain = (Domain)relatedDomains.next();
                // A permitted domain is added only where the user may manage user groups there.
                if ( authorizationMgr.checkRequiredPermission(user, manageUGPerm, domain) )
                    providingDomains.put(domain.getUUID(), domain.getUUID());
            }
            // The current domain is removed by aDomainID, which matches a key only when that ID is
            // the domain UUID.
            providingDomains.remove(aDomainID);
            Enumeration en = providingDomains.elements();
            String [] domainIDs = new String[providingDomains.size()];
            for (int i = 0; en.hasMoreElements(); i++)
                domainIDs[i] = (String) en.nextElement();
            return domainIDs;
        }
        catch ( Throwable ex )
        {
            Logger.error(this, "[core] StackTrace",ex);
            throw new SystemException(ex);
        }
    }

    /**
     *  Get the IDs of all domains that use user groups from the given domain.
     *
     *  @param  aDomainID The domain ID.
     *  @return The method returns a list of consuming domain IDs.
     */
    public String[] getUserGroupUsingDomains(String aDomainID)
    {
        Hashtable usingDomains = new Hashtable();
        try
        {
            Domain currentDomain = getDomainByID(aDomainID);
            Iterator relatedDomains = domainMgr.createRelatedDomainsIterator(
                "USER_GROUP", 1, currentDomain
            );
            while (relatedDomains.hasNext())
            {
                Domain domain = (Domain)relatedDomains.next();
                usingDomains.put(domain.getUUID(), domain.getUUID());
            }
            usingDomains.remove(aDomainID);
            Enumeration en = usingDomains.elements();
            String [] domainIDs = new String[usingDomains.size()];
            for (int i = 0; en.hasMoreElements(); i++)
                domainIDs[i] = (String) en.nextElement();
            return domainIDs;
        }
        catch ( Throwable ex )
        {
            Logger.error(this, "[core] StackTrace",ex);
            throw new SystemException(ex);
        }
    }

    /**
     *  Remove the assignment of a list user to a user group.
     *
     *  @param userIDs The array with the user IDs to remove
     *  @param aUserGroupRef The user group reference container
     *  @return The method returns an array that describes the
     *      success or failure of removing each user. There is one integer for each given user ID.
     *      The array is ordered the same as the input array.
     */
    public int [] removeUsersFromUserGroup(String [] userIDs, UserGroupRefCtnr aUserGroupRef)
    {
        checkPermission("MANAGE_USER_GROUPS");
        try
        {
            int [] results = new int[userIDs.length];
            UserGroup userGroup = getUserGroupByID(aUserGroupRef.getID(), aUserGroupRef.getDomainID());
            Domain domain = userGroup.getDomain();
            checkPermission("MANAGE_USER_GROUPS",domain);
            beginTransaction();
            for (int i = 0; i < userIDs.length; i++)
            {
                final User user = new User(userIDs[i]);
                // Only users who are current members are removed. Non-members still get result 0.
                if ( userGroupMgr.isUserInUserGroup(user, userGroup) )
                    userGroupMgr.removeUserFromUserGroup(user, userGroup);
                results[i] = 0;
            }
            if ( ! commitTransaction() )
                throw new OCAException();
            return results;
        }
        catch ( OCAException ocae )
        {
            Logger.error(this, "[core] Exception",ocae);
            throw new SystemException(ocae);
        }
        catch ( Throwable ex )
        {
            abortTransaction();
            Logger.error(this, "[core] Exception",ex);
            throw new SystemException(ex);
        }
    }

    /**
     *  Replaces the domain access privileges of the given user group.
     *
     *  @param  aUserGroup The user group.
     *  @param  ctnrs The references of the access privileges.
     */
    protected void updateDomainAccessPrivileges(UserGroup aUserGroup, EntityRefCtnr [] ctnrs)
        throws Exception
    {
        EntityRefCtnr [] currentCtnrs = getDomainAccessPrivileges(aUserGroup);
        Hashtable ctnrHash = new Hashtable();
        EntityRefCtnr ctnr;
        Domain domain;
        Role role;
        for (int i = 0; i < ctnrs.length; i++)
        {
            // Each requested pair is keyed by domain ID plus role ID, so a pair listed twice is
            // assigned only once.
            ctnrHash.put(ctnrs[i].getDomainID()+ctnrs[i].getEntityID(),ctnrs[i]);
        }
        // Pairs that are both current and requested are taken out of the table and left as they
        // are. Current pairs that were not requested are unassigned here, before any new ones are
        // assigned.
        for (int i = 0; i < currentCtnrs.length; i++)
        {
            String key = currentCtnrs[i].getDomainID()+currentCtnrs[i].getEntityID();
            if ( ctnrHash.containsKey(key) )
            {
                ctnrHash.remove(key);
            }
            else
            {
                domain = getDomainByID(currentCtnrs[i].getDomainID());
                role = roleMgr.getRole(currentCtnrs[i].getEntityID());
                roleMgr.removeRoleFromUserGroup(aUserGroup, role, domain);
            }
        }
        // Whatever is left in the table is a requested pair not yet held, so each one gets a new
        // role assignment.
        Enumeration en = ctnrHash.elements();
        while (en.hasMoreElements())
        {
            ctnr = (EntityRefCtnr)en.nextElement();
            domain = getDomainByID(ctnr.getDomainID());
            role = roleMgr.getRole(ctnr.getEntityID());
            roleMgr.assignRoleToUserGroup(aUserGroup, role, domain);
        }
    }

    /**
     *  Update the information of the given user group.
     *
     *  @param aUserGroupCtnr The information container of the user group to update.
     *  @param aDomainID The domain ID.
     *  @return The method returns an integer value that
     *      describes success or failure of updating a user group.
     */
    public int updateUserGroup(UserGroupCtnr aUserGroupCtnr, String aDomainID)
    {
        int errorCode = 0;
        checkPermission("MANAGE_USER_GROUPS");
        try
        {
            UserGroup userGroup = getUserGroupByID(aUserGroupCtnr.getID(), aDomainID);
            Domain domain = userGroup.getDomain();
            checkPermission("MANAGE_USER_GROUPS",domain);
            beginTransaction();
            errorCode = updateUserGroup(userGroup, aUserGroupCtnr);
            if ( ! commitTransaction() )
                throw new OCAException();
            return errorCode;
        }
        catch ( OCAException ocae )
        {
            Logger.error(this, "[core] Exception",ocae);
            throw new SystemException(ocae);
        }
        catch ( Throwable ex )
        {
            abortTransaction();
            Logger.error(this, "[core] Exception",ex);
            throw new SystemException(ex);
        }
    }

    /**
     *  Convenience method to update a given user group with the
     *  information container.
     *
     *  @param  aUserGroup The given user group.
     *  @param aUserGroupCtnr The information container of the user group to update.
     *  @return The method returns an integer value that
     *      describes success or failure of updating a user group.
     */
    protected int updateUserGroup(UserGroup aUserGroup, UserGroupCtnr aUserGroupCtnr)
        throws Exception
    {
        // The order is name, description and attributes, then parent assignments, then group
        // access privileges, then domain roles, all in the caller's transaction.
        String localeID = aUserGroupCtnr.getLocaleID();
        LocaleInformation locale = getLocale(localeID);
        UserGroupInformationPO info = ((UserGroupPO)aUserGroup).getUserGroupInformationPO();
        int errorCode = 0;
        aUserGroup.setName(aUserGroupCtnr.getDisplayName(localeID),locale);
        aUserGroup.setDescription(aUserGroupCtnr.getDescription(),locale);
        FreeAttributesMgr.getInstance().setAttributes(info,aUserGroupCtnr.getAttributes(),locale);
        // Only the parent assignment step yields an error code. The access privilege and domain
        // role updates either succeed or throw.
        errorCode = updateUserGroupAssignments(aUserGroup, aUserGroupCtnr.getDirectParentUserGroups());
        AccessPrivilegeMgr.getInstance().updateAccessPrivileges(
            aUserGroup, aUserGroupCtnr.getUserGroupAccessPrivileges()
        );
        updateDomainAccessPrivileges(aUserGroup, aUserGroupCtnr.getDomainAccessPrivileges());
        return errorCode;
    }

    /**
     *  Replaces the user group assignments of the given user group.
     *
     *  @param  aUserGroup The user group.
     *  @param  refCtnrs The references of the user groups to assign.
     *  @return 0, or 8 if an assignment would create a loop.
     */
    protected int updateUserGroupAssignments(UserGroup aUserGroup, UserGroupRefCtnr [] refCtnrs)
    {
        UserGroupRefCtnr refCtnr;
        Hashtable parentUserGroups = new Hashtable();
        int errorCode = 0;
        for (int i = 0; i < refCtnrs.length; i++)
        {
            // The key is ID plus domain ID, the same form used for UUIDs and in
            // determineParentUserGroups, so requested and current parents can be matched.
            String key = refCtnrs[i].getID()+refCtnrs[i].getDomainID();
            parentUserGroups.put(key,refCtnrs[i]);
        }
        Iterator userGroups = userGroupMgr.createParentUserGroupsIterator(aUserGroup);
        // What remains in parentUserGroups afterwards are the requested parents that are not yet
        // assigned.
        while (userGroups.hasNext()) // if old parent user group not contained in given parent user groups delete it == no change if still contained == delete from list
        {
            UserGroup userGroup = (UserGroup)userGroups.next();
            String key = userGroup.getID()+userGroup.getDomainID();
            if ( !parentUserGroups.containsKey(key) )
                userGroupMgr.removeUserGroupFromUserGroup(aUserGroup, userGroup);
            else
                parentUserGroups.remove(key);
        }
        Enumeration keys = parentUserGroups.keys();
        while (keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            refCtnr = (UserGroupRefCtnr)parentUserGroups.get(key);
            try
            {
                UserGroup userGroup = getUserGroupByID(refCtnr.getID(), refCtnr.getDomainID());
                userGroupMgr.addUserGroupToUserGroup(aUserGroup, userGroup);
            }
            catch (FinderException fe)
            {
                // A requested parent that no longer exists is logged and skipped. It leaves the
                // error code unchanged.
                Logger.error(this, "[core] Exception",fe);
            }
            catch (LoopException le)
            {
                // A loop sets 8, but the remaining parents are still processed. The code is
                // returned rather than thrown, so the caller still commits every other change.
                errorCode = 8;
                Logger.error(this, "[core] Exception",le);
            }
        }
        return errorCode;
    }
}
