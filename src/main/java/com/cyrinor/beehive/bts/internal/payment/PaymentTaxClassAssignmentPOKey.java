/*
 * Primary key for payment tax class assignments; the factory builds one from a UUID string, which
 * is passed unchanged to PersistentObjectPOKey.
 */
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

public class PaymentTaxClassAssignmentPOKey extends PersistentObjectPOKey
{ 
    private static final long serialVersionUID = 1L;
    
    public PaymentTaxClassAssignmentPOKey()
    {
      super();
    }
                  
    public PaymentTaxClassAssignmentPOKey(String UUID)
    {
        super(UUID);
    }
}
