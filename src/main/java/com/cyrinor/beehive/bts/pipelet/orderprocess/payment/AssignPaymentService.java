/*
 * Links a payment service ID to a domain, reading the ID and two domains from the pipeline
 * dictionary. The ID is first resolved through PaymentServiceMgr; when the manager hands back a
 * FallbackPaymentService, the ID counts as unknown and the pipelet logs a warning and returns
 * without writing. Otherwise the factory is asked for an assignment for the ID and AssignedDomain.
 * Only if none exists is one created with Domain, the ID and AssignedDomain's UUID, after which
 * the current transaction is stored.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceDomainAssignmentPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceDomainAssignmentPOFactory;
import com.cyrinor.beehive.bts.internal.payment.service.FallbackPaymentService;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * A pipelet to assign a PaymentService to a domain.
 * 
 * @see com.cyrinor.beehive.bts.capi.payment.PaymentService
 * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr
 * @deprecated
 */
@Deprecated
public class AssignPaymentService extends Pipelet
  {

    /**
     * Input parameter:
     */
    public static final String DN_PAYMENT_SERVICE_ID = "PaymentServiceID";

    /**
     * Input parameter:
     */
    public static final String DN_ASSIGNED_DOMAIN = "AssignedDomain";

    /**
     * Key for the domain passed as the first argument to create. It is separate from
     * AssignedDomain, whose UUID is passed instead.
     */
    public static final String DN_DOMAIN = "Domain";


    /**
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        //read mandatory parameters
        String paymentServiceID = (String)dict.get(DN_PAYMENT_SERVICE_ID);
        // All three inputs are mandatory and checked in order, so only the first missing one is
        // reported.
        if(null == paymentServiceID)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_SERVICE_ID + "' not available in pipeline dictionary.");
        }
        Domain assignedDomain = (Domain)dict.get(DN_ASSIGNED_DOMAIN);
        if(null == assignedDomain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ASSIGNED_DOMAIN + "' not available in pipeline dictionary.");
        }
        Domain domain = (Domain)dict.get(DN_DOMAIN);
        if(null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN + "' not available in pipeline dictionary.");
        }
        
        PaymentServiceMgr psMgr = NamingMgr.getManager(PaymentServiceMgr.class);
        //Check if payment service ID is known:
        PaymentService ps = psMgr.getPaymentServiceByID(paymentServiceID);
        // An unknown ID shows up as a FallbackPaymentService instance, not as null.
        if(ps instanceof FallbackPaymentService)
        {
            Logger.warn(this, "Payment service '{}' is unknown, skipping creation of domain assignment.", new Object[]{paymentServiceID});
            // This path returns the same 1 as success; only the warning log shows that nothing was
            // assigned.
            return 1;
        }
        
        PaymentServiceDomainAssignmentPOFactory psdaFactory = (PaymentServiceDomainAssignmentPOFactory)NamingMgr.getInstance().lookupFactory(PaymentServiceDomainAssignmentPO.class);
        // The existence check uses only the service ID and AssignedDomain, so Domain plays no part
        // in deciding whether to create.
        PaymentServiceDomainAssignmentPO assignment = psdaFactory.getAssignmentForServiceIDAndDomain(paymentServiceID, assignedDomain);
        // The transaction store below runs whether or not an assignment was created here.
        if(null == assignment)
        {
            //create the assignment
            psdaFactory.create(domain, paymentServiceID, assignedDomain.getUUID());
        }
        
        //store the current transaction
      psdaFactory.getEngine().getTransactionManager().getCurrentTransaction().store();

        // Returns 1 on every path that throws no exception.
        return 1;
    }
}
