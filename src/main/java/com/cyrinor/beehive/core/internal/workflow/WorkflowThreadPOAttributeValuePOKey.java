package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * WorkflowThreadPOAttributeValuePOKey objects are used to contain the key with which
 * instances of the class {@link com.cyrinor.beehive.core.internal.workflow.WorkflowThreadPOAttributeValuePO} are defined.
 * This class extends {@link com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey}.
 *
 * @see com.cyrinor.beehive.core.internal.workflow.WorkflowThreadPOAttributeValuePO
 * @see com.cyrinor.beehive.core.internal.workflow.WorkflowThreadPOAttributeValuePOFactory
 */
public class WorkflowThreadPOAttributeValuePOKey extends AttributeValuePOKey
{
    /** The serial version UID for serializing */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new empty key
     */
    public WorkflowThreadPOAttributeValuePOKey()
    {
    }

    /**
     * Creates a new AttributeValue key with the specified values
     *
     * @param p_ownerID     the UUID of the owning workflow thread
     * @param p_name        the attribute name
     * @param p_localeID    the locale id
     */
    public WorkflowThreadPOAttributeValuePOKey(String p_ownerID, String p_name,
							         String p_localeID)
    {
    	// The factory passes the owning thread's UUID as the owner ID, so one attribute value is
    	// addressed by thread, attribute name and locale together, in that argument order.
    	super(p_ownerID, p_name, p_localeID);
    }

}
