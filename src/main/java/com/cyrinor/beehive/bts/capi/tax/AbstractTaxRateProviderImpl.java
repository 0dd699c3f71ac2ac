package com.cyrinor.beehive.bts.capi.tax;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Date;

/**
 * This abstract class implements a default behaviour for a TaxRate Provider. It can be used as a base class for
 * TaxRate providers, which add some functionality to this behaviour.
 */
public abstract class AbstractTaxRateProviderImpl implements TaxRateProvider
{  
	
    /**
     * Assigns the taxrates to all dependent objects of the given price holder object. The location is ignored and the
     * call is delegated to {@link #assignTaxRates(LineItemCtnr, Date)}.
     * 
     * @param priceHolder
     *            the price holder
     * @param validDate
     *            validity date
     * @param location
     *            a given location as code (ignored)
     * 
     * @return the result of {@link #assignTaxRates(LineItemCtnr, Date)}
     * 
     * @exception SystemException
     *                thrown if the storage could not be accessed by getting or setting an attribute
     */
    @Override
    public int assignTaxRates(LineItemCtnr priceHolder, Date validDate, String location) throws SystemException
    {
        // The location is dropped. A subclass that needs it must override this method.
        return assignTaxRates(priceHolder, validDate);
    }

    /**
     * Returns the given TaxCodeTaxRate mapping unchanged.
     * 
     * @param user
     *            the user
     * @param domain
     *            the domain
     * @param taxRates
     *            the TaxCodeTaxRate mapping {@link com.cyrinor.beehive.bts.capi.tax.TaxCodeTaxRateMapping}
     * @param shipToAddress
     *            the shipToAddress (is optional)
     * 
     * @return Returns the given TaxCodeTaxRateMapping
     * 
     * @exception SystemException
     *                thrown if the storage could not be accessed by getting or setting an attribute
     */
    @Override
    public TaxCodeTaxRateMapping lookupTaxRates(User user, Domain domain, TaxCodeTaxRateMapping taxRates,
                    Address shipToAddress) throws SystemException
    {
        // Returns the same instance with every entry left as it was passed. A rate created through
        // createEntry therefore stays null unless a subclass fills it in.
        return taxRates;
    }

    /**
     * Returns the given TaxCodeTaxRate mapping unchanged.
     * 
     * @param user
     *            the user
     * @param domain
     *            the domain
     * @param taxRates
     *            the TaxCodeTaxRate mapping {@link com.cyrinor.beehive.bts.capi.tax.TaxCodeTaxRateMapping}
     * @param location
     *            a given location as code
     * 
     * @return Returns the given TaxCodeTaxRateMapping
     * 
     * @exception SystemException
     *                thrown if the storage could not be accessed by getting or setting an attribute
     */
    @Override
    public TaxCodeTaxRateMapping lookupTaxRates(User user, Domain domain, TaxCodeTaxRateMapping taxRates, String location)
                    throws SystemException
    {
        // The jurisdiction code is ignored and the passed mapping is returned unchanged, as in the
        // address variant.
        return taxRates;
    }
}
