package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * Primary key of a process attribute value: owner UUID, attribute name and locale ID, passed in
 * that order.
 */
public class WorkflowProcessPOAttributeValuePOKey extends AttributeValuePOKey {

    /**
     * The serial version is fixed. Changing it makes keys serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     *
     * Empty Constructor for deserializing
     *
     */
    public WorkflowProcessPOAttributeValuePOKey() {
        super();
    }

    /**
     * (TechDoc). Creates a new instance of WorkflowProcessPOAttributeValuePOKey.
     * @param ownerID
     * @param name
     * @param localeID
     */
    public WorkflowProcessPOAttributeValuePOKey(final String ownerID,
                                                final String name,
                                                final String localeID) {
        super(ownerID, name, localeID);
    }



}
