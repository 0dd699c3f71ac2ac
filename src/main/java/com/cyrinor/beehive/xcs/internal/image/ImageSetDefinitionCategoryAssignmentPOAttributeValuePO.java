/*
 * Holds one locale-specific named attribute value owned by an
 * ImageSetDefinitionCategoryAssignmentPO, keyed by owner ID, name and locale ID. Its owner is
 * reached through a static relation description that the matching factory fills in.
 */
package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Declares the attribute value for a specific locale of the
 * ImageSetDefinitionCategoryAssignment object.
 */
public class ImageSetDefinitionCategoryAssignmentPOAttributeValuePO extends AttributeValuePO
{
    /**
     * Shared by every instance and null until the factory's constructor assigns the "owner"
     * relation, so getOwner only works once that factory exists.
     */
    public static RelationDescription ownerRelation = null;
	/**
	 * Construct extended attribute value for an
	 * ImageSetDefinitionCategoryAssignmentPO object.
	 */
	public ImageSetDefinitionCategoryAssignmentPOAttributeValuePO(ORMObjectFactory factory, ImageSetDefinitionCategoryAssignmentPOAttributeValuePOKey key)
	{
		super(factory, key);
	}

	public String getFactoryName()    { return getClass().getName();      }

	public void load()
	{
		refresh();
	}

	@Override
	public void onChange()
	{
		super.onChange();
	}

	@Override
	public ImageSetDefinitionCategoryAssignmentPO getOwner()
	{
		return (ImageSetDefinitionCategoryAssignmentPO) getRelatedObject(ownerRelation);
	}

}
