package com.cyrinor.beehive.bts.dbmigrate.preparer.payment;

import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPOFactory;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Collection;

/**
 * ExtendPaymentConfigurationPreparer is used by the forward task migrate. This
 * task will change all payment configurations setting the attribute
 * PIISaveAllowed, based on the payment services edit function
 *  
 */
public class ExtendPaymentConfigurationPreparer extends Preparer
{

    /**
     * Nothing to prepare; the work is done in migrate.
     */
    @Override
    public boolean prepare()
    {
        // dummy preparer initialization
        return true;
    }

    /**
     * Sets the PIISaveAllowed flag for all payment configurations that don't
     * have it yet, depending on whether the payment service has an edit PII
     * template
     */
    @Override
    public boolean migrate()
    {
        // Get proxy to payment configuration factory
        PaymentConfigurationPOFactory confFactory = (PaymentConfigurationPOFactory) NamingMgr.getInstance()
                .lookupFactory(PaymentConfigurationPO.class);

        // Get all payment configuration
        Collection<PaymentConfigurationPO> allPaymentConfigurations = confFactory.getAllObjects();

        // For each payment configuration
        for (PaymentConfigurationPO paymentConfiguration : allPaymentConfigurations)
        {
            // check if attribute is not set 
            if (paymentConfiguration.getAttributeValue(PaymentConfigurationPO.piiSaveAllowedFlagAttribute) == null)
            {
                // Precondition: every configuration has a payment service with capabilities. Only
                // configurations without the flag get here, so a rerun keeps values already set.
                String editPiitemplate = paymentConfiguration.getPaymentService().getCapabilities().getEditPIITemplate();
                // A null or empty edit template both count as none, so saving PII is allowed only
                // for services with a non-empty template.
                if (editPiitemplate == null || editPiitemplate.isEmpty())
                {
                    // Set PIISaveAllowed false
                    paymentConfiguration.setPiiSaveAllowed(false);
                }
                else
                {
                    // Set PIISaveAllowed true
                    paymentConfiguration.setPiiSaveAllowed(true);
                }
            }
        }
        return true;
    }
}
