/*
 * Creates, removes and looks up DeletedUserPO records through the ORM engine, keyed by a
 * DeletedUserPOKey that holds only the userID. The constructor fills the static attribute
 * descriptions on DeletedUserPO, so a factory must be built before any DeletedUserPO getter or
 * setter runs. Each new factory overwrites those fields for every instance. The lookup methods
 * hand off to the base class and cast the result.
 */
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class DeletedUserPOFactory
extends Factory 
{
	public static final String FACTORY_NAME = 
		"com.cyrinor.beehive.core.internal.user.DeletedUserPO";

	/**
	 * Constructor.
	 */
	public DeletedUserPOFactory(ORMEngine engine, ClassDescription classDescription)
	{
		super(engine, classDescription);
		DeletedUserPO.userIDAttribute = classDescription.getAttributeDescription("userID");
		DeletedUserPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
		DeletedUserPO.deletedInAttribute = classDescription.getAttributeDescription("deletedIn");
		DeletedUserPO.ocaAttribute = classDescription.getAttributeDescription("oca");
		DeletedUserPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
	}
    
	/**
	 * create a new instance of the class.
	 */
	public DeletedUserPO create(String userID, String domainID)
	{	
		// Only userID forms the key, so domainID is stored as a plain attribute. It is written
		// through setAttributeValue directly, which skips the onChange call that setDomainID
		// makes.
		DeletedUserPOKey key = new DeletedUserPOKey(userID);
		DeletedUserPO instance = (DeletedUserPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
		instance.setAttributeValue(DeletedUserPO.domainIDAttribute, domainID);
		return instance;
	}
    
	/**
	 * remove an instance of the class
	 */
	public void remove(DeletedUserPOKey key)
	{
		// Uses the lookup that declares no FinderException, so a null result simply means nothing
		// is removed.
		DeletedUserPO object = getObjectByPrimaryKey(key);
		if(object != null)
		object.remove();
	}
	
	/**
	 * find an object by primary key
	 */
	public DeletedUserPO findByPrimaryKey(DeletedUserPOKey key)
	throws FinderException
	{
		// Unlike getObjectByPrimaryKey, this variant declares FinderException for callers that
		// must handle a failed lookup.
		return (DeletedUserPO)super.findByPrimaryKeyObject(key);
	}

	/**
	 * get an object by primary key
	 */
	public DeletedUserPO getObjectByPrimaryKey(DeletedUserPOKey key)
	{
		return (DeletedUserPO)super.getObjectByPrimaryKeyObject(key);
	}

	/**
	 * find an object by primary key
	 */
	public DeletedUserPO findByPrimaryKey(DeletedUserPOKey key, FindMode mode)
	throws FinderException
	{
		return (DeletedUserPO)super.findByPrimaryKeyObject(key, mode);
	}

	/**
	 * get an object by primary key
	 */
	public DeletedUserPO getObjectByPrimaryKey(DeletedUserPOKey key, FindMode mode)
	{
		return (DeletedUserPO)super.getObjectByPrimaryKeyObject(key, mode);
	}

}
