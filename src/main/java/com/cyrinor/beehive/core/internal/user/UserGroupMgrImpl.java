package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.LoopException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainConstants;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;
import com.cyrinor.beehive.foundation.util.FilterIterator;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.LRUCache;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Queue;

import javax.inject.Inject;

/**
 * This is the default implementation of the com.cyrinor.beehive.core.capi.user.UserGroupMgr interface.
 */
public class UserGroupMgrImpl implements UserGroupMgr
{

    @Inject
    private AuthorizationMgr authMgr;

    @Inject
    private UserMgr userMgr;

    @Inject
    private WorkflowMgr workflowMgr;

    @Inject
    private QueryMgr queryMgr;

    @Inject
    private DomainMgr domainMgr;

    @Inject
    private ComponentMgr componentMgr;

    @Inject
    private ORMEngine orm;

    @Inject
    private UserGroupPOFactory userGroupFactory;
    
    @Inject
    private UserGroupUserAssignmentPOFactory userGroupUserAssignmentHome;
    
    @Inject
    private UserGroupAssignmentPOFactory userGroupAssignmentFactory;
    
    @Inject
    private UserGroupInformationPOFactory userGroupInformationFactory;

    @Inject
    private CurrentApplicationProvider currentApplication;


    /**
     * Creates a new UserGroupPO in the domain given and with the name given.
     * 
     * @param id The name of the new user group
     * @param domain the domain to create the user group
     * @return UserGroup
     */
    @Override
    public UserGroup createUserGroup(String id, Domain domain)
    {
        return createUserGroup(id, domain, false);
    }

    /**
     * Creates a new UserGroupPO with a given name in the domain given.
     * 
     * @param id The name of the new user group
     * @param domain the domain to create the user group
     * @param fixFlag indicates whether this is a system group, or not
     * @return UserGroup
     */
    @Override
    public UserGroup createUserGroup(String id, Domain domain, boolean fixFlag)
    {
        // check user group name for uniqueness in domain
        if (!isUniqueUserGroupName(id, domain))
        {

            // A null domain fails earlier with IllegalArgumentException from the uniqueness check.
            // Blank, whitespace-only or already used names fail here.
            throw new CreateException("User group name is not valid or already in use.");
        }

        UserGroupPO userGroup = userGroupFactory.create(id, domain.getUUID());

        // The fix flag marks system groups. The group information is created after the group
        // because it is created for that group.
        userGroup.setFix(fixFlag);
        userGroupInformationFactory.create(domain, userGroup);
        return userGroup;
    }

    /**
     * Creates the user group 'Everyone' and sets the name according to the locale
     * given
     * 
     * @param domain the domain to create the user group
     * @param aLocale the locale to be used to set the name of the group
     * @return UserGroup
     */
    @Override
    public UserGroup createEveryoneUserGroup(Domain domain, LocaleInformation aLocale)
    {
        UserGroupPO  everyone;

        // Goes through the uniqueness check, so a second 'Everyone' in the same domain throws
        // CreateException. The group is created non-fixed and only then marked fixed.
        everyone = (UserGroupPO) this.createUserGroup("Everyone", domain);
        // make this group a system group
        everyone.setFix(true);

        // set name with locale
        String name = "Everyone" + " (" + domain.getDisplayName(aLocale) + ")";
        // Example: domain display name "Shop" gives "Everyone (Shop)". The group ID stays
        // "Everyone", which the 'Everyone' lookups rely on.
        everyone.getUserGroupInformation().setName(name, aLocale);

        return everyone;
    }

    /**
     * Removes the workflow activity assignments of the given {@link UserGroup} and
     * then the user group itself.
     * 
     * @param userGroup the user group to be removed
     */
    @Override
    public void removeUserGroup(UserGroup userGroup)
    {
        if (userGroup != null)
        {
            // Workflow activity assignments are removed before the group, so none point to a
            // removed group. A null group is ignored.
            workflowMgr.removeActivityUserGroupAssignments(userGroup);
            ((UserGroupPO) userGroup).remove();
        }
    }

