package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * The DomainInformationPOFactory is the factory class for objects of the
 * DomainInformationPO type. It provides finder, creator and access methods.
 *
 */
public class DomainInformationPOFactory extends Factory
{
	/**
	 * The factory name DomainInformationPOFactory.
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.domain.DomainInformationPO";

	/**
	 * Constructor of DomainInformationPOFactory,
	 */
	public DomainInformationPOFactory(ORMEngine engine, ClassDescription classDescription)
	{
		super (engine, classDescription);

		DomainInformationPO.domainNameAttribute =
			classDescription.getAttributeDescription("domainName");

		DomainInformationPO.domainIDAttribute =
			classDescription.getAttributeDescription("domainID");

		DomainInformationPO.lastModifiedAttribute =
			classDescription.getAttributeDescription("lastModified");

		DomainInformationPO.domainPORelation =
			classDescription.getRelationDescription("domainPO");
	}

	/**
	 * The create method creates a DomainInformationPO, which gives the domain its name.
	 *
	 * @param domainName the unique name of the domain
	 * @param domain the domain
	 */
	public DomainInformationPO create(String domainName, DomainPO domain)
	{
		DomainInformationPOKey thekey = new DomainInformationPOKey(domainName);
		DomainInformationPO instance =
			(DomainInformationPO) getEngine().getPersistenceManager().createObject(thekey, getClassDescription());
		instance.setAttributeValue(DomainInformationPO.domainIDAttribute, domain.getUUID());
		instance.setDomainPO(domain);
		return instance;
	}

	/**
	 * The remove method removes a DomainInformationPO.
	 * @param theKey the primary key of the object to be removed
	 */
	public void remove(DomainInformationPOKey theKey)
	{
		DomainInformationPO instance = getObjectByPrimaryKey(theKey);

		if (instance != null) instance.remove();
	}

	/**
	 * The findByPrimaryKey method searches a DomainInformationPO
	 * according to a primary key.
	 */
	public DomainInformationPO findByPrimaryKey(DomainInformationPOKey thekey)
	throws FinderException
	{
		return (DomainInformationPO) super.findByPrimaryKeyObject(thekey);
	}

	/**
	 * The getObjectByPrimaryKey method searches a DomainInformationPO
	 * according to a primary key.
	 */
	public DomainInformationPO getObjectByPrimaryKey(DomainInformationPOKey thekey)
	{
		return (DomainInformationPO) super.getObjectByPrimaryKeyObject(thekey);
	}

	/**
	 * The findByPrimaryKey method searches a DomainInformationPO
	 * according to a primary key.
	 * @param aFindMode FindMode for load strategy for this operation
	 */
	public DomainInformationPO findByPrimaryKey(DomainInformationPOKey thekey, FindMode aFindMode)
	throws FinderException
	{
		return (DomainInformationPO) super.findByPrimaryKeyObject(thekey, aFindMode);
	}

	/**
	 * The getObjectByPrimaryKey method searches a DomainInformationPO
	 * according to a primary key.
	 * @param aFindMode FindMode for load strategy for this operation
	 */
	public DomainInformationPO getObjectByPrimaryKey(DomainInformationPOKey thekey, FindMode aFindMode)
	{
		return (DomainInformationPO) super.getObjectByPrimaryKeyObject(thekey, aFindMode);
	}
}
