/*
 * Persistent link from a child user group to a parent user group, keyed by both groups' IDs and
 * domain IDs. Its attribute and relation descriptors are static fields that stay null until
 * UserGroupAssignmentPOFactory's constructor fills them from the class description, so that
 * factory must be built before any accessor is used. Values are read through the ORMObject
 * attribute store: missing string IDs come back as "" and a missing oca as 0, and the lastModified
 * setters call onChange only when setAttributeValue reports a change.
 */
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Date;

public class UserGroupAssignmentPO extends ORMObject
{
    /** attribute descriptor for parentUserGroupID */
    public static AttributeDescription parentUserGroupIDAttribute = null;
    /** attribute descriptor for parentUserGroupDomainID */
    public static AttributeDescription parentUserGroupDomainIDAttribute = null;
    /** attribute descriptor for childUserGroupID */
    public static AttributeDescription childUserGroupIDAttribute = null;
    /** attribute descriptor for childUserGroupDomainID */
    public static AttributeDescription childUserGroupDomainIDAttribute = null;
    /** attribute descriptor for lastModified */
    public static AttributeDescription lastModifiedAttribute = null;
    /** attribute descriptor for oca */
    public static AttributeDescription ocaAttribute = null;
    /** relation descriptor for childUserGroup */
    public static RelationDescription childUserGroupRelation = null;
    /** relation descriptor for parentUserGroup */
    public static RelationDescription parentUserGroupRelation = null;
    
    /**
     * The key holds the four ID parts that identify this assignment.
     */
    public UserGroupAssignmentPO(ORMObjectFactory factory, UserGroupAssignmentPOKey key)
    {
        super(factory, key);
    }

    /**
     * Get the name of the factory responsible for this persistent object class.
     *
     * @return The fully qualified class name of this object.
     */
    public String getFactoryName()
    {
        // For this class the result equals UserGroupAssignmentPOFactory.FACTORY_NAME.
        return getClass().getName();
    }

    /**
     * Forces the loading of the object.
     */
    public void load()
    {
        refresh();
    }
    
    /**
     * Invoked, if object has changed.
     */
    public void onChange()
    {
    
    }
    public String getParentUserGroupID()
    {
       String  value = (String)getAttributeValue(parentUserGroupIDAttribute);
       // An absent value is returned as "" rather than null, so callers cannot tell unset from
       // empty through this getter.
       return value != null ? value : "";
    }
    
    public String getParentUserGroupDomainID()
    {
       String  value = (String)getAttributeValue(parentUserGroupDomainIDAttribute);
       return value != null ? value : "";
    }
    
    public String getChildUserGroupID()
    {
       String  value = (String)getAttributeValue(childUserGroupIDAttribute);
       return value != null ? value : "";
    }
    
    public String getChildUserGroupDomainID()
    {
       String  value = (String)getAttributeValue(childUserGroupDomainIDAttribute);
       return value != null ? value : "";
    }
    
    public Date getLastModified()
    {
       // Unlike the ID getters, this returns null when the value is unset.
       return (Date)getAttributeValue(lastModifiedAttribute);
    }
    
    public void setLastModified(Date aValue)
    {
        // onChange runs only when setAttributeValue returns true, meaning the stored value was
        // changed.
        if (setAttributeValue(lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }
    
    public boolean getLastModifiedNull()
    {
        return getAttributeValue(lastModifiedAttribute) == null;
    }
    
    public void setLastModifiedNull(boolean aFlag)
    {
        // Passing false does nothing; true clears the value and calls onChange if that changed it.
        if (aFlag && setAttributeValue(lastModifiedAttribute, null))
        {
            onChange();
        }
    }
    
    public int getOca()
    {
       Integer  value = (Integer)getAttributeValue(ocaAttribute);
       // A null attribute is unboxed as 0, so getOcaNull is the only way to tell unset from zero.
       return value != null ? value : 0;
    }
    
    public void setOca(int aValue)
    {
    }
    
    public boolean getOcaNull()
    {
        return getAttributeValue(ocaAttribute) == null;
    }
    
    public void setOcaNull(boolean aFlag)
    {
    }
    
    public UserGroupPO getChildUserGroup()
    {
        // Follows the relation descriptor to the related group object.
        return (UserGroupPO)getRelatedObject(childUserGroupRelation);
    }
    
    public UserGroupPO getParentUserGroup()
    {
        return (UserGroupPO)getRelatedObject(parentUserGroupRelation);
    }
    
}
