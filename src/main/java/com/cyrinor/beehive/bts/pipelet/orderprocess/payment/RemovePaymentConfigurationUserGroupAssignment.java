package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentUserGroupAssignmentPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentUserGroupAssignmentPOFactory;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.UserGroup;

/**
 * Remove the assignment of payment configuration with the user group from the system.
 *
 */
public class RemovePaymentConfigurationUserGroupAssignment extends Pipelet
{
    /** Dictionary name */
    public static final String DN_USER_GROUP            = "UserGroup";

    /** Dictionary name */
    public static final String DN_PAYMENT_CONFIGURATION = "PaymentConfiguration";

    /**
     * This method is the entry point for the pipelet execution.
     *
     * @param dict a dictionary with mandatory input paramters:
     *     PaymentConfiguration which holds the payment configuration
     *     and UserGroup.
     * @return int value indicating the pipelet status with following PIPELET_EXIT_STATUS exit codes
     * 1 (NEXT) - assignment was removed or did not exist
     * @exception PipeletExecutionException if the payment configuration or the user group is not found in pipeline dictionary
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // get dictionary parameters

        PaymentConfiguration paymentConfiguration = (PaymentConfiguration) dict.get(DN_PAYMENT_CONFIGURATION);
        // Both inputs are mandatory. The configuration is checked first, so it is reported before
        // a missing user group.
        if (null == paymentConfiguration)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'PaymentConfiguration' not available in pipeline dictionary.");
        }

        UserGroup userGroup = (UserGroup) dict.get(DN_USER_GROUP);
        if (null == userGroup)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'UserGroup' not available in pipeline dictionary.");
        }

        PaymentUserGroupAssignmentPOFactory factory = (PaymentUserGroupAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(PaymentUserGroupAssignmentPO.class);
        // At most one assignment is looked up for the pair of configuration and user group.
        PaymentUserGroupAssignmentPO ass = factory.getAssignmentByPaymentConfigurationAndUserGroup(paymentConfiguration, userGroup);
        // A missing assignment is not an error. The pipelet returns next either way, so repeated
        // calls give the same result.
        if (null != ass)
        {
            ass.remove();
        }
        return PIPELET_NEXT;
    }

}
