/*
 * The pipelet reads two flags from its configuration in init and applies them on each execute call
 * to the basket under "Basket". Unless KeepPaymentMethod is set, each payment instrument info the
 * basket's iterator returns is removed. Unless KeepShippingMethod is set, the basket's ship-from
 * and invoice-to address IDs and the ship-to address ID of each returned product line item are set
 * to null. Both flags start false, so an unconfigured pipelet clears payment and shipping data
 * alike.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Iterator;

/**
 * Removes payment and shipping related data from a basket.
 * 
 * @deprecated Obsolete.
 */
@Deprecated
public class RemovePersonalDataFromBasket extends Pipelet
{

    /**
     * Dictionary name of the basket
     */
    public static final String DN_BASKET = "Basket";

    /**
     * 
     * Input Parameter KeepShippingMethod
     */
    public static final String CN_KEEP_SHIPPING_METHOD = "KeepShippingMethod";

    /**
     * False unless init finds the configuration value "true"; init only ever sets it to true,
     * never back to false.
     */
    protected boolean keepShippingMethod = false;

    /**
     * 
     * Input Parameter KeepPaymentMethod
     */
    public static final String CN_KEEP_PAYMENT_METHOD = "KeepPaymentMethod";

    protected boolean keepPaymentMethod = false;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException
    {

        String cfg_keepShippingMethod = (String) getConfiguration().get(CN_KEEP_SHIPPING_METHOD);
        // Only a case-insensitive "true" enables the flag, so "TRUE" keeps the shipping data while
        // "yes", an empty string or a missing value clears it.
        if (cfg_keepShippingMethod != null && cfg_keepShippingMethod.equalsIgnoreCase(Boolean.TRUE.toString()))
        {
            keepShippingMethod = true;
        }

        String cfg_keepPaymentMethod = (String) getConfiguration().get(CN_KEEP_PAYMENT_METHOD);
        if (cfg_keepPaymentMethod != null && cfg_keepPaymentMethod.equalsIgnoreCase(Boolean.TRUE.toString()))
        {
            keepPaymentMethod = true;
        }

    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {

        // get current basket
        Basket basket = (Basket) dict.getRequired(DN_BASKET);

        if (!keepPaymentMethod)
        {
            for (Iterator piis = basket.createPaymentInstrumentInfoIterator(); piis.hasNext();)
            {
                PaymentInstrumentInfo info = (PaymentInstrumentInfo) piis.next();
                basket.removeFromPaymentInstrumentInfo(info);
            }
        }

        if (!keepShippingMethod)
        {
            // These null flags clear only the basket-level addresses; the line items' own ship-to
            // addresses are handled in the loop below.
            basket.setShipFromAddressIDNull(true);
            basket.setInvoiceToAddressIDNull(true);

            // reset shipTo addresses of basket line items
            for (Iterator plis = basket.createProductLineItemsIterator(); plis.hasNext();)
            {
                ProductLineItem pli = (ProductLineItem) plis.next();
                pli.setShipToAddressIDNull(true);
            }
        }

        // Returns 1 whichever flags are set and whether or not anything was removed.
        return 1;

    }
}
