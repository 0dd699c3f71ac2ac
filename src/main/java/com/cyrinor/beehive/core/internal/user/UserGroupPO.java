/*
 * Persistent user group record kept by the ORM layer. Its ID, domain ID, fix flag, type code and
 * name, last-modified date and oca values are read and written through static attribute
 * descriptors that the UserGroupPOFactory constructor fills in, so that factory must exist before
 * any accessor runs. Getters turn a stored null into "", false or 0, and the ...Null methods show
 * the real null. Role assignments are separate UserGroupPORoleAssignmentPO records keyed by group,
 * role and this group's own key. Name and description come from a related information object, the
 * type from a registry, and the domain from a manager found through NamingMgr.
 */
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.user.UnknownUserGroupType;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupInformation;
import com.cyrinor.beehive.core.capi.user.UserGroupType;
import com.cyrinor.beehive.core.capi.user.UserGroupTypeRegistry;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Implements object UserGroupPO.
 */
public class UserGroupPO extends ORMObject implements UserGroup
{
    /**
     * Descriptors for the mapped columns and relations. Each stays null until the
     * UserGroupPOFactory constructor assigns it from the class description. Because they are
     * static, all instances share whatever the most recently built factory set.
     */
    public static AttributeDescription                      IDAttribute                         = null;
    public static AttributeDescription                      domainIDAttribute                   = null;
    public static AttributeDescription                      fixFlagAttribute                    = null;
    public static AttributeDescription                      typeCodeAttribute                   = null;
    public static AttributeDescription                      typeNameAttribute                   = null;
    public static AttributeDescription                      lastModifiedAttribute               = null;
    public static AttributeDescription                      ocaAttribute                        = null;
    public static RelationDescription                       userGroupAssignmentsRelation        = null;
    public static RelationDescription                       parentUserGroupAssignmentsRelation  = null;
    public static RelationDescription                       userGroupUserAssignmentsRelation    = null;
    public static RelationDescription                       userGroupInformationPORelation      = null;
    public static RelationDescription                       roleAssignmentsRelation             = null;

