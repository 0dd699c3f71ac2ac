package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.TenderBalanceResult;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Determines the balance of the given payment card. <p>
 * 
 * @pipeletDescription "Determines the balance of the given payment card."
 * <p/>
 * @pipeletInput PII - Payment instrument containing the payment card.
 * <p/>
 * @pipeletOutput PaymentTenderBalanceResult - Balance result.
 * <p/>
 * @pipeletResult NEXT - Everything was fine. 
 *
 */
@Deprecated
public class DetermineTenderBalance extends Pipelet
{
	
    /**
     * Input Dictionary Name : PII
     */
    public static final String DN_PII = "PII";
	
    /**
     * Output Dictionary Name : PaymentTenderBalanceResult
     */
    public static final String DN_PAYMENT_TENDER_BALANCE_RESULT = "PaymentTenderBalanceResult";
    
    /**
     * Determines the tender balance of the given payment instrument. <p>
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
    	PaymentInstrumentInfo pii = (PaymentInstrumentInfo)dict.get(DN_PII);
    	if (null == pii)
    	{
    		// missing input parameter
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PII + "' not available in pipeline dictionary.");
    	}
    	
        // Open-tender payment methods are rejected outright. A balance is only determined for
        // limited tender.
        if (pii.getPaymentService().getCapabilities().isOpenTender()) {
            throw new PipeletExecutionException("The payment method of the input parameter '" + DN_PII + "' is not of type limited tender.");
        }

        // The payment service returns a result object for every outcome. Its status tells success
        // apart from failure.
        TenderBalanceResult result = pii.getPaymentService().determineTenderBalance(pii);

        // status 0: balance was determined successfully
        if (result.getStatus() == TenderBalanceResult.STATUS_OK) {
            // The instrument is updated only on success, so a failed lookup leaves any earlier
            // balance in place.
            pii.setTenderBalance(result.getTenderBalance());
        }

        // The result is written whatever its status, and the pipelet always leaves through NEXT.
        // Callers must check the status themselves.
        dict.put(DN_PAYMENT_TENDER_BALANCE_RESULT,result);
        
        return 1;
    }

}
