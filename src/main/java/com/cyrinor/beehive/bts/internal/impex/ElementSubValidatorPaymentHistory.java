/*
 * Checks every payment history entry of a payment transaction, requiring a non-empty event ID and
 * a set event time. It returns false at the first entry missing either, without logging, and
 * returns true when all entries pass.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;

import java.util.Enumeration;

/**
 * ElementSubValidatorPaymentHistory validates PaymentHistory elements - non-null EventID and EventTime
 */
@SuppressWarnings("unchecked")
public class ElementSubValidatorPaymentHistory extends ElementSubValidator
{
    /**
     * constructor
     * @throws SystemException 
     */
    public ElementSubValidatorPaymentHistory(ImpexLogger logger, Controller controller) throws SystemException
    {
        super(logger, controller);
    }

    public boolean isValid(ElementPaymentTransaction elementTransaction) throws SystemException
    {
        // paymenthistory element list contained in parent ElementPaymentTransaction element
        Enumeration e = elementTransaction.getPaymentHistory();
        // Iterate over all PaymentHistory Element objects.
        while(e.hasMoreElements())
        {
            // The cast is unchecked, so any other element type in the enumeration throws
            // ClassCastException here.
            ElementPaymentHistory paymentHistory = (ElementPaymentHistory) e.nextElement();
            // Validate each
            if(null == paymentHistory.getEventID() ||
               0 == paymentHistory.getEventID().length())
            {
                // An empty event ID counts as missing, the same as null.
                return false;
            }
            if(null == paymentHistory.getEventTime())
            {
                return false;
            }
        }
        // Also reached when the transaction has no history entries at all.
        return true;
    }
}
