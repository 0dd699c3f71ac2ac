package com.cyrinor.beehive.core.internal.database;

/**
 * The PreparationStepPOFactory is the factory class for objects of the
 * PreparationStepPO type. It provides finder, creator and access methods.
 *
 */
public class PreparationStepPOFactory extends com.cyrinor.beehive.core.capi.common.Factory
{

	/**
	 * The factory name PreparationStepPOFactory.
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.database.PreparationStepPO";

	/**
	 * Constructor of PreparationStepPOFactory,
	 */
	public PreparationStepPOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine,
	                                com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription)
	{
		// The superclass is set up first. The static descriptions below then feed every
		// PreparationStepPO accessor, and constructing another factory replaces them for all
		// instances. Each name must match the class description.
		super (engine, classDescription);

		PreparationStepPO.cartridgeUUIDAttribute =
			classDescription.getAttributeDescription("cartridgeUUID");

		PreparationStepPO.IDAttribute =
			classDescription.getAttributeDescription("ID");

		PreparationStepPO.versionAttribute =
			classDescription.getAttributeDescription("version");

		PreparationStepPO.typeAttribute =
			classDescription.getAttributeDescription("type");

		PreparationStepPO.phaseAttribute =
			classDescription.getAttributeDescription("phase");

		PreparationStepPO.classNameAttribute =
			classDescription.getAttributeDescription("className");

		PreparationStepPO.parametersAttribute =
			classDescription.getAttributeDescription("parameters");

		PreparationStepPO.runStatusAttribute =
			classDescription.getAttributeDescription("runStatus");

		PreparationStepPO.runMessageAttribute =
			classDescription.getAttributeDescription("runMessage");

		PreparationStepPO.startDateAttribute =
			classDescription.getAttributeDescription("startDate");

		PreparationStepPO.endDateAttribute =
			classDescription.getAttributeDescription("endDate");

		PreparationStepPO.ocaAttribute =
			classDescription.getAttributeDescription("oca");

		PreparationStepPO.lastModifiedAttribute =
			classDescription.getAttributeDescription("lastModified");

	}

	/**
	 * The create method creates a PreparationStepPO
	 * object in table PreparationStepPO and returns a handle for it.
	 */
	public PreparationStepPO create(String cartridgeUUID,
	                                String ID,
	                                String version,
	                                String type,
	                                String phase,
	                                String className,
	                                String runStatus,
	                                java.util.Date startDate,
	                                java.util.Date endDate)
	{
		// The key is cartridgeUUID, ID, version and type. All four must be non-null, because the
		// key's hashCode and equals dereference each of them.
		PreparationStepPOKey thekey = new PreparationStepPOKey(cartridgeUUID, ID, version, type);
		PreparationStepPO instance =
			(PreparationStepPO) getEngine().getPersistenceManager().createObject(thekey, getClassDescription());
		// Only non-key fields are set here. They go straight through setAttributeValue, so
		// onChange does not fire during creation.
		instance.setAttributeValue(PreparationStepPO.phaseAttribute, phase);
		instance.setAttributeValue(PreparationStepPO.classNameAttribute, className);
		instance.setAttributeValue(PreparationStepPO.runStatusAttribute, runStatus);
		instance.setAttributeValue(PreparationStepPO.startDateAttribute, startDate);
		instance.setAttributeValue(PreparationStepPO.endDateAttribute, endDate);
		return instance;
	}

	/**
	 * The remove method removes a PreparationStepPO from table PreparationStepPO.
	 * @param theKey the primary key of the object to be removed
	 */
	public void remove(PreparationStepPOKey theKey)
	{
		// A key with no stored object is ignored rather than raising FinderException.
		PreparationStepPO instance = getObjectByPrimaryKey(theKey);

		if (instance != null) instance.remove();
	}

	/**
	 * The findByPrimaryKey method searches a PreparationStepPO
	 * according to a primary key.
	 */
	public PreparationStepPO findByPrimaryKey(PreparationStepPOKey thekey)
	throws com.cyrinor.beehive.core.capi.common.FinderException
	{
		// This finder declares FinderException, unlike getObjectByPrimaryKey.
		return (PreparationStepPO) super.findByPrimaryKeyObject(thekey);
	}

	/**
	 * The getObjectByPrimaryKey method searches a PreparationStepPO
	 * according to a primary key.
	 */
	public PreparationStepPO getObjectByPrimaryKey(PreparationStepPOKey thekey)
	{
		return (PreparationStepPO) super.getObjectByPrimaryKeyObject(thekey);
	}

	/**
	 * The findByPrimaryKey method searches a PreparationStepPO
	 * according to a primary key.
	 * @param aFindMode FindMode for load strategy for this operation
	 */
	public PreparationStepPO findByPrimaryKey(PreparationStepPOKey thekey, com.cyrinor.beehive.orm.capi.common.FindMode aFindMode)
	throws com.cyrinor.beehive.core.capi.common.FinderException
	{
		return (PreparationStepPO) super.findByPrimaryKeyObject(thekey, aFindMode);
	}

	/**
	 * The getObjectByPrimaryKey method searches a PreparationStepPO
	 * according to a primary key.
	 * @param aFindMode FindMode for load strategy for this operation
	 */
	public PreparationStepPO getObjectByPrimaryKey(PreparationStepPOKey thekey, com.cyrinor.beehive.orm.capi.common.FindMode aFindMode)
	{
		return (PreparationStepPO) super.getObjectByPrimaryKeyObject(thekey, aFindMode);
	}
}
