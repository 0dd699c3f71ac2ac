/*
 * Wraps one preparation-step record held by the ORM layer, exposing its attributes as typed
 * getters and offering setters for phase, class name, parameters, run status, run message, start
 * and end dates and lastModified. Every accessor reads or writes the inherited attribute store
 * through a static attribute description, so this class keeps no instance state of its own. Each
 * setter passes its value to setAttributeValue and calls onChange only when that call returns
 * true. getCartridgeInformation links a step to its cartridge by finding the cartridge factory
 * through NamingMgr and fetching the record by this step's cartridgeUUID.
 */
package com.cyrinor.beehive.core.internal.database;

public class PreparationStepPO extends com.cyrinor.beehive.orm.capi.common.ORMObject
{
	/**
	 * These are static and stay null until PreparationStepPOFactory is constructed. They are
	 * shared by all instances.
	 */
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription cartridgeUUIDAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription IDAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription versionAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription typeAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription phaseAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription classNameAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription parametersAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription runStatusAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription runMessageAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription startDateAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription endDateAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription lastModifiedAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription ocaAttribute = null;

	public PreparationStepPO ( com.cyrinor.beehive.orm.capi.common.ORMObjectFactory aFactory,
	                           PreparationStepPOKey aKey)
	{
		// The factory and key go to ORMObject unchanged, and the attribute values for this step
		// are reached only through that superclass.
		super (aFactory, aKey);
	}

	/**
	 * This matches PreparationStepPOFactory.FACTORY_NAME only for this exact class. A subclass
	 * returns its own name.
	 */
	public String getFactoryName()
	{
		return getClass().getName();
	}

	public void load()
	{
		// load has no logic of its own, so what a reload does, including what happens to values
		// set but not yet stored, is decided entirely by refresh in ORMObject.
		refresh();
	}

	/**
	 * Setters call this only when setAttributeValue returns true.
	 */
	public void onChange()
	{
	}

	public String getCartridgeUUID()
	{
		// A null value reads as an empty string. Where they exist, the ...Null methods tell null
		// apart from empty.
		String ret = (String)getAttributeValue(PreparationStepPO.cartridgeUUIDAttribute);
		return (ret != null) ? ret : "";
	}

	public String getID()
	{
		// ID, cartridgeUUID, version and type have no setters here, so their values can change
		// only through the store and not through this class.
		String ret = (String)getAttributeValue(PreparationStepPO.IDAttribute);
		return (ret != null) ? ret : "";
	}

	public String getVersion()
	{
		String ret = (String)getAttributeValue(PreparationStepPO.versionAttribute);
		return (ret != null) ? ret : "";
	}

	public String getType()
	{
		String ret = (String)getAttributeValue(PreparationStepPO.typeAttribute);
		return (ret != null) ? ret : "";
	}

	public String getPhase()
	{
		String ret = (String)getAttributeValue(PreparationStepPO.phaseAttribute);
		return (ret != null) ? ret : "";
	}

	public void setPhase(String aValue)
	{
		// Phase has no ...Null methods, so once a null is stored, getPhase returns "" and nothing
		// in this class can tell that apart from an empty phase.
		if (setAttributeValue(PreparationStepPO.phaseAttribute, aValue))
			onChange();
	}

	public String getClassName()
	{
		String ret = (String)getAttributeValue(PreparationStepPO.classNameAttribute);
		return (ret != null) ? ret : "";
	}

	public void setClassName(String aValue)
	{
		if (setAttributeValue(PreparationStepPO.classNameAttribute, aValue))
			onChange();
	}

	public String getParameters()
	{
		String ret = (String)getAttributeValue(PreparationStepPO.parametersAttribute);
		return (ret != null) ? ret : "";
	}

	public void setParameters(String aValue)
	{
		if (setAttributeValue(PreparationStepPO.parametersAttribute, aValue))
			onChange();
	}

	public boolean getParametersNull()
	{
		// True only when the stored value is missing; a stored empty string gives false, even
		// though getParameters returns "" in both cases.
		return getAttributeValue(PreparationStepPO.parametersAttribute) == null;
	}

	public void setParametersNull(boolean aFlag)
	{
		// A false flag is a no-op and does not bring back an earlier value; a true flag stores
		// null and fires onChange only when setAttributeValue reports a change.
		if (aFlag && setAttributeValue(PreparationStepPO.parametersAttribute, null))
			onChange();
	}

