package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Date;

/**
 * Persistent assignment of a user to a user group. The static descriptions below stay null until
 * UserGroupUserAssignmentPOFactory is constructed, and every accessor depends on them.
 */
public class UserGroupUserAssignmentPO extends ORMObject
{
    
    /**
     * The constructor takes two arguments.
     * @param anFactory The ORMObjectFactory for this new object.
     * @param anObjectKey This ORMObjectKey is the key for the new object.
     */
    public UserGroupUserAssignmentPO (ORMObjectFactory anFactory, UserGroupUserAssignmentPOKey anObjectKey)
    {
        super(anFactory, anObjectKey);
    }

    /**
     * Get the name of the ORMObjectFactory for this class.
     * @return the factory name
     */
    public String getFactoryName ()
    {
        // Returns the runtime class name. This equals FACTORY_NAME only for this class itself, not
        // for subclasses.
        return this.getClass().getName();
    }
    
    /**
     * {@inheritDoc}
     */
    public void load ()
    {
        // Loading is done by refreshing the object.
        refresh();
    }

    /**
     * See the superclass.
     */
    public void onChange ()
    {
    }


    //========================================================================
    // Implementation of attribute accessor methods.
    //========================================================================
    
    public String getUserGroupID ()
    {
        String value = (String) getAttributeValue(userGroupIDAttribute);
        // A null attribute is returned as "", so these getters cannot tell null from empty.
        return ((value != null) ? value : "");
    }
    
    
    
    public String getUserGroupDomainID ()
    {
        String value = (String) getAttributeValue(userGroupDomainIDAttribute);
        return ((value != null) ? value : "");
    }
    
    
    
    
    
    public String getUserID ()
    {
        String value = (String) getAttributeValue(userIDAttribute);
        return ((value != null) ? value : "");
    }
    
    public String getDomainID ()
    {
        String value = (String) getAttributeValue(domainIDAttribute);
        return ((value != null) ? value : "");
    }
    
    public void setDomainID (java.lang.String aValue)
    {
        if (setAttributeValue(domainIDAttribute, aValue))
        {
            // onChange runs only when setAttributeValue returns true. It is empty here, so
            // subclasses can override it to react to changes.
            onChange();
        }
    }

    public boolean getDomainIDNull()
    {
        // Reads the raw attribute. This is the only way to tell a null domainID from the "" that
        // getDomainID returns.
        return (getAttributeValue(domainIDAttribute) == null);
    }

    public void setDomainIDNull(boolean aFlag)
    {
         if (aFlag && setAttributeValue(domainIDAttribute, null))
         {
            onChange();
         }
    }
    
    
         
    public Date getLastModified ()
    {
        // Unlike the string getters, this returns null when the value is unset.
        return (Date) getAttributeValue(lastModifiedAttribute);
    }
    
    public void setLastModified (Date aValue)
    {
        if (setAttributeValue(lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getLastModifiedNull()
    {
        return (getAttributeValue(lastModifiedAttribute) == null);
    }

    public void setLastModifiedNull(boolean aFlag)
    {
         if (aFlag && setAttributeValue(lastModifiedAttribute, null))
         {
            onChange();
         }
    }

    public int getOca ()
    {
        java.lang.Integer value = (java.lang.Integer) getAttributeValue(ocaAttribute);
        // An unset oca reads as 0.
        return ((value != null) ? value.intValue() : 0);
    }
       
    public void setOca (int aValue)
    {
    }

    public boolean getOcaNull()
    {
        return (getAttributeValue(ocaAttribute) == null);
    }

    public void setOcaNull(boolean aFlag)
    {
    }
    
     
    //========================================================================
    // Implementation of relation accessor methods.
    //========================================================================
    
    public UserGroupPO getUserGroup()
    {
        // The factory's create sets this relation right after the object is created.
        return (UserGroupPO) getRelatedObject(userGroupRelation);
    }
    
    

     
     
     
    //========================================================================
    // Attribute descriptions.
    //========================================================================

    /**
     * Attribute description of the attribute "userGroupID".
     */
    public static AttributeDescription userGroupIDAttribute = null;
    
    /**
     * Attribute description of the attribute "userGroupDomainID".
     */
    public static AttributeDescription userGroupDomainIDAttribute = null;
         
     
         
    /**
     * Attribute description of the attribute "userID".
     */
    public static AttributeDescription userIDAttribute = null;

    /**
     * Attribute description of the attribute "domainID".
     */
    public static AttributeDescription domainIDAttribute = null;
    
    /**
     * Attribute description of the attribute "lastModified".
     */
    public static AttributeDescription lastModifiedAttribute = null;
         
    /**
     * Attribute description of the attribute "oca".
     */
    public static AttributeDescription ocaAttribute = null;
    
    //========================================================================
    // Relation descriptions.
    //========================================================================

    /**
     * Description of the relation "userGroup".
     */
    public static RelationDescription userGroupRelation = null;
    
}
