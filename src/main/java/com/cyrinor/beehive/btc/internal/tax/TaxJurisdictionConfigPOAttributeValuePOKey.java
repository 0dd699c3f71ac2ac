/*
 * Key for one attribute value of a tax jurisdiction configuration, built from the owner's UUID,
 * the attribute name and a locale ID.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * TaxJurisdictionConfigPOAttributeValuePOKey.<br>Criteria settings:<br>
 * *
 */
public class TaxJurisdictionConfigPOAttributeValuePOKey extends AttributeValuePOKey
{

    /**
     * Constructor for a TaxJurisdictionConfigPOAttributeValuePOKey.
     */
    public TaxJurisdictionConfigPOAttributeValuePOKey()
    {
    }

    private static final long serialVersionUID = 1L;

    public TaxJurisdictionConfigPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        // The factory's create passes owner UUID, name, then locale ID, in this same order.
        super(ownerID,name,localeID);
    }

}
