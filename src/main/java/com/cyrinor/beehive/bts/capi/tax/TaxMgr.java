package com.cyrinor.beehive.bts.capi.tax;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Date;
import java.util.Iterator;

/**
 * The Interface TaxMgr.
 */
public interface TaxMgr extends Manager
{
    /** the registry name */
    String REGISTRY_NAME = "TaxMgr";

    /**
     * Returns the tax rate provider with the domain.
     * 
     * @param domain
     *            the domain
     * @return tax rate provider
     * 
     * @throws SystemException
     *             thrown if the storage could not be accessed by getting or setting an attribute
     */
    TaxRateProvider getTaxRateProvider(Domain domain) throws SystemException;

    /**
     * Determines the domain in whose context the tax classes associated with the specified domain are to be created,
     * managed, retrieved and removed.<BR>
     * 
     * @param domain
     *            the domain for that the method is to be executed
     * @return the domain that provides the tax classes for the given domain
     */
    Domain getTaxClassProvidingDomain(Domain domain) throws SystemException;

    /**
     * Returns the code of the default tax class associated with specified domain.
     * 
     * @param domain
     *            the domain
     * @return tax class id
     * 
     * @exception SystemException
     *                thrown if the storage could not be accessed by getting or setting an attribute
     */
    String getDefaultTaxClassCode(Domain domain) throws SystemException;

    /**
     * Creates an iterator over all TaxClasses of a given domain.
     * 
     * @param domain
     *            the domain
     * @return the iterator
     * 
     * @exception SystemException
     *                thrown if the storage could not be accessed by getting or setting an attribute
     */
    Iterator createTaxClassIterator(Domain domain) throws SystemException;

    /**
     * Returns the default tax jurisdiction code.
     * 
     * @param domain
     *            the domain
     * @return the default tax jurisdiction code
     */
    String getDefaultTaxJurisdictionCode(Domain domain) throws SystemException;

    /**
     * Assigns the taxrates to all dependent objects of the given priceHolder. The tax assignment must be done before
     * computing taxes.
     * 
     * @param priceHolder
     *            the price holder object
     * @param validDate
     *            validity date
     * 
     * @return Returns a code describing the result of the call.
     * @exception SystemException
     *                thrown if the storage could not be accessed by getting or setting an attribute
     */
    int assignTaxRates(LineItemCtnr priceHolder, Date validDate) throws SystemException;

    /**
     * Assigns the taxrates to all dependent objects of the given priceHolder using the given location.
     * 
     * @param priceHolder
     *            the priceholder
     * 
     * @param validDate
     *            validity date
     * @param location
     *            a given location as code
     * 
     * @return Returns a code describing the result of the call.
     * @throws SystemException
     *             thrown if the storage could not be accessed by getting or setting an attribute
     */
    int assignTaxRates(LineItemCtnr priceHolder, Date validDate, String location) throws SystemException;

    /**
     * Updates the tax rates within the given TaxCodeTaxRate mapping given the user, the domain where the rates are
     * valid in and the tax class codes. The shipToAddress is optional.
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
     * @return Returns the TaxCodeTaxRateMapping
     * 
     * @exception SystemException
     *                thrown if the storage could not be accessed by getting or setting an attribute
     */
    TaxCodeTaxRateMapping lookupTaxRates(User user, Domain domain, TaxCodeTaxRateMapping taxRates, Address shipToAddress)
                    throws SystemException;

    /**
     * Updates the tax rates within the given TaxCodeTaxRate mapping given the user, the domain where the rates are
     * valid in and the tax class codes. The taxJurisdictionCode is optional.
     * 
     * @param user
     *            the user
     * @param domain
     *            the domain
     * @param taxRates
     *            the TaxCodeTaxRate mapping
     * @param taxJurisdictionCode
     *            the tax jurisdiction code
     * 
     * @return Returns the TaxCodeTaxRateMapping
     * 
     * @exception SystemException
     *                thrown if the storage could not be accessed by getting or setting an attribute
     */
    TaxCodeTaxRateMapping lookupTaxRates(User user, Domain domain, TaxCodeTaxRateMapping taxRates, String taxJurisdictionCode)
                    throws SystemException;
}
