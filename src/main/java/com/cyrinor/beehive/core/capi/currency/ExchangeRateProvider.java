package com.cyrinor.beehive.core.capi.currency;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.ExchangeRate;

import java.util.Iterator;

/**
 * Provide, add, remove and iterate over ExchangeRates.
 *
 */
public interface ExchangeRateProvider extends Provider
{
    /**
     * Name of the provider.
     */
    public static final String REGISTRY_NAME = "ExchangeRateProvider";


    /**
     * Get the <code>ExchangeRate</code> for the given <tt>Currency</tt>s.
     *
     * @param sourceCurrencyMnemonic The Currency to be exchanged (complete) to <code>targetCurrencyMnemonic</code>
     * @param targetCurrencyMnemonic The Currency to be exchanged to.
     * @return the actual exchange rate for the given currencies
     * @exception CurrencyException
     *            thrown if the exchange rate can't be loaded
     */
    public ExchangeRate getExchangeRate(String sourceCurrencyMnemonic, String targetCurrencyMnemonic)
    throws CurrencyException;

    /**
     * Add the <code>ExchangeRate</code> to the repository.
     * @param anExchangeRate the record to be stored.
     * @exception CreateException
     *            thrown if the exchange rate can't be saved
     */
    public void addExchangeRate(ExchangeRate anExchangeRate)
        throws CreateException;

    /**
     * Remove the <code>ExchangeRate</code> from the repository.
     *
     * @param anExchangeRate the <code>ExchangeRate</code> which should be removed.
     * @exception RemoveException
     *            thrown if the <code>ExchangeRate</code> can't be removed.
     */
    public void removeExchangeRate(ExchangeRate anExchangeRate)
        throws RemoveException;

    /**
     * Returns the iterator for all <code>ExchangeRate</code> objects in the repository.
     *
     * @return Iterator for <code>ExchangeRate</code> objects
     */
    public Iterator createExchangeRatesIterator();
}
