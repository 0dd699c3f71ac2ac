package com.cyrinor.beehive.core.bos.authorization;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleAssignment;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Utility class to process a <Code>UserGroup</Code> and the access privileges it has on an <Code>AuthorizationObject</Code>.
 * 
 */
public class AccessPrivilegeMgr  {

  public static final String REGISTRY_NAME = "AccessPrivilegeMgr";
  
  /**
   * Both managers are resolved once, when the singleton is built, and then shared by every call.
   */
  private final RoleMgr roleMgr = NamingMgr.getManager(RoleMgr.class);
  private final UserGroupMgr userGroupMgr = NamingMgr.getManager(UserGroupMgr.class);
  
  /**
   * The JVM initialises this holder once, on the first getInstance call, so the instance and its
   * manager lookups are created then.
   */
  private static class SingletonHolder {
		private static final AccessPrivilegeMgr INSTANCE = new AccessPrivilegeMgr();
  }

  public static AccessPrivilegeMgr getInstance() {
	return SingletonHolder.INSTANCE;
  }
  
  private AccessPrivilegeMgr() {
	 
  }
  
  /**
   * Get the access privileges of a <Code>UserGroup</Code> on a given <Code>AuthorizationObject</Code>.
   * 
   * @param anAuthorizationObject  An instance of authorization object
   * @param aUserGroup             An instance of user group
   * @return The created access privilege container.
   */
  public AccessPrivilegeCtnr getAccessPrivilege(AuthorizationObject anAuthorizationObject, UserGroup aUserGroup) {
    
    // The container is left with a null authorizationObjectID. roleIDs holds only the roles the
    // group has on this object, and is empty if it has none. A null group throws
    // NullPointerException on getID.
    AccessPrivilegeCtnr ctnr = new AccessPrivilegeCtnr();
    ctnr.identityID = aUserGroup.getID();
    ctnr.identityDomainID = aUserGroup.getDomainID();
    ctnr.roleIDs = new Hashtable();
    Iterator roles = roleMgr.createAssignedRolesIterator(anAuthorizationObject, aUserGroup);
    while (roles.hasNext()) {
      Role role = (Role)roles.next();
      ctnr.roleIDs.put(role.getID(), role.getID());
    }
    return ctnr;
  }
  
  /**
   * Get the list of all access privileges an <Code>AuthorizationObject</Code> has to arbitrary <Code>UserGroup</Code>s.
   * 
   * @param anAuthorizationObject  An instance of authorization object
   * @return The array of created access privilege containers.
   */
  public AccessPrivilegeCtnr[] getAccessPrivileges(AuthorizationObject anAuthorizationObject) {

    AccessPrivilegeCtnr[] ctnrs = null;
    Hashtable accessCtnrs = new Hashtable();
    Iterator roleAssignments = anAuthorizationObject.createRoleAssignmentsIterator();
    while (roleAssignments.hasNext()) {
      RoleAssignment ass = (RoleAssignment)roleAssignments.next();
      // Assignments are grouped per user group. Group "G1" in domain "D1" gives key "G1D1", and
      // every further role of that group goes into the same container.
      String key = ass.getUserGroupID() + ass.getUserGroupDomainID();
      AccessPrivilegeCtnr ctnr = (AccessPrivilegeCtnr)accessCtnrs.get(key);
      if (ctnr == null) {
        ctnr = new AccessPrivilegeCtnr();
        ctnr.identityDomainID = ass.getUserGroupDomainID();
        ctnr.identityID = ass.getUserGroupID();
        ctnr.roleIDs = new Hashtable();
        accessCtnrs.put(key, ctnr);
      }
      ctnr.roleIDs.put(ass.getRoleID(), ass.getRoleID());
    }
    // Hashtable key order is unspecified, so the array order is too. With no assignments the
    // result is an empty array, never null.
    Enumeration en = accessCtnrs.keys();
    ctnrs = new AccessPrivilegeCtnr[accessCtnrs.size()];
    int i = 0;
    while (en.hasMoreElements()) {
      String key = (String)en.nextElement();
      ctnrs[i] = (AccessPrivilegeCtnr)accessCtnrs.get(key);
      i++;
    }	
    return ctnrs;
  }
  
