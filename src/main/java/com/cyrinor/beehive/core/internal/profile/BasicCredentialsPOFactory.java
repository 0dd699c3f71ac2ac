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
import java.util.Enumeration;

/**
 * Factory for BasicCredentialsPO objects. Its constructor fills the static attribute and relation
 * descriptions that BasicCredentialsPO accessors read, so those statics stay unset until an
 * instance of this factory has been built.
 */
public class BasicCredentialsPOFactory extends Factory
{
	/**
	 * Equals the fully qualified class name of BasicCredentialsPO, the name under which this
	 * factory is looked up.
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.profile.BasicCredentialsPO";

	/**
	* BasicCredentialsPOFactory constructor.
	*
	* @param aPm
	* @param aClassDescription
	*/
	public BasicCredentialsPOFactory(ORMEngine aPm, ClassDescription aClassDescription)
	{
		super(aPm, aClassDescription);

		// Each string must match an attribute name in the class description exactly. These statics
		// are shared by every BasicCredentialsPO, so constructing another factory replaces them
		// for all instances.
		BasicCredentialsPO.loginAttribute = aClassDescription
			.getAttributeDescription("login");
		BasicCredentialsPO.basicProfileIDAttribute = aClassDescription
			.getAttributeDescription("basicProfileID");
		BasicCredentialsPO.disabledFlagAttribute = aClassDescription
			.getAttributeDescription("disabledFlag");
		BasicCredentialsPO.passwordAttribute = aClassDescription
			.getAttributeDescription("password");
		BasicCredentialsPO.passwordDisabledFlagAttribute = aClassDescription
			.getAttributeDescription("passwordDisabledFlag");
		BasicCredentialsPO.passwordReminderAttribute = aClassDescription
			.getAttributeDescription("passwordReminder");
		BasicCredentialsPO.reminderEmailAttribute = aClassDescription
			.getAttributeDescription("reminderEmail");
		BasicCredentialsPO.iPRangeAttribute = aClassDescription
			.getAttributeDescription("iPRange");
		BasicCredentialsPO.securityQuestionAttribute = aClassDescription
			.getAttributeDescription("securityQuestion");
		BasicCredentialsPO.newPasswordExpiryAttribute = aClassDescription
			.getAttributeDescription("newPasswordExpiry");
		BasicCredentialsPO.lastLoggedInAttribute = aClassDescription
			.getAttributeDescription("lastLoggedIn");
		BasicCredentialsPO.passwordCreationDateAttribute = aClassDescription
			.getAttributeDescription("passwordCreationDate");
		BasicCredentialsPO.failureCountAttribute = aClassDescription
			.getAttributeDescription("failureCount");
		BasicCredentialsPO.disabledUntilAttribute = aClassDescription
			.getAttributeDescription("disabledUntil");
		BasicCredentialsPO.secureCodeAttribute = aClassDescription
			.getAttributeDescription("secureCode");

		// initialize relation description references
		BasicCredentialsPO.basicProfileRelation = aClassDescription
			.getRelationDescription("basicProfile");
	}

	/**
	* creates a business object based on a given key and attributes.
	*
	* @param aUUID UUID of the object that should be created
	* @param aDomainID Domain ID
	* @param aLogin Login
	* @param aBasicProfile Related Basic Profile object
	* @return BasicCredentialsPO
	*/
	public BasicCredentialsPO create(
		String aUUID,
		String aDomainID,
		String aLogin,
		BasicProfilePO aBasicProfile)
	{
		// The caller's UUID is used as the key unchanged, so the caller must keep it unique. The
		// create(Domain, ...) overload generates one instead.
		BasicCredentialsPOKey _BasicCredentialsPOKey = new BasicCredentialsPOKey(aUUID);
		BasicCredentialsPO _BasicCredentialsPO =
			(BasicCredentialsPO) getEngine().getPersistenceManager().createObject(
				_BasicCredentialsPOKey,
				getClassDescription());
		// Only the domain ID, the login and the profile link are set here. Every other attribute
		// is left unset by this method.
		_BasicCredentialsPO.setAttributeValue(
			BasicCredentialsPO.domainIDAttribute,
			aDomainID);
		_BasicCredentialsPO.setAttributeValue(BasicCredentialsPO.loginAttribute, aLogin);

		//adapt related objects
		_BasicCredentialsPO.setRelatedObject(
			BasicCredentialsPO.basicProfileRelation,
			aBasicProfile);
		return _BasicCredentialsPO;
	}

