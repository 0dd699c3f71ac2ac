package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * ClonePaymentInstrumentInfo Pipelet
 * 
 * @pipelet
 * 
 * @spip Multiplicity fixed-multi-edge
 * 
 * @spip InputDictionaryEntry <code>OriginalPaymentInstrumentInfo</code> - PaymentInstrumentInfo
 * @spip OutputDictionaryEntry <code>ClonedPaymentInstrumentInfo</code> - PaymentInstrumentInfo
 * @spip InputDictionaryEntry optional <code>Domain</code> (Domain) - target domain
 * 
 * @spip ReturnKey 1 - Success: PaymentInstrumentInfo cloned
 */
@Deprecated
public class ClonePaymentInstrumentInfo extends Pipelet
{
    /**
     * Expected : PaymentInstrumentInfo to be cloned.
     */
    public static final String DN_ORIGINAL_PAYMENT_INSTRUMENT_INFO = "OriginalPaymentInstrumentInfo";

    /**
     * Returned : PaymentInstrumentInfo cloned.
     */
    public static final String DN_CLONED_PAYMENT_INSTRUMENT_INFO = "ClonedPaymentInstrumentInfo";

    /**
     * Expected : target domain - optional.
     */
    public static final String DN_DOMAIN = "Domain";

    // ------------------------------------------------------------

    /**
     * The mandatory execute method of a pipelet.
     * 
     * @param dict
     *            The dictionary of the running pipelet.
     * 
     * @return int - key for the connected pipelet to execute
     * 
     * @exception PipeletExecutionException
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        PaymentInstrumentInfo originalPaymentInstrumentInfo = (PaymentInstrumentInfo)dict
                        .get(DN_ORIGINAL_PAYMENT_INSTRUMENT_INFO);

        if(null == originalPaymentInstrumentInfo)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ORIGINAL_PAYMENT_INSTRUMENT_INFO
                            + "' not available in pipeline dictionary.");
        }

        // Domain is optional; without it, the clone keeps the domain that
        // clonePaymentInstrumentInfo gave it.
        Domain domain = (Domain)dict.get(DN_DOMAIN);

        // Only the clone is changed below; the original instrument is not modified.
        PaymentInstrumentInfo clonedPaymentInstrumentInfo = originalPaymentInstrumentInfo.clonePaymentInstrumentInfo();

        if(domain != null)
        {
            clonedPaymentInstrumentInfo.setDomain(domain);
        }

        dict.put(DN_CLONED_PAYMENT_INSTRUMENT_INFO, clonedPaymentInstrumentInfo);

        // There is only one endpoint; failures surface only as the exception above.
        return 1;
    }
}
