package com.cyrinor.beehive.core.pipelet.user;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.request.Request;

/**
 * This is a helper class to update the session currency code.
 * <p>
 * The methods will validate the currency code, so any unsupported
 * code will be ignored and the request currency will remain unchanged.
 * To avoid errors of not supported currencies, the update
 * method {@link #update(String)} can be used to set the currency
 * by using the locale mnemonic/code.
 * </p><p>
 * <b>Locale code to currency code</b><br>
 * If the locale cannot be found by using the provided code or the
 * locale code is <code>null</code>, no update is done. If the
 * locale can be resolved, the currency is get from there and used
 * to execute the update.
 * </p><p>
 * <b>Currency update</b>
 * If the currency mnemonic is <code>null</code>, no update will be done.
 * The currency code is accepted, all other actions are just optional.
 * </p>
 *
 */
public class SessionCurrencyMnemonicUpdateHandler {

    @Inject
    private LocaleMgr localeMgr;

    @Inject
    private CurrencyMgr currencyMgr;

    /**
     * Update the session currency by using the provided locale code.
     *
     * @param localeID Valid locale code, e.g. when passing in 'en_US' the 'USD' currency will be resolved.
     */
    public boolean update(String localeID) {
        // Null and empty locale IDs return false before any lookup, so getLocaleBy never receives
        // them.
        if (isNullOrEmpty(localeID)) {
            return false;
        }

        // search for locale of the current application
        LocaleInformation locale = localeMgr.getLocaleBy(localeID);

        // set the resolved currency as current session
        if (locale != null) {
            // Passes false, so the locale's own currency code is set without the CurrencyMgr
            // check. A null or empty code from the locale still returns false.
            return updateCurrencyMnemmonic(locale.getCurrencyCode(), false);
        }

        // no update
        return false;
    }

    /**
     * Update the session currency code with validation of the provided code.
     *
     * @param currencyMnemonic The currency code, e.g. 'USD' or 'EUR'.
     */
    public boolean updateCurrencyMnemmonic(String currencyMnemonic) {
        // The public entry always validates. An unknown code leaves the request currency unchanged
        // and returns false.
        return updateCurrencyMnemmonic(currencyMnemonic, true);
    }

    /*
     * ============================= Helper methods ===============================
     */

    /**
     * Update the session currency code and set the provided mnemonic as session currency.
     *
     * @param currencyMnemonic The currency code, e.g. 'USD' or 'EUR'.
     * @param validateCode Validate the currency code.
     *
     */
    protected boolean updateCurrencyMnemmonic(String currencyMnemonic, boolean validateCode) {
        // ignore null as code
        if (isNullOrEmpty(currencyMnemonic)) {
            return false;
        }

        Request request = Request.getCurrent();

        // validate the code if requested
        boolean isValidCurrency = !validateCode || validateCurencyMnemonic(currencyMnemonic);

        // When validateCode is false, this is true with no lookup at all. CurrencyMgr is consulted
        // only when validation was requested.
        if (isValidCurrency) {
            request.setCurrencyCode(currencyMnemonic);
            return true;
        }

        // no update
        return false;
    }

    /**
     * Internal method for validating the provided mnemonic as active in the system.
     *
     * @param currencyMnemonic The currency code, e.g. 'USD' or 'EUR'.
     */
    protected boolean validateCurencyMnemonic(String currencyMnemonic) {
        // check for active currencies
        Currency currency = currencyMgr.getCurrency(currencyMnemonic);
        // A code counts as valid only if CurrencyMgr returns a currency for it. A null result
        // refuses the update.
        if (currency != null) {
            return true;
        }

        return false;
    }

    // check null or empty;
    protected static boolean isNullOrEmpty(String toCheck) {
        // An empty string is treated like null, so "" never reaches a lookup or the request.
        return toCheck == null || toCheck.isEmpty();
    }
}
