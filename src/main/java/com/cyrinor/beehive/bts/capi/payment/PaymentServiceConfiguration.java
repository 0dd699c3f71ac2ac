package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.Map;

/**
 * Represents the configuration of a payment service.
 *
 * @see com.cyrinor.beehive.bts.capi.payment.PaymentService
 * @see com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration
 */
public interface PaymentServiceConfiguration extends ExtensibleObject {

    /**
     * Returns the service payment currency for a given currency. If the currency is not configured for this service
     * then null will be returned. If it is configured then the configured payment currency will be returned, which may
     * be the same as the given input currency.
     *
     * @param _currency the currency to look for.
     * @return the payment currency, {@code null} if the input is not configured
     */
    Currency getTransactionCurrency(Currency _currency);

    /**
     * Returns the service payment currency for a given currency. If the currency is not configured for this service
     * then null will be returned. If it is configured then the configured payment currency will be returned, which may
     * be the same as the given input currency.
     *
     * @param _currencyID the currency_code to look for
     * @return the payment currency, {@code null} if the input is not configured
     */
    String getTransactionCurrency(String _currencyID);

    /**
     * Sets the currency mapping for this configuration.
     * The input map will contain all key entries, which are used with this service configuration.
     * The map will contain the key and if a currency mapping exists a payment currency id as the associated value.
     *
     * @param _transactionCurrencyMap a map of currency ids with the schema: currency id -> payment currency id
     */
    void setCurrencyMapping(Map _transactionCurrencyMap);

    /**
     * Gets the {@code PaymentService} instance related to this configuration.
     * @return a {@code PaymentService} instance related to this configuration
     */
    PaymentService getPaymentService();

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#getConfigurationIntegerValue(java.lang.String)
     */
    Integer getConfigurationIntegerValue(String _name);

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#getLocalizedConfigurationIntegerValue(java.lang.String,com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    Integer getLocalizedConfigurationIntegerValue(String _name, LocaleInformation _localeInformation);

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#getConfigurationPasswordValue(java.lang.String)
     */
    String getConfigurationPasswordValue(String _name);

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#getLocalizedConfigurationPasswordValue(java.lang.String,com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    String getLocalizedConfigurationPasswordValue(String _name, LocaleInformation _localeInformation);

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#getConfigurationStringValue(java.lang.String)
     */
    String getConfigurationStringValue(String _name);

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#getLocalizedConfigurationStringValue(java.lang.String,com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    String getLocalizedConfigurationStringValue(String _name, LocaleInformation _localeInformation);

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#getConfigurationBooleanValue(java.lang.String)
     */
    boolean getConfigurationBooleanValue(String _name);

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#getLocalizedConfigurationBooleanValue(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    boolean getLocalizedConfigurationBooleanValue(String _name, LocaleInformation _localeInformation);

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#setConfigurationIntegerValue(java.lang.String, java.lang.Integer)
     */
    void setConfigurationIntegerValue(String _name, Integer _value);

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#setLocalizedConfigurationIntegerValue(java.lang.String,java.lang.Integer,com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    void setLocalizedConfigurationIntegerValue(String _name, Integer _value, LocaleInformation _localeInformation);

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#setConfigurationPasswordValue(java.lang.String, java.lang.String)
     */
    void setConfigurationPasswordValue(String _name, String _value);

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#setLocalizedConfigurationPasswordValue(java.lang.String,java.lang.String,com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    void setLocalizedConfigurationPasswordValue(String _name, String _value, LocaleInformation _localeInformation);

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#setConfigurationStringValue(java.lang.String, java.lang.String)
     */
    void setConfigurationStringValue(String _name, String _value);

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#setLocalizedConfigurationStringValue(java.lang.String,java.lang.String,com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    void setLocalizedConfigurationStringValue(String _name, String _value, LocaleInformation _localeInformation);

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#setConfigurationBooleanValue(java.lang.String, boolean)
     */
    void setConfigurationBooleanValue(String _name, boolean _value);

    /**
     * @see com.cyrinor.component.service.capi.service.ServiceConfiguration#setLocalizedConfigurationBooleanValue(java.lang.String,boolean,com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    void setLocalizedConfigurationBooleanValue(String _name, boolean _value, LocaleInformation _localeInformation);

    /**
     * Getter for business object attribute ID
     * @return String id of paymentservice configuration
     */
    String getID();

    /**
     * Setter for business object attribute ID
     * @param _ID id to set
     */
    void setID(String _ID);

    /**
     * Gets the {@code ID} of the related payment service.
     *
     * @return the {@code ID} of the related payment service.
     */
    String getPaymentServiceID();

}
