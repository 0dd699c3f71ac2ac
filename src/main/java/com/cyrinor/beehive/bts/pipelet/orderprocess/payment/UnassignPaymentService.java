package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.internal.payment.PaymentServiceDomainAssignmentPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceDomainAssignmentPOFactory;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Allows to remove the assignment of a payment service to a domain.
 */
@Deprecated
public class UnassignPaymentService extends Pipelet
{
    /**
     * DictionaryName for mandatory input parameter payment service ID.
     */
    public static final String DN_PAYMENT_SERVICE_ID = "PaymentServiceID";

    /**
     * DictionaryName for mandatory input parameter domain.
     */
    public static final String DN_ASSIGNED_DOMAIN = "AssignedDomain";

    /**
     * Removes the assignment of a payment service ID to a domain. Both inputs are mandatory, and a
     * missing assignment is not an error.
     */
    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        // get input parameters
        String paymentServiceID = (String)dict.get(DN_PAYMENT_SERVICE_ID);
        if (null == paymentServiceID)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_SERVICE_ID
                            + "' not available in pipeline dictionary.");
        }

        Domain assignedDomain = (Domain)dict.get(DN_ASSIGNED_DOMAIN);
        if (null == assignedDomain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ASSIGNED_DOMAIN
                            + "' not available in pipeline dictionary.");
        }

        // get the payment service domain assignment from the database
        PaymentServiceDomainAssignmentPOFactory f = (PaymentServiceDomainAssignmentPOFactory)NamingMgr.getInstance()
                        .lookupFactory(PaymentServiceDomainAssignmentPO.class);

        // Null when the pair was never assigned or was already removed, so calling twice ends the
        // same way as calling once.
        final PaymentServiceDomainAssignmentPO a = f.getAssignmentForServiceIDAndDomain(paymentServiceID, assignedDomain);
        // The current transaction is stored only when an assignment was actually removed.
        if (a != null) {
            // remove payment service domain assignment
            a.remove();
            // commit
            f.getEngine().getTransactionManager().getCurrentTransaction().store();
        }

        // if no payment assignment exists for the payment service domain combination we simply let the pipelet exit
        // through PIPELET_NEXT
        return PIPELET_NEXT;
    }
}
