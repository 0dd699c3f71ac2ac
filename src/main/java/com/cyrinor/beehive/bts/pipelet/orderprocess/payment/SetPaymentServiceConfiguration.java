/*
 * Stores one configuration parameter in a payment service configuration: it reads the raw string
 * value, the parameter declaration and the target configuration from the pipeline dictionary,
 * trims the value, and passes it to the setter matching the declaration's type under the
 * declaration's name. The type is matched by its string form, ignoring case, against Boolean,
 * Password and Integer; any other type is stored as a string. Missing inputs abort with
 * PipeletExecutionException, while an unparsable integer leaves the configuration unchanged and
 * takes the error exit.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.ConfigurationParameterDeclaration;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Used to set a configuration parameter in the {@link PaymentServiceConfiguration}
 */
@Deprecated
public class SetPaymentServiceConfiguration extends Pipelet
{
    /**
     * DictionaryName for the {@link ConfigurationParameterDeclaration}. Input parameter. Mandatory.
     */
    public static final String DN_CONFIGURATION_PARAMETER_DECLARATION = "ConfigurationParameterDeclaration";
    /**
     * DictionaryName for the value of the configuration parameter. Input parameter. Mandatory.
     */
    public static final String DN_CONFIGURATION_VALUE = "ConfigurationValue";
    /**
     * DictionaryName for the {@link PaymentServiceConfiguration} in which the parameter should be set. Mandatory.
     */
    public static final String DN_PAYMENT_SERVICE_CONFIGURATION = "PaymentServiceConfiguration";
    /**
     * Returns PIPELET_ERROR (2) in case of a {@link NumberFormatException}. Writes the name of the
     * {@link ConfigurationParameterDeclaration} into the dictionary under this name.
     */
    public static final String DN_ERROR_NUMBER_FORMAT = "ErrorNumberFormat";

    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        // get input parameters
        String configurationValue = (String)dict.get(DN_CONFIGURATION_VALUE);
        // The value is checked before the declaration and the configuration, so when several
        // inputs are missing the exception names this one.
        if (null == configurationValue)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter '"
                                            + DN_CONFIGURATION_VALUE
                                            + "' not available in pipeline dictionary.");
        }

        ConfigurationParameterDeclaration configurationParameterDeclaration =
            (ConfigurationParameterDeclaration)dict.get(DN_CONFIGURATION_PARAMETER_DECLARATION);
        if (null == configurationParameterDeclaration)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + "ConfigurationName"
                            + "' not available in pipeline dictionary.");
        }

        PaymentServiceConfiguration paymentServiceConfiguration = (PaymentServiceConfiguration)dict
                        .get(DN_PAYMENT_SERVICE_CONFIGURATION);
        if (null == paymentServiceConfiguration)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_SERVICE_CONFIGURATION
                            + "' not available in pipeline dictionary.");
        }

        // assign values to payment service configuration
        if (configurationParameterDeclaration.getType().toString().equalsIgnoreCase("Boolean"))
        {
            // new Boolean(String) yields true only for the text "true" in any letter case after
            // trimming; any other text, such as "yes" or "1", is stored as false rather than
            // rejected.
            paymentServiceConfiguration.setConfigurationBooleanValue(configurationParameterDeclaration.getName(),
                            new Boolean(configurationValue.trim()));
        }
        else if (configurationParameterDeclaration.getType().toString().equalsIgnoreCase("Password"))
        {
            // Password values are trimmed like every other value, so leading or trailing spaces in
            // a password are dropped before storing.
            paymentServiceConfiguration.setConfigurationPasswordValue(configurationParameterDeclaration.getName(),
                            configurationValue.trim());
        }
        else if (configurationParameterDeclaration.getType().toString().equalsIgnoreCase("Integer"))
        {
            try
            {
                // Only decimal integer text within int range parses: " 42 " trims to 42, while
                // "4.2", "abc" or "3000000000" throw NumberFormatException.
                paymentServiceConfiguration.setConfigurationIntegerValue(configurationParameterDeclaration.getName(),
                                new Integer(configurationValue.trim()));
            }
            catch (NumberFormatException e)
            {
                // add error message
                dict.put(DN_ERROR_NUMBER_FORMAT, configurationParameterDeclaration.getName());

                // The failing parameter's name is written to the dictionary under
                // ErrorNumberFormat before the error exit; no setter was called, so the
                // configuration keeps its previous value for this parameter.
                return PIPELET_ERROR;
            }
        }
        else
        // string
        {
            // Reached for every type other than Boolean, Password or Integer, including types this
            // code does not know.
            paymentServiceConfiguration.setConfigurationStringValue(configurationParameterDeclaration.getName(),
                            configurationValue.trim());
        }
        return PIPELET_NEXT;
    }

}
