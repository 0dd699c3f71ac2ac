package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Iterator;

/**
 * Sets the given payment instrument as default for the given user or domain.
 *
 *
 * @pipelet SetDefaultPaymentInstrument
 *
 * @pipelet.input PaymentInstrumentInfo {@link PaymentInstrumentInfo} to be set as default
 * @pipelet.input User {@link User} as which users default should be set. Either this parameter or Domain must be given to the pipelet.
 * @pipelet.input Domain {@link Domain} as which domains default should be set. Either this parameter or User must be given to the pipelet.
 *
 */
@Deprecated
public class SetDefaultPaymentInstrument extends Pipelet {

    // input parameters
    public static final String DN_PAYMENT_INSTRUMENT_INFO    = "PaymentInstrumentInfo";
    public static final String DN_USER                       = "User";
    public static final String DN_DOMAIN                     = "Domain";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        // get input parameter from dictionary
        PaymentInstrumentInfo paymentInstrumentInfo = (PaymentInstrumentInfo) dict.getRequired(DN_PAYMENT_INSTRUMENT_INFO);

        // get optional input parameters from dictionary
        User user = (User) dict.get(DN_USER);
        Domain domain = (Domain) dict.get(DN_DOMAIN);
        // Exactly one owner must be given: a user or a domain, never both and never neither.
        if(null == user && null == domain) {
            throw new PipeletExecutionException("Neither input parameter '" + DN_USER + "' nor '" + DN_DOMAIN +
                       "' are available in pipeline dictionary.");
        }
        if(null != user && null != domain) {
            throw new PipeletExecutionException("Both input parameters '" + DN_USER + "' and '" + DN_DOMAIN +
                      "' are available in pipeline dictionary, but must only be one of them.");
        }


        PaymentInstrumentInfoPOFactory piiFactory = (PaymentInstrumentInfoPOFactory) NamingMgr.getInstance()
                .lookupFactory(PaymentInstrumentInfoPO.class);
        Iterator<PaymentInstrumentInfo> iterator;
        if(null != user) {

            Profile prof = user.getProfile();
            // A user without a profile cannot be looked up, because the search goes by profile.
            if (prof == null) {
               throw new PipeletExecutionException("An unregistered user was given, but only registered users can have a default payment instrument info.");
            }

            iterator = piiFactory.findPaymentInstrumentInfosByUser(prof);
        } else {
            iterator = piiFactory.findPaymentInstrumentInfosByDomain(domain);
        }
        // Keeps at most one default per owner: the given instrument is set and every other one is
        // cleared. If the given instrument is not among the owner's instruments, all defaults are
        // cleared and none is set.
        while(iterator.hasNext()) {
            PaymentInstrumentInfo info = iterator.next();
            // Matching uses equals(), not identity.
            if(info.equals(paymentInstrumentInfo)) {
                info.setDefault(true);
            } else {
                // The flag is only written when it is actually set, which avoids updating
                // untouched instruments.
                if(info.isDefault()) {
                    info.setDefault(false);
                }
            }
        }
        return PIPELET_NEXT;
    }
}
