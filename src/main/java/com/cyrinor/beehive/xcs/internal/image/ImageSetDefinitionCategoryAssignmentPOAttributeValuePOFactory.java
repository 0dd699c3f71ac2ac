/*
 * Creates, looks up and removes locale-specific attribute values of
 * ImageSetDefinitionCategoryAssignmentPO objects through the ORM engine's persistence manager.
 * Constructing the factory stores the class description's "owner" relation in the value class's
 * static field. Both create and the value's getOwner read that field, so the factory must be built
 * before either runs. The lookups narrow the base class results to the concrete value type.
 */
package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory for the locale specific attribute values of the
 * ImageSetDefinitionCategoryAssignment object.
 */
public class ImageSetDefinitionCategoryAssignmentPOAttributeValuePOFactory extends Factory
{
	/** the name of the factory object implementation     */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignmentPOAttributeValuePO";

	/**
	 * Constructs a ImageSetDefinitionCategoryAssignmentPOAttributeValuePOFactory object.
	 */
	public ImageSetDefinitionCategoryAssignmentPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
	{
		super(engine, classDescription);
		// Because this is a static assignment, building a second factory overwrites the relation
		// for all existing values.
		ImageSetDefinitionCategoryAssignmentPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
	}

	/**
	 * Builds the key from the owner's UUID plus name and locale ID, so a null owner fails with
	 * NullPointerException before anything is created. For example, owner "A1", name "alt" and
	 * locale "en_US" give the key (A1, alt, en_US).
	 */
	public ImageSetDefinitionCategoryAssignmentPOAttributeValuePO create(String name, String localeID, int type, ImageSetDefinitionCategoryAssignmentPO owner)
	{
		String ownerID = owner.getUUID();
		ImageSetDefinitionCategoryAssignmentPOAttributeValuePOKey key = new ImageSetDefinitionCategoryAssignmentPOAttributeValuePOKey(ownerID, name, localeID);
		ImageSetDefinitionCategoryAssignmentPOAttributeValuePO instance = (ImageSetDefinitionCategoryAssignmentPOAttributeValuePO)
				getEngine().getPersistenceManager().createObject(key, getClassDescription());
		// The int type is boxed because setAttributeValue takes an object, and the owner link is
		// set after it.
		instance.setAttributeValue(ImageSetDefinitionCategoryAssignmentPOAttributeValuePO.typeAttribute, new Integer(type));
		instance.setRelatedObject(ImageSetDefinitionCategoryAssignmentPOAttributeValuePO.ownerRelation, owner);
		return instance;
	}

	public void remove(ImageSetDefinitionCategoryAssignmentPOAttributeValuePOKey key)
	{
		// A missing key is not an error here: the null result is skipped and nothing is removed.
		ImageSetDefinitionCategoryAssignmentPOAttributeValuePO object = getObjectByPrimaryKey(key);
		if (object != null)
		{
			object.remove();
		}
	}

	/**
	 * Unlike getObjectByPrimaryKey, this variant signals a missing object with FinderException
	 * instead of returning null.
	 */
	public ImageSetDefinitionCategoryAssignmentPOAttributeValuePO findByPrimaryKey(ImageSetDefinitionCategoryAssignmentPOAttributeValuePOKey key)
			throws FinderException
	{
		return (ImageSetDefinitionCategoryAssignmentPOAttributeValuePO) super.findByPrimaryKeyObject(key);
	}

	public ImageSetDefinitionCategoryAssignmentPOAttributeValuePO getObjectByPrimaryKey(ImageSetDefinitionCategoryAssignmentPOAttributeValuePOKey key)
	{
		return (ImageSetDefinitionCategoryAssignmentPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
	}

	public ImageSetDefinitionCategoryAssignmentPOAttributeValuePO findByPrimaryKey(ImageSetDefinitionCategoryAssignmentPOAttributeValuePOKey key, FindMode mode)
			throws FinderException
	{
		return (ImageSetDefinitionCategoryAssignmentPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
	}

	public ImageSetDefinitionCategoryAssignmentPOAttributeValuePO getObjectByPrimaryKey(ImageSetDefinitionCategoryAssignmentPOAttributeValuePOKey key, FindMode mode)
	{
		return (ImageSetDefinitionCategoryAssignmentPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
	}
}
