package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * The WorkflowActivityPOAttributeValuePOKey is the primary key class of the 
 * WorkflowActivityPOAttributeValuePO persistence object.
 */
public class WorkflowActivityPOAttributeValuePOKey extends AttributeValuePOKey
{
	/**
	 * This is fixed at 1 so serialized keys stay compatible only as long as the key fields do not
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an uninitialized key.  This key must be initialized
	 * before it can be used to access the database.
	 *
	 */
	public WorkflowActivityPOAttributeValuePOKey()
	{
	}

	/**
	 * The argument order is owner ID, name, locale ID. Swapping two of these Strings still
	 * compiles but builds a different key.
	 */
	public WorkflowActivityPOAttributeValuePOKey(String ownerID, String name, String localeID) {
		super(ownerID, name, localeID);
	}

}
