/*
 * Primary key for a tax jurisdiction configuration, holding one UUID string handed to
 * ExtensibleObjectPOKey; the empty constructor defers to the superclass.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

public class TaxJurisdictionConfigPOKey extends ExtensibleObjectPOKey
{
    private static final long serialVersionUID = 1L;


    public TaxJurisdictionConfigPOKey()
    {
         super();
    }
    public TaxJurisdictionConfigPOKey(String aUUID)
    {
         super(aUUID);
    }
}
