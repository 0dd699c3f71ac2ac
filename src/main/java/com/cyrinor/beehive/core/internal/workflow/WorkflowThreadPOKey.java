package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Workflow thread key.
 */
public class WorkflowThreadPOKey extends ExtensibleObjectPOKey
{
    /** class version id */
    private static final long serialVersionUID = 1L;

	/**
	 * Creates an empty key.
	 */
    public WorkflowThreadPOKey()
    {
    }

	/**
	 * Creates a key for the given UUID.
	 */
	public WorkflowThreadPOKey( String uuid )
	{
		// The key holds only the thread UUID, either the one given to create() or a freshly
		// generated one.
		super(uuid);
	}
}
