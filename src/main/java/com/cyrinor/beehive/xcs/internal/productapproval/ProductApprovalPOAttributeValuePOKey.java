package com.cyrinor.beehive.xcs.internal.productapproval;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * Primary key of ProductApprovalPOAttributeValuePO.
 */
public class ProductApprovalPOAttributeValuePOKey extends AttributeValuePOKey
{
    /**
     * The serial version UID.
     */

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of this primary key class.
     */
    public ProductApprovalPOAttributeValuePOKey()
    {
        // The no-argument form leaves the key fields to the superclass; the factory's create
        // method always uses the three-argument form.
        super();
    }

    /**
     * Creates a new instance of this primary key class with given values.
     */
    public ProductApprovalPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        // When built by the factory's create method, ownerID is the UUID of the owning
        // ProductApprovalPO.
        super(ownerID, name, localeID);
    }
}