    /**
     * Returns the user group with the given name in the group domain given. If the
     * name is null or no user group exists with this name, null is returned. If the
     * domain is null, an IllegalArgumentException is thrown.
     * 
     * @param id The name of the desired user group
     * @param domain the domain to load the user group
     * @return UserGroup or <code>null</code>
     */
    @Override
    public UserGroup getUserGroup(String id, Domain domain)
    {
        // A null ID returns null before the domain is checked, so getUserGroup(null, null) returns
        // null without an exception.
        if (id == null)
        {
            // A null reference can not ever be found in a domain.
            return null;
        }

        if (domain == null)
        {
            throw new IllegalArgumentException("domain may not be 'null'");
        }
        return getUserGroup(id, domain.getUUID());
    }

    /**
     * Returns the user group with the given name in the group domain given. If the
     * name is null or no user group exists with this name, null is returned. If the
     * domain ID is null, an IllegalArgumentException is thrown.
     * 
     * @param id The name of the desired user group
     * @param userGroupDomainID the domain ID to load the user group
     * @return UserGroup or <code>null</code>
     */
    @Override
    public UserGroup getUserGroup(String id, String userGroupDomainID)
    {
        if (id == null)
        {
            // A null reference can not ever be found in a domain.
            return null;
        }

        if (userGroupDomainID == null)
        {
            throw new IllegalArgumentException("userGroupDomainID may not be 'null'");
        }

        // Returns null when no group has this ID in the domain.
        return  userGroupFactory.getObjectByPrimaryKey(new UserGroupPOKey(id, userGroupDomainID));
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.user.UserGroupMgr#createUserGroupsIterator(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public Iterator createUserGroupsIterator(Domain domain)
    {
        if (domain == null)
        {
            throw new IllegalArgumentException("domain may not be 'null'");
        }
        return userGroupFactory.getObjectsByDomainID(domain.getUUID()).iterator();
    }

    /**
     * This method returns all the user groups of the given domain for which the
     * user has the given permission.
     * 
     * @param user The user reference the user groups shall belong to
     * @param domain the domain to create the iterator on
     * @param permission the permission the user must have for a user group
     * @return Iterator of UserGroupPO's
     */
    @Override
    public Iterator createPermittedUserGroupsIterator(User user, Domain domain, PermissionIdentifier permission)
    {
        if (user == null)
        {
            throw new IllegalArgumentException("user may not be 'null'");
        }
        if (domain == null)
        {
            throw new IllegalArgumentException("domain may not be 'null'");
        }
        if (permission == null)
        {
            throw new IllegalArgumentException("permission may not be 'null'");
        }

        // Every group of the domain is loaded and checked one by one, so the cost grows with the
        // number of groups. The result is a filled list, not a live view.
        Iterator allUserGroups = createUserGroupsIterator(domain);
        Collection<UserGroup> permittedUserGroups = new ArrayList<UserGroup>();
        UserGroup nextUserGroup = null;
        while (allUserGroups.hasNext())
        {
            nextUserGroup = (UserGroup) allUserGroups.next();
            if (authMgr.checkRequiredPermission(user, permission, nextUserGroup))
            {
                permittedUserGroups.add(nextUserGroup);
            }
        }

        return Iterators.createIterator(permittedUserGroups);
    }
    
    /**
     * Not implemented: logs a warning and returns an empty iterator.
     * 
     * @param user The user reference the user groups shall belong to
     * @param domain the domain to create the iterator on
     * @return an empty Iterator
     */
    @Override
    public Iterator createPermittedUserGroupsIterator(User user, Domain domain)
    {
        Logger.warn(this, "ISH-CORE-1118: Method UserGroupMgr.createPermittedUserGroupsIterator(User, Domain) is not implemented");
        return Iterators.createEmptyIterator();
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.user.UserGroupMgr#addUserToUserGroup(com.cyrinor.beehive.core.capi.user.User,
     * com.cyrinor.beehive.core.capi.user.UserGroup)
     */
    @Override
    public void addUserToUserGroup(User user, UserGroup userGroup)
    {
        // Anonymous users are rejected before any lookup.
        if (userMgr.isAnonymousUser(user))
        {
            throw new IllegalArgumentException("cannot add anonymous user to user group");
        }

        // An existing assignment is only logged, so adding a user twice creates no second row.
        if (userGroupUserAssignmentHome.getObjectByPrimaryKey(new UserGroupUserAssignmentPOKey(userGroup.getID(), userGroup.getDomainID(), user.getID())) != null)
        {
            Logger.debug(this, "The user {} is already assigned to {}@{}.", user.getID(), userGroup.getID(), userGroup.getDomainID());
        }
        else
        {
            userGroupUserAssignmentHome.create(user.getID(), (UserGroupPO) userGroup);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.user.UserGroupMgr#removeUserFromUserGroup(com.cyrinor.beehive.core.capi.user.User,
     * com.cyrinor.beehive.core.capi.user.UserGroup)
     */
    @Override
    public void removeUserFromUserGroup(User user, UserGroup userGroup)
    {
        String userGroupID = userGroup.getID();
        // Only the group ID is compared, so the 'Everyone' group of any domain is left untouched.
        // removeUserFromAllUserGroups has no such exception.
        if (userGroupID.equals("Everyone"))
        {
            // A user can't be removed from the everyone group.
            return;
        }
        UserGroupUserAssignmentPO userGroupUserAssignment = userGroupUserAssignmentHome.getObjectByPrimaryKey(new UserGroupUserAssignmentPOKey(userGroupID, userGroup.getDomainID(),
                                                                                                               user.getID()));
        if (userGroupUserAssignment != null)
        {
            userGroupUserAssignment.remove();
        }
        else
        {
            Logger.debug(this, "Can't remove user {} from user group {}, because she is not assigned.", user.getID(), userGroupID);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.user.UserGroupMgr#removeUserFromAllUserGroups(com.cyrinor.beehive.core.capi.user.User)
     */
    @Override
    public void removeUserFromAllUserGroups(User user)
    {
        // Removes every assignment of this user ID in every domain, including 'Everyone' groups.
        Iterator instances = userGroupUserAssignmentHome.getObjectsByUserID(user.getID()).iterator();
        UserGroupUserAssignmentPO ugua;

        while (instances.hasNext())
        {
            ugua = (UserGroupUserAssignmentPO) instances.next();
            ugua.remove();
        }
    }

    /**
     * Creates an iterator, which iterates over all {@link UserGroup}s a {@link User} is
     * assigned according to a <code>membership</code>.
     * <p>
     * If the <code>membership</code> parameter is <code>0</code> it contains only the
     * {@link UserGroup}s a {@link User} is directly assigned.
     * <p>
     * If the <code>membership</code> parameter is <code>1</code> it contains only the
     * {@link UserGroup}s a {@link User} is indirectly assigned.
     * <p>
     * For any other value of the <code>membership</code> parameter it contains all
     * {@link UserGroup}s a {@link User} is assigned.
     * <p>
     * If the user has no profile, only the system 'Everyone' user group is returned.
     * 
     * @param user The user which the groups shall be found for
     * @param membership the type of the user group assignment
     * @return Iterator of UserGroupPO's
     */
    @Override
    @SuppressWarnings("unchecked")
    public Iterator createUserGroupsIterator(User user, int membership)
    {

        if (user == null)
        {
            throw new IllegalArgumentException("user may not be 'null'");
        }

        Profile profile = user.getProfile();
        // A user without a profile gets the system domain's 'Everyone' group regardless of the
        // user's own domain, and membership is ignored.
        if (profile == null)
        {
            // for anonymous users profile is null
            List everyoneGroups = new ArrayList(1);
            everyoneGroups.add(getEveryoneUserGroup());
            return everyoneGroups.iterator();
        }

        Iterator result = null;

        // Only 0 and 1 select a single kind. Every other value, such as 2 or -1, returns the
        // combined cached map.
        switch (membership)
        {
            // only direct assignments
            case 0:
                result = getDirectMemberGroups(user);
                break;

            // only indirect assignments
            case 1:
                result = getIndirectMemberGroups(user);
                break;

            // all assignments (cached)
            default:
                result = getAllMemberGroupsMap(user).values().iterator();
                break;
        }

        return result;

    }

    /**
     * Build a query and RO filter to get the direct member groups of a user.
     * 
     * @param user
     * @return
     */
    private Iterator getDirectMemberGroups(User user)
    {
        Query query = this.queryMgr.loadQuery(currentApplication.get(), "user/DirectUserGroups");
        query.setParameter("User", user);

        QueryContext queryContext = new QueryContext();

        Iterator userGroupIterator;
        try
        {
            // The query runs on the JDBC connection the ORM engine currently holds. A failure to
            // get that connection, or a rejected query, surfaces as an unchecked RuntimeException.
            queryContext.setJDBCConnection(orm.getJDBCManager().getCurrentConnection());
            userGroupIterator = this.queryMgr.executeObjectsQuery(query, queryContext);
        }
        catch (QueryRejectedException e)
        {
            throw new RuntimeException(e);
        }
        catch (SQLException e)
        {
            throw new RuntimeException("Could not get current database connection", e);
        }

        // This is the same filter condition as for indirect groups, so the direct, indirect and
        // combined results keep the same groups.
        userGroupIterator = new FilterIterator(userGroupIterator, new UserGroupDomainStatusFilterCondition(DomainConstants.STATUS_TOBEDELETED));

        return userGroupIterator;

    }

    /**
     * Build a query and RO filter to get the indirect member groups of a user.
     * 
     * @param user
     * @return
     */
    private Iterator getIndirectMemberGroups(User user)
    {
        Query query = this.queryMgr.loadQuery(currentApplication.get(), "user/InDirectUserGroups");
        query.setParameter("User", user);

        QueryContext queryContext = new QueryContext();

        Iterator userGroupIterator;
        try
        {
            queryContext.setJDBCConnection(orm.getJDBCManager().getCurrentConnection());
            userGroupIterator = this.queryMgr.executeObjectsQuery(query, queryContext);
        }
        catch (QueryRejectedException e)
        {
            throw new RuntimeException(e);
        }
        catch (SQLException e)
        {
            throw new RuntimeException("Could not get current database connection", e);
        }
        userGroupIterator = new FilterIterator(userGroupIterator, new UserGroupDomainStatusFilterCondition(DomainConstants.STATUS_TOBEDELETED));

        return userGroupIterator;
    }

    /**
     * Get All Member Groups
     * 
     * Returns a map containing the user groups (direct and indirect) a user is
     * assigned to, keyed by the primary key of the user group. The map is cached
     * per user ID in the global user group assignments cache.
     */
    private Map<ORMObjectKey, UserGroupPO> getAllMemberGroupsMap(User user)
    {
        LRUCache<String, Map<ORMObjectKey, UserGroupPO>> cache = (LRUCache) this.componentMgr.getGlobalComponentInstance("UserGroupAssignmentsCache");

        // The cache is keyed by user ID and holds the combined map. A hit returns the same map
        // instance that createUserGroupsIterator and isUserInUserGroup read, so callers must not
        // modify it.
        Map<ORMObjectKey, UserGroupPO> resultMap = cache.get(user.getID());
        if (resultMap != null)
        {
            return resultMap;
        }

        // Keying by primary key merges a group that is both a direct and an indirect membership
        // into one entry. Example: direct groups A and B plus indirect groups B and C give three
        // entries.
        resultMap = new HashMap<ORMObjectKey, UserGroupPO>();

        // Direct groups go in first and indirect ones second. Because of the shared key, a group
        // found by both keeps a single entry.
        Iterator directUserGroups = getDirectMemberGroups(user);
        UserGroupPO userGroup = null;
        while (directUserGroups.hasNext())
        {
            userGroup = (UserGroupPO) directUserGroups.next();
            resultMap.put(userGroup.getPrimaryKey(), userGroup);
        }

        Iterator indirectUserGroups = getIndirectMemberGroups(user);
        while (indirectUserGroups.hasNext())
        {
            userGroup = (UserGroupPO) indirectUserGroups.next();
            resultMap.put(userGroup.getPrimaryKey(), userGroup);
        }

        // Stored only after both queries have completed. An exception from either query leaves the
        // cache unchanged.
        cache.put(user.getID(), resultMap);

        return resultMap;
    }

    /**
     * Creates an iterator over all users directly assigned to this user group.
     * 
     * @param userGroup The user group within the users shall be found
     * @return Iterator of User's
     * @deprecated
     */
     @Override
     @Deprecated
     public Iterator createUserGroupUsersIterator(UserGroup userGroup)
     {
        if (userGroup == null)
        {
            throw new IllegalArgumentException("userGroup may not be 'null'");
        }
        Collection<User> users = new ArrayList<User>();
        UserGroupUserAssignmentPO ugua;
        Iterator ugua2userIterator = ((UserGroupPO) userGroup).createUserGroupUserAssignmentsIterator();
        while (ugua2userIterator.hasNext())
        {
            ugua = (UserGroupUserAssignmentPO) ugua2userIterator.next();
            // Each User is built from the assignment's user ID only.
            User user = new User(ugua.getUserID());
            users.add(user);
        }
        return Iterators.createIterator(users);
     }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.user.UserGroupMgr#addUserGroupToUserGroup(com.cyrinor.beehive.core.capi.user.UserGroup,
     * com.cyrinor.beehive.core.capi.user.UserGroup)
     */
    @Override
    public void addUserGroupToUserGroup(UserGroup childUserGroup, UserGroup userGroup) throws LoopException
    {
        addUserGroupToUserGroup(childUserGroup, userGroup, true);
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.user.UserGroupMgr#addUserGroupToUserGroup(com.cyrinor.beehive.core.capi.user.UserGroup,
     * com.cyrinor.beehive.core.capi.user.UserGroup, boolean)
     */
    @Override
    public void addUserGroupToUserGroup(UserGroup childUserGroup, UserGroup userGroup, boolean loopCheckFromChildToParent) throws LoopException
    {
        if (loopCheckFromChildToParent)
        {
            // The default check walks upward from the parent. The assignment is refused if the
            // child is the parent itself or already one of its ancestors, since either would close
            // a cycle.
            if (isLoopUserGroupAssignment(childUserGroup, userGroup))
            {
                throw new LoopException();
            }
        }
        else
        {
            // This mode walks downward from the child. It refuses when the parent equals the
            // child or already sits beneath it at any depth, since either would close a cycle.
            if (isUserGroupChild(userGroup, childUserGroup))
            {
                throw new LoopException();
            }
        }

        // Reached only when the chosen check found no relation. The new row is the direct
        // child-to-parent assignment that UserGroupQueue follows.
        userGroupAssignmentFactory.create((UserGroupPO) childUserGroup, (UserGroupPO) userGroup);
    }

    /**
     * Removes the assignment of a child user group to a parent user group.
     * 
     * @param childUserGroup the child user group
     * @param userGroup parent user Group
     */
    @Override
    public void removeUserGroupFromUserGroup(UserGroup childUserGroup, UserGroup userGroup)
    {
        // Precondition: childUserGroup is directly assigned to userGroup. Only this direct
        // assignment row is removed; relations through other groups stay.
        UserGroupAssignmentPO uga = userGroupAssignmentFactory.getObjectByPrimaryKey(new UserGroupAssignmentPOKey(userGroup.getID(), userGroup.getDomainID(), childUserGroup
                        .getID(), childUserGroup.getDomainID()));
        uga.remove();
    }

    /**
     * Returns an iterator over the child user groups of the user group. If the user
     * group is <code>null</code> the iterator has no records.
     * 
     * @param userGroup The user group whose child user groups shall be found
     * @param subTreeFlag <code>true</code> to include all descendants, otherwise only
     *            the direct children
     * @return Iterator if UserGroupPO's
     * @see com.cyrinor.beehive.core.capi.user.UserGroupMgr#createChildUserGroupsIterator(com.cyrinor.beehive.core.capi.user.UserGroup,
     *  boolean)
     */
    @Override
    public Iterator createChildUserGroupsIterator(UserGroup userGroup, boolean subTreeFlag )
    {
        // Breadth-first over assignments. A null group yields an empty iterator.
        return new UserGroupQueue(userGroup, UserGroupQueue.CHILDS_DIRECTION, subTreeFlag);
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.user.UserGroupMgr#createChildUserGroupsIterator(com.cyrinor.beehive.core.capi.user.UserGroup)
     */
    @Override
    public Iterator createChildUserGroupsIterator(UserGroup userGroup)
    {
        return createChildUserGroupsIterator(userGroup, false);
    }

    /**
     * @deprecated Delegates to {@link #createChildUserGroupsIterator(UserGroup, boolean)}
     */
    @Override
    @Deprecated
    public Iterator createUserGroupUserGroupsIterator(UserGroup userGroup)
    {
        // use new implementation
        return createChildUserGroupsIterator(userGroup, false);
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.user.UserGroupMgr#createParentUserGroupsIterator(com.cyrinor.beehive.core.capi.user.UserGroup,
     *  boolean)
     */
    @Override
    public Iterator createParentUserGroupsIterator(UserGroup userGroup, boolean subTreeFlag )
    {
        return new UserGroupQueue(userGroup, UserGroupQueue.PARENTS_DIRECTION, subTreeFlag);
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.user.UserGroupMgr#createParentUserGroupsIterator(com.cyrinor.beehive.core.capi.user.UserGroup)
     */
    @Override
    public Iterator createParentUserGroupsIterator(UserGroup userGroup)
    {
        return createParentUserGroupsIterator(userGroup, false);
    }

    /**
     * Tells whether or not one user group is beneath another user group in the
     * hierarchy.
     * 
     * @param childUserGroup the child user group of the relation
     * @param parentUserGroup the parent user group of the relation
     * @return boolean <CODE>true</CODE> if the userGroup speficied as the first
     *         parameter is a child or descendant of the user group specified as
     *         the second parameter.
     *         <p>
     *         Otherwise false.
     */
    @Override
    public boolean isUserGroupChild(UserGroup childUserGroup, UserGroup parentUserGroup)
    {
        if ((childUserGroup == null) || (parentUserGroup == null))
        {
            return false;
        }

        // A group counts as its own child, so the downward loop check also refuses
        // self-assignment.
        if (((UserGroupPO) childUserGroup).equals(parentUserGroup))
        {
            return true;
        }

        UserGroupPO childUserGroupPO = (UserGroupPO) childUserGroup;

        UserGroupPO nextChildPO = null;

        // Visits the whole subtree of the parent, so the cost grows with the number of
        // descendants.
        Iterator children = createChildUserGroupsIterator(parentUserGroup, true);
        while (children.hasNext())
        {
            nextChildPO = (UserGroupPO) children.next();
            if (nextChildPO.equals(childUserGroupPO))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Tells whether or not one UserGroup is beneath another UserGroup in the
     * hierarchy, which is not build by a recursive algorithm, but by a query for the
     * direct child UserGroup assignments.
     * 
     * @param childUserGroup the child user group of the relation
     * @param parentUserGroup the parent user group of the relation
     * @return <CODE>true</CODE> if the userGroup specified as the first
     *             parameter is a child of the user group specified as the second parameter.
     *             <p>
     *             Otherwise false.
     */
    @Override
    public boolean isUserGroupChild(UserGroup childUserGroup, UserGroup parentUserGroup, boolean subTreeFlag)
    {
        if (subTreeFlag)
        {
            return isUserGroupChild(childUserGroup, parentUserGroup);
        }

        if ((childUserGroup == null) || (parentUserGroup == null))
        {
            return false;
        }

        // Equal groups count as child, the same as in the recursive variant.
        if (childUserGroup.equals(parentUserGroup))
        {
            return true;
        }

        // User group assignment can be direct or indirect.
        // In the table there is only the direct assignment.
        UserGroupAssignmentPO uga = userGroupAssignmentFactory.getObjectByPrimaryKey(new UserGroupAssignmentPOKey(parentUserGroup.getID(), parentUserGroup.getDomainID(),
                        childUserGroup.getID(), childUserGroup.getDomainID()));

        return (null != uga);
    }

    /**
     * A loop assignment between two user groups is defined as follows:
     * <ul>
     * <li>Selected child is currently a parent or ancestor (recursive) of selected parent
     * <li>Selected child is equal the currently selected parent
     * </ul>
     * <b>Example:</b><br>
     * parent group currently is parent of a <br>
     * then <code>a</code> cannot be the parent group of the parent again.
     * 
     * @param childUserGroup the user group, which might become a child of
     *        parentUserGroup
     * @param parentUserGroup the user group to be tested
     * @return boolean <CODE>true</CODE> if the childUserGroup speficied may
     *         not become parent of the parentUserGroup
     */
    @Override
    public boolean isLoopUserGroupAssignment(UserGroup childUserGroup, UserGroup parentUserGroup)
    {
        if ((childUserGroup == null) || (parentUserGroup == null))
        {
            return false;
        }

        // A group counts as looping with itself, so adding a group to itself is always refused.
        if (((UserGroupPO) childUserGroup).equals(parentUserGroup))
        {
            return true;
        }

        UserGroupPO childUserGroupPO = (UserGroupPO) childUserGroup;

        UserGroupPO nextParentPO = null;

        // Walks all ancestors of the parent. Example: with A a parent of B,
        // isLoopUserGroupAssignment(A, B) finds A above B and returns true, because B becoming a
        // parent of A would form a cycle.
        Iterator parents = createParentUserGroupsIterator(parentUserGroup, true);
        while (parents.hasNext())
        {
            nextParentPO = (UserGroupPO) parents.next();
            if (nextParentPO.equals(childUserGroupPO))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * This method checks whether a specified user is assigned directly or
     * indirectly to the specified user group.
     * 
     * @param user The user to be checked
     * @param userGroup The user group to be ask for the assignment
     * @return boolean true if the user is assigned (also indirect) to this user group
     */
    @Override
    public boolean isUserInUserGroup(User user, UserGroup userGroup)
    {
        if (userGroup == null)
        {
            throw new IllegalArgumentException("userGroup may not be 'null'");
        }

        if (user == null)
        {
            throw new IllegalArgumentException("user may not be 'null'");
        }

        Map<ORMObjectKey, UserGroupPO> memberGroups = getAllMemberGroupsMap(user);
        // The answer comes from the cached combined map, so it covers direct and indirect
        // memberships as held in that cache.
        return memberGroups.containsKey(((UserGroupPO)userGroup).getPrimaryKey());

    }

    /**
     * This method checks whether a specified user is directly assigned to specified
     * user group.
     * 
     * @param user The user to be checked
     * @param userGroup The user group to be ask for the assignment
     * @return boolean true if the user is directly assigned to this user group,
     *             false otherwise.
     */
    @Override
    public boolean isUserDirectlyAssignedToUserGroup(final User user, final UserGroup userGroup)
    {
        Objects.requireNonNull(userGroup, "userGroup may not be 'null'");
        Objects.requireNonNull(user, "user may not be 'null'");

        final UserGroupUserAssignmentPOKey key = new UserGroupUserAssignmentPOKey(userGroup.getID(), userGroup.getDomainID(), user.getID());

        // Plain primary-key lookup. It bypasses the membership cache and ignores indirect
        // memberships.
        final UserGroupUserAssignmentPO assignment = userGroupUserAssignmentHome.getObjectByPrimaryKey(key);
        return assignment != null;
    }

    /**
     * Returns the 'Everyone'-UserGroup of the system domain.
     * 
     * @return UserGroupPO the System 'Everyone'-UserGroup
     * @see com.cyrinor.beehive.core.capi.user.UserGroupMgr#getEveryoneUserGroup()
     */
    @Override
    public UserGroup getEveryoneUserGroup()
    {
        // This is the system domain's group, not that of any other domain.
        return getUserGroup("Everyone", domainMgr.getSystemDomain());
    }

    /**
     * Returns the 'Everyone'-UserGroup of the given domain.
     * 
     * @param domain
     * @return UserGroup
     * @see com.cyrinor.beehive.core.capi.user.UserGroupMgr#getEveryoneUserGroup(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public UserGroup getEveryoneUserGroup(Domain domain)
    {
        return getUserGroup("Everyone", domain);
    }

    /**
     * Checks the usergroup name for uniqueness in a given domain.
     * 
     * @param name the user group name to check.
     * @param domain domain to check the name for uniqueness.
     * @return If the name is not blank and unique in the domain <code>true</code> is
     *         returned, otherwise <code>false</code> is returned.
     */
    private boolean isUniqueUserGroupName(String name, Domain domain)
    {
        if (domain == null)
        {
            throw new IllegalArgumentException("domain may not be 'null'");
        }

        // Whitespace-only names count as blank, so "  " gives false. The lookup uses the untrimmed
        // name.
        if (name == null || name.trim().length() == 0)
        {
            return false;
        }

        UserGroup userGroup = getUserGroup(name, domain);
        if (userGroup != null)
        {
            return false;
        }
        return true;
    }

    /**
     * Iterates over the parent - child relation between UserGroups by using a
     * hidden Queue.
     * 
     * In order to use the Iterator for finding the parents of the user group given in
     * the constructor, the parameter childParentFlag must use <code>true</code>. If
     * this parameter is set to <code>false</code> The iterator will find the child user
     * group of the start user group.
     */
    private static class UserGroupQueue implements Iterator<UserGroup>
    {

        private boolean childParentFlag;

        private boolean subTreeFlag;

        private Queue<UserGroup> userGroupQueue = new LinkedList<UserGroup>();

        /**
         * false walks to the children through createUserGroupAssignmentsIterator; true walks to
         * the parents through createParentUserGroupAssignmentsIterator.
         */
        private final static boolean CHILDS_DIRECTION = false;

        private final static boolean PARENTS_DIRECTION = true;

        /**
         * Create the internal Queue, filled with the direct parents or children of
         * the start user group.
         * 
         * @param startUserGroup the user group used as the starting point; it is
         *            not itself returned by the iterator.
         * @param childParentFlag if the flag is set to <code>true</code> this
         *            flag causes this iterator to navigate to the parent user groups.
         *            <p>
         *            If the flag is set to <code>false</code> the iterator navigates
         *            to the child user groups.
         * @param subTreeFlag if <code>true</code> the iterator follows the relation
         *            recursively.
         */
        public UserGroupQueue(UserGroup startUserGroup, boolean childParentFlag, boolean subTreeFlag)
        {

            this.childParentFlag = childParentFlag;
            this.subTreeFlag = subTreeFlag;

            // Only the relatives of the start group are enqueued, so the start group itself is
            // never returned unless it is reachable from itself. A null start group leaves the
            // queue empty, so the iterator has no elements.
            prefetch(startUserGroup);
        }

        /**
         * Tells whether the iterator has more items.
         * 
         * @return <code>true</code> if the queue is not empty
         */
        @Override
        public boolean hasNext()
        {

            return !userGroupQueue.isEmpty();
        }

        /**
         * Dequeue the next item from the Queue.
         * 
         * @return userGroup found out in this iterator before as target of the relation
         *         and into the queue of this object
         * @throws NoSuchElementException which is a RuntimeException
         */
        @Override
        public UserGroup next()
        {
            if (userGroupQueue.isEmpty())
            {
                throw new NoSuchElementException("The usergroup iterator is empty!");
            }
            UserGroup currentUserGroup = userGroupQueue.poll();

            // With subTreeFlag set, the relatives of each group are enqueued only when that group
            // is returned, so the walk is breadth first and lazy. There is no visited set. A group
            // reachable along two paths is returned once per path, and the walk ends only if the
            // hierarchy has no cycle, which the loop checks in addUserGroupToUserGroup keep.
            if (subTreeFlag)
            {
                prefetch(currentUserGroup);
            }

            return currentUserGroup;
        }

        /**
         * Does nothing.
         */
        @Override
        public void remove()
        {
        }

        /**
         * Enqueues the direct parents or children of the given user group, skipping
         * removed or invalid assignments.
         * 
         * @param currentUserGroup user group whose relatives are enqueued.
         */
        private void prefetch(UserGroup currentUserGroup)
        {
            if (currentUserGroup == null)
            {
                return; // nothing to do
            }
            if (childParentFlag)
            {
                // direction is to the parent objects
                Iterator<UserGroupAssignmentPO> uga = ((UserGroupPO) currentUserGroup).createParentUserGroupAssignmentsIterator();
                while (uga.hasNext())
                {
                    UserGroupAssignmentPO ugaPO = uga.next();
                    // Assignments that are null, already removed or invalid are skipped, so a
                    // removed relation no longer yields its group.
                    if (ugaPO == null || ugaPO.isRemoved() || ugaPO.isInvalid())
                    {
                        continue;
                    }

                    userGroupQueue.offer(ugaPO.getParentUserGroup());
                }
            }
            else
            {
                // direction is to the child objects
                Iterator<UserGroupAssignmentPO> uga = ((UserGroupPO) currentUserGroup).createUserGroupAssignmentsIterator();
                while (uga.hasNext())
                {
                    UserGroupAssignmentPO ugaPO = uga.next();
                    if (ugaPO == null || ugaPO.isRemoved() || ugaPO.isInvalid())
                    {
                        continue;
                    }

                    userGroupQueue.offer(ugaPO.getChildUserGroup());

                }
            }
        }
    }

}
