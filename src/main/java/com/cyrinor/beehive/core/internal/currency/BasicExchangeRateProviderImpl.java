/*
 * Converts between currencies using rates stored in one configuration object that belongs to the
 * system domain and is found through a domain preference holding its UUID. getExchangeRate checks
 * both currencies with the currency manager and then either looks up one rate or chains several
 * through reference currencies. lookupExchangeRate tries the stored pair in the requested
 * direction and then in the reverse direction. Adding a rate creates the configuration and its
 * preference on first use, while lookups and removals leave a missing configuration absent.
 */
package com.cyrinor.beehive.core.internal.currency;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.currency.ExchangeRateProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.Preference;
import com.cyrinor.beehive.core.capi.preference.PreferenceUtil;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.ExchangeRate;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * This class provides the basic implementation of the currency conversion service.
 */
public class BasicExchangeRateProviderImpl implements ExchangeRateProvider
{
    /**
     * Factor for identity rates, returned when source and target codes are equal.
     */
    private static final BigDecimal ONE = new BigDecimal("1.0");

    private final Domain systemDomain;
    
    @Inject
    private CurrencyMgr currencyMgr;
    
    @Inject
    private DomainPreferenceMgr domainPreferenceMgr;
    
    @Inject
    private BasicExchangeRateServiceConfigPOFactory configurationHome;

    /**
     * Creates the provider working on the system domain of the given domain manager.
     */
    @Inject
    public BasicExchangeRateProviderImpl(DomainMgr domainMgr)
    {
        // Resolved once here, so every read and write of the configuration and its preference uses
        // this domain.
        systemDomain = domainMgr.getSystemDomain();
    }

    private ExchangeRate lookupExchangeRate(String fromCurrencyCode, String toCurrencyCode)
                    throws CurrencyException, SystemException
    {
        // Mode 1 marks a rate found in the requested direction. Mode 2 marks that only the reverse
        // pair was stored; its factor is passed on unchanged together with the mode.
        int rateMode = 1;
        ExchangeRate rate = lookupConfiguredExchangeRate(fromCurrencyCode, toCurrencyCode);
        if (rate == null)
        {
            // not configured in this direction, use the rate of the reverse direction
            rateMode = 2;
            rate = lookupConfiguredExchangeRate(toCurrencyCode, fromCurrencyCode);
        }
        if (rate == null)
        {
            throw new CurrencyException("BasicExchangeRateProvider: " + fromCurrencyCode + " -> "
                            + toCurrencyCode + " not found.");
        }
        // Only the factor of the stored rate is reused; the codes and the mode come from this
        // lookup.
        return new ExchangeRate(fromCurrencyCode, toCurrencyCode, rateMode, rate.getConversionFactor());
    }

    private ExchangeRate lookupConfiguredExchangeRate(String source, String target)
                    throws SystemException
    {
        BasicExchangeRateServiceConfigPO config = getExchangeRateConfig();
        // A missing configuration counts as no rate, so the caller reports the pair as not found.
        return config == null ? null : config.getExchangeRate(source, target);
    }

