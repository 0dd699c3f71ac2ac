package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Determines all payment services.
 * 
 * @pipeletDescription "Determines all payment services."
 * <p/>
 * @pipeletOutput PaymentServices - List of all payment services.
 * <p/>
 * @pipeletResult NEXT
 *
 */
@Deprecated
public class GetAllPaymentServices extends Pipelet
{
	
    /**
     * Output Dictionary Name : PaymentServices
     */
    public static final String DN_PAYMENT_SERVICES = "PaymentServices";
    
    /**
     * Set all payment services.
     */
    public int execute(PipelineDictionary dict)
    {
    	// This pipelet takes no input and has no failure exit.
    	PaymentServiceMgr pr = NamingMgr.getManager(PaymentServiceMgr.class);

      	// The manager's full list is written as returned, with no filtering by domain or state.
      	dict.put(DN_PAYMENT_SERVICES,pr.getAllPaymentServices());
         
        return 1;
    }

}