  /**
   * Update the given <Code>UserGroup</Code> according to its entries in the access privilege container.
   * 
   * @param anAuthorizationObject  An instance of authorization object
   * @param aUserGroup             An instance of user group
   * @param anAccessPrivilegeCtnr  A container holding a list of roles. Those roles are assigned to the user group.
   */
  public void updateAccessPrivilege(AuthorizationObject anAuthorizationObject, UserGroup aUserGroup, AccessPrivilegeCtnr anAccessPrivilegeCtnr) {
    
    // existing roles
    Hashtable newRolesIDs = (Hashtable)anAccessPrivilegeCtnr.roleIDs.clone();
    // The clone is narrowed to the roles still missing, and the caller's table is left alone. A
    // role already assigned and still listed is dropped from the clone. A role assigned but not
    // listed is revoked. An empty container therefore revokes every role of the group on this
    // object.
    Iterator roles = roleMgr.createAssignedRolesIterator(anAuthorizationObject, aUserGroup);
    while (roles.hasNext()) {
      Role role = (Role)roles.next();
      if (role != null)  {
        if (newRolesIDs.containsKey(role.getID())) {
          newRolesIDs.remove(role.getID());
        }
        else if (aUserGroup != null)  {
          roleMgr.removeRoleFromUserGroup(aUserGroup, role, anAuthorizationObject);
        }
      }
    }
    // new roles
    Enumeration en = newRolesIDs.keys();
    // Whatever is left in the clone gets assigned. IDs for which getRole returns null are skipped
    // silently.
    while (en.hasMoreElements()) {
      String roleID = (String)en.nextElement();
      Role role = roleMgr.getRole(roleID);
      if (aUserGroup != null && role != null)  {
    	  roleMgr.assignRoleToUserGroup(aUserGroup, role, anAuthorizationObject);
      }
    }
	
  }
  
  /**
   * Update the access privileges for an <Code>AuthorizationObject</Code> and several <Code>UserGroup</Code>s.
   * 
   * @param anAuthorizationObject  An instance of authorization object
   * @param accessPrivilegeCtnrs   An array of access privilege containers that hold lists of roles.
   */
  public void updateAccessPrivileges(AuthorizationObject anAuthorizationObject, AccessPrivilegeCtnr[] accessPrivilegeCtnrs) {
    
	// This makes the object's assignments match the containers exactly, so groups that are absent
	// from the array lose all their roles. The passed containers are modified: on return, each
	// roleIDs holds only the roles that had to be added.
	UserGroup userGroup;
	Role role;
	Enumeration en;
    Hashtable newAssignments = new Hashtable();
    Hashtable removedAssignments = new Hashtable();
    // first get new role assignments
    for (int i=0; i < accessPrivilegeCtnrs.length; i++) {
      AccessPrivilegeCtnr ctnr = accessPrivilegeCtnrs[i];
      String key = ctnr.identityID + ctnr.identityDomainID;
      en = ctnr.roleIDs.keys();
      while (en.hasMoreElements()) {
        String roleID = (String) en.nextElement();
        // The key joins group ID, domain ID and role ID, so "G1", "D1" and "R1" give "G1D1R1". It
        // maps to the container that asked for that role.
        newAssignments.put(key + roleID, ctnr);
      }
    }
    // now check existing role assignment
    Iterator roleAssignments = anAuthorizationObject.createRoleAssignmentsIterator();
    while (roleAssignments.hasNext()) {
      RoleAssignment ass = (RoleAssignment) roleAssignments.next();
      String key = ass.getUserGroupID() + ass.getUserGroupDomainID() + ass.getRoleID();
      AccessPrivilegeCtnr ctnr = (AccessPrivilegeCtnr)newAssignments.get(key);
      // The role is already assigned. Removing it from the container's roleIDs keeps the add loop
      // below from assigning it a second time.
      if (ctnr != null) {
        // existing role assignment
        ctnr.roleIDs.remove(ass.getRoleID());
      } else {
    	// remove role assignment
        removedAssignments.put(key, ass);
      }
    }
    // now remove removed role assignments
    en = removedAssignments.keys();
    while (en.hasMoreElements()) {
      String key = (String) en.nextElement();
      RoleAssignment ass = (RoleAssignment)removedAssignments.get(key);
      // Group and role are looked up again by ID. If either one no longer resolves, the assignment
      // stays in place.
      userGroup = userGroupMgr.getUserGroup(ass.getUserGroupID(), ass.getUserGroupDomainID());
      role = roleMgr.getRole(ass.getRoleID());
      if (userGroup != null && role != null)  {
		  roleMgr.removeRoleFromUserGroup(userGroup, role, anAuthorizationObject);
      }
    }
    // now add new role assignments
    for (int i=0; i < accessPrivilegeCtnrs.length; i++) {
      AccessPrivilegeCtnr ctnr = accessPrivilegeCtnrs[i];
      // If the group does not resolve, all of its roles are skipped.
      userGroup = userGroupMgr.getUserGroup(ctnr.identityID, ctnr.identityDomainID);
      en = ctnr.roleIDs.keys();
      while (en.hasMoreElements()) {
        String roleID = (String)en.nextElement();
        role = roleMgr.getRole(roleID);
        if (userGroup != null && role != null)  {
          roleMgr.assignRoleToUserGroup(userGroup, role, anAuthorizationObject);
        }
      }
    }
	
  }
  
