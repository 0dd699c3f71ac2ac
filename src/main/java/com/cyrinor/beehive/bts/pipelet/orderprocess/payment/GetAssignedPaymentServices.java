package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Get all payment services assigned to the given domain.
 * 
 * @pipeletDescription "Get all payment services assigned to the given domain."
 * <p/>
 * @pipeletInput AssignmentDomain - Domain to which the service assignments are obtained.
 * <p/>
 * @pipeletOutput AssignedPaymentServices - List of assigned payment services.
 * <p/>
 * @pipeletResult NEXT
 *
 */
@Deprecated
public class GetAssignedPaymentServices extends Pipelet
{
	
    /**
     * Input Dictionary Name : AssignmentDomain
     */
    public static final String DN_ASSIGNMENT_DOMAIN = "AssignmentDomain";
    
    /**
     * Output Dictionary Name : AssignedPaymentServices
     */
    public static final String DN_ASSIGNED_PAYMENT_SERVICES = "AssignedPaymentServices";
    
    /**
     * Set all assigned payment services of the given domain.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
    	Domain assignmentDomain = (Domain)dict.get(DN_ASSIGNMENT_DOMAIN);
    	// Without an assignment domain there is nothing to query, so this throws instead of
    	// leaving through an exit.
    	if (null == assignmentDomain)
    	{
    		// missing input parameter
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ASSIGNMENT_DOMAIN + "' not available in pipeline dictionary.");
    	}
    	
    	PaymentServiceMgr pr = NamingMgr.getManager(PaymentServiceMgr.class);

      	// The manager's list for the domain is written as returned, with no further filtering.
      	dict.put(DN_ASSIGNED_PAYMENT_SERVICES,pr.getAssignedPaymentServices(assignmentDomain));
         
        // Always NEXT. An empty list is still a success.
        return 1;
    }

}
