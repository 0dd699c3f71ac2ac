package com.cyrinor.beehive.bts.internal.tax;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.tax.TaxCodeTaxRateMapping;
import com.cyrinor.beehive.bts.capi.tax.TaxMgr;
import com.cyrinor.beehive.bts.capi.tax.TaxRateProvider;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.CardinalityViolationException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.util.FilterCondition;
import com.cyrinor.beehive.foundation.util.FilterIterator;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * This class implements the capis TaxMgr interface.
 */
public class TaxMgrImpl implements TaxMgr
{
	/**
	 * Both managers are used without null checks, so injection must happen before any method is
	 * called.
	 */
	@Inject
	private DomainMgr domainMgr;
	
	@Inject
	private ConfigurationMgr configurationMgr;


    /**
     * Determines the configured tax rate provider instance for the given domain. The configured provider instance is
     * taken from the configuration parameter 'TaxRateProvider'. <BR>
     * If no provider is configured so null will be returned.
     */
    @Override
    public TaxRateProvider getTaxRateProvider(Domain aDomain) throws SystemException
    {
        // determine the provider name
        String providerName = null;
        
        // The configuration is read again on every call; this class keeps no provider between
        // calls.
        Configuration configuration = configurationMgr.getConfiguration(aDomain);
        // The empty default covers a missing parameter; the null check below also covers a
        // configuration that returns null.
        providerName = configuration.getString("TaxRateProvider", "");

        // Both a missing name and a name that cannot be resolved give null. Every method below
        // treats null as "no tax service" and falls back to a neutral result.
        if ( providerName == null || providerName.isEmpty() )
        {
            // no provider is configured
            // so log it
            Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "TaxRateProvider", aDomain.getDomainName());
            // return null
            return null;
        }

        // lookup the provider
        TaxRateProvider provider = (TaxRateProvider)NamingMgr.getInstance().lookupProvider(providerName);

        // The cast above throws ClassCastException if the name resolves to something that is not a
        // TaxRateProvider.
        if ( provider == null  )
        {
            // the configured provider could not be found
            // so log it
            Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", aDomain.getDomainName(),"TaxRateProvider",providerName);
            // return null
            return null;
        }

