package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Primary key of the ImageSetDefinitionCategoryAssignment object.
 */
public class ImageSetDefinitionCategoryAssignmentPOKey extends ExtensibleObjectPOKey
{
	/** Serialization identifier. */
	private static final long serialVersionUID = 1L;

	/**
     * Constructor
     *
     */
	public ImageSetDefinitionCategoryAssignmentPOKey()
	{
		super();
	}

	/**
     * Appropriate constructor.
     *
     * @param UUID The lookup <code>String</code> for the ImageSetDefinitionCategoryAssignment info set.
     */
    public ImageSetDefinitionCategoryAssignmentPOKey(String UUID)
    {
        // The UUID alone identifies an assignment. create(Domain) fills it from UUIDMgr.
        super(UUID);
    }
}
