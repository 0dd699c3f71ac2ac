package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

/**
 * The Persistent Factory for the BasicProfilePO.
 */
public class BasicProfilePOFactory extends Factory
{

	/** String representation for factory lookup. */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.profile.BasicProfilePO";

	/**
	* BasicProfilePOFactory constructor.
	*
	* @param aPm
	* @param aClassDescription
	*/
	public BasicProfilePOFactory(ORMEngine aPm, ClassDescription aClassDescription)
	{
		// The base class must be set up before the statics below are assigned, because create
		// relies on getClassDescription.
		super(aPm, aClassDescription);

		// Each string must match an attribute name in the class description exactly. These statics
		// are shared by every BasicProfilePO, so constructing another factory instance replaces
		// them for all profiles at once.
		BasicProfilePO.departmentAttribute =
			aClassDescription.getAttributeDescription("department");
		BasicProfilePO.phoneHomeAttribute =
			aClassDescription.getAttributeDescription("phoneHome");
		BasicProfilePO.phoneBusinessAttribute =
			aClassDescription.getAttributeDescription("phoneBusiness");
		BasicProfilePO.phoneMobileAttribute =
			aClassDescription.getAttributeDescription("phoneMobile");
		BasicProfilePO.faxAttribute = aClassDescription.getAttributeDescription("fax");
		BasicProfilePO.emailAttribute =
			aClassDescription.getAttributeDescription("email");
		BasicProfilePO.anniversaryAttribute =
			aClassDescription.getAttributeDescription("anniversary");
		BasicProfilePO.birthdayAttribute =
			aClassDescription.getAttributeDescription("birthday");
		BasicProfilePO.birthdayDateAttribute =
			aClassDescription.getAttributeDescription("birthdayDate");
		BasicProfilePO.companyNameAttribute =
			aClassDescription.getAttributeDescription("companyName");
		BasicProfilePO.descriptionAttribute =
			aClassDescription.getAttributeDescription("description");
		BasicProfilePO.firstNameAttribute =
			aClassDescription.getAttributeDescription("firstName");
		BasicProfilePO.companyNameTranscriptionAttribute =
			aClassDescription.getAttributeDescription("companyNameTranscription");
		BasicProfilePO.firstNameTranscriptionAttribute =
			aClassDescription.getAttributeDescription("firstNameTranscription");
		BasicProfilePO.genderAttribute = aClassDescription.getAttributeDescription("gender");
		BasicProfilePO.hobbiesAttribute =
			aClassDescription.getAttributeDescription("hobbies");
		BasicProfilePO.honorificAttribute =
			aClassDescription.getAttributeDescription("honorific");
		BasicProfilePO.jobTitleAttribute =
			aClassDescription.getAttributeDescription("jobTitle");
		BasicProfilePO.keywordsAttribute =
			aClassDescription.getAttributeDescription("keywords");
		BasicProfilePO.lastNameAttribute =
			aClassDescription.getAttributeDescription("lastName");
		BasicProfilePO.lastNameTranscriptionAttribute =
			aClassDescription.getAttributeDescription("lastNameTranscription");
		BasicProfilePO.nickNameAttribute =
			aClassDescription.getAttributeDescription("nickName");
		BasicProfilePO.preferredLocaleAttribute =
			aClassDescription.getAttributeDescription("preferredLocale");
		BasicProfilePO.preferredCurrencyAttribute =
			aClassDescription.getAttributeDescription("preferredCurrency");
		BasicProfilePO.preferredLanguageAttribute =
			aClassDescription.getAttributeDescription("preferredLanguage");
		BasicProfilePO.preferredTimeZoneIDAttribute =
			aClassDescription.getAttributeDescription("preferredTimeZoneID");
		BasicProfilePO.professionAttribute =
			aClassDescription.getAttributeDescription("profession");
		BasicProfilePO.secondLastNameAttribute =
			aClassDescription.getAttributeDescription("secondLastName");
		BasicProfilePO.secondNameAttribute =
			aClassDescription.getAttributeDescription("secondName");
		BasicProfilePO.suffixAttribute = aClassDescription.getAttributeDescription("suffix");
		BasicProfilePO.titleAttribute = aClassDescription.getAttributeDescription("title");
		BasicProfilePO.preferredInvoiceToAddressURNAttribute =
			aClassDescription.getAttributeDescription("preferredInvoiceToAddressURN");
		BasicProfilePO.preferredShipToAddressURNAttribute =
			aClassDescription.getAttributeDescription("preferredShipToAddressURN");
		BasicProfilePO.confirmationAttribute =
			aClassDescription.getAttributeDescription("confirmation");
		BasicProfilePO.defaultAddressIDAttribute =
			aClassDescription.getAttributeDescription("defaultAddressID");
		BasicProfilePO.businessPartnerNoAttribute =
			aClassDescription.getAttributeDescription("businessPartnerNo");
		BasicProfilePO.typeCodeAttribute =
			aClassDescription.getAttributeDescription("typeCode");
		BasicProfilePO.creationDateAttribute =
			aClassDescription.getAttributeDescription("creationDate");

		// Relation descriptions for addresses, credentials and attribute values. The related
		// accessors of BasicProfilePO read them.
		BasicProfilePO.basicAddressesRelation =
			aClassDescription.getRelationDescription("basicAddresses");
		BasicProfilePO.basicCredentialsRelation =
			aClassDescription.getRelationDescription("basicCredentials");
		BasicProfilePO.attributeValuePOsRelation =
			aClassDescription.getRelationDescription("attributeValuePOs");
	}

