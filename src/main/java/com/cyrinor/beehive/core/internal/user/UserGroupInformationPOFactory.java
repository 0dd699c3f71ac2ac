package com.cyrinor.beehive.core.internal.user;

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
 * Factory object for UserGroupInformationPO instances.
 */
@SuppressWarnings("nls")
public class UserGroupInformationPOFactory extends Factory
{
	/** The name of factory. */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.user.UserGroupInformationPO";
	

	/**
	 * Construct a new UserGroupInformationPOFactory.
	 * @param anEngine the related ORMEngine.
	 * @param aClassDescription the class description.
	 */
	public UserGroupInformationPOFactory(ORMEngine anEngine, ClassDescription aClassDescription) 
	{
		// Fills the static descriptors on UserGroupInformationPO. Its ID getters and relation
		// accessors read null descriptors until this has run, and each new factory overwrites
		// them.
		super(anEngine, aClassDescription);
			
		// Retrieve all defined attributes
		UserGroupInformationPO.userGroupIDAttribute = aClassDescription.getAttributeDescription("userGroupID");
		UserGroupInformationPO.userGroupDomainIDAttribute = aClassDescription.getAttributeDescription("userGroupDomainID");
			
		// Retrieve all defined relations
		UserGroupInformationPO.userGroupPORelation = aClassDescription.getRelationDescription("userGroupPO");
		// Without this descriptor, attribute value lookups on the PO have no relation to follow.
		UserGroupInformationPO.attributeValuePOsRelation = aClassDescription.getRelationDescription("attributeValuePOs");
	}
	
	/**
	 * Creates a new UserGroupInformationPO instance in the calling thread context.
	 * It will be persisted at the commit of the SystemTransaction.
	 * All mandatory relations must be set explicitly before commit.
	 * @param UUID UUID for the new primary key
	 * @param domainID domainID for the new instance
	 * @param userGroupPO userGroupPO for the new object
	 * @return the newly created UserGroupInformationPO instance.
	 */
	public UserGroupInformationPO create(String UUID, String domainID, UserGroupPO userGroupPO) 
	{
		// The UUID is the only key part, so passing an existing UUID produces the same key as that
		// row.
		UserGroupInformationPOKey aPrimaryKey = new UserGroupInformationPOKey(UUID);
		UserGroupInformationPO myNewInstance = (UserGroupInformationPO)getEngine().getPersistenceManager().createObject(aPrimaryKey, getClassDescription());
				
		// initialize attributes in object instance
		myNewInstance.setAttributeValue(UserGroupInformationPO.domainIDAttribute, domainID);
				
		// create relations to related objects
		myNewInstance.setRelatedObject(UserGroupInformationPO.userGroupPORelation, userGroupPO);
				
		// The group relation sets userGroupID and userGroupDomainID to the group's ID and domain ID.
		return myNewInstance;
	}

	/**
	 * Creates a new UserGroupInformationPO instance in the calling thread context.
	 * It will be persisted at the commit of the SystemTransaction.
	 * All mandatory relations must be set explicitly before commit.
	 * @param aDomain the associated domain object 
	 * @param userGroupPO userGroupPO for the new object
	 * @return the newly created UserGroupInformationPO instance.
	 */
	public UserGroupInformationPO create(Domain aDomain, UserGroupPO userGroupPO) 
	{
		// A fresh UUID is drawn on every call, so repeated calls for the same group create
		// separate instances.
		return create(UUIDMgr.getInstance().createUUIDString(),aDomain.getUUID(),userGroupPO);
	}
	
	/**
	 * Deletes the UserGroupInformationPO instance in the calling thread context.
	 * It will be persisted at the commit of the SystemTransaction.
	 * @param aPrimaryKey primary key for remove.
	 */
	public void remove(UserGroupInformationPOKey aPrimaryKey) 
	{
		// Removing a key that has no object is silently a no-op.
		UserGroupInformationPO userGroupInformationPO = getObjectByPrimaryKey(aPrimaryKey);
		if (userGroupInformationPO != null) 
		{
			userGroupInformationPO.remove();
		}
	}
	
