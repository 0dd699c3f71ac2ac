package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupInformation;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

/**
 * Objects of this class represent rows from the UserGroupInformation table.
 * Do not store any objects.
 */
@SuppressWarnings("nls")
public class UserGroupInformationPO extends ExtensibleObjectPO
            implements UserGroupInformation
{
	/**
	 *  Attribute definitions (names and types)
	 */

	/** Definition of a related UserGroup ID attribute. The definition contains a string. */
	public static AttributeDescription userGroupIDAttribute = null;

	/** Definition of a related UserGroup domain ID attribute. The definition contains a string. */
	public static AttributeDescription userGroupDomainIDAttribute = null;

	/**
	 *  Relation definitions (names, types and cardinality)
	 */

	/** Defines the relation to UserGroupPO. */
	public static RelationDescription userGroupPORelation = null;
	/** Defines the relation to UserGroupInformationPOAttributeValuePO. */
	public static RelationDescription attributeValuePOsRelation = null;

    /**
	 * A new UserGroupInformationPO instance is created. Attributes and relations are bound to a special object context.
	 * Attributes which are part of the primary key cannot be changed.
	 * The instance is not available immediately.  An object factory
	 * object must be used for this propose.
	 * @param myFactory the object factory is created instances.
	 * @param aPrimaryKey primary key for a new object.
	 */
	public UserGroupInformationPO(ORMObjectFactory myFactory, UserGroupInformationPOKey aPrimaryKey)
    {
        // The attribute and relation descriptors stay null until a UserGroupInformationPOFactory
        // is constructed. The getters below depend on them.
        super(myFactory, aPrimaryKey);
    }

	/**
	 * Returns the name of the object factory
	 * @return java.lang.String
	 */
	@Override
	public String getFactoryName() 
	{
        // This equals UserGroupInformationPOFactory.FACTORY_NAME as long as the class is not
        // subclassed.
        return this.getClass().getName();
    }

	/**
	 * Initializes an object and loads the data from the database into the object instance.
	 * Associated object keys are initialized.
	 */
	@Override
	public void load() 
	{
		// Loading does nothing beyond refresh.
		refresh();
	}

	/**
	 * Is called when null or nested relations are updated or removed.
	 */
	@Override
	public void onChange()
	{
		// This adds nothing to the inherited behaviour.
		super.onChange();
	}

	/**
	 * Returns the value of the name attribute. Because the name is a multi language attribute, the default locale
	 * for this domain is used. Note that this is the standard configured value for the locale.
	 * @return the value of the <code>name</code> localized attribute.
	 */
	@Override
	public String getName()
	{
		// Reads through getString, not getLocalizedString, so no locale is passed.
		return getString("name");
	}

	/**
	 * Returns the value of the name attribute.
	 * @param aLocale the locale information object for which the localized attribute is queried.
	 * @return the value of the <code>name</code> localized attribute.
	 */
	@Override
	public String getName(LocaleInformation aLocale)
	{
		return getLocalizedString("name", aLocale);
	}

	/**
	 * Sets the value of the name attribute
	 * @param aName value for the name
	 * @param aLocale the localized attribute
	 */	
	@Override
	public void setName(String aName, LocaleInformation aLocale)
	{
		putLocalizedString("name", aName, aLocale);
		// onChange runs only after the localized value has been stored.
		onChange();
	}

	/**
	 * Returns the value of the description attribute. 
	 * Because the description is a multi language attribute, the default locale
	 * for this domain is used. Note that this is the standard configured value for the locale.
	 * @return the value of the <code>description</code> localized attribute.
	 */
	@Override
	public String getDescription()
	{
		return getString("description");
	}

	/**
	 * Returns the value of the description attribute.
	 * @param aLocale the locale information object for which the localized attribute is queried.
	 * @return the value of the <code>description</code> localized attribute.
	 */
	@Override
	public String getDescription(LocaleInformation aLocale)
	{
		return getLocalizedString("description", aLocale);
	}

	/**
	 * Sets the value of the description attribute
	 * @param aDescription value for the description
	 * @param aLocale the localized attribute
	 */	
	@Override
	public void setDescription(String aDescription, LocaleInformation aLocale)
	{
		putLocalizedString("description", aDescription, aLocale);
		// As with the name, the change is signalled only after the value is stored.
		onChange();
	}

	/**
	 * Returns the value of the UserGroupID attribute. 
	 * @return the value of the <code>userGroupID</code> attribute.
	 */
	@Override
	public String getUserGroupID()
	{
        String value = (String)getAttributeValue(userGroupIDAttribute);
	    // An unset ID reads as "". Use getUserGroupIDNull to tell unset apart from an empty value.
	    return value != null ? value : "";
	}

	/**
	 * Returns true if the UserGroupID attribute is not set, otherwise false. 
	 * @return true if the UserGroupID attribute is not set, otherwise false.
	 */
	@Override
	public boolean getUserGroupIDNull()
	{
        // This is the only way to tell a missing ID from an empty one, since the getter maps null
        // to "".
        return getAttributeValue(userGroupIDAttribute) == null;
	}
					
	/**
	 * Returns the value of the UserGroupDomainID attribute. 
	 * @return the value of the <code>userGroupDomainID</code> attribute.
	 */
	@Override
	public String getUserGroupDomainID()
	{
        String value = (String)getAttributeValue(userGroupDomainIDAttribute);
	    // An unset domain ID reads as "". Use getUserGroupDomainIDNull to tell the cases apart.
	    return value != null ? value : "";
	}

	/**
	 * Returns true if the UserGroupDomainID attribute is not set, otherwise false. 
	 * @return true if the UserGroupDomainID attribute is not set, otherwise false.
	 */
	@Override
	public boolean getUserGroupDomainIDNull()
	{
        return getAttributeValue(userGroupDomainIDAttribute) == null;
	}
					

	/**
	 * Returns the related UserGroupPO.
	 * @return UserGroupPO
	 */
	public UserGroupPO getUserGroupPO()
	{
		return (UserGroupPO) getRelatedObject(userGroupPORelation);
	}
	
	/**
	 * Sets the related UserGroupPO.
	 * @param instance UserGroupPO
	 */
	public void setUserGroupPO(UserGroupPO instance)
	{
		setRelatedObject(userGroupPORelation, instance);
	}
	
	/**
	 * Returns a related UserGroupInformationPOAttributeValuePO list.
	 * @return Collection of UserGroupInformationPOAttributeValuePO
	 */
	@SuppressWarnings("unchecked")
	public Collection<UserGroupInformationPOAttributeValuePO> getAttributeValuePOs()
	{
		return getRelatedObjects(attributeValuePOsRelation);
	}
		

	/**
	 * Checks if a UserGroupInformationPOAttributeValuePO list contains an instance of UserGroupInformationPOAttributeValuePO.
	 * @param anElement UserGroupInformationPOAttributeValuePO
	 * @return true if a UserGroupInformationPOAttributeValuePO instance is found in the UserGroupInformationPOAttributeValuePO list.
	 */
	public boolean isInAttributeValuePOs(UserGroupInformationPOAttributeValuePO anElement)
	{
		// Each call fetches the related collection again through getAttributeValuePOs.
		return getAttributeValuePOs().contains(anElement);
	}
			
	/**
	 * Returns the number of UserGroupInformationPOAttributeValuePO list entries.
	 * @return the number of UserGroupInformationPOAttributeValuePO list entries.
	 */
	public int getAttributeValuePOsCount()
	{
		return getAttributeValuePOs().size();
	}
	
	/**
	 * Returns a UserGroupInformationPOAttributeValuePO iterator.
	 * @return a UserGroupInformationPOAttributeValuePO iterator.
	 */
	public Iterator<UserGroupInformationPOAttributeValuePO> createAttributeValuePOsIterator()
	{
	    return getAttributeValuePOs().iterator();
	}

	/**
	 * Checks if a AttributeValue list contains an instance of AttributeValuePO.
	 * @param anElement AttributeValuePO
	 * @return true if a AttributeValuePO instance is found in the AttributeValuePO list.
	 */
	@Override
	public boolean isInAttributeValues(AttributeValue anElement) {
	    // Any AttributeValue that is not a UserGroupInformationPOAttributeValuePO fails this cast
	    // with ClassCastException.
	    return isInAttributeValuePOs((UserGroupInformationPOAttributeValuePO)anElement);
	}

	/**
	 * Returns the size of the AttributeValuePO list.
	 * @return the number of AttributeValuePO list entries.
	 */
	@Override
	public int getAttributeValuesCount() {
	    return getAttributeValuePOsCount();
	}

	/**
	 * Returns the AttributeValuePO iterator.
	 * @return AttributeValuePO iterator.
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Iterator<AttributeValue> createAttributeValuesIterator() {
		// Generics are invariant, so Iterator of the subtype cannot be cast to
		// Iterator<AttributeValue> directly. Passing through the raw type allows it with no
		// runtime check.
		return (Iterator<AttributeValue>)(Iterator)createAttributeValuePOsIterator();
	}
    
    /**
     * Returns the related UserGroup.
     * @return UserGroup
     */
    @Override
    public UserGroup getUserGroup() {
		// Returns the PO itself as the UserGroup, with no wrapping.
		return getUserGroupPO();
	}
    
    /**
     * Sets the related UserGroup.
     * @param userGroup UserGroup
     */
    @Override
    public void setUserGroup(UserGroup userGroup) {
		// A UserGroup that is not a UserGroupPO fails this cast. Null passes through unchanged.
		setUserGroupPO((UserGroupPO)userGroup);
	}
}