	public String getRunStatus()
	{
		String ret = (String)getAttributeValue(PreparationStepPO.runStatusAttribute);
		return (ret != null) ? ret : "";
	}

	public void setRunStatus(String aValue)
	{
		// Like phase, runStatus has no ...Null pair, so a null status and an empty status read the
		// same through getRunStatus.
		if (setAttributeValue(PreparationStepPO.runStatusAttribute, aValue))
			onChange();
	}

	public String getRunMessage()
	{
		String ret = (String)getAttributeValue(PreparationStepPO.runMessageAttribute);
		return (ret != null) ? ret : "";
	}

	public void setRunMessage(String aValue)
	{
		if (setAttributeValue(PreparationStepPO.runMessageAttribute, aValue))
			onChange();
	}

	public boolean getRunMessageNull()
	{
		return getAttributeValue(PreparationStepPO.runMessageAttribute) == null;
	}

	public void setRunMessageNull(boolean aFlag)
	{
		// Clearing the run message is separate from setting the run status, so callers that reset
		// a step must clear each attribute with its own call.
		if (aFlag && setAttributeValue(PreparationStepPO.runMessageAttribute, null))
			onChange();
	}

	public java.util.Date getStartDate()
	{
		// Date getters return null for an unset value rather than a default.
		return (java.util.Date)getAttributeValue(PreparationStepPO.startDateAttribute);
	}

	public void setStartDate(java.util.Date aValue)
	{
		// Start and end dates are stored independently of each other, and nothing in this class
		// compares them or sets one from the other.
		if (setAttributeValue(PreparationStepPO.startDateAttribute, aValue))
			onChange();
	}

	public java.util.Date getEndDate()
	{
		return (java.util.Date)getAttributeValue(PreparationStepPO.endDateAttribute);
	}

	public void setEndDate(java.util.Date aValue)
	{
		if (setAttributeValue(PreparationStepPO.endDateAttribute, aValue))
			onChange();
	}

	public java.util.Date getLastModified()
	{
		return (java.util.Date)getAttributeValue(PreparationStepPO.lastModifiedAttribute);
	}

	public void setLastModified(java.util.Date aValue)
	{
		if (setAttributeValue(PreparationStepPO.lastModifiedAttribute, aValue))
			onChange();
	}

	public boolean getLastModifiedNull()
	{
		return getAttributeValue(PreparationStepPO.lastModifiedAttribute) == null;
	}

	public void setLastModifiedNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(PreparationStepPO.lastModifiedAttribute, null))
			onChange();
	}

	public int getOca()
	{
		// An unset oca reads as 0.
		Integer ret = (Integer)getAttributeValue(PreparationStepPO.ocaAttribute);
		return (ret != null) ? ret.intValue() : 0;
	}

	public void setOca(int aValue)
	{
	}

	public boolean getOcaNull()
	{
		// Lets callers tell an unset oca from a stored 0, because getOca returns 0 for both.
		return getAttributeValue(PreparationStepPO.ocaAttribute) == null;
	}

	public void setOcaNull(boolean aFlag)
	{
	}

	public com.cyrinor.beehive.core.internal.cartridge.CartridgeInformationPO getCartridgeInformation()
	{
		// The cartridge is resolved again on each call through the naming manager, keyed by this
		// step's cartridgeUUID.
		com.cyrinor.beehive.core.capi.naming.NamingMgr namingMgr =
			com.cyrinor.beehive.core.capi.naming.NamingMgr.getInstance();
		// The factory is looked up by the PO class and cast, so if a factory of a different type
		// were registered for that class, this line would throw ClassCastException before any
		// lookup by key.
		com.cyrinor.beehive.core.internal.cartridge.CartridgeInformationPOFactory cartridgeInformationPOFactory =
			(com.cyrinor.beehive.core.internal.cartridge.CartridgeInformationPOFactory) namingMgr.lookupFactory(com.cyrinor.beehive.core.internal.cartridge.CartridgeInformationPO.class);
		// getObjectByPrimaryKey declares no FinderException, and the factories' remove methods
		// check its result for null, so callers should allow for null. An unset cartridgeUUID is
		// looked up as the empty string.
		return cartridgeInformationPOFactory.getObjectByPrimaryKey(new com.cyrinor.beehive.core.internal.cartridge.CartridgeInformationPOKey(getCartridgeUUID()));
	}
}
