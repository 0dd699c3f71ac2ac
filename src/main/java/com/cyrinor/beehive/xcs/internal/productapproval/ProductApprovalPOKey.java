package com.cyrinor.beehive.xcs.internal.productapproval;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * ProductApprovalPO object key.
 */
public class ProductApprovalPOKey extends ExtensibleObjectPOKey
{
    /**
     * The serial version UID.
     */

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of this primary key class.
     */
    public ProductApprovalPOKey()
    {
        super();
    }

    /**
     * Creates a new instance of this primary key class with the given UUID.
     */
    public ProductApprovalPOKey(String UUID)
    {
        // The UUID alone identifies a ProductApprovalPO; the factory passes either the caller's
        // UUID or a newly generated one.
        super(UUID);
    }
}
