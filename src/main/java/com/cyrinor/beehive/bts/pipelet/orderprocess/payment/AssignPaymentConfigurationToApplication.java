/*
 * Records an assignment between an application and a payment configuration, but only when both
 * report the same domain ID. Both inputs come from the pipeline dictionary, and a missing one
 * raises PipeletExecutionException. The factory is first asked for an existing assignment under a
 * key built from both UUIDs and the application's domain ID, and a new one is created only if that
 * lookup finds nothing. When the domains differ, nothing is written and no error is raised.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPOKey;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet assigns a <code>PaymentConfiguration</code> to
 * an <code>Application</code>, iff both objects belong to the
 * same domain.
 */
public class AssignPaymentConfigurationToApplication extends Pipelet
{

    /**
     * DictionaryName for input parameter mandatory.
     */
    public final static String DN_PAYMENT_CONFIGURATION = "PaymentConfiguration";

    /**
     * DictionaryName for input parameter mandatory.
     */
    public final static String DN_APPLICATION = "Application";



    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The application is checked before the configuration, so when both are missing the
        // message names Application.
        Application app = (Application)dict.get(DN_APPLICATION);
        if(null == app)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_APPLICATION + "' not available in pipeline dictionary.");
        }
        PaymentConfiguration paymConf = (PaymentConfiguration)dict.get(DN_PAYMENT_CONFIGURATION);
        if(null == paymConf)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_CONFIGURATION + "' not available in pipeline dictionary.");
        }
        
        // Different domain IDs skip the whole block silently, and the pipelet still ends with 1.
        if(paymConf.getDomainID().equals(app.getDomainID()))
        {
            //check if assignment already exists; if not, create new one
            PaymentConfigurationApplicationAssignmentPOFactory assignFactory = (PaymentConfigurationApplicationAssignmentPOFactory)NamingMgr.getInstance().lookupFactory(PaymentConfigurationApplicationAssignmentPO.class);
            // The application's domain ID is used in the key; inside this branch it equals the
            // configuration's domain ID.
            PaymentConfigurationApplicationAssignmentPOKey pk = new PaymentConfigurationApplicationAssignmentPOKey(paymConf.getUUID(), app.getUUID(), app.getDomainID());
            // Looking up first makes repeated runs harmless: a second call for the same
            // configuration and application finds the row and skips create.
            PaymentConfigurationApplicationAssignmentPO assignment = assignFactory.getObjectByPrimaryKey(pk);
            // The create call casts the configuration to PaymentConfigurationPO, so it expects
            // that implementation and would throw ClassCastException for any other.
            if(null == assignment)
            {
                //create
                assignFactory.create(app.getUUID(), app.getDomainID(), (PaymentConfigurationPO)paymConf);
            }
        }
        
        // Every path without an exception returns 1, including a domain mismatch, so the pipeline
        // cannot tell whether an assignment was made.
        return 1;
    }

}
