package com.cyrinor.beehive.bts.capi.tax;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.common.DObjectRef;

import java.io.Serializable;

/**
 * Utility class to provide a reference to a tax class with a given domain value. It has only a specific value of
 * {tax class, domain} and does not touch the object itself. Used by
 * {@link TaxMgr#lookupTaxRates(User, Domain, TaxCodeTaxRateMapping, Address)} and
 * {@link TaxMgr#lookupTaxRates(User, Domain, TaxCodeTaxRateMapping, String)} to identify the affected taxrate
 * automatically.<br>
 * Two <code>TaxCodeRef</code> objects of the same reference value are handled as identical objects by Java and so the
 * <code>hashCode()</code> and the <code>equals(Object obj)<code> methods must 
 * be implemented accordingly.
 * 
 */
public class TaxCodeRef extends DObjectRef implements Serializable
{
    private String taxCode = null;
    private String domainName = null;

    /**
     * Determines a hash code for the <code>TaxCodeRef</code> object. The hash code of the key is the sum of the hash codes
     * of the taxcode's and domain's names.
     * 
     * @return a hash code for the <code>TaxCodeRef</code> object
     */
    @Override
    public int hashCode()
    {
        // Value-based hash, consistent with equals while both parts are set. It lets two
        // separately built references find the same entry in TaxCodeTaxRateMapping.
        if (taxCode != null && domainName != null)
        {
            return taxCode.hashCode() + domainName.hashCode();
        }

        // With a missing part, the hash falls back to the inherited one. Such a reference is never
        // equal to another one.
        return super.hashCode();
    }

    /**
     * Checks the parameter <code>object</code> for equality to the current <code>TaxCodeRef</code> object. The current
     * <code>TaxCodeRef</code> object is equal to the parameter <code>object</code> if the parameter is of the
     * <code>TaxCodeRef</code> type and the contents of the keys are equal. If the parameter <code>object</code> is not of
     * the <code>TaxCodeRef</code> type, a <code>ClassCastException<code> is thrown and <code>false</code> is returned.
     * 
     * @param object
     *            the object to compare with the current <code>TaxCodeRef</code> object
     * @return <code>true</code> if the object is equal to the current one, otherwise <code>false</code>.
     */
    @Override
    public boolean equals(final Object object)
    {
        if (object == null)
        {
            return false;
        }

        try
        {
            // A parameter of another type fails the cast. The failure is logged at debug level and
            // equals returns false.
            final TaxCodeRef that = (TaxCodeRef)object;

            // Equal only when the domain names and the codes are both non-null and match.
            return (domainName != null && domainName.equals(that.domainName)
                    && taxCode != null && taxCode.equals(that.taxCode));
        }
        catch (ClassCastException e)
        {
            Logger.debug(this, e.getMessage(), e);
        }

        return false;
    }

    /**
     * Creates the <code>TaxCodeRef</code> object.
     */
    public TaxCodeRef(String taxCode, String domainName)
    {
        this.taxCode = taxCode;
        this.domainName = domainName;
    }

    /**
     * Returns tax class code associated with that reference
     */
    public String getTaxCode()
    {
        return taxCode;
    }

    /**
     * Returns domain name associated with that reference.
     */
    public String getDomainName()
    {
        return domainName;
    }
}
