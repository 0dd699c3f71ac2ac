package com.cyrinor.beehive.core.internal.database;

/**
 * The EnfinityTablePOFactory is the factory class for objects of the
 * EnfinityTablePO type. It provides finder, creator and access methods.
 *
 */
public class EnfinityTablePOFactory extends com.cyrinor.beehive.core.capi.common.Factory
{

	/**
	 * The factory name EnfinityTablePOFactory.
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.database.EnfinityTablePO";

	/**
	 * Constructor of EnfinityTablePOFactory,
	 */
	public EnfinityTablePOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine,
	                              com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription)
	{
		// The superclass is set up first. The static descriptions below then feed every
		// EnfinityTablePO accessor, and constructing another factory replaces them for all
		// instances. Each name must match the class description.
		super (engine, classDescription);

		EnfinityTablePO.tableNameAttribute =
			classDescription.getAttributeDescription("tableName");

		EnfinityTablePO.cartridgeNameAttribute =
			classDescription.getAttributeDescription("cartridgeName");

		EnfinityTablePO.categoryAttribute =
			classDescription.getAttributeDescription("category");

		EnfinityTablePO.versionAttribute =
			classDescription.getAttributeDescription("version");

		EnfinityTablePO.commentsAttribute =
			classDescription.getAttributeDescription("comments");

		EnfinityTablePO.ocaAttribute =
			classDescription.getAttributeDescription("oca");

		EnfinityTablePO.lastModifiedAttribute =
			classDescription.getAttributeDescription("lastModified");

	}

	/**
	 * The create method creates a EnfinityTablePO
	 * object in table EnfinityTablePO and returns a handle for it.
	 */
	public EnfinityTablePO create(String tableName,
	                              String version,
	                              String cartridgeName,
	                              String category,
	                              String comments)
	{
		// Table name and version together form the key, so one table name can be stored once per
		// version. Neither is set again as an attribute.
		EnfinityTablePOKey thekey = new EnfinityTablePOKey(tableName, version);
		EnfinityTablePO instance =
			(EnfinityTablePO) getEngine().getPersistenceManager().createObject(thekey, getClassDescription());
		// Writing through setAttributeValue bypasses the EnfinityTablePO setters, so onChange is
		// not triggered during creation.
		instance.setAttributeValue(EnfinityTablePO.cartridgeNameAttribute, cartridgeName);
		instance.setAttributeValue(EnfinityTablePO.categoryAttribute, category);
		instance.setAttributeValue(EnfinityTablePO.commentsAttribute, comments);
		return instance;
	}

	/**
	 * The remove method removes a EnfinityTablePO from table EnfinityTablePO.
	 * @param theKey the primary key of the object to be removed
	 */
	public void remove(EnfinityTablePOKey theKey)
	{
		// A key with no stored object is ignored rather than raising FinderException.
		EnfinityTablePO instance = getObjectByPrimaryKey(theKey);

		if (instance != null) instance.remove();
	}

	/**
	 * The findByPrimaryKey method searches a EnfinityTablePO
	 * according to a primary key.
	 */
	public EnfinityTablePO findByPrimaryKey(EnfinityTablePOKey thekey)
	throws com.cyrinor.beehive.core.capi.common.FinderException
	{
		// This finder declares FinderException, unlike getObjectByPrimaryKey.
		return (EnfinityTablePO) super.findByPrimaryKeyObject(thekey);
	}

	/**
	 * The getObjectByPrimaryKey method searches a EnfinityTablePO
	 * according to a primary key.
	 */
	public EnfinityTablePO getObjectByPrimaryKey(EnfinityTablePOKey thekey)
	{
		return (EnfinityTablePO) super.getObjectByPrimaryKeyObject(thekey);
	}

	/**
	 * The findByPrimaryKey method searches a EnfinityTablePO
	 * according to a primary key.
	 * @param aFindMode FindMode for load strategy for this operation
	 */
	public EnfinityTablePO findByPrimaryKey(EnfinityTablePOKey thekey, com.cyrinor.beehive.orm.capi.common.FindMode aFindMode)
	throws com.cyrinor.beehive.core.capi.common.FinderException
	{
		return (EnfinityTablePO) super.findByPrimaryKeyObject(thekey, aFindMode);
	}

	/**
	 * The getObjectByPrimaryKey method searches a EnfinityTablePO
	 * according to a primary key.
	 * @param aFindMode FindMode for load strategy for this operation
	 */
	public EnfinityTablePO getObjectByPrimaryKey(EnfinityTablePOKey thekey, com.cyrinor.beehive.orm.capi.common.FindMode aFindMode)
	{
		return (EnfinityTablePO) super.getObjectByPrimaryKeyObject(thekey, aFindMode);
	}
}
