/*
 * Decides whether a payment instrument info belongs to the caller's context by checking exactly
 * one optional criterion. The line item container, the domain and the user are tried in that
 * order. The first one present decides: a match gives PIPELET_NEXT and a mismatch gives
 * PIPELET_ERROR. If none is present, the result is PIPELET_ERROR.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;

/**
 * Checks the pipeline parameters on which the given PaymentInstumentInfo object belongs.
 * One input param supplies the instrument, the rest of the params are used to check,
 * if the use is allowed or not.
 * @deprecated
 */
@Deprecated
public class CheckPaymentInstumentInfoOwner extends Pipelet
{
    public final static String DN_PAYMENT_INSTRUMENT_INFO = "PaymentInstrumentInfo";
    public final static String DN_LINE_ITEM_CTNR = "LineItemCtnr";
    public final static String DN_USER = "User";
    public final static String DN_DOMAIN = "Domain";

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict)
    {
        // Domain, User and LineItemCtnr may be absent; only the instrument is required.
        Domain domain = (Domain)dict.getOptional(DN_DOMAIN);
        User user = (User)dict.getOptional(DN_USER);
        LineItemCtnr ctnr = (LineItemCtnr)dict.getOptional(DN_LINE_ITEM_CTNR);
        PaymentInstrumentInfo inst = (PaymentInstrumentInfo)dict.getRequired(DN_PAYMENT_INSTRUMENT_INFO);

        if(ctnr != null)
        {
            // The container wins even if others are supplied: with a matching container and a
            // different user, the result is still PIPELET_NEXT.
            if(inst.getLineItemCtnr().getUUID().equals(ctnr.getUUID()))
                return PIPELET_NEXT;

            return PIPELET_ERROR;
        }

        if(domain != null)
        {
            // Compared against the instrument's organization domain, by UUID.
            if(inst.getOrganizationDomain().getUUID().equals(domain.getUUID()))
                return PIPELET_NEXT;

            return PIPELET_ERROR;
        }

        if(user != null)
        {
            // Users are compared by getID rather than by UUID.
            if(inst.getUser().getID().equals(user.getID()))
                return PIPELET_NEXT;

            return PIPELET_ERROR;
        }
        
        // With no criterion supplied, ownership cannot be shown, so the instrument is rejected.
        return PIPELET_ERROR;
    }
}