    /**
     * Instances are created by the persistence manager with a UserGroupPOKey holding ID and domain
     * ID; see UserGroupPOFactory.create.
     */
    public UserGroupPO(ORMObjectFactory factory, UserGroupPOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns the runtime class name, which for this class equals UserGroupPOFactory.FACTORY_NAME.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    public void load()
    {
        refresh();
    }
    
    /**
     * Hook that the setters call only when setAttributeValue returns true; it is empty, so a
     * change triggers no further work here.
     */
    public void onChange()
    {
    }

    public String getID()
    {
        // A missing ID reads as "" rather than null, so the key built in findRoleAssignment always
        // gets a non-null value.
        String value = (String)getAttributeValue(IDAttribute);
        return value != null ? value : "";
    }

    public String getDomainID()
    {
        String value = (String)getAttributeValue(domainIDAttribute);
        return value != null ? value : "";
    }

    public boolean isFix()
    {
        // A null flag reads as false, so an unset flag and false look the same through this
        // getter.
        Boolean value = (Boolean)getAttributeValue(fixFlagAttribute);
        return value != null ? value.booleanValue() : false;
    }

    public void setFix(boolean aFlag)
    {
        if(setAttributeValue(fixFlagAttribute, new Boolean(aFlag))) onChange();
    }

    public int getTypeCode()
    {
        // Null reads as 0; getTypeCodeNull tells a stored 0 apart from no value.
        Integer value = (Integer)getAttributeValue(typeCodeAttribute);
        return value != null ? value.intValue() : 0;
    }

    public void setTypeCode(int aValue)
    {
        if(setAttributeValue(typeCodeAttribute, new Integer(aValue))) onChange();
    }

    public boolean getTypeCodeNull() 
    { 
        return getAttributeValue(typeCodeAttribute) == null; 
    }

    public void setTypeCodeNull(boolean aFlag)
    {
        // Passing false does nothing; only true clears the value, and onChange runs only if
        // setAttributeValue returns true for that clear.
        if(aFlag && setAttributeValue(typeCodeAttribute, null)) onChange();
    }

    public String getTypeName()
    {
        String value = (String)getAttributeValue(typeNameAttribute);
        return value != null ? value : "";
    }

    public void setTypeName(String aValue)
    {
        if(setAttributeValue(typeNameAttribute, aValue)) onChange();
    }

    public boolean getTypeNameNull() 
    { 
        return getAttributeValue(typeNameAttribute) == null; 
    }

    public void setTypeNameNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(typeNameAttribute, null)) onChange();
    }

    public java.util.Date getLastModified()
    {
        // Unlike the other getters, this one passes a null date through unchanged.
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

/* implementation of AuthorizationRoot: START */
    public void addRoleAssignment(Role role, UserGroup group)
    {
        // Looking up first makes repeated adds harmless: a second call for the same role and group
        // finds the existing record and creates nothing.
        UserGroupPORoleAssignmentPO result = findRoleAssignment(role, group);
        if(result == null) 
        {
            // The assignment factory is taken from this object's own engine, so the new record is
            // created in the same engine as the group.
            UserGroupPORoleAssignmentPOFactory factory = 
                (UserGroupPORoleAssignmentPOFactory)getFactory().getEngine().getFactory(UserGroupPORoleAssignmentPO.class);
             
            // The key becomes group ID, group domain ID, role ID, then this object's ID and domain
            // ID, which create reads from the passed authorization object; it matches the key
            // findRoleAssignment builds.
            result = factory.create(group.getID(),group.getDomainID(), role.getID(), this);
        }
    }
    
    public void removeRoleAssignment(Role role, UserGroup group)
    {
        // When the lookup yields null, nothing is removed and the call just returns.
        UserGroupPORoleAssignmentPO  result = findRoleAssignment(role, group);
        if(result != null) result.remove();
    }
    
    protected UserGroupPORoleAssignmentPO findRoleAssignment(Role role, UserGroup group)
    {
        UserGroupPORoleAssignmentPOFactory factory = 
            (UserGroupPORoleAssignmentPOFactory)getFactory().getEngine().getFactory(UserGroupPORoleAssignmentPO.class);
        
        // Field order must match UserGroupPORoleAssignmentPOFactory.create: group ID, group domain
        // ID, role ID, then this group's ID and domain ID; any other order would miss existing
        // records.
        return factory.getObjectByPrimaryKey(
            new UserGroupPORoleAssignmentPOKey(group.getID(), group.getDomainID(), role.getID(), getID(), getDomainID()));
    }
    
    public Iterator createAssignablePermissionTypesIdIterator()
    {
        // Builds a one-element list, so USERGROUP is the only permission type allowed for roles on
        // a user group.
        Vector types = new Vector();
        String storeRoleUUID = "USERGROUP";
        types.addElement(storeRoleUUID);
        return Iterators.createIterator(types);   
    }
    
    public boolean isAssignableRole(Role role)
    {
        Iterator myTypes = createAssignablePermissionTypesIdIterator();
        boolean typeAllowed = false;
        
        // Taken only when the iterator is empty, which the list built in this class is not; an
        // empty list would let every role through.
        if (!myTypes.hasNext()) // No explicit Role types configured?
        {
            return true;
        }

        String roleTypeID = role.getPermissionTypeID();
        // Stops at the first match: a role whose permission type ID is USERGROUP yields true, and
        // any other ID, null included, yields false.
        while (myTypes.hasNext() && !typeAllowed)
        {
            String nextType  = (String)myTypes.next();
            if (nextType.equals(roleTypeID))
            {
                typeAllowed = true;
            }
        }
        return typeAllowed;
    }
/* implementation of AuthorizationRoot: END */
    
    
/* implementation of relationships: START */
    public Collection<UserGroupAssignmentPO> getUserGroupAssignments()
    {
        // Each relation accessor asks getRelatedObjects again, so every contains, count and
        // iterator call fetches the collection anew.
        return getRelatedObjects(userGroupAssignmentsRelation);
    }

    public boolean isInUserGroupAssignments(UserGroupAssignmentPO anElement)
    {
        return getUserGroupAssignments().contains(anElement);
    }

    public int getUserGroupAssignmentsCount()
    {
        return getUserGroupAssignments().size();
    }

    public Iterator<UserGroupAssignmentPO> createUserGroupAssignmentsIterator()
    {
        return getUserGroupAssignments().iterator();
    }

    public Collection<UserGroupAssignmentPO> getParentUserGroupAssignments()
    {
        return getRelatedObjects(parentUserGroupAssignmentsRelation);
    }

    public boolean isInParentUserGroupAssignments(UserGroupAssignmentPO anElement)
    {
        return getParentUserGroupAssignments().contains(anElement);
    }

    public int getParentUserGroupAssignmentsCount()
    {
        return getParentUserGroupAssignments().size();
    }

    public Iterator<UserGroupAssignmentPO> createParentUserGroupAssignmentsIterator()
    {
        return getParentUserGroupAssignments().iterator();
    }

    public Collection<UserGroupUserAssignmentPO> getUserGroupUserAssignments()
    {
        return getRelatedObjects(userGroupUserAssignmentsRelation);
    }

    public boolean isInUserGroupUserAssignments(UserGroupUserAssignmentPO anElement)
    {
        return getUserGroupUserAssignments().contains(anElement);
    }

    public int getUserGroupUserAssignmentsCount()
    {
        return getUserGroupUserAssignments().size();
    }

    public Iterator<UserGroupUserAssignmentPO> createUserGroupUserAssignmentsIterator()
    {
        return getUserGroupUserAssignments().iterator();
    }

    public UserGroupInformationPO getUserGroupInformationPO()
    {
        // Holds the localized name and description that getName, getDescription and their setters
        // below delegate to.
        return (UserGroupInformationPO)getRelatedObject(userGroupInformationPORelation);
    }

    public void setUserGroupInformationPO(UserGroupInformationPO instance)
    {
        setRelatedObject(userGroupInformationPORelation, instance);
    }

    public Collection<UserGroupPORoleAssignmentPO> getRoleAssignments()
    {
        return getRelatedObjects(roleAssignmentsRelation);
    }

    public boolean isInRoleAssignments(UserGroupPORoleAssignmentPO anElement)
    {
        return getRoleAssignments().contains(anElement);
    }

    public int getRoleAssignmentsCount()
    {
        return getRoleAssignments().size();
    }

    public Iterator<UserGroupPORoleAssignmentPO> createRoleAssignmentsIterator()
    {
        return getRoleAssignments().iterator();
    }

/* implementation of relationships: END */
    public Domain getDomain()
    {
        // The domain manager is looked up by name on every call and resolves the stored domain ID,
        // which is "" when none is set.
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        return domainMgr.resolveDomainFromID(getDomainID());
    }

    @Override
    public String getName()
    {
        // Name and description calls all go through getUserGroupInformation, so they need the
        // information relation to resolve to an object.
        return getUserGroupInformation().getName();
    }

    @Override
    public String getName(LocaleInformation aLocale)
    {
        return getUserGroupInformation().getName(aLocale);
    }

    @Override
    public void setName(String aName, LocaleInformation aLocale)
    {
        getUserGroupInformation().setName(aName, aLocale);
    }

    @Override
    public String getDescription()
    {
        return getUserGroupInformation().getDescription();
    }

    @Override
    public String getDescription(LocaleInformation aLocale)
    {
        return getUserGroupInformation().getDescription(aLocale);
    }

    @Override
    public void setDescription(String aDescription, LocaleInformation aLocale)
    {
        getUserGroupInformation().setDescription(aDescription, aLocale);
    }

    @Override
    public UserGroupInformation getUserGroupInformation()
    {
        return this.getUserGroupInformationPO();
    }

    @Override
    public void setUserGroupInformation(UserGroupInformation userGroupInformation)
    {
        // The cast accepts only UserGroupInformationPO; any other UserGroupInformation
        // implementation throws ClassCastException.
        setUserGroupInformationPO((UserGroupInformationPO)userGroupInformation);
    }

    @Override
    public UserGroupType getUserGroupType()
    {
        // The registry is taken from the object graph and queried with the stored type name, which
        // is "" when unset. A null answer is replaced by UnknownUserGroupType.INSTANCE, so callers
        // never get null here.
        UserGroupType ugt =  NamingMgr.getObjectGraph()
            .getInstance(UserGroupTypeRegistry.class).getUserGroupType(getTypeName());
        return ugt == null ? UnknownUserGroupType.INSTANCE : ugt;
    }

    @Override
    public void setUserGroupType(UserGroupType type)
    {
        // Only the type name is stored; the type code attribute is left unchanged.
        setTypeName(type.getName());
    }
}
