/*
 * A factory for CacheClearKeyBatchContainerPO objects. Its constructor binds the object class's
 * static attribute descriptions by looking up their names in the class description, which makes
 * constructing it a precondition for using those objects. create builds the UUID key, lets the
 * engine's persistence manager create the object, and then stores the keys and the creation date.
 * The finder methods cast the results of the inherited lookups, using either the throwing find
 * form or the get form, which may return null.
 */
package com.cyrinor.beehive.core.internal.cache;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collection;
import java.util.Date;

public class CacheClearKeyBatchContainerPOFactory extends Factory
{
	/**
	 * Matches the fully qualified name that CacheClearKeyBatchContainerPO.getFactoryName returns.
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.cache.CacheClearKeyBatchContainerPO";

	public CacheClearKeyBatchContainerPOFactory(ORMEngine engine, ClassDescription classDescription) {
		super(engine, classDescription);
			
		// The targets are static, so each further factory construction overwrites the descriptions
		// for every instance.
		CacheClearKeyBatchContainerPO.UUIDAttribute = classDescription.getAttributeDescription("UUID");
		CacheClearKeyBatchContainerPO.cacheClearKeysAttribute = classDescription.getAttributeDescription("cacheClearKeys");
		CacheClearKeyBatchContainerPO.creationDateAttribute = classDescription.getAttributeDescription("creationDate");
		CacheClearKeyBatchContainerPO.desiredCacheClearDateAttribute = classDescription.getAttributeDescription("desiredCacheClearDate");
		CacheClearKeyBatchContainerPO.cacheClearProcessIDAttribute = classDescription.getAttributeDescription("cacheClearProcessID");
		CacheClearKeyBatchContainerPO.ocaAttribute = classDescription.getAttributeDescription("oca");
		
	}

	public CacheClearKeyBatchContainerPO create(String UUID, Collection cacheClearKeys, Date creationDate)
	{
		CacheClearKeyBatchContainerPOKey key = new CacheClearKeyBatchContainerPOKey(UUID);
		// The desired clear date and the process ID stay unset after create.
		CacheClearKeyBatchContainerPO instance = (CacheClearKeyBatchContainerPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

			// Writes the attributes directly instead of through the object's setters, so onChange
			// is not called here.
			instance.setAttributeValue(CacheClearKeyBatchContainerPO.cacheClearKeysAttribute, cacheClearKeys);
			instance.setAttributeValue(CacheClearKeyBatchContainerPO.creationDateAttribute, creationDate);

		return instance;
	}

	public void remove(CacheClearKeyBatchContainerPOKey key)
	{
		// Uses the non-throwing lookup, so removing a key that has no object does nothing.
		CacheClearKeyBatchContainerPO object = getObjectByPrimaryKey(key);
		if (object != null) object.remove();
	}

	public CacheClearKeyBatchContainerPO findByPrimaryKey(CacheClearKeyBatchContainerPOKey key)  throws FinderException 
	{
		// Declares FinderException, unlike getObjectByPrimaryKey, which remove treats as returning
		// null when nothing is found.
		return (CacheClearKeyBatchContainerPO) super.findByPrimaryKeyObject(key);
	}

	public CacheClearKeyBatchContainerPO getObjectByPrimaryKey(CacheClearKeyBatchContainerPOKey key)
	{
		return (CacheClearKeyBatchContainerPO) super.getObjectByPrimaryKeyObject(key);
	}

	public CacheClearKeyBatchContainerPO findByPrimaryKey(CacheClearKeyBatchContainerPOKey key, FindMode mode)  throws FinderException 
	{
		// The FindMode is passed unchanged to the inherited lookup.
		return (CacheClearKeyBatchContainerPO) super.findByPrimaryKeyObject(key, mode);
	}

	public CacheClearKeyBatchContainerPO getObjectByPrimaryKey(CacheClearKeyBatchContainerPOKey key, FindMode mode)
	{
		return (CacheClearKeyBatchContainerPO) super.getObjectByPrimaryKeyObject(key, mode);
	}

}
