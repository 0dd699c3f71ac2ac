/*
 * Narrows the payment services offered for a basket using the tenders already in it and whether
 * its total is covered. It first counts the basket's instruments as open or limited tenders, then
 * keeps candidates in input order, at most one per configuration ID.
 */
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceSelectionStrategy;
import com.cyrinor.beehive.core.capi.common.Provider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This default implementation of the payment strategy selects the payment
 * services available for the given basket content out of the applicable payment
 * services for the current selling channel. Limited tenders are only offered
 * while the basket holds fewer than 5 of them.
 */
public class PaymentServiceSelectionStrategyImpl implements Provider, PaymentServiceSelectionStrategy
{
    /**
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceSelectionStrategy#determineAvailablePaymentServices(List, Basket, boolean)
     */
    @Override
    public List<PaymentService> determineAvailablePaymentServices(List<PaymentService> allPaymentServicesForUserAndChannel,
                    Basket basket, boolean basketCovered)
    {
        Iterator<PaymentInstrumentInfo> piiIterator = basket.createPaymentInstrumentInfoIterator();
        int limitedTenderCount = 0;
        boolean isOpenTenderAdded = false;

        // A null iterator counts as a basket with no payment instruments.
        if (piiIterator != null)
        {
            while (piiIterator.hasNext())
            {
                PaymentInstrumentInfo pii = piiIterator.next();
                if (pii.getPaymentService().getCapabilities().isOpenTender())
                {
                    isOpenTenderAdded = true;
                }
                else {
                    limitedTenderCount++;
                }
            }
        }

        LinkedHashMap<String, PaymentService> serviceMap = new LinkedHashMap<>();
        for (PaymentService s : allPaymentServicesForUserAndChannel)
        {
            boolean isOpenTender = s.getCapabilities().isOpenTender();
            boolean isLimitedTender = !isOpenTender;
            // Every candidate needs a configuration, since its ID is the de-duplication key.
            String serviceConfID = s.getConfiguration().getID();

            // An open tender is offered only while none is in the basket and the basket is not
            // covered. A limited tender is offered only while fewer than 5 are present and, when
            // the basket is covered, only if an open tender is already present. A covered basket
            // without an open tender therefore gets an empty list.
            if (!serviceMap.containsKey(serviceConfID)
                            && (!isOpenTender || !isOpenTenderAdded)
                            && ((isOpenTender && !basketCovered) || (isLimitedTender && limitedTenderCount < 5))
                            && (isOpenTender || !basketCovered || isOpenTenderAdded))
            {
                serviceMap.put(serviceConfID, s);
            }
        }
        return new ArrayList<>(serviceMap.values());
    }
}
