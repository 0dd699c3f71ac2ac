package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Map;

/**
 * This pipelet enables the customer to edit the payment instrument info from the customer.
 */
@Deprecated
public class PrepareEditPaymentInstrumentInfo extends Pipelet
{
    /** Dictionary name. Mandatory input parameter */
    public static final String DN_CURRENT_DOMAIN          = "CurrentDomain";

    /** Dictionary name. Mandatory input parameter */
    public static final String DN_PAYMENT_SERVICE         = "PaymentService";

    /** Dictionary name. Optional input parameter */
    public static final String DN_PAYMENT_INSTRUMENT_INFO = "PaymentInstrumentInfo";

    /** Dictionary name. Optional input parameter */
    public static final String DN_CART                    = "CurrentCart";

    /** Dictionary name. Optional input parameter */
    public static final String DN_USER                    = "CurrentUser";

    /** the context pipeline name. Configuration parameter */
    private String             _contextURL;

    /**
     * This method prepares the payment information for editing.
     * If a payment instrument info is given, it is edited; otherwise the cart and the current user are used.
     *
     * @param dict a pipeline dictionary
     * @return int the status of the pipelet
     * @exception PipeletExecutionException if the current domain or the payment service is missing
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        // get dictionary parameters
        Domain currentDomain = (Domain) dict.get(DN_CURRENT_DOMAIN);
        // CurrentDomain is checked before PaymentService, so when both are missing only the domain
        // is reported.
        if (null == currentDomain)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'CurrentDomain' not available in pipeline dictionary.");
        }

        PaymentService paymentService = (PaymentService) dict.get(DN_PAYMENT_SERVICE);
        if (null == paymentService)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'PaymentService' not available in pipeline dictionary.");
        }

        // Cart and user have no null check and may be null. They are used only when no payment
        // instrument info is given.
        Basket basket = (Basket) dict.get(DN_CART);
        User user = (User) dict.get(DN_USER);

        Map<String, Object> r;
        PaymentInstrumentInfo paymentInstrumentInfo = (PaymentInstrumentInfo) dict.get(DN_PAYMENT_INSTRUMENT_INFO);

        // A given payment instrument info takes precedence, and the cart and user are then
        // ignored.
        if (null != paymentInstrumentInfo)
        {
            r = paymentService.prepareEditPII(paymentInstrumentInfo, currentDomain, _contextURL);
        }
        else
        {
            r = paymentService.prepareEditPII(basket, user, currentDomain, _contextURL);
        }

        // A null result leaves the dictionary unchanged, and the pipelet still exits with next.
        if (null != r)
        {
            // Every returned entry is merged into the dictionary and replaces any existing entry
            // with the same key.
            dict.putAll(r);
        }

        return PIPELET_NEXT;
    }

    /**
     * initialization of the action call.
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        super.init();
        _contextURL = (String) getConfiguration().get("ContextPipeline"); //$NON-NLS-1$
        // An empty value counts as missing, so initialization fails instead of passing an empty
        // context pipeline to the service.
        if ((null == _contextURL) || (0 == _contextURL.length()))
        {
            throw new PipelineInitializationException("missing configuration 'ContextPipeline'."); //$NON-NLS-1$
        }
    }

}
