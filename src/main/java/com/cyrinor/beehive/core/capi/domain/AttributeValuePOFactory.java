/*
 * Binds the shared attribute descriptions that every AttributeValuePO getter and setter reads, and
 * offers typed primary-key lookups for attribute values. The constructor looks up each attribute
 * description by name in the given class description and stores it in the matching static field of
 * AttributeValuePO. Those fields stay null until a factory has been built, so one must be
 * constructed before any AttributeValuePO reads or writes a value. The finder methods pass the
 * key, and the find mode when given, to the base Factory lookups and cast the result to
 * AttributeValuePO.
 */
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class AttributeValuePOFactory extends Factory
{
	/** this is the constant name of this factory*/
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.capi.domain.AttributeValuePO";
		
    /** 
     * constructor
     */ 
	public AttributeValuePOFactory(final ORMEngine engine, final ClassDescription classDescription)
	{
		// The base class is set up first with the engine and class description, before the static
		// fields are filled from that description.
		super(engine, classDescription);
		// The strings must match the attribute names in the class description. The targets are
		// static, so building another factory replaces them for all AttributeValuePO instances.
		AttributeValuePO.ownerIDAttribute = classDescription.getAttributeDescription("ownerID");
		AttributeValuePO.nameAttribute = classDescription.getAttributeDescription("name");
		AttributeValuePO.localeIDAttribute = classDescription.getAttributeDescription("localeID");
		AttributeValuePO.localizedFlagAttribute = classDescription.getAttributeDescription("localizedFlag");
		AttributeValuePO.typeAttribute = classDescription.getAttributeDescription("type");
		AttributeValuePO.intValueAttribute = classDescription.getAttributeDescription("intValue");
		AttributeValuePO.doubleValueAttribute = classDescription.getAttributeDescription("doubleValue");
		AttributeValuePO.stringValueAttribute = classDescription.getAttributeDescription("stringValue");
		AttributeValuePO.objectValueAttribute = classDescription.getAttributeDescription("objectValue");
		AttributeValuePO.objectTypeAttribute = classDescription.getAttributeDescription("objectType");
		AttributeValuePO.decimalValueAttribute = classDescription.getAttributeDescription("decimalValue");
		AttributeValuePO.dateValueAttribute = classDescription.getAttributeDescription("dateValue");
		AttributeValuePO.textValueAttribute = classDescription.getAttributeDescription("textValue");
		AttributeValuePO.ocaAttribute = classDescription.getAttributeDescription("oca");
		AttributeValuePO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
	}


	/**
	 * Finds the attribute value by its primary key.
	 */
	public AttributeValuePO findByPrimaryKey(final AttributeValuePOKey key) throws FinderException
	{	
		// Only this find variant and the one taking a mode declare FinderException; the getObject
		// variants declare none.
		return (AttributeValuePO) super.findByPrimaryKeyObject(key);
	}
	
	/**
	 * Gets the attribute value by its primary key.
	 */
	public AttributeValuePO getObjectByPrimaryKey(final AttributeValuePOKey key)
	{	
		return (AttributeValuePO) super.getObjectByPrimaryKeyObject(key);
	}

	/**
	 * Finds the attribute value by its primary key using the given find mode.
	 */
	public AttributeValuePO findByPrimaryKey(final AttributeValuePOKey key, final FindMode  mode) throws FinderException
	{
		// The mode is handed to the base lookup unchanged.
		return (AttributeValuePO) super.findByPrimaryKeyObject(key, mode);
	}

	/**
	 * Gets the attribute value by its primary key using the given find mode.
	 */
	public AttributeValuePO getObjectByPrimaryKey(final AttributeValuePOKey key, final FindMode  mode)
	{
		return (AttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
	}
	
}
