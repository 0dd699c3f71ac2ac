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
 * This is the PersistentObject implementation for permission information.
 */
public class PermissionInformationPO extends ExtensibleObjectPO
{ 
    /**
     * The attribute {@code permissionIDAttribute} describes the Persistent-Object-Field
     * {@code permissionID}.
     */
    public static AttributeDescription permissionIDAttribute = null;


    /**
     * The relation {@code permissionRelation} describes the
     * Persistent-Object-Reference {@code permission} of src class
     * {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPO} and target class
     * {@link com.cyrinor.beehive.core.internal.security.PermissionPO}.
     */
    public static RelationDescription permissionRelation = null;


    /**
     * The relation {@code attributeValuePOsRelation} describes the
     * Persistent-Object-Reference {@code attributeValuePOs} of src class
     * {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPO} and
     * target class
     * {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPOAttributeValuePO}.
     */
    public static RelationDescription attributeValuePOsRelation = null;


    /**
     * Creates an instance of {@linkplain com.cyrinor.beehive.core.internal.security.PermissionInformationPO}.
     *
     * @param factory
     * The ORMObjectFactory is the object to create the persistent representation.
     * @param key PermissionInformationPOKey containing data for primary key for this object
     *
     */
    public PermissionInformationPO(ORMObjectFactory factory, PermissionInformationPOKey key)
    {
        super(factory, key);
    }


   /**
    * Gets the name of the factory where the instance is created.
    *
    * @return The name of the factory.
    */
    @Override
    public String getFactoryName()
    {
         return this.getClass().getName();
    }


    /**
    * Loads the object; calls only the refresh method.
    */
    @Override
    public void load()
    {
        refresh();
    }


    /**
    * Called when there are changes to be committed.
    */
    @Override
    public void onChange()
    {
        super.onChange();
    }


    /**
     * Gets the value of attribute {@code name}.
     *
     * @return {@link String}
     */
    public String getName()
    {
        return getString("name");
    }


    /**
     * Gets the value of attribute {@code name} for the given locale.
     *
     * @param aLocale Locale for which the attributes value should be get from
     * @return {@link String}
     */
    public String getName(LocaleInformation aLocale)
    {
        return getLocalizedString("name", aLocale);
    }


    /**
     * Sets value for attribute {@code name} for the given locale.
     *
     * @param aName the new value for attribute
     * @param aLocale Locale for which the attributes value should be set
     */
    public void setName(String aName, LocaleInformation aLocale)
    {
        putLocalizedString("name", aName, aLocale);
        onChange();
    }


    /**
     * Gets the value of attribute {@code description}.
     *
     * @return {@link String}
     */
    public String getDescription()
    {
        return getString("description");
    }


    /**
     * Gets the value of attribute {@code description} for the given locale.
     *
     * @param aLocale Locale for which the attributes value should be get from
     * @return {@link String}
     */
    public String getDescription(LocaleInformation aLocale)
    {
        return getLocalizedString("description", aLocale);
    }


    /**
     * Sets value for attribute {@code description} for the given locale.
     *
     * @param aDescription the new value for attribute
     * @param aLocale Locale for which the attributes value should be set
     */
    public void setDescription(String aDescription, LocaleInformation aLocale)
    {
        putLocalizedString("description", aDescription, aLocale);
        onChange();
    }


    /**
     * Gets the value of attribute {@code permissionID}.
     *
     * @return {@link String}, an empty string if the value is null
     */
    public String getPermissionID()
    {
        String value = (String) super.getAttributeValue(PermissionInformationPO.permissionIDAttribute);

        return (value != null) ? value : "";
    }


    /**
     * Returns true if the value of the attribute {@code permissionID} is null.
     *
     * @return boolean
     * true, if the value of the attribute permissionID is null, else false
     */
    public boolean getPermissionIDNull()
    {
        return super.getAttributeValue(PermissionInformationPO.permissionIDAttribute) == null;
    }


    /**
     * Gets the related {@code permissionPO} of this object.
     *
     * @return {@link com.cyrinor.beehive.core.internal.security.PermissionPO}
     */
    public PermissionPO getPermission()
    {
        return (PermissionPO) super.getRelatedObject(PermissionInformationPO.permissionRelation);
    }


    /**
     * Sets the {@link com.cyrinor.beehive.core.internal.security.PermissionPO} to this object.
     *
     * @param instance {@link com.cyrinor.beehive.core.internal.security.PermissionPO}
     */
    public void setPermission(PermissionPO instance)
    {
        super.setRelatedObject(PermissionInformationPO.permissionRelation, instance);
    }


    /**
     * Gets the related attribute values of this object.
     *
     * @return {@link java.util.Collection} of 
     * {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPOAttributeValuePO}
     */
    public Collection<PermissionInformationPOAttributeValuePO> getAttributeValuePOs()
    {
        return super.getRelatedObjects(PermissionInformationPO.attributeValuePOsRelation);
    }
    
    /**
     * Returns <tt>true</tt> if the collection {@code AttributeValuePOs} contains the specified
     * element.
     *
     * @param anElement the element whose presence in this collection is to be tested.
     * @return boolean
     */
    public boolean isInAttributeValuePOs(PermissionInformationPOAttributeValuePO anElement)
    {
        return this.getAttributeValuePOs().contains(anElement);
    }
    
    /**
     * Returns the number of elements
     * within the collection {@code AttributeValuePOs}.
     *
     * @return int
     */
    public int getAttributeValuePOsCount()
    {
        return this.getAttributeValuePOs().size();
    }
    
    /**
     * Returns an iterator over the elements contained
     * within the collection {@code AttributeValuePOs}.
     *
     * @return {@link java.util.Iterator} of {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPOAttributeValuePO}
     */
    public Iterator<PermissionInformationPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return this.getAttributeValuePOs().iterator();
    }




    /**
     * Returns <tt>true</tt> if the collection {@code AttributeValues} contains the specified
     * element.<br/>
     * <b>Hint: AttributeValues are related via attributeValuePOs.</b>
     *
     * @param anElement the element whose presence in this collection is to be tested.
     * @return boolean
     */
    @Override
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        return this.isInAttributeValuePOs((PermissionInformationPOAttributeValuePO) anElement);
    }
    
    /**
     * Returns the number of attribute values.
     *
     * @return int
     */
    @Override
    public int getAttributeValuesCount()
    {
        return this.getAttributeValuePOsCount();
    }
    
    /**
     * Returns an iterator over the attribute values.
     *
     * @return {@link java.util.Iterator} of {@link com.cyrinor.beehive.core.capi.domain.AttributeValue}
     */
    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        return (Iterator<AttributeValue>)(Iterator)this.createAttributeValuePOsIterator();
    }
    
}
