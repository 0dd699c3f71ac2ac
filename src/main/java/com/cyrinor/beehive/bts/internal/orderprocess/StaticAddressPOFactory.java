package com.cyrinor.beehive.bts.internal.orderprocess;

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
import java.util.Enumeration;

/**
 * Factory for the class StaticAddressPO. 
 */
@SuppressWarnings("serial")
public class StaticAddressPOFactory extends Factory
{
	/**
	 * This is our prefered name to use when registering and finding via the name
	 * mgr.
	 * 
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.StaticAddressPO";

	/**
	 * Constructor of the class.
	 */
	public StaticAddressPOFactory(ORMEngine anEngine, ClassDescription classDescription)
	{
		super(anEngine, classDescription);

		// Each description is looked up by its mapped name and stored in a static field of
		// StaticAddressPO. All address instances share these fields, and they stay unset until
		// this constructor has run. Renaming a mapped attribute means changing its string here
		// too.
		StaticAddressPO.addressTypeIDAttribute = classDescription.getAttributeDescription("addressTypeID");
		StaticAddressPO.addressNameAttribute = classDescription.getAttributeDescription("addressName");
		StaticAddressPO.addressIDAttribute = classDescription.getAttributeDescription("addressID");
		StaticAddressPO.lineItemCtnrIDAttribute = classDescription.getAttributeDescription("lineItemCtnrID");
		StaticAddressPO.addressNrAttribute = classDescription.getAttributeDescription("addressNr");
		StaticAddressPO.cityAttribute = classDescription.getAttributeDescription("city");
		StaticAddressPO.countryCodeAttribute = classDescription.getAttributeDescription("countryCode");
		StaticAddressPO.countyAttribute = classDescription.getAttributeDescription("county");
		StaticAddressPO.postBoxAttribute = classDescription.getAttributeDescription("postBox");
		StaticAddressPO.postalCodeAttribute = classDescription.getAttributeDescription("postalCode");
		StaticAddressPO.prefectureAttribute = classDescription.getAttributeDescription("prefecture");
		StaticAddressPO.provinceAttribute = classDescription.getAttributeDescription("province");
		StaticAddressPO.regionAttribute = classDescription.getAttributeDescription("region");
		StaticAddressPO.stateAttribute = classDescription.getAttributeDescription("state");
		StaticAddressPO.streetAttribute = classDescription.getAttributeDescription("street");
		StaticAddressPO.street2Attribute = classDescription.getAttributeDescription("street2");
		StaticAddressPO.street3Attribute = classDescription.getAttributeDescription("street3");
		StaticAddressPO.streetTranscriptionAttribute = classDescription.getAttributeDescription("streetTranscription");
		StaticAddressPO.eMailAttribute = classDescription.getAttributeDescription("eMail");
		StaticAddressPO.faxAttribute = classDescription.getAttributeDescription("fax");
		StaticAddressPO.homepageAttribute = classDescription.getAttributeDescription("homepage");
		StaticAddressPO.mobileAttribute = classDescription.getAttributeDescription("mobile");
		StaticAddressPO.phoneHomeAttribute = classDescription.getAttributeDescription("phoneHome");
		StaticAddressPO.phoneBusinessAttribute = classDescription.getAttributeDescription("phoneBusiness");
		StaticAddressPO.phoneBusinessDirectAttribute = classDescription.getAttributeDescription("phoneBusinessDirect");
		StaticAddressPO.companyNameAttribute = classDescription.getAttributeDescription("companyName");
		StaticAddressPO.companyNameTranscriptionAttribute = classDescription.getAttributeDescription("companyNameTranscription");
		StaticAddressPO.companyName2Attribute = classDescription.getAttributeDescription("companyName2");
		StaticAddressPO.firstNameAttribute = classDescription.getAttributeDescription("firstName");
		StaticAddressPO.firstNameTranscriptionAttribute = classDescription.getAttributeDescription("firstNameTranscription");
		StaticAddressPO.secondNameAttribute = classDescription.getAttributeDescription("secondName");
		StaticAddressPO.honorificAttribute = classDescription.getAttributeDescription("honorific");
		StaticAddressPO.jobTitleAttribute = classDescription.getAttributeDescription("jobTitle");
		StaticAddressPO.lastNameAttribute = classDescription.getAttributeDescription("lastName");
		StaticAddressPO.lastNameTranscriptionAttribute = classDescription.getAttributeDescription("lastNameTranscription");
		StaticAddressPO.secondLastNameAttribute = classDescription.getAttributeDescription("secondLastName");
		StaticAddressPO.suffixAttribute = classDescription.getAttributeDescription("suffix");
		StaticAddressPO.titleAttribute = classDescription.getAttributeDescription("title");
		StaticAddressPO.invoiceToAddressFlagAttribute = classDescription.getAttributeDescription("invoiceToAddressFlag");
		StaticAddressPO.shipToAddressFlagAttribute = classDescription.getAttributeDescription("shipToAddressFlag");
		StaticAddressPO.shipFromAddressFlagAttribute = classDescription.getAttributeDescription("shipFromAddressFlag");
		StaticAddressPO.typeCodeAttribute = classDescription.getAttributeDescription("typeCode");

		// Relations are resolved the same way. lineItemCtnrPORelation must be set before create
		// links an address to its container.
		StaticAddressPO.lineItemCtnrPORelation = classDescription.getRelationDescription("lineItemCtnrPO");
		StaticAddressPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
	}


