/*
 * Builds, finds and removes application assignment objects through the ORM engine's persistence
 * manager. Its constructor binds the static attribute and relation descriptions on
 * LocalizationApplicationAssignmentPO, so it must be constructed before any assignment accessor is
 * used. New instances are keyed by the application's UUID and get a domain ID and application
 * relation. Lookups go by primary key, alternate key, or the applicationID attribute.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.internal.domain.ApplicationPO;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

public class LocalizationApplicationAssignmentPOFactory
	extends Factory
{
	/**
	 * Matches the fully qualified name that LocalizationApplicationAssignmentPO.getFactoryName
	 * returns.
	 */
	public static final  String		FACTORY_NAME = "com.cyrinor.beehive.core.internal.localization.LocalizationApplicationAssignmentPO";


	public LocalizationApplicationAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription)
	{
		super(engine, classDescription);

		// Each construction overwrites these static fields, so the last factory built decides what
		// all instances use; the names must match the class description.
		LocalizationApplicationAssignmentPO.applicationIDAttribute = classDescription.getAttributeDescription("applicationID");
		LocalizationApplicationAssignmentPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
		LocalizationApplicationAssignmentPO.ocaAttribute = classDescription.getAttributeDescription("oca");

		LocalizationApplicationAssignmentPO.applicationRelation = classDescription.getRelationDescription("application");
	}

	public LocalizationApplicationAssignmentPO create(String domainID, ApplicationPO application)
	{
		// The primary key is the application's UUID, so each application maps to a single key.
		String applicationID = application.getUUID();

			LocalizationApplicationAssignmentPOKey key = new LocalizationApplicationAssignmentPOKey(applicationID);

			LocalizationApplicationAssignmentPO instance = (LocalizationApplicationAssignmentPO)
					getEngine().getPersistenceManager().createObject(key, getClassDescription());

			// Set through setAttributeValue directly rather than setDomainID, so onChange is not
			// called during creation.
			instance.setAttributeValue(LocalizationApplicationAssignmentPO.domainIDAttribute, domainID);
			// Links the application object through the relation in addition to storing its UUID as
			// the key.
			instance.setRelatedObject(LocalizationApplicationAssignmentPO.applicationRelation, application);

			return instance;
	}

	public void remove(LocalizationApplicationAssignmentPOKey key)
	{
	    // An unknown key is ignored; only an existing object is removed.
	    LocalizationApplicationAssignmentPO object = getObjectByPrimaryKey(key);
	    if (object != null)
	    {
	        object.remove();
	    }
	}

	/**
	 * The find variants declare FinderException, while the matching get variants declare none.
	 */
	public LocalizationApplicationAssignmentPO findByPrimaryKey(LocalizationApplicationAssignmentPOKey key)
		throws FinderException
	{
		return (LocalizationApplicationAssignmentPO)super.findByPrimaryKeyObject(key);
	}

	public LocalizationApplicationAssignmentPO getObjectByPrimaryKey(LocalizationApplicationAssignmentPOKey key)
	{
		return (LocalizationApplicationAssignmentPO)super.getObjectByPrimaryKeyObject(key);
	}

	public LocalizationApplicationAssignmentPO findByPrimaryKey(LocalizationApplicationAssignmentPOKey key, FindMode mode)
		throws FinderException
	{
		return (LocalizationApplicationAssignmentPO)super.findByPrimaryKeyObject(key, mode);
	}

	public LocalizationApplicationAssignmentPO getObjectByPrimaryKey(LocalizationApplicationAssignmentPOKey key, FindMode mode)
	{
		return (LocalizationApplicationAssignmentPO)super.getObjectByPrimaryKeyObject(key, mode);
	}

	public LocalizationApplicationAssignmentPO getObjectByAlternateKey(LocalizationApplicationAssignmentPOAlternateKey key)
	{
		return (LocalizationApplicationAssignmentPO)super.getObjectByAlternateKeyObject(key);
	}

	public LocalizationApplicationAssignmentPO getObjectByAlternateKey(LocalizationApplicationAssignmentPOAlternateKey key, FindMode mode)
	{
		return (LocalizationApplicationAssignmentPO)super.getObjectByAlternateKeyObject(key, mode);
	}

	/**
	 * Wraps the collection returned by getObjectsByApplicationID as an Enumeration.
	 */
	public Enumeration findByApplicationID(String value)
	{
		return Collections.enumeration(getObjectsByApplicationID(value));
	}

	public ORMObjectCollection getObjectsByApplicationID(String value)
	{
		// Queries by the applicationID attribute value; the overload below forwards a cache mode
		// as well.
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, LocalizationApplicationAssignmentPO.applicationIDAttribute, getClassDescription());
	}

	public ORMObjectCollection getObjectsByApplicationID(String value, CacheMode cacheMode)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, LocalizationApplicationAssignmentPO.applicationIDAttribute, getClassDescription(), cacheMode);
	}
}
