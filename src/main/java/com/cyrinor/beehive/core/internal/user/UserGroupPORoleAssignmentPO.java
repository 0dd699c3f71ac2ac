/*
 * Persistent record that grants a role to a user group on a user group acting as authorization
 * object. Its five key values (group ID, group domain ID, role ID, and the authorization object's
 * ID and domain ID) come from the key given at creation by
 * UserGroupPORoleAssignmentPOFactory.create. After that they can only be read. Role, group and
 * domain are resolved on demand through managers found in NamingMgr. The authorization object is
 * reached through an ORM relation. The static descriptors are filled in by the factory constructor
 * before use.
 */
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleAssignment;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Implements object UserGroupPORoleAssignmentPO.
 */
public class UserGroupPORoleAssignmentPO extends ORMObject implements RoleAssignment
{
    /**
     * Each descriptor is null until the UserGroupPORoleAssignmentPOFactory constructor sets it,
     * and all instances share the values.
     */
    public static AttributeDescription                      userGroupIDAttribute                = null;
    public static AttributeDescription                      userGroupDomainIDAttribute          = null;
    public static AttributeDescription                      roleIDAttribute                     = null;
    public static AttributeDescription                      aO_IDAttribute                      = null;
    public static AttributeDescription                      aO_domainIDAttribute                = null;
    public static AttributeDescription                      lastModifiedAttribute               = null;
    public static AttributeDescription                      ocaAttribute                        = null;
    public static RelationDescription                       authorizationObjectRelation         = null;

    public UserGroupPORoleAssignmentPO(ORMObjectFactory factory, UserGroupPORoleAssignmentPOKey key)
    {
        super(factory, key);
    }

    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    public void load()
    {
        refresh();
    }
    
    /**
     * Hook that the setters call only when setAttributeValue returns true; it is empty, so changes
     * trigger no further work.
     */
    public void onChange()
    {
    }

    public Role getRole()
    {
        // Role and user group are resolved on every call through managers looked up by name; this
        // object keeps no reference to them.
        RoleMgr roleMgr = (RoleMgr)NamingMgr.getInstance().lookupManager("RoleMgr");
        return roleMgr.getRole(getRoleID());
    }

    public UserGroup getUserGroup()
    {
       UserGroupMgr userGroupMgr = (UserGroupMgr)NamingMgr.getInstance().lookupManager("UserGroupMgr");
       return userGroupMgr.getUserGroup(getUserGroupID(), getUserGroupDomainID());
    }

    public Domain getUserGroupDomain()
    {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        // Resolves the domain by UUID from the stored group domain ID, which is "" when unset.
        return domainMgr.getDomainByUUID(getUserGroupDomainID());
    }

    /**
     * The key attributes have getters but no setters, since the key fixes them at creation; each
     * reads back as "" when null.
     */
    public String getUserGroupID()
    {
        String value = (String)getAttributeValue(userGroupIDAttribute);
        return value != null ? value : "";
    }

    public String getUserGroupDomainID()
    {
        String value = (String)getAttributeValue(userGroupDomainIDAttribute);
        return value != null ? value : "";
    }

    public String getRoleID()
    {
        String value = (String)getAttributeValue(roleIDAttribute);
        return value != null ? value : "";
    }

    public String getAO_ID()
    {
        String value = (String)getAttributeValue(aO_IDAttribute);
        return value != null ? value : "";
    }

    public String getAO_domainID()
    {
        String value = (String)getAttributeValue(aO_domainIDAttribute);
        return value != null ? value : "";
    }

    public java.util.Date getLastModified()
    {
        // Passes a null date through unchanged, unlike the string getters.
        return (java.util.Date)getAttributeValue(lastModifiedAttribute);
    }

    public void setLastModified(java.util.Date aValue)
    {
        if(setAttributeValue(lastModifiedAttribute, aValue)) onChange();
    }

    public boolean getLastModifiedNull() 
    { 
        return getAttributeValue(lastModifiedAttribute) == null; 
    }

    public void setLastModifiedNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(lastModifiedAttribute, null)) onChange();
    }

    public int getOca()
    {
        Integer value = (Integer)getAttributeValue(ocaAttribute);
        return value != null ? value.intValue() : 0;
    }

    public void setOca(int aValue)
    {}

    public boolean getOcaNull() 
    { 
        return getAttributeValue(ocaAttribute) == null; 
    }

    public void setOcaNull(boolean aFlag)
    {}

/* implementation of relationships: START */
    public UserGroupPO getAuthorizationObject()
    {
        // Returns the group holding this assignment, linked by the factory's create; its ID and
        // domain ID are also stored in the aO_ attributes.
        return (UserGroupPO)getRelatedObject(authorizationObjectRelation);
    }

/* implementation of relationships: END */
}