	/**
	 * Load a UserGroupInformationPO instance according to its primary key.
	 * @param aPrimaryKey primary key for the load query.
	 * @return the addressed UserGroupInformationPO instance.
	 * @exception FinderException if object is not found.
	 */
	public UserGroupInformationPO findByPrimaryKey(UserGroupInformationPOKey aPrimaryKey) throws FinderException 
	{
		// Throws FinderException when nothing is found, unlike getObjectByPrimaryKey, which
		// returns null.
		return (UserGroupInformationPO)super.findByPrimaryKeyObject(aPrimaryKey);
	}

	/**
	 * Return a UserGroupInformationPO instance specified by the primary key. 
	 * If no object can be found, null is returned (logging is possible through the persistence manager)
	 * @param aPrimaryKey primary key for the object search.
	 * @return the found UserGroupInformationPO instance.
	 */
	public UserGroupInformationPO getObjectByPrimaryKey(UserGroupInformationPOKey aPrimaryKey) 
	{
		// Returns null rather than throwing when no object matches.
		return (UserGroupInformationPO)super.getObjectByPrimaryKeyObject(aPrimaryKey);
	}

	/**
	 * Load a UserGroupInformationPO instance according to its primary key.
	 * @param aPrimaryKey primary key for the load query.
	 * @param aFindMode mode for the find execution.
	 * @return the addressed UserGroupInformationPO instance.
	 * @exception FinderException if object is not found.
	 */
	public UserGroupInformationPO findByPrimaryKey(UserGroupInformationPOKey aPrimaryKey, FindMode aFindMode) throws FinderException 
	{
		return (UserGroupInformationPO)super.findByPrimaryKeyObject(aPrimaryKey, aFindMode);
	}

	/**
	 * Return a UserGroupInformationPO instance specified by the primary key. 
	 * If no object can be found, null is returned (logging is possible through the persistence manager)
	 * @param aPrimaryKey primary key for the object search.
	 * @param aFindMode mode for the find execution.
	 * @return the found UserGroupInformationPO instance.
	 */
	public UserGroupInformationPO getObjectByPrimaryKey(UserGroupInformationPOKey aPrimaryKey, FindMode aFindMode) 
	{
		return (UserGroupInformationPO)super.getObjectByPrimaryKeyObject(aPrimaryKey, aFindMode);
	}
	/**
* Load a UserGroupInformationPO instance according to its domainID.
	 * @return an enumeration object of all found UserGroupInformationPO instances. 
	 */
	public Enumeration findByDomainID(String aDomainID) 
	{
		// Wraps the collection from getObjectsByDomainID, so both see the same result set.
		return Collections.enumeration(getObjectsByDomainID(aDomainID));
	}

	/**
* Load a UserGroupInformationPO instance according to its domainID.
	 * @return an ORMObjectCollection object of all found UserGroupInformationPO instances. 
	 */
	public ORMObjectCollection getObjectsByDomainID(String aDomainID) 
	{
		// This matches the domainID set in create, not the userGroupDomainID attribute.
		return getEngine().getPersistenceManager().getObjectsByAttribute(aDomainID, UserGroupInformationPO.domainIDAttribute, getClassDescription());
	}

	/**
* Load a UserGroupInformationPO instance according to its domainID.
	 * For the caching policie you can give a cache mode as parameter.
	 * @return an ORMObjectCollection object of all found UserGroupInformationPO instances. 
	 */
	public ORMObjectCollection getObjectsByDomainID(String aDomainID, CacheMode aCacheMode) 
	{
		// Same query as above, with caching controlled by aCacheMode.
		return getEngine().getPersistenceManager().getObjectsByAttribute(aDomainID, UserGroupInformationPO.domainIDAttribute, getClassDescription(), aCacheMode);
	}
}
