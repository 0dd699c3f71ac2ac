package com.cyrinor.beehive.bts.capi.tax;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Date;
import java.util.Iterator;

/**
 * Defines the features of a Provider, which is responsible for taxrates evaluation and which provides the list of all tax
 * classes available for the given Domain.
 */
public interface TaxRateProvider extends Provider
{
    /**
     * Creates an iterator over all TaxClasses of the given domain.
     * 
     * @param domain
     *            the domain, for that tax classes will be created
     * @return the iterator of tax class objects
     * 
     * @exception SystemException
     *                thrown if the storage could not be accessed by getting or setting an attribute
     */
    Iterator createTaxClassIterator(Domain domain) throws SystemException;

    /**
     * Assigns the taxrates to all dependent objects of the given priceHolder. The tax assignment must be done before
     * computing taxes.
     * 
     * @param priceHolder
     *            the price holder object
     * @param validDate
     *            validity date
     * 
     * @exception SystemException
     *                thrown if the storage could not be accessed by getting or setting an attribute
     */
    int assignTaxRates(LineItemCtnr priceHolder, Date validDate) throws SystemException;

    /**
     * Assigns the taxrates to all dependent objects of the given price holder object. The caller can pass a location to
     * determine special taxrate settings. The location is optional.
     * 
     * @param priceHolder
     *            the price holder
     * @param validDate
     *            validity date
     * @param location
     *            a given location as code
     * 
     * @return The return value describes the result of the operation.
     * 
     * @exception SystemException
     *                thrown if the storage could not be accessed by getting or setting an attribute
     */
    int assignTaxRates(LineItemCtnr priceHolder, Date validDate, String location) throws SystemException;

    /**
     * Returns the unique ID of type of a default tax class of this provider.
     * 
     * @param domain
     *            the domain
     * @return the unique id of the default tax class supported by this Provider
     * 
     * @exception SystemException
     *                thrown if the storage could not be accessed by getting or setting an attribute
     */
    String getDefaultTaxClassCode(Domain domain) throws SystemException;

    /**
     * Returns the default tax jurisdiction code.
     * 
     * @param domain
     *            the domain
     * @return the default tax jurisdiction code
     * @throws SystemException
     *             thrown if the storage could not be accessed
     */
    String getDefaultTaxJurisdictionCode(Domain domain) throws SystemException;

    /**
     * Updates the tax rates within the given TaxCodeTaxRate mapping given the user, the domain where the rates are
     * valid in and the tax class codes. The shipToAddress is optional.
     * 
     * @param user
     *            the user
     * @param domain
     *            the domain
     * @param mapping
     *            the TaxCodeTaxRateMapping mapping {@link com.cyrinor.beehive.bts.capi.tax.TaxCodeTaxRateMapping}
     * @param shipToAddress
     *            the shipToAddress (is optional)
     * 
     * @return Returns the TaxCodeTaxRateMapping
     * 
     * @exception SystemException
     *                thrown if the storage could not be accessed by getting or setting an attribute
     */
    TaxCodeTaxRateMapping lookupTaxRates(User user, Domain domain, TaxCodeTaxRateMapping mapping, Address shipToAddress)
                    throws SystemException;

    /**
     * Updates the tax rates within the given TaxCodeTaxRate mapping given the user, the domain where the rates are
     * valid in and the tax class codes. The taxJurisdictionCode is optional.
     * 
     * @param user
     *            the user
     * @param domain
     *            the domain
     * @param mapping
     *            the TaxCodeTaxRateMapping mapping {@link com.cyrinor.beehive.bts.capi.tax.TaxCodeTaxRateMapping}
     * @param taxJurisdictionCode
     *            the tax jurisdiction code
     * 
     * @return Returns the TaxCodeTaxRateMapping
     * 
     * @exception SystemException
     *                thrown if the storage could not be accessed by getting or setting an attribute
     */
    TaxCodeTaxRateMapping lookupTaxRates(User user, Domain domain, TaxCodeTaxRateMapping mapping, String taxJurisdictionCode)
                    throws SystemException;
}
