/*
 * Primary key for a tax jurisdiction, holding one UUID string handed to ExtensibleObjectPOKey.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

public class TaxJurisdictionPOKey extends ExtensibleObjectPOKey
{
    private static final long serialVersionUID = 1L;


    public TaxJurisdictionPOKey()
    {
         super();
    }
    public TaxJurisdictionPOKey(String aUUID)
    {
         super(aUUID);
    }
}
