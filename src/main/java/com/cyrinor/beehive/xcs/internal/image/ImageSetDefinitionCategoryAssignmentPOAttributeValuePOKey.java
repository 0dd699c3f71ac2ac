package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * Primary key of the locale specific attribute values of the
 * ImageSetDefinitionCategoryAssignment object.
 */
public class ImageSetDefinitionCategoryAssignmentPOAttributeValuePOKey extends AttributeValuePOKey
{
	/** Serialization identifier. */
	private static final long serialVersionUID = 1L;

	public ImageSetDefinitionCategoryAssignmentPOAttributeValuePOKey()
	{
		super();
	}

	/**
	 * Owner ID, name and locale ID together identify one value. Create fills the owner ID from the
	 * owner's UUID.
	 */
	public ImageSetDefinitionCategoryAssignmentPOAttributeValuePOKey(String ownerID, String name, String localeID)
	{
		super(ownerID, name, localeID);
	}

}
