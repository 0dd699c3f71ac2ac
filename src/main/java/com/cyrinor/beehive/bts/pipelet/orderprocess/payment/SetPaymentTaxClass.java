package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentTaxClassAssignmentPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentTaxClassAssignmentPOFactory;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Sets the specified tax class code or pipeline name for a payment. At least one of these parameters must not
 * be null or empty. Not null values will be set into the payment assignment.
 */
public class SetPaymentTaxClass extends Pipelet
{

    /**
     * The tax class code to be set.
     */
    public static final String DN_TAX_CLASS_CODE = "TaxClassCode";
    /**
     * The pipeline name to be set.
     */
    public static final String DN_PIPELINE_NAME = "PipelineName";
    /**
     * The payment for which the tax class code / pipeline name is set.
     */
    public static final String DN_PAYMENT_CONFIGURATION = "PaymentConfiguration";


    /**
     * Standard pipelet method
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Read by literal keys, which match DN_PIPELINE_NAME and DN_TAX_CLASS_CODE.
        String pipelineName = (String)dict.get("PipelineName");
        String taxClassCode = (String)dict.get("TaxClassCode");
        // At least one value must be non-empty. A value made only of spaces passes this check.
        if ((null == taxClassCode || 0 == taxClassCode.length()) && (null == pipelineName || 0 == pipelineName.length()))
        {
            throw new PipeletExecutionException("One of the parameters 'PipelineName' and 'TaxClassCode' must be given!");
        }
        PaymentConfiguration paymentConfiguration = (PaymentConfiguration)dict.get(DN_PAYMENT_CONFIGURATION);
        if (null == paymentConfiguration)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_CONFIGURATION
                            + "' not available in pipeline dictionary.");
        }
        PaymentTaxClassAssignmentPOFactory factory = (PaymentTaxClassAssignmentPOFactory)NamingMgr.getInstance().lookupFactory(
            PaymentTaxClassAssignmentPO.class);
        // The cast needs the persistent implementation of PaymentConfiguration. Any other
        // implementation fails with ClassCastException.
        PaymentTaxClassAssignmentPO ass = ((PaymentConfigurationPO)paymentConfiguration).getPaymentTaxClassAssignmentPO();
        // The first call for a configuration creates its assignment in the configuration's domain.
        // Later calls update that same assignment.
        if (null == ass)
        {
            ass = factory.create(paymentConfiguration.getDomain(), (PaymentConfigurationPO)paymentConfiguration);
        }
        // Only null is skipped. An empty or blank value is still written, as an empty string after
        // trimming, and replaces the stored one.
        if (null != taxClassCode)
        {
            ass.setTaxClassID(taxClassCode.trim());
        }
        if (null != pipelineName)
        {
            ass.setPipelineName(pipelineName.trim());
        }

        return PIPELET_NEXT;
    }

}
