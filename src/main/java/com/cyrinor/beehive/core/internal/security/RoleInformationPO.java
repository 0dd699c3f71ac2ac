package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

/**
 * This is information for roles.
 * 
 * @generated
 */
public class RoleInformationPO extends ExtensibleObjectPO
{

    /*
     * The RoleInformationPO link to table column roleID as AttributeDescription
     */
    public static AttributeDescription roleIDAttribute = null;

    /*
     * The RoleInformationPO link to relations table role as RelationDescription
     */
    public static RelationDescription roleRelation = null;

    /*
     * The RoleInformationPO link to relations table attributeValuePOs as RelationDescription
     */
    public static RelationDescription attributeValuePOsRelation = null;

    /**
     * This is the constructor for inner use. <br/>
     * Example:<br/> <code><br/>
     * DomainPO po = (DomainPO) getEngine().getPersistenceManager()<br/>
     * .createObject(key, getClassDescription());<br/>
     * </code>
     * 
     * @public
     */
    public RoleInformationPO(ORMObjectFactory factory, RoleInformationPOKey key)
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
        super.onChange();
    }

    /**
     * Returns the name of this RoleInformationPO.
     * 
     * @return The name of this instance.
     * @public
     */
    public String getName()
    {
        return getString("name");
    }

    /**
     * Returns the name of this RoleInformationPO for the given locale.
     * 
     * @return The name of this instance.
     * @public
     */
    public String getName(LocaleInformation aLocale)
    {
        return getLocalizedString("name", aLocale);
    }

    /**
     * Sets the name of this RoleInformationPO for the given locale.
     * 
     * @public
     */
    public void setName(String aName, LocaleInformation aLocale)
    {
        putLocalizedString("name", aName, aLocale);
        onChange();
    }

    /**
     * Returns the description of this RoleInformationPO.
     * 
     * @return The description of this instance.
     * @public
     */
    public String getDescription()
    {
        return getString("description");
    }

    /**
     * Returns the description of this RoleInformationPO for the given locale.
     * 
     * @return The description of this instance.
     * @public
     */
    public String getDescription(LocaleInformation aLocale)
    {
        return getLocalizedString("description", aLocale);
    }

    /**
     * Sets the description of this RoleInformationPO for the given locale.
     * 
     * @public
     */
    public void setDescription(String aDescription, LocaleInformation aLocale)
    {
        putLocalizedString("description", aDescription, aLocale);
        onChange();
    }

    /**
     * Returns the value of the roleID attribute.
     * 
     * @return The roleID attribute value. If the value is NULL an empty string is
     *         returned.
     * @public
     */
    public String getRoleID()
    {
        String value = (String) getAttributeValue(roleIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Returns the information if the roleID attribute is NULL.
     * 
     * @return true if the roleID attribute is NULL, false if the roleID attribute is
     *         not NULL.
     * @public
     */
    public boolean getRoleIDNull()
    {
        return getAttributeValue(roleIDAttribute) == null;
    }

    /**
     * Returns related RolePO.
     * 
     * @return Related RolePO or null if no po exists.
     * @public
     */
    public RolePO getRole()
    {
        return (RolePO) getRelatedObject(roleRelation);
    }

    /**
     * Sets related RolePO.
     * 
     * @param instance
     *            The RolePO instance which should be
     *            linked to this object. If null, any existing link will be
     *            removed.
     * @public
     */
    public void setRole(RolePO instance)
    {
        setRelatedObject(roleRelation, instance);
    }

    /**
     * Returns all related attributeValuePOs.
     * 
     * @return A list containing all related attributeValuePOs.
     * @public
     */
    @SuppressWarnings("unchecked" )
    public Collection<RoleInformationPOAttributeValuePO> getAttributeValuePOs()
    {
        return (Collection<RoleInformationPOAttributeValuePO>) getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Returns if the given RoleInformationPOAttributeValuePO object is an element of the related
     * attributeValuePOs list.
     * 
     * @param anElement
     *            The RoleInformationPOAttributeValuePO object which should be verified.
     * @return true if the related attributeValuePOs contains the given RoleInformationPOAttributeValuePO
     *         object, otherwise false.
     * @public
     */
    public boolean isInAttributeValuePOs(RoleInformationPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * Returns the number of related attributeValuePOs.
     * 
     * @return The number of related RoleInformationPOAttributeValuePO objects.
     * @public
     */
    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    /**
     * Creates an iterator over all attributeValuePOs objects.
     * 
     * @return An Iterator of RoleInformationPOAttributeValuePO objects.
     * @public
     */
    public Iterator<RoleInformationPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }

    /**
     * Returns if the given AttributeValue object is an element of the related
     * attributeValues list.
     * 
     * @param anElement
     *            The AttributeValue object which should be verified.
     * @return true if the related attributeValues contains the given AttributeValue
     *         object, otherwise false.
     * @public
     *
     * @see com.cyrinor.beehive.core.capi.domain.Extensible#isInAttributeValues(com.cyrinor.beehive.core.capi.domain.AttributeValue)
     */
    @Override
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        return isInAttributeValuePOs((RoleInformationPOAttributeValuePO) anElement);
    }

    /**
     * Returns the number of related attributeValues.
     * 
     * @return The number of related AttributeValue objects.
     * @public
     *
     * @see com.cyrinor.beehive.core.capi.domain.Extensible#getAttributeValuesCount()
     */
    @Override
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    /**
     * Creates an iterator over all attributeValues objects.
     * 
     * @return An Iterator of AttributeValue objects.
     * @public
     *
     * @see com.cyrinor.beehive.core.capi.domain.Extensible#createAttributeValuesIterator()
     */
    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        return (Iterator<AttributeValue>) (Iterator<?>) createAttributeValuePOsIterator();
    }

}
