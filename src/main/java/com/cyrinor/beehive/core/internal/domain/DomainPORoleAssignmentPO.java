package com.cyrinor.beehive.core.internal.domain;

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

import java.util.Date;

/** This class implements the PersistentObject for RoleAssignmentGroup.
  */
public class DomainPORoleAssignmentPO extends ORMObject
    implements RoleAssignment
{
    // the attribute description
    /**
     * The description of the userGroupID attribute.
     */
    public static AttributeDescription userGroupIDAttribute = null;

    /**
     * The description of the userGroupDomainID attribute.
     */
    public static AttributeDescription userGroupDomainIDAttribute = null;

    /**
     * The description of the roleID attribute.
     */
    public static AttributeDescription roleIDAttribute = null;

    /**
     * The description of the aO_UUID attribute.
     */
    public static AttributeDescription aO_UUIDAttribute = null;

    /**
     * The description of the lastModified attribute.
     */
    public static AttributeDescription lastModifiedAttribute = null;

    /**
     * The description of the oca attribute.
     */
    public static AttributeDescription ocaAttribute = null;

    /**
     * The description of the authorizationObject relation.
     */
    public static RelationDescription authorizationObjectRelation = null;


    /**
     * Our constructor
     *
     * @param factory the factory used to construct this object.
     * @param key the primarykey used to construct this object.
     */
    public DomainPORoleAssignmentPO(ORMObjectFactory factory, DomainPORoleAssignmentPOKey key)
    {
        // The static descriptions used by the accessors below are filled by
        // DomainPORoleAssignmentPOFactory. Until that factory exists they are null.
        super(factory, key);
    }

    /**
     * Fetches the factory name for this object
     *
     * @return the factory name for this object
     */
    public String getFactoryName()
    {
        // Returns the fully qualified class name. This equals
        // DomainPORoleAssignmentPOFactory.FACTORY_NAME, which is how the factory is found.
        return this.getClass().getName();
    }

    /**
     * Load the object from the engine.
     *
     */
    public void load()
    {
        // Loading simply re-reads the state from the engine through refresh().
        refresh();
    }


    /**
     * Dummy, called whenever the lastModified attribute changes
     */
    public void onChange()
    {
    }

    /**
     * Get the role
     *
     * @return the role
     */
    @Override
    public Role getRole()
    {
        // The manager is looked up by name on every call. The role is resolved from the stored
        // roleID, so an empty ID yields whatever RoleMgr returns for "".
        RoleMgr roleMgr = (RoleMgr)NamingMgr.getInstance().lookupManager("RoleMgr");
        return roleMgr.getRole(getRoleID());
    }

    /**
     * Get the user group this role is assigned to.
     *
     * @return the user group
     */
    @Override
    public UserGroup getUserGroup()
    {
        UserGroupMgr userGroupMgr = (UserGroupMgr)NamingMgr.getInstance().lookupManager("UserGroupMgr");
        // Both IDs are needed, because a user group is identified only within its domain.
        return userGroupMgr.getUserGroup(getUserGroupID(), getUserGroupDomainID());
    }

    /**
     * Get the domain of the user group.
     *
     * @return the user group domain
     */
    @Override
    public Domain getUserGroupDomain()
    {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        // userGroupDomainID holds a domain UUID; it is resolved by UUID, not by domain name.
        return domainMgr.getDomainByUUID(getUserGroupDomainID());
    }

    /**
     * Get the userGroupID value.
     * readonly
     * 
     * @return the userGroupID value.
     */
    @Override
    public String getUserGroupID()
    {
        String value = (String)getAttributeValue(userGroupIDAttribute);
        // A null attribute is reported as "", so callers cannot tell unset from empty through this
        // getter.
        return (value != null ? value : "");
    }

    /**
     * Get the userGroupDomainID value.
     * readonly
     * 
     * @return the userGroupDomainID value.
     */
    @Override
    public String getUserGroupDomainID()
    {
        String value = (String)getAttributeValue(userGroupDomainIDAttribute);
        return (value != null ? value : "");
    }

    /**
     * Get the roleID value.
     * readonly
     * 
     * @return the roleID value.
     */
    @Override
    public String getRoleID()
    {
        String value = (String)getAttributeValue(roleIDAttribute);
        return (value != null ? value : "");
    }

    /**
     * Get the aO_UUID value.
     * readonly
     * 
     * @return the aO_UUID value.
     */
    public String getAO_UUID()
    {
        String value = (String)getAttributeValue(aO_UUIDAttribute);
        // The same null-to-"" rule applies. This value is the UUID of the authorization object
        // domain and the last key part.
        return (value != null ? value : "");
    }

    /**
     * Get the lastModified value.
     * 
     * @return the lastModified value.
     */
    public java.util.Date getLastModified()
    {
        // Unlike the string getters, this returns null when unset. getLastModifiedNull tests the
        // same condition.
        return (java.util.Date)getAttributeValue(lastModifiedAttribute);
    }

    /**
     * Set the lastModified value
     * 
     * @param aValue the value to set.
     */
    public void setLastModified(java.util.Date aValue)
    {
        // onChange runs only when setAttributeValue reports a change, so setting an equal value
        // triggers nothing.
        if (setAttributeValue(lastModifiedAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Return indication, if property lastModified is null.
     * 
     * @return if property lastModified is <code>null</code> true, otherwise false. 
     */
    public boolean getLastModifiedNull()
    {
        return (getAttributeValue(lastModifiedAttribute) == null);
    }

    /**
     * Set property lastModified to null.
     * 
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setLastModifiedNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastModifiedAttribute,  null)) {
            onChange();
        }
    }

    /**
     * Get the oca value.
     * readonly
     * 
     * @return the oca value.
     */
    public int getOca()
    {
        Integer value = (Integer)getAttributeValue(ocaAttribute);
        // A null oca is reported as 0. Use getOcaNull to tell unset apart from a stored 0.
        return (value != null ? value.intValue() : 0);
    }

    /**
     * Set the oca value
     * The attribute is readonly, therefore no setter.
     * 
     */
    public void setOca(int aValue)
    {
    }

    /**
     * Return indication, if property oca is null.
     * 
     * @return if property oca is <code>null</code> true, otherwise false. 
     */
    public boolean getOcaNull()
    {
        return (getAttributeValue(ocaAttribute) == null);
    }

    /**
     * The property oca is readonly, therefore this does nothing.
     * 
     * @param aFlag not evaluated. 
     */
    public void setOcaNull(boolean aFlag)
    {
    }

    /**
     * Get the authorizationObject relation.
     * The relation is readonly, therefore no setter.
     * 
     * @return the authorizationObject relation.
     */
    public DomainPO getAuthorizationObject()
    {
        // The relation is set only by the factory's create, and no setter exists here.
        return (DomainPO)getRelatedObject(DomainPORoleAssignmentPO.authorizationObjectRelation);
    }
}