        return provider;
    }

    /**
     * Retrieves the domain that is providing the tax classes for the given domain.
     * The related domain is looked up via the DomainMgr TAX_CLASS relationship;
     * if there is none, the given domain is returned.
     */
    @Override
    public Domain getTaxClassProvidingDomain(Domain aDomain) throws SystemException
    {
        Domain providing = null;
        try
        {
            // A CardinalityViolationException is logged at ERROR level and treated as "no related
            // domain".
            providing = domainMgr.getRelatedDomain("TAX_CLASS", 2, aDomain);
        }
        catch (CardinalityViolationException e)
        {
            Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", e);
        }

        // Falls back to the given domain, so the result is null only when aDomain is null.
        return (providing != null) ? providing : aDomain;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.tax.TaxMgr#getDefaultTaxClassCode(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    /**
     * Returns the default tax class code of the configured tax rate provider for the given domain,
     * or null if no provider is available.
     */
    @Override
    public String getDefaultTaxClassCode(Domain aDomain) throws SystemException
    {
        TaxRateProvider taxService = getTaxRateProvider(aDomain);

        if ( taxService != null )
        {
            // delegate to the tax service
            return taxService.getDefaultTaxClassCode(aDomain);
        }

        // tax service is null, return null
        return null;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.tax.TaxMgr#createTaxClassIterator(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public Iterator createTaxClassIterator(Domain aDomain) throws SystemException
    {
        // Without a provider, an empty iterator is returned instead of null, so callers can always
        // iterate.
        Iterator anITaxClassIt = null;

        TaxRateProvider taxService = getTaxRateProvider(aDomain);
        if ( taxService == null )
        {
            // service is not available, return an empty iterator
            return Iterators.createEmptyIterator();
        }

        // get an iterator from the tax service
        anITaxClassIt = taxService.createTaxClassIterator(aDomain);

        // create the filter condition that lets only tax classes pass
        FilterCondition aFilterCondition = new TaxClassFilterCondition();

        // create the filter iterator from the iterator we got through the usage of service interface
        FilterIterator aFilterIterator = new FilterIterator(anITaxClassIt, aFilterCondition);

        // return the iterator
        return aFilterIterator;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.tax.TaxMgr#getDefaultTaxJurisdictionCode(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    /**
     * Returns the default tax jurisdiction code of the configured tax rate provider for the given domain,
     * or null if no provider is available.
     */
    @Override
    public String getDefaultTaxJurisdictionCode(Domain aDomain) throws SystemException
    {
        TaxRateProvider taxService = getTaxRateProvider(aDomain);

        if ( taxService != null )
        {
            // delegate to the tax service
            return taxService.getDefaultTaxJurisdictionCode(aDomain);
        }

        // tax service is null, return null
        return null;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.tax.TaxMgr#assignTaxRates(com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr, java.util.Date)
     */
    @Override
    @SuppressWarnings("deprecation")
    public int assignTaxRates(LineItemCtnr target, Date date) throws SystemException
    {
       // The target's own domain selects the provider, and without a provider nothing is assigned
       // and 0 is returned.
       TaxRateProvider taxService = getTaxRateProvider(target.getDomain());

       if ( taxService != null )
       {
    	   // service available-> use service
    	   return taxService.assignTaxRates( target, date );
       }

       // service not available -> return 0
       return 0;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.tax.TaxMgr#lookupTaxRates(com.cyrinor.beehive.core.capi.user.User, com.cyrinor.beehive.core.capi.domain.Domain, com.cyrinor.beehive.bts.capi.tax.TaxCodeTaxRateMapping, com.cyrinor.beehive.core.capi.profile.Address)
     */
    @Override
    public TaxCodeTaxRateMapping lookupTaxRates(User user, Domain domain, TaxCodeTaxRateMapping mapping, Address addressToBeTaxed) throws SystemException
    {
        // Starting with the caller's mapping means the same object comes back unchanged when no
        // provider is configured.
        TaxCodeTaxRateMapping results = mapping;

        TaxRateProvider provider = getTaxRateProvider( domain );

        if ( provider != null )
        {
            // lookup (and if required recalculate tax rates)
            results =  provider.lookupTaxRates( user, domain, mapping, addressToBeTaxed );
        }

        return results;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.tax.TaxMgr#assignTaxRates(com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr, java.util.Date, java.lang.String)
     */
    @Override
    public int assignTaxRates(LineItemCtnr target, Date date, String taxJurisdictionCode) throws SystemException
    {

        // The provider is chosen by the target's domain; the jurisdiction code is only passed
        // through to it.
        TaxRateProvider taxProvider = getTaxRateProvider(target.getDomain());

        if ( taxProvider != null )
        {
            // service available-> use service
            return taxProvider.assignTaxRates( target, date, taxJurisdictionCode );
        }

        // service not available -> return 0
        return 0;

    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.tax.TaxMgr#lookupTaxRates(com.cyrinor.beehive.core.capi.user.User, com.cyrinor.beehive.core.capi.domain.Domain, com.cyrinor.beehive.bts.capi.tax.TaxCodeTaxRateMapping, java.lang.String)
     */
    @Override
    public TaxCodeTaxRateMapping lookupTaxRates(User user, Domain domain, TaxCodeTaxRateMapping mapping, String jurisdictionCode) throws SystemException
    {
        // Same fallback as the address variant: without a provider, the given mapping is returned
        // as is.
        TaxCodeTaxRateMapping results = mapping;

        TaxRateProvider provider = getTaxRateProvider( domain );

        if ( provider != null )
        {
            // lookup (and if required recalculate tax rates)
            results =  provider.lookupTaxRates( user, domain, mapping, jurisdictionCode );
        }

        return results;
    }

}
