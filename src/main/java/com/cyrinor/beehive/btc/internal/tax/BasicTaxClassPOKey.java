/*
 * Primary key for tax class objects, built from one UUID string; the factory's create wraps the
 * given or generated UUID in one before creating the object.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * BasicTaxClassPOKey.<br>Criteria settings:<br>
 * *
 */
public class BasicTaxClassPOKey extends ExtensibleObjectPOKey
{

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for a BasicTaxClassPOKey.
     */
    public BasicTaxClassPOKey()
    {
    }

    public BasicTaxClassPOKey(String UUID)
    {
        // The superclass holds the UUID; this class adds no key fields.
        super(UUID);
    }

}
