package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * 
 * CreatePaymentInstrumentInfo Pipelet
 * 
 * @pipelet
 * 
 * @spip Multiplicity dynamic-multi-edge
 * @spip InputDictionaryEntry <code>PaymentService</code> (PaymentService) - Payment service.
 * @spip InputDictionaryEntry <code>Domain</code> (Domain) - Target domain to process to instrument
 * @spip OutputDictionaryEntry <code>PaymentInstrumentInfo</code> (PaymentInstrumentInfo) - The new pinstrument
 * @spip InputDictionaryEntry optional<code>CurrencyMnemonic</code> (String) - Deprecated, not used by this pipelet.
 * 
 */
@Deprecated
public class CreatePaymentInstrumentInfo extends Pipelet
{
    /**
     * Expected PaymentService as Object or a value from Multiplicity Calculation. <br>
     * It is mandatory.
     */
    public static final String DN_PAYMENT_SERVICE = "PaymentService";

    /**
     * Expected Domain as Object or a value from Multiplicity. <br>
     * It is mandatory.
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * Deprecated, not used by this pipelet.
     */
    @Deprecated
    public static final String DN_CURRENCY_MNEMONIC = "CurrencyMnemonic";

    /**
     * DN to specify the PaymentInstrumentInfo
     */
    public static final String DN_PAYMENT_INSTRUMENT_INFO = "PaymentInstrumentInfo";

    // ------------------------------------------------------------

    /**
     * @see PipeletExecution#execute(PipelineDictionary dict)
     * 
     * @param dict
     *            pipeline dictionary where input and output parameters are stored
     * @return the execution status of this pipelet, a value in the range of 1..the maximum number of the endpoints
     * 
     * @exception PipeletExecutionException
     *                if the execution fails and a exception handling should be based on the defined error handling
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Both inputs are read with getRequired; CurrencyMnemonic is never read.
        PaymentService paymentService = (PaymentService)dict.getRequired(DN_PAYMENT_SERVICE);
        Domain domain = (Domain)dict.getRequired(DN_DOMAIN);

        PaymentInstrumentInfoPOFactory piiFactory = (PaymentInstrumentInfoPOFactory)NamingMgr.getInstance()
                        .lookupFactory(PaymentInstrumentInfoPO.class);

        // The new instrument only belongs to the domain; it is not attached to a basket or user
        // here.
        PaymentInstrumentInfo info = piiFactory.create(domain);
        // The service must be set, because CheckPiiUnique dereferences getPaymentService() on
        // every instrument it compares.
        info.setPaymentService(paymentService);

        dict.put(DN_PAYMENT_INSTRUMENT_INFO, info);

        // Always 1 despite the dynamic-multi-edge multiplicity.
        return 1;
    }
}
