/*
 * Composite key for a jurisdiction attribute value, made of the owner UUID, the attribute name and
 * the locale ID, all handed unchanged to AttributeValuePOKey.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

public class TaxJurisdictionPOAttributeValuePOKey extends AttributeValuePOKey
{
    private static final long serialVersionUID = 1L;


    public TaxJurisdictionPOAttributeValuePOKey()
    {
         super();
    }
    public TaxJurisdictionPOAttributeValuePOKey(String ownerID, String aName, String aLocaleID)
    {
         super(ownerID, aName, aLocaleID);
    }
}
