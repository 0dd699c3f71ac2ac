package com.cyrinor.beehive.core.capi.localization;

import com.cyrinor.beehive.core.capi.currency.StaticMoneyFormat;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;
import com.cyrinor.beehive.foundation.quantity.StaticDecimalFormat;
import com.cyrinor.beehive.foundation.quantity.StaticQuantityFormat;

import java.util.Locale;

/**
 * <CODE>LocaleInformation</CODE> stores all structures that are needed
 * for retrieving and setting regional information used by java formatting
 * classes.
 */
public interface LocaleInformation
{
    /**
     * Defines the current LocaleInformation as the lead LocaleIformation
     */
    void setAsLeadLocale(boolean isLead);

    /**
     * Returns the java locale object that is associated with this
     * <CODE>LocaleInformation</CODE>.
     *
     * @return  Java Locale.
     */
    Locale getJavaLocale();

    /**
     * Get the ISO 639 Alpha-2 or Alpha-3 language code for this Locale.
     *
     * @return A lowercase ISO 639 Alpha-2 or Alpha-3 language code.
     */
    String getLanguage();

    /**
     * Get the ISO 3166 2-letter country code for this Locale.
     *
     * @return A upper case ISO 3166 2-letter country code.
     */
    String getCountry();

    /**
     * Get the ISO 639 3-letter language code for this Locale.
     *
     * @return A ISO 639 3-letter language code.
     */
    String getISO3Language();

    /**
     * Get the ISO ISO3166 3-letter country code for this Locale.
     *
     * @return An ISO ISO3166 3-letter country code.
     */
    String getISO3Country();

    /**
     * Returns the XML Locale ID as specified by the XML standard (aa - alpha-2/alpha-3 country code, - , CC -capitalized country code
     * For example: en-US, en-UK, de-DE ...
     *
     * @return The XML specified Locale ID.
     */
    String getXMLLocaleID();

    /**
     * Sets a regional setting (e.g. "Currency")
     * for this particular Locale.
     * The keys for those constants are provided by class
     * LocaleConstants.<P>
     * A dump of the site properties can be found in
     * the LocalizedResourceDescriptions[_xx-yy].properties file or on the
     * appserver in [IS]/resources/com/cyrinor/beehive/core/capi/localization.
     *
     * @param   key             All supported keys are located in
     *                          LocaleConstants.
     * @param   value           The new value the regional setting will be
     *                          set to.
     *
     * @see     LocaleConstants
     */
    void setRegionalAttribute(String key,
                              String value);
    
    // Several methods for formatters.
    // All of these methods create objects, which should be cashed
    // on the client side instead of recreate them for each call.

    /**
     * Returns a formatter for MoneyValues in this locale.
     *
     * @return A <CODE>MoneyFormatInterface</CODE> object.
     */
    StaticMoneyFormat getMoneyFormat();

    /**
     * Returns a MoneyFormat constructed
     * from a given style.
     *
     * @param   styleID   The style ID used by system constants to determine
     *                    the short or long version of the moneny format.
     *                    Styles: MoneyFormat.MONEY_LONG = 1 and
     *                    MoneyFormat.MONEY_SHORT = 0
     *
     * @return A <CODE>MoneyFormatInterface</CODE> object, or NULL in case of an unknown styleID.
     */
    StaticMoneyFormat getMoneyFormatForStyle(int styleID);

    /**
     * Creates and returns a <CODE>MoneyFormatInterface</CODE> object
     * from given pattern.
     *
     * @param   pattern    The pattern must be a valid pattern needed
     *                     for a moneyformat.
     *
     * @return  A <CODE>MoneyFormatInterface</CODE> object, or NULL in case of an invalid pattern.
     *
     * @see     be.beehive.core.currency.MoneyFormat
     */
    StaticMoneyFormat getMoneyFormatForPattern(String pattern);

    /**
     * Returns a formatter for Dates in this locale.
     *
     * @return  A <CODE>be.beehive.core.quantity.DateFormat-objects</CODE>
     *          object.
     *
     * @see     be.beehive.core.quantity.StaticDateFormat
     */
    StaticDateFormat getDateFormat();

    /**
     * Creates and returns a DateFormat constructed
     * from a given style.
     *
     * @param   styleID    The style ID used by system constants to determine
     *                     the differences in parsing and formatting Dates.
     *
     * @return  A <CODE>DateFormat-object</CODE> object, or NULL in
     *          case of an unknown styleID.
     *
     * @see     be.beehive.core.quantity.StaticDateFormat
     */
    StaticDateFormat getDateFormatForStyle(int styleID);

    /**
     * Returns a DateFormat constructed from a
     * given pattern.
     *
     * @param   pattern    The pattern must be a valid pattern needed for
     *                     a dateformat.
     *
     * @return  A <CODE>DateFormat-object</CODE> or NULL in
     *          case of an invalid pattern.
     *
     * @see     be.beehive.core.quantity.StaticDateFormat
     */
    StaticDateFormat getDateFormatForPattern(String pattern);

