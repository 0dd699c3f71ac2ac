/*
 * Links a user group to a payment configuration by persisting a new assignment record. The pipelet
 * reads both objects from the pipeline dictionary and throws a PipeletExecutionException if either
 * is absent, checking the group first. It then looks up the assignment factory through the naming
 * manager and creates the record. Nothing is written back to the dictionary, so later pipeline
 * steps get no handle on the new assignment and success shows only in the return value.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentUserGroupAssignmentPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentUserGroupAssignmentPOFactory;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.UserGroup;

/**
 * Pipelet to assign a user group to a payment configuration.
 * 
 */
public class CreatePaymentConfigurationUserGroupAssignment extends Pipelet
{

    /**
     * Expect : user group.
     */
    public static final String DN_USER_GROUP = "UserGroup";

    /**
     * Expected : payment configuration.
     */
    public static final String DN_PAYMENT_CONFIGURATION = "PaymentConfiguration";

    /**
     * @see PipeletExecution#execute(PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        UserGroup userGroup = (UserGroup)dict.get(DN_USER_GROUP);

        if(null == userGroup)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter '" + DN_USER_GROUP + "' not available in pipeline dictionary.");
        }

        PaymentConfiguration paymentConfiguration = (PaymentConfiguration)dict.get(DN_PAYMENT_CONFIGURATION);

        if(null == paymentConfiguration)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_CONFIGURATION
                            + "' not available in pipeline dictionary.");
        }

        // The assignment goes into the configuration's domain, not the group's. The group is
        // recorded only by its ID and domain ID. The configuration must be a
        // PaymentConfigurationPO, or the cast throws a ClassCastException.
        PaymentUserGroupAssignmentPOFactory factory = (PaymentUserGroupAssignmentPOFactory)NamingMgr.getInstance()
                        .lookupFactory(PaymentUserGroupAssignmentPO.class);
        
        // Create the new assignment
        factory.create(paymentConfiguration.getDomain(),
                        userGroup.getID(), 
                        userGroup.getDomainID(),
                        (PaymentConfigurationPO)paymentConfiguration);

        // 1 is the only return value; every failure leaves through an exception instead.
        return 1;
    }
}
