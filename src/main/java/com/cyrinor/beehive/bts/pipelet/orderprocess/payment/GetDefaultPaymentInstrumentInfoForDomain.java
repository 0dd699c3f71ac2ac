package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * @pipeletDescription Gets the default payment instrument info of the specified domain.
 * <p/>
 * @pipeletInput Domain - Domain from whom the payment instrument shall be taken.
 * <p/>
 * @pipeletOutput PaymentInstrumentInfo - Default payment instrument of the domain.
 * <p/>
 * @pipeletResult NEXT     - Everything was fine. Default payment instrument of the domain is returned in the pipeline dictionary.
 * <p/>
 * @pipeletResult NO_DEFAULT - Domain has no default PaymentInstrumentInfo
 * <p/>
 *
 */
@Deprecated
public class GetDefaultPaymentInstrumentInfoForDomain extends Pipelet
{
    /**
     * Input Dictionary Name : Domain
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * Dictionary name of PaymentInstrumentInfo object
     */
    public static final String DN_PAYMENT_INSTRUMENT_INFO = "PaymentInstrumentInfo";
    
    /**
     * Returns 1 (NEXT) with PaymentInstrumentInfo set, or 2 (NO_DEFAULT) when the domain has no
     * default instrument.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Domain domain = (Domain)dict.get(DN_DOMAIN);
        // A missing Domain throws instead of taking the NO_DEFAULT exit, which is kept for a
        // domain that has no default.
        if (null == domain)
        {
            // missing input parameter
            throw new PipeletExecutionException("Mandatory input parameter '"+ DN_DOMAIN + "' not available in pipeline dictionary.");
        }

        // look up the payment instrument info factory
        PaymentInstrumentInfoPOFactory piiFactory = (PaymentInstrumentInfoPOFactory)NamingMgr.getInstance().lookupFactory(PaymentInstrumentInfoPO.class);
        
        // get the PaymentInstrumentInfo
        PaymentInstrumentInfo info = piiFactory.getDefaultPaymentInstrument(domain);

        // A domain with no default instrument is a normal outcome that leaves through NO_DEFAULT,
        // not an exception.
        if (info == null)
        {
            return 2;
        }

        // The output is written only on NEXT, so nothing is written to the dictionary on
        // NO_DEFAULT.
        dict.put(DN_PAYMENT_INSTRUMENT_INFO,info);

        return 1;
    }
}
