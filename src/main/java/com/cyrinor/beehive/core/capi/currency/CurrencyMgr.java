package com.cyrinor.beehive.core.capi.currency;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Iterator;

/**
 * This interface defines the methods of a Currency-Manager. It will return
 * {@link Currency}s.
 */
public interface CurrencyMgr extends Manager
{
    /**
     * Registry name of the currency manager.
     */
    public static final String REGISTRY_NAME = "CurrencyMgr";

    /**
     * Get the <tt>Currency</tt> for of the defined <code>Currency</code>
     * <code>mnemonicCode</code>.
     * @param mnemonicCode the <code>mnemonicCode</code> for defined
     * <code>Currency</code>
     * @return the object of defined <tt>Currency</tt> for <code>mnemonicCode</code>
     */
    public Currency getCurrency(String mnemonicCode);

    /**
     * Returns the lead <tt>Currency</tt> of the <tt>CurrencyMgr</tt>.
     * The <tt>Currency</tt> that has been defined as the lead currency
     * will be returned.
     *
     * @return The <tt>Currency</tt> Object of the defined lead currency.
     */
    public Currency getLeadCurrency();

    /**
     * Returns the mnemonic of the lead <tt>Currency</tt> of the <tt>CurrencyMgr</tt>.
     * @return the mnemonic of the defined lead <tt>Currency</tt>.
     */
    public String getLeadCurrencyMnemonic();

    /**
     * Sets the lead <tt>Currency</tt> of the <tt>CurrencyMgr</tt>.
     * @param leadCurrency The <tt>Object</tt> that represents
     * the lead <tt>Currency</tt>.
     */
    public void setLeadCurrency(Currency leadCurrency);

    /**
     * Sets the lead <tt>Currency</tt> of the <tt>CurrencyMgr</tt>.
     * @param mnemonicCode mnemonic Code of <tt>Currency</tt> that represents
     * the lead <tt>Currency</tt>.
     */
    public void setLeadCurrencyMnemonic(String mnemonicCode);

    /**
     * Returns all the <code>Currency</code>s
     * @return Iterator for all the <code>Currency</code>s
     */
    public Iterator createCurrencyIterator();

    /**
     * Checks whether the repository contains the currency with code
     * <code>mnemonicCode</code>.
     * Currencies which are contained in the repository are not necessarily
     * active.
     *
     * @param mnemonicCode the code of the <tt>Currency</tt>
     * @return truth value whether the <tt>Currency</tt> is contained
     */
    public boolean containsCurrency(String mnemonicCode);

    /**
     * Checks whether the currency with code <code>mnemonicCode</code> is
     * active for the specified domain.
     *
     * @param mnemonicCode the code of the <tt>Currency</tt>.
     * @param trustCenter the domain in which to check the
     * <tt>Currency</tt>'s status.
     *
     * @return truth value whether the currency is active for the specified
     * <code>trustCenter</code>.
     */
    public boolean isActiveCurrency(String mnemonicCode, Domain trustCenter);

    /**
     * Activates the currency for the specified domain.
     *
     * @param mnemonicCode the code of the <tt>Currency</tt> that needs to be activated.
     * @param trustCenter the domain of the <tt>Currency</tt>
     */
    public void activateCurrency(String mnemonicCode, Domain trustCenter);

    /**
     * Activates the currency for the specified domain.
     *
     * @param aCurrency the <code>Currency</code> that needs to be activated.
     * @param trustCenter the domain of the <tt>Currency</tt>
     */
    public void activateCurrency(Currency aCurrency, Domain trustCenter);


    /**
     * Deactivates the currency for the specified domain <code>trustCenter</code>.
     *
     * @param mnemonicCode the code of the <tt>Currency</tt> that needs to
     * be deactivated.
     * @param trustCenter the domain of the <tt>Currency</tt>
     */
    public void deactivateCurrency(String mnemonicCode, Domain trustCenter);

    /**
     * Deactivates the currency for the specified domain <code>trustCenter</code>.
     *
     * @param aCurrency the currency that needs to be deactivated.
     * @param trustCenter the domain of the <tt>Currency</tt>
     */
    public void deactivateCurrency(Currency aCurrency, Domain trustCenter);


    /**
     * Returns all defined active <code>Currency</code>s
     * @return <code>Iterator</code> for over the active <code>Currency</code>s
     */
    public Iterator createActiveCurrenciesIterator();

    /**
     * Returns all Currencies, representing active currencies for the specified domain.
     *
     * @param trustCenter the domain
     * @return an <code>Iterator</code> for over the active currencies.
     *
     * @deprecated for domain specific activation states look at {@link #isActiveCurrency}
     *
     */
    @Deprecated
    public Iterator createActiveCurrenciesIterator(Domain trustCenter);

    /**
     * Check whether the mnemonic is a valid currency mnemonic.
     *
     * @param mnemonic the <code>Currency</code>'s mnemonic 3 letter code-String.
     * @param trustCenter the domain
     * @return <code>true</code> if the mnemonic is valid. Else <code>false</code>.
     */
    public boolean validateCurrencyMnemonic(String mnemonic, Domain trustCenter);

    /**
     * Method to invalidate the manager cache.
     */
    public void invalidateCache();
}
