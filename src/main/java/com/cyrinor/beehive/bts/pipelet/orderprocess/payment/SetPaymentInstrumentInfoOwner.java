package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;

/**
 * Assigns the given {@link PaymentInstrumentInfo} the given owner.
 *
 *
 * @pipelet SetPaymentInstrumentInfoOwner
 *
 * @pipelet.input PaymentInstrumentInfo {@link PaymentInstrumentInfo}
 * @pipelet.input User The {@link User} that should be set as owner to the PaymentInstrumentInfo object.
 *          Either this parameter or a Basket or Domain must be given to the pipelet.
 * @pipelet.input Basket The basket, to which the PaymentInstrumentInfo should be set. Either this
 *          parameter or an a User or Domain must be given to the pipelet.
 * @pipelet.input Domain The {@link Domain} that should be set as owner to the PaymentInstrumentInfo object.
 *          Either this parameter or a Basket or User must be given to the pipelet.
 *
 */
@Deprecated
public class SetPaymentInstrumentInfoOwner extends Pipelet {

    public static final String DN_BASKET                     = "Basket";
    public static final String DN_DOMAIN                     = "Domain";
    public static final String DN_USER                       = "User";
    public static final String DN_PAYMENT_INSTRUMENT_INFO    = "PaymentInstrumentInfo";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        PaymentInstrumentInfo paymentInstrumentInfo = (PaymentInstrumentInfo) dict.get(DN_PAYMENT_INSTRUMENT_INFO);
        if (null == paymentInstrumentInfo) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_INSTRUMENT_INFO + "' not available in pipeline dictionary.");
        }

        // Counts the owner inputs that are present. Exactly one of Basket, Domain and User is
        // allowed.
        int count = 0;

        // get optional input parameters from dictionary
        LineItemCtnr basket = (LineItemCtnr) dict.get(DN_BASKET);
        if(basket != null)
        {
            ++count;
        }

        Domain domain = (Domain) dict.get(DN_DOMAIN);
        if (domain != null)
        {
            ++count;
        }

        User user = (User) dict.get(DN_USER);
        if(user != null)
        {
            ++count;
        }

        // No owner is an error rather than a no-op, so the instrument is never left without an
        // owner change that the caller expected.
        if(0 == count) {
            throw new PipeletExecutionException("None of the input parameters '" + DN_USER + "', '" + DN_BASKET + "', '" + DN_DOMAIN +
                   "' is available in pipeline dictionary.");
        }
        // Several owners are rejected before anything is changed, so the instrument keeps its
        // current owner.
        if(count > 1) {
            throw new PipeletExecutionException("More than one of the input parameters '" + DN_USER + "', '" + DN_BASKET + "', '" + DN_DOMAIN +
                   "' is available in pipeline dictionary.");
        }


        if(null != basket) {
            // From here, count == 1 guarantees that only one branch can apply. Each branch sets
            // its own owner and clears the other two, so no earlier owner is left behind.
            Logger.debug(this, "setting basket '{}' as owner for PII '{}'", new Object []{basket.getUUID(), paymentInstrumentInfo.getUUID()});

            // null User and OrganizationDomain, then set the LineItemCtnr to the basket
            paymentInstrumentInfo.setUserNull(true);
            // User and organization domain are cleared through their null setters, while the
            // basket link is set directly.
            paymentInstrumentInfo.setOrganizationDomainNull(true);
            paymentInstrumentInfo.setLineItemCtnr(basket);
        }
        else if(null != user)
        {
            /* Users without a profile are not registered, so throw exception */
            if (user.getProfile() == null) {
                // Unregistered users, meaning those without a profile, are rejected before any
                // field is changed, so a rejected call leaves the instrument untouched.
                throw new PipeletExecutionException("An unregistered user was given, but only registered users can own a payment instrument info.");
            }

            Logger.debug(this, "setting user '{}' as owner for PII '{}'", new Object []{user.getID() , paymentInstrumentInfo.getUUID()});

            // set user and null OrganizationDomain, null LineItemCtnr
            paymentInstrumentInfo.setUser(user);
            paymentInstrumentInfo.setOrganizationDomainNull(true);
            // The basket link is cleared by passing null, unlike user and domain, which use their
            // null setters.
            paymentInstrumentInfo.setLineItemCtnr(null);
        }
        else if(null != domain) {
            // The domain is non-null here, because exactly one owner input passed the checks
            // above.
            Logger.debug(this, "setting domain '{}' as owner for PII '{}'", new Object []{domain.getDomainName(), paymentInstrumentInfo.getUUID()});

            // null User, set OrganizationDomain and null LineItemCtnr
            paymentInstrumentInfo.setUserNull(true);
            paymentInstrumentInfo.setOrganizationDomain(domain);
            paymentInstrumentInfo.setLineItemCtnr(null);
        }

        return PIPELET_NEXT;
    }

}
