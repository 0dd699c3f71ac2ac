package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * The WorkflowActivityPOKey is the primary key class of the 
 * WorkflowActivityPO persistence object.
 */
public class WorkflowActivityPOKey extends ExtensibleObjectPOKey
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an uninitialized key.  This key must be initialized
	 * before it can be used to access the database.
	 *
	 */
	public WorkflowActivityPOKey()
	{
	}

	/**
	 * The UUID alone identifies an activity, and create(Domain, ...) fills it from UUIDMgr.
	 */
	public WorkflowActivityPOKey(String UUID) {
		super(UUID);
	}

}