    public ExchangeRate getExchangeRate(String sourceCurrencyCode, String targetCurrencyCode)
                    throws SystemException, CurrencyException
    {
        // Equal codes return before the currency manager is consulted, so even an unknown code
        // converts to itself.
        if (sourceCurrencyCode.equals(targetCurrencyCode))
        {
            return new ExchangeRate(sourceCurrencyCode, targetCurrencyCode, 1, ONE);
        }
        if (currencyMgr == null)
        {
            throw new CurrencyException("Couldn't find currency manager.");
        }
        Currency sourceCurrency = currencyMgr.getCurrency(sourceCurrencyCode);
        Currency targetCurrency = currencyMgr.getCurrency(targetCurrencyCode);
        if (sourceCurrency == null)
        {
            throw new CurrencyException("Source Currency not defined:" + sourceCurrencyCode);
        }
        if (targetCurrency == null)
        {
            throw new CurrencyException("Target Currency not defined:" + targetCurrencyCode);
        }
        String sourceReference = sourceCurrency.getReferenceCurrency();
        String targetReference = targetCurrency.getReferenceCurrency();
        ExchangeRate rate = null;
        // Chaining applies when either currency has a reference currency other than the opposite
        // code. For example, CHF with reference EUR converted to DKK with reference EUR gives the
        // legs CHF->EUR and EUR->DKK, and the EUR->EUR leg is skipped. CHF with reference EUR
        // converted to EUR without a reference takes the direct branch instead.
        if ((sourceCurrency.hasReferenceCurrency() && !sourceReference.equals(targetCurrencyCode))
                        || (targetCurrency.hasReferenceCurrency() && !targetReference
                                        .equals(sourceCurrencyCode)))
        {
            List<ExchangeRate> iExRates = new ArrayList<ExchangeRate>();
            if (sourceCurrency.hasReferenceCurrency())
            {
                // Each leg throws CurrencyException if it is stored in neither direction, so one
                // missing leg fails the whole conversion.
                iExRates.add(lookupExchangeRate(sourceCurrencyCode, sourceReference));
            }
            if (!sourceReference.equals(targetReference))
            {
                iExRates.add(lookupExchangeRate(sourceReference, targetReference));
            }
            if (targetCurrency.hasReferenceCurrency())
            {
                iExRates.add(lookupExchangeRate(targetReference, targetCurrencyCode));
            }
            ExchangeRate[] iExRatesArray = iExRates.toArray(new ExchangeRate[iExRates.size()]);
            // The combined rate keeps the legs in the order source, reference, reference, target.
            rate = new ExchangeRate(sourceCurrencyCode, targetCurrencyCode, iExRatesArray);
        }
        else
        {
            rate = lookupExchangeRate(sourceCurrencyCode, targetCurrencyCode);
        }
        return rate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.currency.ExchangeRateProvider#addExchangeRate(com.cyrinor
     * .beehive.foundation.quantity.ExchangeRate)
     */
    public void addExchangeRate(ExchangeRate exchangeRate) throws SystemException, CreateException
    {
        // Creates the configuration and its preference if none exists yet, so the first rate added
        // sets up storage.
        obtainExchangeRateConfig().addExchangeRate(exchangeRate);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.currency.ExchangeRateProvider#removeExchangeRate(com.
     * cyrinor.beehive.foundation.quantity.ExchangeRate)
     */
    public void removeExchangeRate(ExchangeRate exchangeRate) throws SystemException, RemoveException
    {
        BasicExchangeRateServiceConfigPO config = getExchangeRateConfig();
        // Without a configuration there is nothing to remove, and none is created.
        if (config != null)
        {
            config.removeExchangeRate(exchangeRate);
        }
    }

    public Iterator createExchangeRatesIterator() throws SystemException
    {
        try
        {
            return obtainExchangeRateConfig().createExchangeRatesIterator();
        }
        catch (CreateException cex)
        {
            // A failed creation is logged and treated as having no rates, rather than being passed
            // to the caller.
            Logger.error(this, "[core] Exception", cex);
            return Iterators.createEmptyIterator();
        }
    }

    public BasicExchangeRateServiceConfigPO obtainExchangeRateConfig() throws SystemException, CreateException
    {
        BasicExchangeRateServiceConfigPO config = getExchangeRateConfig();
        if (config == null)
        {
            config = createExchangeRateConfig();
        }
        return config;
    }

    public BasicExchangeRateServiceConfigPO createExchangeRateConfig() throws SystemException, CreateException
    {
        BasicExchangeRateServiceConfigPO config = configurationHome.create(systemDomain);
        try
        {
            // Storing the UUID under this preference name is what lets getExchangeRateConfig find
            // the object later. A value type violation is rethrown as CreateException.
            domainPreferenceMgr.setStringPreference("BasicExchangeServiceConfig", config.getUUID(),
                            systemDomain);
            return config;
        }
        catch (ValueTypeViolationException ue)
        {
            throw new CreateException(ue.getMessage());
        }
    }

    public BasicExchangeRateServiceConfigPO getExchangeRateConfig() throws SystemException
    {
        Preference preference = domainPreferenceMgr.getPreference("BasicExchangeServiceConfig", systemDomain);
        if (preference == null)
        {
            Logger.debug(this, "Missing '{}' Preference for System Domain", "BasicExchangeServiceConfig");
            return null;
        }
        // The preference value is resolved to the persistent object of the named class, and the
        // result is cast to that type.
        return (BasicExchangeRateServiceConfigPO) PreferenceUtil.getPreferenceObject(preference,
                        "com.cyrinor.beehive.core.internal.currency.BasicExchangeRateServiceConfigPO");
    }
}
