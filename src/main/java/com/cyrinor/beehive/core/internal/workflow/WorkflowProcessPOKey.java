package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Primary key of a workflow process, made of its UUID only.
 */
public class WorkflowProcessPOKey extends ExtensibleObjectPOKey {

    /**
     * The serial version is fixed. Changing it makes keys serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     *
     * Empty Constructor for deserializing
     *
     */
    public WorkflowProcessPOKey() {
        super();
    }

    /**
     * (TechDoc). Creates a new instance of WorkflowProcessPOKey.
     * @param UUID
     */
    public WorkflowProcessPOKey(final String UUID) {
        super(UUID);
    }



}
