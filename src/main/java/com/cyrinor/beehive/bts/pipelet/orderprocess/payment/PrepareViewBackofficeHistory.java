package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPOFactory;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Map;

/**
 * Prepares the back office payment history view data of a payment transaction.
 */
public class PrepareViewBackofficeHistory extends Pipelet
{
    /** Dictionary name. Mandatory input parameter */
    public static final String DN_PAYMENT_TRANSACTION  = "PaymentTransaction"; //$NON-NLS-1$
    /** Dictionary name. returned data */
    public static final String DN_PAYMENT_HISTORY_DATA = "PaymentHistoryData"; //$NON-NLS-1$

    /** Configuration parameter */
    public static final String CN_CONTEXT_PIPELINE     = "ContextPipeline"; //$NON-NLS-1$

    /** Configured context pipeline. */
    private String             cfg_contextPipeline     = ""; //$NON-NLS-1$

    /**
     * This method is the entry point for the pipelet execution.
     *
     * @param dict a pipeline dictionary
     * @return int value indicating the pipelet status
     * @exception PipeletExecutionException if the transaction object is not found
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {

        // A missing transaction throws, while the configuration and capability checks below only
        // return the error exit.
        PaymentTransaction paymentTransaction = (PaymentTransaction) dict.get(DN_PAYMENT_TRANSACTION);
        if (null == paymentTransaction)
        {
            // make sure payment transaction exists
            throw new PipeletExecutionException("Mandatory input parameter 'PaymentTransaction' not available in pipeline dictionary."); //$NON-NLS-1$
        }

        PaymentService paymentService = paymentTransaction.getPaymentService();
        PaymentConfigurationPOFactory f = (PaymentConfigurationPOFactory) NamingMgr.getInstance().lookupFactory(PaymentConfigurationPO.class);

        // validate configuration and payment service. A service might be no longer valid or the channel might have
        // deactivated the PaymentConfiguration for this service
        PaymentConfiguration paymentConfiguration = f.getConfigForIDAndDomain(paymentService.getID(), paymentTransaction.getDomain());
        // No configuration for this service in the transaction's domain means the service is not
        // usable there. The pipelet only logs at debug level and exits with error, so callers must
        // handle the error exit.
        if (paymentConfiguration == null)
        {
            Logger.debug(this, "service '{}' doesn't have payment configuration. Possibly it is deactivated for the channel", new Object[] { paymentService.getID() }); //$NON-NLS-1$
            return PIPELET_ERROR;
        }
        // A service without payment history support is also reported through the error exit and
        // not through an exception.
        if (!paymentService.getCapabilities().isPaymentHistorySupported())
        {
            Logger.debug(this, "service '{}' doesn't support payment history", new Object[] { paymentService.getID() }); //$NON-NLS-1$
            return PIPELET_ERROR;
        }

        // get the view data from the service and put it into the dictionary
        // so that it can be processed by further pipelets
        Map<String, Object> result = paymentService.prepareBOHistoryView(paymentTransaction, paymentTransaction.getDomain(), cfg_contextPipeline);
        // Only a null map is treated as failure; an empty map is still stored and exits with next.
        if (null == result)
        {
            Logger.debug(this, "got no transaction history result for transaction {}", new Object[] { paymentTransaction.getServiceTransactionID() }); //$NON-NLS-1$
            return PIPELET_ERROR;
        }

        // The whole map is stored under one key and is not merged into the dictionary.
        dict.put(DN_PAYMENT_HISTORY_DATA, result);

        return PIPELET_NEXT;
    }

    /**
     * Read out the pipelet configuration
     */
    @Override
    public void init()
        throws PipelineInitializationException
    {
        cfg_contextPipeline = (String) getConfiguration().get(CN_CONTEXT_PIPELINE);
        // A value of only spaces is rejected too. Init therefore either sets a non-blank context
        // pipeline or throws, so execute never uses the empty default.
        if ((null == cfg_contextPipeline) || (cfg_contextPipeline.trim().length() == 0))
        {
            throw new PipelineInitializationException("Mandatory attribute 'ContextPipeline' not found in pipelet configuration."); //$NON-NLS-1$
        }
    }

}