	/**
	* creates a business object based on a given key and attributes.
	*
	* @param aDomain Domain instance
	* @param aLogin Login
	* @param aBasicProfile Related Basic Profile object
	* @return BasicCredentialsPO
	*/
	public BasicCredentialsPO create(Domain aDomain, String aLogin, BasicProfilePO aBasicProfile)
	{
		// A new UUID is generated on each call and the domain ID is taken from aDomain, so aDomain
		// must not be null.
		return create(UUIDMgr.getInstance().createUUIDString(), aDomain.getUUID(), aLogin, aBasicProfile);
	}

	/**
	* Removes the object with the key aKey from the persistent storage.
	*
	* @param aKey key for the object that should be removed
	*/
	public void remove(BasicCredentialsPOKey aKey)
	{
		// Uses the non-throwing lookup. When nothing exists for aKey the result is null and the
		// call does nothing.
		BasicCredentialsPO _BasicCredentialsPO = getObjectByPrimaryKey(aKey);
		if (_BasicCredentialsPO != null)
			_BasicCredentialsPO.remove();
	}

	/**
	* Finds the object with the key aKey in the persistent storage.
	*
	* @param aKey key for the object that should be found
	* @return BasicCredentialsPO
	*/
	public BasicCredentialsPO findByPrimaryKey(BasicCredentialsPOKey aKey) throws FinderException
	{
		// Narrows the generic lookup to BasicCredentialsPO. This variant declares FinderException,
		// unlike the getObjectByPrimaryKey variants.
		return (BasicCredentialsPO) super.findByPrimaryKeyObject(aKey);
	}

	/**
	 * Non-throwing lookup that remove relies on. Callers must handle a null result.
	 */
	public BasicCredentialsPO getObjectByPrimaryKey(BasicCredentialsPOKey aKey)
	{
		return (BasicCredentialsPO) super.getObjectByPrimaryKeyObject(aKey);
	}

	/**
	* Finds the object with the key aKey in the persistent storage.
	*
	* @param aKey key for the object that should be found
	* @param aFindMode A find mode value. Specifies wheter the bean itself or only 
	*                  the attibutes/related objects should be searched in the datastore.
	* @return BasicCredentialsPO
	*/
	public BasicCredentialsPO findByPrimaryKey(BasicCredentialsPOKey aKey, FindMode aFindMode)
		throws FinderException
	{
		return (BasicCredentialsPO) super.findByPrimaryKeyObject(aKey, aFindMode);
	}

	public BasicCredentialsPO getObjectByPrimaryKey(BasicCredentialsPOKey aKey, FindMode aFindMode)
	{
		return (BasicCredentialsPO) super.getObjectByPrimaryKeyObject(aKey, aFindMode);
	}

	/**
	* Get All BasicCredentials in Domain
	* @param aValue the domain ID
	* @return Enumeration of BasicCredentialsPO's
	*/
	public java.util.Enumeration findByDomainID(String aValue)
	{
		// Wraps the collection from getObjectsByDomainID in an Enumeration. The query runs once,
		// at call time.
		return Collections.enumeration(getObjectsByDomainID(aValue));
	}

	/**
	* Returns a Collection of BasicCredentialsPO's with the given aValue for the attribute 
	* domainID.
	* 
	* @param aValue the value to look for in the domainID
	* @return ORMObjectCollection of BasicCredentialsPO's
	*/
	public ORMObjectCollection getObjectsByDomainID(String aValue)
	{
		// Queries the domainID attribute with the persistence manager's default cache mode. The
		// overload below lets the caller pick one.
		return getEngine().getPersistenceManager().getObjectsByAttribute(
			aValue,
			BasicCredentialsPO.domainIDAttribute,
			getClassDescription());
	}

	/**
	* Returns a Collection of BasicCredentialsPO's with the given aValue for the attribute 
	* domainID.
	* 
	* @param aValue the value to look for in the domainID
	* @param aCacheMode the cache mode to use for ResultSet.
	* @return ORMObjectCollection of BasicCredentialsPO's
	*/
	public ORMObjectCollection getObjectsByDomainID(String aValue, CacheMode aCacheMode)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(
			aValue,
			BasicCredentialsPO.domainIDAttribute,
			getClassDescription(),
			aCacheMode);
	}

}