    /**
     * Creates and returns a DecimalFormatInterface-object formatting as free
     * number fraction.
     *
     * @return  A <CODE>DecimalFormatInterface</CODE> object.
     */
    StaticDecimalFormat getDecimalFormat();

    /**
     * Creates and returns a DecimalFormatInterface-object with a given style.
     *
     * @param   styleID    The styleID used for constructing the format.
     *
     * @return  A <CODE>DecimalFormatInterface</CODE> object, or NULL
     *          in case of an unknown styleID.
     */
    StaticDecimalFormat getDecimalFormatForStyle(int styleID);

    /**
     * Creates and returns a DecimalFormatInterface-object with a given pattern.
     *
     * @param   pattern   A Pattern valid for a DecimalFormatInterface.
     *
     * @return  A <CODE>DecimalFormatInterface</CODE> object, or NULL
     *          in case of an invalid pattern.
     */
    StaticDecimalFormat getDecimalFormatForPattern(String pattern);

    /**
     * Creates and returns a DecimalFormatInterface-object formatting no
     * numbers after the decimal point.
     *
     * @return  A <CODE>DecimalFormatInterface</CODE> object.
     */
    StaticDecimalFormat getIntegerFormat();

    /**
     * Creates and returns a DecimalFormatInterface-object with a given style.
     *
     * @param   styleID    The styleID used for constructing the format.
     *
     * @return  A <CODE>DecimalFormatInterface</CODE> object, or NULL
     *          in case of an unknown styleID.
     */
    StaticDecimalFormat getIntegerFormatForStyle(int styleID);

    /**
     * Creates and returns a DecimalFormatInterface-object with a given pattern.
     *
     * @param   pattern   A Pattern valid for a DecimalFormatInterface.
     *
     * @return  A <CODE>DecimalFormatInterface</CODE> object, or NULL
     *          in case of an invalid pattern.
     */
    StaticDecimalFormat getIntegerFormatForPattern(String pattern);

    /**
     * Creates and returns a QuantityFormatInterface-object
     * formatting as free number fraction.
     *
     * @return  A <CODE>QuantityFormatInterface</CODE> object.
     */
    StaticQuantityFormat getQuantityFormat();

    /**
     * Creates and returns a QuantityFormatInterface-object
     * with a given style.
     *
     * @param   styleID    The styleID used for constructing the format.
     *
     * @return  A <CODE>QuantityFormatInterface</CODE> object, or NULL
     *          in case of an unknown styleID.
     */
    StaticQuantityFormat getQuantityFormatForStyle(int styleID);

    /**
     * Creates and returns a QuantityFormatInterface-object with a given pattern.
     *
     * @param   pattern   A Pattern valid for a DecimalFormatInterface.
     *
     * @return  A <CODE>QuantityFormatInterface</CODE> object, or NULL
     *          in case of an invalid pattern.
     */
    StaticQuantityFormat getQuantityFormatForPattern(String pattern);

    /**
     * Returns a regional setting (e.g. "Currency") associated with this locale.
     *
     * @param   key           Key of the regional setting.
     *
     * @return The regional setting for this locale.
     */
    String getRegionalAttribute(String key);

    /**
     * Returns the display name, used for presentation for the specified
     * <CODE>LocaleInformation</CODE> in the current LocaleInformation.
     *
     * @param   localeInformation     The LocaleInformation to be displayed
     *
     * @return  The display name which is used for presentation for the
     *          specified LocaleInformation in the current LocaleInformation.
     */
    String getDisplayName(LocaleInformation localeInformation);

    /**
     * This method returns the LocaleID for a Locale in Beehive format.
     *
     * @return  The LocaleID for a Locale e.g. en_US, en_GB...
     */
    String getLocaleID();

    /**
     * This method returns true if the LocaleID represents the
     * lead LocaleInfo.
     *
     * @return True if the LocaleID represents the lead LocaleInfo.
     */
    boolean isLeadLocale();

    /**
     * Returns the language for this LocaleInformation.
     * This is e.g. "en" for "U.S. English".
     * The Language is returned in lower case.
     *
     * @return  The language attribute of the locale.
     */
    String getJavaLanguageKey();

    /**
     * Returns the country for this LocaleInformation.
     * This is e.g. "US" for "U.S. English".
     * The country String is returned in upper case.
     *
     * @return  The country attribute of the locale.
     */
    String getJavaCountryKey();

    /**
     * Returns the currency code for the current locale. 
     * 
     * @return String
     */
    String getCurrencyCode();

    /**
     * Set the currency code
     * 
     */
    void setCurrencyCode(String currencyCode);

}