	/**
	 * This method creates the address with the passed values and returns this address.
	 * 
	 * @param UUID the UUID of the address to create
	 * @param domainID the domain ID to set
	 * @param lineItemCtnrPO the related lineItemCtnrPO
	 * @return the address created object
	 */
	public StaticAddressPO create(String UUID, String domainID, LineItemCtnrPO lineItemCtnrPO)
	{
		// The UUID alone forms the primary key of the address.
		StaticAddressPOKey key = new StaticAddressPOKey(UUID);
		StaticAddressPO instance = (StaticAddressPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
		// The domain ID and the line item container are set right after the object is created,
		// before the instance is returned.
		instance.setAttributeValue(StaticAddressPO.domainIDAttribute, domainID);
		instance.setRelatedObject(StaticAddressPO.lineItemCtnrPORelation, lineItemCtnrPO);
		return instance;
	}


	/**
	 * This method creates the address with the passed values and returns this address.
	 * 
	 * @param domain the domain obejct for which the address to create
	 * @param lineItemCtnrPO the related lineItemCtnrPO
	 * @return the address created object
	 */
	public StaticAddressPO create(Domain domain, LineItemCtnrPO lineItemCtnrPO)
	{
		// Each call generates a fresh UUID for the new address and uses the domain's UUID as its
		// domainID. domain must not be null.
		return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), lineItemCtnrPO);
	}


   /**
	* This method removes the object with the passed key, if it exists.
	*
	* @param key                  the primaryKey of the object 
	*/
	public void remove(StaticAddressPOKey key)
	{
	   // getObjectByPrimaryKey may return null, so a key with no stored address is ignored.
	   StaticAddressPO object = getObjectByPrimaryKey(key);

	   if (object != null)
		  object.remove();
	}

	/**
	 * This method returns the object with the passed key.
	 * 
	 * @return the object with the passed key 
	 */
	public StaticAddressPO findByPrimaryKey(StaticAddressPOKey key) throws FinderException
	{
		// Unlike getObjectByPrimaryKey, this variant declares FinderException for the lookup.
		return (StaticAddressPO)super.findByPrimaryKeyObject(key);
	}


	/**
	 * This method gets the object with the passed key.
	 * 
	 * @return the object with the passed key
	 */
	public StaticAddressPO getObjectByPrimaryKey(StaticAddressPOKey key)
	{
		return (StaticAddressPO)super.getObjectByPrimaryKeyObject(key);
	}


	
	/**
	 * This method returns the object with the passed key.
	 * 
	 * @return the object with the passed key 
	 */
	public StaticAddressPO findByPrimaryKey(StaticAddressPOKey key, FindMode mode) throws FinderException
	{
		// The FindMode is passed unchanged to the base factory lookup.
		return (StaticAddressPO)super.findByPrimaryKeyObject(key, mode);
	}

	/**
	 * This method gets the object with the passed key.
	 * 
	 * @return the object with the passed key
	 */
	public StaticAddressPO getObjectByPrimaryKey(StaticAddressPOKey key, FindMode mode)
	{
		return (StaticAddressPO)super.getObjectByPrimaryKeyObject(key, mode);
	}

 
	/**
	 * This method finds all objects for the passed attribute 
	 * domainID.
	 * 
	 * @param value value 
	 * @return enumeration with objects
	 */
	public Enumeration findByDomainID(String value)
	{
		// Gives the same result as getObjectsByDomainID, wrapped as an Enumeration over that
		// collection.
		return Collections.enumeration(getObjectsByDomainID(value));
	}

	/**
	 * This method returns all objects for the passed attribute 
	 * domainID.
	 * 
	 * @param value value 
	 * @return ORMObjectCollection with objects
	 */
	public ORMObjectCollection getObjectsByDomainID(String value)
	{
		// Returns every address whose domainID equals value, using the default cache mode. The
		// overload below lets the caller choose the mode.
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, StaticAddressPO.domainIDAttribute, getClassDescription());	
	}

	/**
	 * This method returns all objects for the passed attribute 
	 * domainID.
	 * 
	 * @param value value 
	 * @param cacheMode cache mode
	 * @return ORMObjectCollection with objects
	 */
	public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, StaticAddressPO.domainIDAttribute, getClassDescription(), cacheMode);	
	}

	/**
	 * This method finds all objects for the passed attribute 
	 * addressTypeID.
	 * 
	 * @param value value 
	 * @return enumeration with objects
	 */
	public Enumeration findByAddressTypeID(String value)
	{
		return Collections.enumeration(getObjectsByAddressTypeID(value));
	}

	/**
	 * This method returns all objects for the passed attribute 
	 * addressTypeID.
	 * 
	 * @param value value 
	 * @return ORMObjectCollection with objects
	 */
	public ORMObjectCollection getObjectsByAddressTypeID(String value)
	{
		// This matches on addressTypeID. It does not use the typeCode bit field that
		// StaticAddressTypeCodeFilterCondition tests.
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, StaticAddressPO.addressTypeIDAttribute, getClassDescription());	
	}

	/**
	 * This method returns all objects for the passed attribute 
	 * addressTypeID.
	 * 
	 * @param value value 
	 * @param cacheMode cache mode
	 * @return ORMObjectCollection with objects
	 */
	public ORMObjectCollection getObjectsByAddressTypeID(String value, CacheMode cacheMode)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, StaticAddressPO.addressTypeIDAttribute, getClassDescription(), cacheMode);	
	}

 
}
