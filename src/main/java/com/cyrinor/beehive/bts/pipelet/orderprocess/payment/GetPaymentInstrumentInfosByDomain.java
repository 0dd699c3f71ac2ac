/*
 * Reads a required domain, asks the payment instrument info factory for all infos of that domain
 * and stores the returned iterator under "PaymentInstrumentInfos". A missing domain throws, and
 * every other call takes the next exit.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Iterator;

/**
 * Provides the payment instrument infos of a domain.
 */
@Deprecated
public class GetPaymentInstrumentInfosByDomain extends Pipelet
{
    /** Required: Domain for which to get the payment instrument infos */
    public static final String DN_DOMAIN = "Domain";
    /** Optional: Iterator of payment instrument infos for the given Domain */
    public static final String DN_PAYMENT_INSTRUMENT_INFOS_ITERATOR = "PaymentInstrumentInfos";

    @Override
    public int execute(PipelineDictionary dict)
            throws PipeletExecutionException
    {
        // A missing domain is an exception rather than the error exit, so pipelines cannot branch
        // on it.
        Domain domain = (Domain) dict.get(DN_DOMAIN);
        if (null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN
                  + "' not available in pipeline dictionary.");
        }
        PaymentInstrumentInfoPOFactory piiFactory = (PaymentInstrumentInfoPOFactory)
                NamingMgr.getInstance().lookupFactory(PaymentInstrumentInfoPO.class);
        // The iterator is stored as is, not copied into a list, so the first later step that reads
        // it consumes it and another reader would see it already advanced.
        Iterator<PaymentInstrumentInfo> infos = piiFactory.findPaymentInstrumentInfosByDomain(domain);
        dict.put(DN_PAYMENT_INSTRUMENT_INFOS_ITERATOR, infos);
        return PIPELET_NEXT;
    }
}
