/*
 * Manages roles, their links to permissions, and their assignment to user groups on authorization
 * objects. New roles come from RolePOFactory, and each gets a role-information record in the
 * system domain. Permission links are RolePermissionAssignmentPO records keyed by role ID plus
 * permission ID, while group assignments are stored by the AuthorizationObject itself. Most
 * methods cast the Role and Permission arguments to RolePO and PermissionPO, so callers must pass
 * those persistent implementations. The iterator methods fill a list first and then wrap it with
 * Iterators.createIterator.
 */
package com.cyrinor.beehive.core.internal.security;

import com.google.inject.Injector;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.security.Permission;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleAssignment;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.internal.user.UserGroupPO;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * The ROLE manager
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class RoleMgrImpl implements RoleMgr
{
    // Turns the group ID and domain ID of an assignment into a UserGroup, and removes a group
    // whose ID equals the ID of a role being removed.
    @Inject
    private UserGroupMgr userGroupMgr;
    
    // Supplies the system domain that every new role's information record is attached to.
    @Inject
    private DomainMgr domainMgr;
    
    // Used only through a cast to PermissionMgrImpl, to look up the UNTYPED permission type.
    @Inject
    private PermissionMgr permissionMgr;
    
    // Gives access to the ORM engine's class descriptions, which role removal scans for assignment
    // classes.
    @Inject
    private ORMMgr ormMgr;
    
    // Creates roles and looks them up by primary key.
    @Inject
    private RolePOFactory roleFactory;
    
    // Creates the role-information record that RolePO's name and description accessors delegate
    // to.
    @Inject
    private RoleInformationPOFactory roleInformationFactory;
    
    // Creates, finds and removes the role-to-permission link records.
    @Inject
    private RolePermissionAssignmentPOFactory rpaFactory;
    
    // Resolves a factory instance from the factory class of an ORM class description when
    // assignments are removed.
    @Inject
    private Injector injector;
    
    /**
     * Create a new ROLE.
     */
    public Role createRole(String id) throws SystemException, CreateException
    {
        // The one-argument variant always uses the UNTYPED type. If that type is missing it fails
        // before the role ID is checked at all.
        PermissionTypePO type = getUntypedPermissionType();
        if (type == null)
        {
            throw new CreateException("Could not find standard permission type UNTYPED");
        }
        // Delegates, so the uniqueness check and the system-domain information record below apply
        // here too.
        return createRole(id, type);
    }
    
    /**
     * Create a new ROLE. 
     */
    public RolePO createRole(String id, PermissionTypePO type) 
    throws SystemException, CreateException
    {
        // Rejects a null ID, a blank ID such as "  " (trimmed length 0), and an ID that already
        // has a role, all with the same message.
        if (! isUniqueRoleID(id))
        {
            throw new CreateException("RolePO id is not valid or already in use.");
        }
        
        // The role is created first, and only then its information record in the system domain,
        // whatever domain the caller works in.
        RolePO role =  roleFactory.create(id, type);
        
        Domain domain = domainMgr.getSystemDomain();
        roleInformationFactory.create(domain, role);
        
        return role;
    }
    
    /**
     * Create a new ROLE. 
     */
    public RolePO createRole(String id, PermissionTypePO type, String uuid) 
    throws SystemException, CreateException
    {
        if (! isUniqueRoleID(id))
        {
            throw new CreateException("RolePO id is not valid or already in use.");
        }
        
        RolePO role =  roleFactory.create(id, type);
        
        Domain domain = domainMgr.getSystemDomain();
        // Unlike the variant above, this one passes an explicit uuid and the system domain's ID to
        // the information factory.
        roleInformationFactory.create(uuid, domain.getDomainID(), role);
        
        return role;
    }

    /**
     * Remove ROLE 
     */
    public void removeRole(Role role) throws SystemException, RemoveException
    {
        // remove assignments to user groups
        removeRoleAssignments(role);
        
        // Cast role and remove it on the ORM layer
        ((RolePO)role).remove();
    }

    /**
     * Get a ROLE. 
     */
    public Role getRole(String id)
    {
        // The result may be null when no role has this ID, and the callers in this class test for
        // that.
        return roleFactory.getObjectByPrimaryKey(new RolePOKey(id));
    }

    /**
     * Create unfiltered (by permission type) ROLE iterator.
     */
    public Iterator createRolesIterator()
    {
        // Returns every role of every permission type.
        return roleFactory.getAllObjects().iterator();
    }

    /**
     * Create permission type specific ROLE iterator.
     */
    public Iterator createRolesIterator(PermissionTypePO type)
    {
        // The filtering is left to the permission type's own role iterator and does not go through
        // roleFactory.
        return type.createRolesIterator();
    }

    /**
     * Add a PERMISSION to the role. See {@link RolePermissionAssignmentPO} for details.
     */
    public void addPermissionToRole(Permission permission, Role role)
    {
        // Check permission type of the role and permission
        PermissionTypePO roleType = ((RolePO)role).getPermissionType();
        // Both casts throw ClassCastException when the arguments are not the persistent
        // implementations.
        PermissionTypePO permissionType = ((PermissionPO) permission).getPermissionType();
        
        // Role and permission must share the same permission type. A mismatch is only logged and
        // the method returns normally, so the caller gets no signal.
        if (! roleType.equals(permissionType))
        {
            Logger.error(this,
                         "RolePO permission type ({}) and permission permission type "
                         + "({}) are not identical; cannot add permission ({}) to role ({})",
                         roleType.getID(), 
                         permissionType.getID(),
                         permission.getID(), 
                         role.getID() 
                        );
            // No link is created in the mismatch case.
            return;
        }
        // Check if link already exists
        RolePermissionAssignmentPO rpa  = rpaFactory.getObjectByPrimaryKey(new RolePermissionAssignmentPOKey(role.getID(), permission.getID()));
        
        // The composite key (role ID, permission ID) finds an existing link, so adding the same
        // permission twice leaves the single existing link untouched.
        if (rpa != null) 
        {
            Logger.debug(this, "PermissionPO {} is already assigned to role {}.", permission.getID(), role.getID());
        }
        else 
        {
            // Only reached for a new pair whose permission types match.
            rpaFactory.create((PermissionPO)permission, (RolePO)role);
        }
    }

    /**
     * Remove a PERMISSION from the role.
     */
    public void removePermissionFromRole(Permission permission, Role role)
    {
        // Removes by key alone, with no type check or null check on the arguments.
        rpaFactory.remove(new RolePermissionAssignmentPOKey(role.getID(), permission.getID()));
    }

    /**
     * Iterate the PERMISSION in the ROLE.
     */
    public Iterator createRolePermissionsIterator(Role role)
    {
        if (role == null) 
        {
            throw new IllegalArgumentException("role should not be 'null'");
        }
        
        // Collects the permission of each link record so the caller gets permissions rather than
        // link records.
        Collection<Permission> permissions = new ArrayList<>();
        
        Iterator<? extends RolePermissionAssignmentPO> rpas = ((RolePO) role).createRolePermissionAssignmentsIterator();
        while (rpas.hasNext()) 
        {
            permissions.add(rpas.next().getPermission());
        }
        
        return Iterators.createIterator(permissions);
    }

    /**
     * Iterate the ROLEs in the PERMISSION.
     */
    public Iterator createPermissionRolesIterator(Permission permission)
    {
        if (permission == null) 
        {
            throw new IllegalArgumentException("permission should not be 'null'");
        }
        
        Collection<Role> roles = new ArrayList<>();
        
        // Walks the permission's side of the same link records and collects each linked role.
        Iterator<? extends RolePermissionAssignmentPO> rpas = ((PermissionPO) permission).createRolePermissionAssignmentsIterator();
        while (rpas.hasNext()) 
        {
            roles.add(rpas.next().getRole());
        }
        return Iterators.createIterator(roles);
    }


    /**
     * Assign USERGROUP to ROLE for a specific OBJECT.
     */
    public void assignRoleToUserGroup(UserGroup userGroup,
                                      Role role,
                                      AuthorizationObject authorizationObject)
    {
        if (role == null) 
        {
            throw new IllegalArgumentException("role should not be 'null'");
        }
        
        if (userGroup == null) 
        {
            throw new IllegalArgumentException("userGroup should not be 'null'");
        }
        
        if (authorizationObject == null) 
        {
            throw new IllegalArgumentException("authorizationObject should not be 'null'");
        }     
     
        // assign to object only if we support that
        if (!isAssignable(role, authorizationObject))
        {
            // Builds the warning from the object's assignable type IDs. With types A and B the
            // text ends "with type(s) 'A', 'B'." and with none it ends "with type(s) '.".
            StringBuilder buffer = new StringBuilder();
            Iterator permissionTypes = authorizationObject.createAssignablePermissionTypesIdIterator();
            
            buffer.append("RolePO '");
            buffer.append(role.getID());
            buffer.append("' with type '");
            buffer.append(((RolePO) role).getPermissionType().getID());
            buffer.append("' is not assignable to the authorization object with type(s) ");
            
            // append the first one without a comma
            if (permissionTypes.hasNext()) 
            {
                buffer.append("'");
                buffer.append(permissionTypes.next());
                
                // append the rest of the types with comma
                while (permissionTypes.hasNext())
                {
                    buffer.append("', '");
                    buffer.append(permissionTypes.next());
                }
            }
            
            buffer.append("'.");
            
            Logger.warn(this, buffer.toString());
            // A role that cannot be assigned is only warned about, and nothing is stored.
            return;
        }
        
        // The object records the role-to-group pair, so any duplicate handling is up to the
        // AuthorizationObject.
        authorizationObject.addRoleAssignment(role, userGroup);
    }

    /**
     * Remove role assignment to user groups on a specific object.
     */
    public void removeRoleFromUserGroup(UserGroup userGroup,
                                        Role role,
                                        AuthorizationObject authorizationObject)    
    {
        if (role == null) 
        {
            throw new IllegalArgumentException("role should not be 'null'");
        }
        
        if (userGroup == null) 
        {
            throw new IllegalArgumentException("userGroup should not be 'null'");
        }
        
        if (authorizationObject == null) 
        {
            throw new IllegalArgumentException("authorizationObject should not be 'null'");
        }

        // Validation mirrors assignRoleToUserGroup, but there is no assignability check on
        // removal.
        authorizationObject.removeRoleAssignment(role, userGroup);
    }

    /**
     * Iterate all user groups that have a role assigned on the given object.
     */
    public Iterator createAssignedUserGroupsIterator(AuthorizationObject authorizationObject)
    {
        if (authorizationObject == null) 
        {
            throw new IllegalArgumentException("authorizationObject should not be 'null'"); 
        }
        
        Collection<UserGroup> groups = new ArrayList<>();

        // Each element is cast to RoleAssignment, so the object's iterator must yield only such
        // records.
        Iterator roleAssignments = authorizationObject.createRoleAssignmentsIterator();
        while (roleAssignments.hasNext())
        {
            RoleAssignment ra = (RoleAssignment) roleAssignments.next();
            
            // A group is resolved by ID and domain ID together. Groups that no longer resolve are
            // skipped, and a group holding two roles on the object appears twice.
            UserGroup userGroup = userGroupMgr.getUserGroup(ra.getUserGroupID(), ra.getUserGroupDomainID());
            
            if (userGroup != null) 
            {
                groups.add(userGroup);
            }
        }

        return Iterators.createIterator(groups);
    }

    /**
     * Iterate all user groups to which the role is assigned on the given object.
     */
    public Iterator createAssignedUserGroupsIterator(AuthorizationObject authorizationObject, Role role)
    {
        if (authorizationObject == null) 
        {
            throw new IllegalArgumentException("authorizationObject should not be 'null'"); 
        }
        
        if (role == null) 
        {
            throw new IllegalArgumentException("role should not be 'null'"); 
        }
        
        String roleID = role.getID();
        
        Collection<UserGroup> groups = new ArrayList<>();

        Iterator roleAssignments = authorizationObject.createRoleAssignmentsIterator();
        while (roleAssignments.hasNext())
        {
            RoleAssignment ra = (RoleAssignment) roleAssignments.next();
            
            // Only assignments whose role ID equals this role's ID are kept.
            if (roleID.equals(ra.getRoleID())) 
            {
                // The cast to UserGroupPO requires the group manager to return that
                // implementation.
                UserGroupPO userGroup = (UserGroupPO) userGroupMgr.getUserGroup(ra.getUserGroupID(), ra.getUserGroupDomainID());
                
                if (userGroup != null)    
                {
                    groups.add(userGroup);
                }
            }
        }
        
        return Iterators.createIterator(groups);
    }

    /**
     * Iterate all roles assigned on the given object.
     */
    public Iterator createAssignedRolesIterator(AuthorizationObject authorizationObject)
    {
        if (authorizationObject == null) 
        {
            throw new IllegalArgumentException("authorizationObject should not be 'null'");
        }

        Collection<Role> roles = new ArrayList<>();

        Iterator roleAssignments = authorizationObject.createRoleAssignmentsIterator();
        while (roleAssignments.hasNext())
        {
            RoleAssignment ra = (RoleAssignment) roleAssignments.next();
            
            // Assignments whose role ID no longer names a role are skipped, and a role given to
            // several groups appears once per assignment.
            RolePO role = (RolePO) getRole(ra.getRoleID());
            
            if (role != null) 
            {
                roles.add(role);
            }
        }
        
        return Iterators.createIterator(roles);
    }

    /**
     * Iterate the roles assigned to given user group on given object.
     */
    public Iterator createAssignedRolesIterator(AuthorizationObject authorizationObject, UserGroup userGroup)
    {
        if (authorizationObject == null) 
        {
            throw new IllegalArgumentException("authorizationObject should not be 'null'");
        }

        // userGroup is dereferenced here without a null test, unlike authorizationObject above.
        String userGroupID = userGroup.getID();
        String userGroupDomainID = userGroup.getDomainID();
        
        Collection<Role> roles = new ArrayList<>();

        Iterator roleAssignments = authorizationObject.createRoleAssignmentsIterator();
        while (roleAssignments.hasNext())
        {
            RoleAssignment ra = (RoleAssignment) roleAssignments.next();       
            // The match needs both the group ID and the domain ID, so a group with the same ID in
            // another domain is not matched.
            if (userGroupID.equals(ra.getUserGroupID())
                && userGroupDomainID.equals(ra.getUserGroupDomainID()))
            {
                Role role = getRole(ra.getRoleID());
                
                if (role != null) 
                {
                    roles.add(role);
                }
            }
        }
        
        return Iterators.createIterator(roles);
    }

    /**
     * Check if role can be assigned to object (according to permission type).  
     */
    public boolean isAssignable(Role role, AuthorizationObject ao)
    {
        if (role == null) 
        {
            throw new IllegalArgumentException("role should not be 'null'");
        }
        
        if (ao == null) 
        {
            throw new IllegalArgumentException("Authorization object should not be 'null'");
        }
        
        PermissionTypePO roleType = ((RolePO) role).getPermissionType();
        
        // A role of type UNTYPED is assignable to any object. Other types are decided by the
        // object itself.
        if (roleType.equals(getUntypedPermissionType())) 
        {
            // the type UNTYPED is assignable to all object types
            return true;
        }
        
        return ao.isAssignableRole(role);
    }

    /**
     * Is permission in role?
     */
    public boolean isPermissionInRole(Permission permission, Role role)
    {
        if (role == null) 
        {
            throw new IllegalArgumentException("role should not be 'null'");
        }
        
        if (permission == null) 
        {
            throw new IllegalArgumentException("permission should not be 'null'");
        }

        // A permission counts as part of the role exactly when a link record exists for the (role
        // ID, permission ID) key.
        RolePermissionAssignmentPO rpa = rpaFactory.getObjectByPrimaryKey(new RolePermissionAssignmentPOKey(
                role.getID(), permission.getID()));
        
        if (rpa != null) 
        {
            return true;
        }
        return false;
    }

    /**
     * Is permission identifier  in role.
     */
    public boolean isPermissionInRole(PermissionIdentifier dPermission,
                                      Role aRole)
    {
        if (aRole == null) 
        {
            throw new IllegalArgumentException("Role should not be 'null'");
        }
        
        if (dPermission == null) 
        {
            throw new IllegalArgumentException("PermissionPO should not be 'null'");
        }
        
        // Same key lookup as the overload above, but it needs only the identifier's ID rather than
        // a Permission object.
        RolePermissionAssignmentPO rpa = rpaFactory.getObjectByPrimaryKey(new RolePermissionAssignmentPOKey(
                aRole.getID(), dPermission.getID()));
        
        if (rpa != null) 
        {
            return true;
        }
        return false;
    }

    /**
     * Check uniqueness of role ID.
     */
    private boolean isUniqueRoleID(String id)
    {
        // A null ID is checked before trim(), which keeps the trim call from failing on null.
        if ((id == null) || (id.trim().length() == 0))
        {
           return false;
        }
        
        RolePO role = (RolePO) getRole(id);
        
        if (role != null)
        {
           return false;
        }
        
        return true;
    }
    
    /**
     * Get the permission type with ID 'UNTYPED'.
     */
    private PermissionTypePO getUntypedPermissionType() 
    {
        // This cast requires permissionMgr to be a PermissionMgrImpl, or it throws
        // ClassCastException.
        return ((PermissionMgrImpl)permissionMgr).getPermissionType("UNTYPED");
    }

    /**
     * Remove all role assignments (to user groups).
     */
    private void removeRoleAssignments(Role role) 
    {
        // get all class descriptions
        List<ClassDescription> descriptions = ormMgr.getORMEngine().getDescriptionManager().getClassDescriptions();
 
        // loop over descriptions and remove role assignments
        for (ClassDescription cd : descriptions) 
        {
            // check if persistent class of description implements role assignment
            if(RoleAssignment.class.isAssignableFrom(cd.getPersistentClass()))
            {
                // get assignments to this role and remove them
                removeRoleAssignments(cd, role);
            }
        }
    }

    
    // Removes every record of one assignment class that refers to the role, through that class's
    // own factory. Each table of such a class is queried by a ROLEID column holding the role's ID.
    @SuppressWarnings("unchecked")
    private void removeRoleAssignments(ClassDescription cd, Role role) 
    {
        // The factory is looked up by its class from the description, so each RoleAssignment
        // implementation is served by its own factory.
        ORMObjectFactory factory = injector.getInstance(cd.getFactoryClass());
        
        // The role ID is passed as a bound parameter of the "ROLEID = ?" condition.
        Collection<ORMObject> assignments = factory.getObjectsBySQLWhere("ROLEID = ?", new String[]{role.getID()});
        
        for (ORMObject ormObject : assignments) 
        {
            // Objects that do not implement RoleAssignment are left as they are.
            if (ormObject instanceof RoleAssignment) 
            {
                RoleAssignment roleAssignment = (RoleAssignment) ormObject;
                // The linked group is dereferenced next without a null test.
                UserGroup userGroup = roleAssignment.getUserGroup();
                
                // a user group named like the role is removed together with the role
                if (role.getID().equals(userGroup.getID())) 
                {
                    // A group whose ID equals the role's ID is removed before its assignment
                    // record. For example, removing role "R1" also removes a group "R1" that held
                    // it.
                    userGroupMgr.removeUserGroup(userGroup);
                }
                
                // Each matching assignment record is deleted, whether or not its group was
                // removed.
                ormObject.remove();
            }
        }
    }
}
