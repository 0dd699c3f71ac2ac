package com.cyrinor.beehive.core.capi.currency;

import java.util.Collection;

/**
 * Interface to add, remove and set default <class>Currency</class> as well as to
 * retrieve the default <class>Currency</class> and a Collection of all
 * added <class>Currency</class>
 *
 */
public interface CurrenciesManageable
{
    /**
     * Returns a Collection of all currencies.
     *
     * @return Collection of all currencies
     */
    public Collection<Currency> getCurrencies();

    /**
     * Adds a new <tt>Currency</tt> to the internal <tt>Collection</tt> of <tt>Currency</tt>.
     * @param aCurrency
     */
    public void addCurrency(Currency aCurrency);

    /**
     * Removes the given <tt>Currency</tt> from the internal Collection of Currency
     * @param aCurrency
     * @throws IllegalArgumentException
     */
    public void removeCurrency(Currency aCurrency) throws IllegalArgumentException;

    /**
     * Returns the default <class>Currency</class>.
     * @return the default <class>Currency</class>.
     */
    public Currency getDefaultCurrency();

    /**
     * Sets the default <class>Currency</class>.
     * @param aCurrency the default <class>Currency</class>
     */
    public void setDefaultCurrency(Currency aCurrency);
}