	/**
	* creates a business object based on a given key and attributes.
	*
	* @param aUUID UUID
	* @param aDomainID Domain ID
	* @param aBusinessPartnerNo BusinessPartnerNo
	* @param aCreationDate
	* @return BasicProfilePO
	*/
	public BasicProfilePO create(
		String aUUID,
		String aDomainID,
		String aBusinessPartnerNo,
		Date aCreationDate)
	{
		// The UUID is used as given, so the caller must keep it unique. The create(Domain, ...)
		// overload generates one.
		BasicProfilePOKey _BasicProfilePOKey = new BasicProfilePOKey(aUUID);
		BasicProfilePO _BasicProfilePO =
			(BasicProfilePO) getEngine().getPersistenceManager().createObject(
				_BasicProfilePOKey,
				getClassDescription());
		// Only the domain ID, the business partner number and the creation date are written.
		// aCreationDate is stored as passed, and a null is not replaced by the current time here.
		_BasicProfilePO.setAttributeValue(BasicProfilePO.domainIDAttribute, aDomainID);
		_BasicProfilePO.setAttributeValue(
			BasicProfilePO.businessPartnerNoAttribute,
			aBusinessPartnerNo);
		_BasicProfilePO.setAttributeValue(BasicProfilePO.creationDateAttribute, aCreationDate);

		return _BasicProfilePO;
	}

	/**
	* creates a business object based on a given key and attributes.
	*
	* @param aDomain Domain instance
	* @param aBusinessPartnerNo BusinessPartnerNo
	* @param aCreationDate
	* @return BasicProfilePO
	*/
	public BasicProfilePO create(Domain aDomain, String aBusinessPartnerNo, Date aCreationDate)
	{
		// A new UUID is generated on each call and the domain ID is read from aDomain, so aDomain
		// must not be null.
		return create(
			UUIDMgr.getInstance().createUUIDString(),
			aDomain.getUUID(),
			aBusinessPartnerNo,
			aCreationDate);
	}

	/**
	* Removes the object with the key aKey from the persistent storage.
	*
	* @param aKey key for the object that should be removed
	*/
	public void remove(BasicProfilePOKey aKey)
	{
		// When nothing exists for aKey the lookup yields null and the call does nothing.
		BasicProfilePO _BasicProfilePO = getObjectByPrimaryKey(aKey);
		if (_BasicProfilePO != null)
			_BasicProfilePO.remove();
	}

	/**
	* Finds the object with the key aKey in the persistent storage.
	*
	* @param aKey key for the object that should be found
	* @return BasicProfilePO
	*/
	public BasicProfilePO findByPrimaryKey(BasicProfilePOKey aKey) throws FinderException
	{
		// This variant declares FinderException. The getObjectByPrimaryKey variants do not, and
		// return a result the caller must null-check.
		return (BasicProfilePO) super.findByPrimaryKeyObject(aKey);
	}

	public BasicProfilePO getObjectByPrimaryKey(BasicProfilePOKey aKey)
	{
		return (BasicProfilePO) super.getObjectByPrimaryKeyObject(aKey);
	}

	/**
	* Finds the object with the key aKey in the persistent storage.
	*
	* @param aKey key for the object that should be found
	* @param aFindMode A find mode value. Specifies wheter the bean itself or only 
	*                  the attibutes/related objects should be searched in the datastore.
	* @return BasicProfilePO
	*/
	public BasicProfilePO findByPrimaryKey(BasicProfilePOKey aKey, FindMode aFindMode)
		throws FinderException
	{
		return (BasicProfilePO) super.findByPrimaryKeyObject(aKey, aFindMode);
	}

	public BasicProfilePO getObjectByPrimaryKey(BasicProfilePOKey aKey, FindMode aFindMode)
	{
		return (BasicProfilePO) super.getObjectByPrimaryKeyObject(aKey, aFindMode);
	}

	/**
	* Get All BasicProfiles in Domain
	* @param aValue the domain ID
	* @return Enumeration of BasicProfilePO's
	*/
	public java.util.Enumeration findByDomainID(String aValue)
	{
		// Wraps the domain query result in an Enumeration. The query runs once, when this is
		// called.
		return Collections.enumeration(getObjectsByDomainID(aValue));
	}

	/**
	* Returns a Collection of BasicProfilePO's with the given aValue for the attribute 
	* domainID.
	* 
	* @param aValue the value to look for in the domainID
	* @return ORMObjectCollection of BasicProfilePO's
	*/
	public ORMObjectCollection getObjectsByDomainID(String aValue)
	{
		// Uses the persistence manager's default cache mode. The overload below takes an explicit
		// one.
		return getEngine().getPersistenceManager().getObjectsByAttribute(
			aValue,
			BasicProfilePO.domainIDAttribute,
			getClassDescription());
	}

	/**
	* Returns a Collection of BasicProfilePO's with the given aValue for the attribute 
	* domainID.
	* 
	* @param aValue the value to look for in the domainID
	* @param aCacheMode the cache mode to use for ResultSet.
	* @return ORMObjectCollection of BasicProfilePO's
	*/
	public ORMObjectCollection getObjectsByDomainID(String aValue, CacheMode aCacheMode)
	{
		// Same query as above, with the cache mode passed through for the result set.
		return getEngine().getPersistenceManager().getObjectsByAttribute(
			aValue,
			BasicProfilePO.domainIDAttribute,
			getClassDescription(),
			aCacheMode);
	}
}
