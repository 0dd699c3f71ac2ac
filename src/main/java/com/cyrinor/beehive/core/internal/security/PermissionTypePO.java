package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Permission class, which represents the domain specific permissions.
 * @generated
 */
public class PermissionTypePO extends ORMObject
{

    /*
     * The PermissionTypePO link to table column ID as AttributeDescription
     */
    public static AttributeDescription IDAttribute = null;

    /*
     * The PermissionTypePO link to table column lastModified as AttributeDescription
     */
    public static AttributeDescription lastModifiedAttribute = null;

    /*
     * The PermissionTypePO link to table column oca as AttributeDescription
     */
    public static AttributeDescription ocaAttribute = null;

    /*
     * The PermissionTypePO link to relations table roles as RelationDescription
     */
    public static RelationDescription rolesRelation = null;

    /*
     * The PermissionTypePO link to relations table permissions as RelationDescription
     */
    public static RelationDescription permissionsRelation = null;

    /*
     * The PermissionTypePO link to relations table permissionTypeInformation as RelationDescription
     */
    public static RelationDescription permissionTypeInformationRelation = null;

    /**
     * This is the constructor for inner use. <br/>
     * Example:<br/> <code><br/>
     * DomainPO po = (DomainPO) getEngine().getPersistenceManager()<br/>
     * .createObject(key, getClassDescription());<br/>
     * </code>
     * 
     * @public
     */
    public PermissionTypePO(ORMObjectFactory factory, PermissionTypePOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns the factory name of the Factory class.
     * 
     * @public
     */
    public String getFactoryName()
    {
        return getClass().getName();
    }

    /**
     * This method will be called on load of ORMObjects.
     * 
     * @public
     */
    public void load()
    {
        refresh();
    }

    /**
     * This method will be called on change of ORMObjects.
     * 
     * @public
     */
    public void onChange()
    {
    }

    /**
     * Returns the value of the ID attribute.
     * 
     * @return The ID attribute value. If the value is NULL an empty string is
     *         returned.
     * @public
     */
    public String getID()
    {
        String value = (String) getAttributeValue(IDAttribute);
        return value != null ? value : "";
    }

    /**
     * Returns the value of the lastModified attribute.
     * 
     * @return The lastModified attribute value. If the value is NULL null is
     *         returned.
     * @public
     */
    public Date getLastModified()
    {
        return (Date) getAttributeValue(lastModifiedAttribute);
    }

    /**
     * Sets the lastModified attribute.
     * 
     * @param aValue
     *            The new value.
     * @public
     */
    public void setLastModified(Date aValue)
    {
        if (setAttributeValue(lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns the information if the lastModified attribute is NULL.
     * 
     * @return true if the lastModified attribute is NULL, false if the
     *         lastModified attribute is not NULL.
     * @public
     */
    public boolean getLastModifiedNull()
    {
        return getAttributeValue(lastModifiedAttribute) == null;
    }

    /**
     * Sets the lastModified attribute to NULL.
     * 
     * @param aFlag
     *            Ignored; the attribute is always set to NULL.
     * @public
     */
    public void setLastModifiedNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastModifiedAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Returns the value of the oca attribute.
     * 
     * @return The oca attribute value. If the value is NULL 0 is returned.
     * @public
     */
    public int getOca()
    {
        Integer value = (Integer) getAttributeValue(ocaAttribute);
        return value != null ? value.intValue() : 0;
    }

    /**
     * Does nothing; the oca attribute is not changed through this method.
     * 
     * @param aValue
     *            Ignored.
     * @public
     */
    public void setOca(int aValue)
    {
    }

    /**
     * Returns the information if the oca attribute is NULL.
     * 
     * @return true if the oca attribute is NULL, false if the oca attribute is
     *         not NULL.
     * @public
     */
    public boolean getOcaNull()
    {
        return getAttributeValue(ocaAttribute) == null;
    }

    /**
     * Does nothing; the oca attribute is not changed through this method.
     * 
     * @param aFlag
     *            Ignored.
     * @public
     */
    public void setOcaNull(boolean aFlag)
    {
    }

    /**
     * Returns all related roles.
     * 
     * @return A list containing all related roles.
     * @public
     */
    @SuppressWarnings("unchecked" )
    public Collection<RolePO> getRoles()
    {
        return (Collection<RolePO>) getRelatedObjects(rolesRelation);
    }

    /**
     * Returns if the given RolePO object is an element of the related
     * roles list.
     * 
     * @param anElement
     *            The RolePO object which should be verified.
     * @return true if the related roles contains the given RolePO object,
     *         otherwise false.
     * @public
     */
    public boolean isInRoles(RolePO anElement)
    {
        return getRoles().contains(anElement);
    }

    /**
     * Returns the number of related roles.
     * 
     * @return The number of related RolePO objects.
     * @public
     */
    public int getRolesCount()
    {
        return getRoles().size();
    }

    /**
     * Creates an iterator over all roles objects.
     * 
     * @return An Iterator of RolePO objects.
     * @public
     */
    public Iterator<RolePO> createRolesIterator()
    {
        return getRoles().iterator();
    }

    /**
     * Returns all related permissions.
     * 
     * @return A list containing all related permissions.
     * @public
     */
    @SuppressWarnings("unchecked" )
    public Collection<PermissionPO> getPermissions()
    {
        return (Collection<PermissionPO>) getRelatedObjects(permissionsRelation);
    }

    /**
     * Returns if the given PermissionPO object is an element of the related
     * permissions list.
     * 
     * @param anElement
     *            The PermissionPO object which should be verified.
     * @return true if the related permissions contains the given PermissionPO
     *         object, otherwise false.
     * @public
     */
    public boolean isInPermissions(PermissionPO anElement)
    {
        return getPermissions().contains(anElement);
    }

    /**
     * Returns the number of related permissions.
     * 
     * @return The number of related PermissionPO objects.
     * @public
     */
    public int getPermissionsCount()
    {
        return getPermissions().size();
    }

    /**
     * Creates an iterator over all permissions objects.
     * 
     * @return An Iterator of PermissionPO objects.
     * @public
     */
    public Iterator<PermissionPO> createPermissionsIterator()
    {
        return getPermissions().iterator();
    }

    /**
     * Returns related PermissionTypeInformationPO.
     * 
     * @return Related PermissionTypeInformationPO or null if no po exists.
     * @public
     */
    public PermissionTypeInformationPO getPermissionTypeInformation()
    {
        return (PermissionTypeInformationPO) getRelatedObject(permissionTypeInformationRelation);
    }

    /**
     * Sets related PermissionTypeInformationPO.
     * 
     * @param instance
     *            The PermissionTypeInformationPO instance which should be
     *            linked to this object. If null, any existing link will be
     *            removed.
     * @public
     */
    public void setPermissionTypeInformation(PermissionTypeInformationPO instance)
    {
        setRelatedObject(permissionTypeInformationRelation, instance);
    }

}