  /**
   * Update the access privileges for several <Code>AuthorizationObjects</Code>  and several <Code>UserGroup</Code>s.
   * 
   * @param authorizationObjects   An array of authorization objects
   * @param accessPrivilegeCtnrs   An array of access privilege containers that hold lists of roles.
   */
  public void updateAccessPrivileges(AuthorizationObject[] authorizationObjects, AccessPrivilegeCtnr[] accessPrivilegeCtnrs) {
    
	// The same containers are applied to every object. Here they are only read, never changed, so
	// each object is compared against the full list. An empty container array revokes every
	// assignment on every object.
	RoleAssignment ass;
	Role role;
	UserGroup userGroup;
	Enumeration en;
    Hashtable newAssignments = new Hashtable();
    Hashtable removedAssignments = new Hashtable();
    Hashtable existingAssignments = new Hashtable();
    // prepare passed role assignments
    for (int i=0; i < accessPrivilegeCtnrs.length; i++) {
      AccessPrivilegeCtnr ctnr = accessPrivilegeCtnrs[i];
      String key = ctnr.identityID + ctnr.identityDomainID;
      en = ctnr.roleIDs.keys();
      while (en.hasMoreElements()) {
        String roleID = (String)en.nextElement();
        newAssignments.put(key + roleID, key + roleID);
      }
    }
    
    // iterate over all passed objects
    for (int i=0; i < authorizationObjects.length; i++) {
       // Both tables are reused for each object, so they must be cleared first. Without this,
       // assignments seen on an earlier object would be revoked again against this object, or
       // would suppress needed assignments here.
       existingAssignments.clear();
       removedAssignments.clear();
       AuthorizationObject authorizationObject = authorizationObjects[i];
	   Iterator roleAssignments = authorizationObject.createRoleAssignmentsIterator();
       while (roleAssignments.hasNext()) {
        ass = (RoleAssignment)roleAssignments.next();
        // This uses the same key form as newAssignments: group ID, domain ID and role ID
        // concatenated.
        String key = ass.getUserGroupID() + ass.getUserGroupDomainID() + ass.getRoleID();
        if (newAssignments.containsKey(key)) {
          existingAssignments.put(key, key);
        } else {
          removedAssignments.put(key, ass);
        }
       }
       en = removedAssignments.keys();
       while (en.hasMoreElements()) {
         String key = (String)en.nextElement();
         ass = (RoleAssignment)removedAssignments.get(key);
         userGroup = userGroupMgr.getUserGroup(ass.getUserGroupID(), ass.getUserGroupDomainID());
         role = roleMgr.getRole(ass.getRoleID());
         if (userGroup != null && role != null)  {
           roleMgr.removeRoleFromUserGroup(userGroup, role, authorizationObject);
         }
       }
       // Only pairs not already present on this object are assigned. The group lookup runs again
       // for each container and object.
       for (int j=0; j < accessPrivilegeCtnrs.length; j++) {
        AccessPrivilegeCtnr ctnr = accessPrivilegeCtnrs[j];
        userGroup = userGroupMgr.getUserGroup(ctnr.identityID, ctnr.identityDomainID);
        String key = ctnr.identityID + ctnr.identityDomainID;
        en = ctnr.roleIDs.keys();
        while (en.hasMoreElements()) {
          String roleID = (String)en.nextElement();
          if (!existingAssignments.containsKey(key + roleID)) {
            role = roleMgr.getRole(roleID);
            if (userGroup != null && role != null)  {
              roleMgr.assignRoleToUserGroup(userGroup, role, authorizationObject);
            }
          }
        }
       }
    
    }
  }
  
}
