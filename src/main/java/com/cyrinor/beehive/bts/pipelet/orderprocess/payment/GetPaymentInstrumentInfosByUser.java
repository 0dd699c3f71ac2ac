/*
 * Looks up the payment instrument infos of a required user and stores an iterator over them under
 * "PaymentInstrumentInfos", always taking the next exit. A user without a profile gets an empty
 * iterator. Otherwise the query goes by profile when no payment service is given, or by user and
 * service when one is.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Iterator;

/**
 * Provides the payment instrument infos of a user, optionally restricted to a payment service.
 */
@Deprecated
public class GetPaymentInstrumentInfosByUser extends Pipelet
{
    /** Required: The user whose payment instrument infos are looked up */
    public static final String DN_USER = "User";

    /** Optional: Restricts the result to this payment service */
    public static final String DN_PAYMENT_SERVICE = "PaymentService";

    /** Optional: Iterator of payment instrument infos for the given user */
    public static final String DN_PAYMENT_INSTRUMENT_INFOS_ITERATOR = "PaymentInstrumentInfos";

    @Override
    public int execute(final PipelineDictionary dict)
            throws PipeletExecutionException
    {
        // The user is the only mandatory input; its absence throws before any factory lookup.
        User user = (User) dict.get(DN_USER);
        if (null == user)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_USER
                  + "' not available in pipeline dictionary.");
        }
        // The payment service is optional, and a null value selects the unrestricted query further
        // down.
        PaymentService paymentService = (PaymentService) dict.get(DN_PAYMENT_SERVICE);
        PaymentInstrumentInfoPOFactory piiFactory = (PaymentInstrumentInfoPOFactory)
                NamingMgr.getInstance().lookupFactory(PaymentInstrumentInfoPO.class);
        // Declared with a wildcard so the empty iterator and both factory results can all be
        // assigned to it.
        Iterator<?> iterator;
        // The profile is checked before the service, so a user without a profile gets the empty
        // result even when a payment service is given.
        Profile profile = user.getProfile();
        if (null == profile)
        {
            // An empty iterator rather than null keeps the output key always set, so later steps
            // can iterate without a null test.
            iterator =  Iterators.createEmptyIterator();
        }
        else if (paymentService == null)
        {
            // Without a service, the query is keyed by the profile, not by the user.
            iterator = piiFactory.findPaymentInstrumentInfosByUser(profile);
        }
        else
        {
            // With a service, this overload takes the user itself together with the service that
            // restricts the result.
            iterator = piiFactory.findPaymentInstrumentInfosByUser(user, paymentService);
        }

        dict.put(DN_PAYMENT_INSTRUMENT_INFOS_ITERATOR, iterator);
        return PIPELET_NEXT;
    }
}
