package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentTaxClassAssignmentPO;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * DJE Pipelet to determine the payment configurations tax class code.
 */
public class DeterminePaymentConfigurationTaxClass extends Pipelet
{

    /**
     * Returned : a tax class code (e.g. "FULL")
     */
    public static final String DN_TAX_CLASS_CODE = "TaxClassCode";

    /**
     * Returned : a pipeline name (e.g. "OrderProcess-Replicate")
     */
    public static final String DN_PIPELINE_NAME = "PipelineName";

    /**
     * Expected : payment configuration.
     */
    public static final String DN_PAYMENT_CONFIGURATION = "PaymentConfiguration";

    /**
     * @see PipeletExecution#execute(PipelineDictionary dict)
     * 
     * @param dict
     *            pipeline dictionary where input and output parameters are stored
     * @return int
     * 
     * @exception PipeletExecutionException
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        PaymentConfiguration paymentConfiguration = (PaymentConfiguration)dict.get(DN_PAYMENT_CONFIGURATION);

        if(null == paymentConfiguration)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_CONFIGURATION
                            + "' not available in pipeline dictionary.");
        }

        // The cast requires the PO implementation; another PaymentConfiguration implementation
        // throws ClassCastException.
        PaymentTaxClassAssignmentPO assignment = ((PaymentConfigurationPO)paymentConfiguration).getPaymentTaxClassAssignmentPO();

        // We have a tax class assignment.
        if(null != assignment)
        {
            // Both outputs are set together. Without an assignment neither is written, so later
            // nodes must handle their absence.
            dict.put(DN_TAX_CLASS_CODE, assignment.getTaxClassID());
            dict.put(DN_PIPELINE_NAME, assignment.getPipelineName());
        }

        // Returns 1 in both cases; only the presence of TaxClassCode tells whether an assignment
        // exists.
        return 1;
    }
}
