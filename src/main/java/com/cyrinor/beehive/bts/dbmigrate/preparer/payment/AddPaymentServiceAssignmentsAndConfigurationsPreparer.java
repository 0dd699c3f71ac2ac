/*
 * Runs the inherited payment-service preparation as a migration step, with a handler whose create
 * methods reuse UUIDs read from the resource bundle. The handler's isValid stores the UUID found
 * under the prefix plus "UUID" key. The three create methods pass that stored value to their
 * factories, so isValid must run before them for each entry.
 */
package com.cyrinor.beehive.bts.dbmigrate.preparer.payment;

import com.cyrinor.beehive.bts.dbinit.preparer.payment.PaymentServiceAssignmentsAndConfigurationsPreparer;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceDomainAssignmentPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceDomainAssignmentPOFactory;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.ResourceBundle;

import javax.inject.Inject;

/**
 * The AddPaymentServiceAssignmentsAndConfigurationsPreparer creates payment
 * service, domain assignments and payment service configurations
 */
public class AddPaymentServiceAssignmentsAndConfigurationsPreparer extends PaymentServiceAssignmentsAndConfigurationsPreparer
{
    /**
     * Suffix appended to each entry's key prefix to look up that entry's UUID.
     */
    private static final String UUID = "UUID";
    @Inject
    private PaymentServiceDomainAssignmentPOFactory paymentServiceDomainAssignmentFactory;
    @Inject
    private PaymentServiceConfigurationPOFactory serviceConfFactory;
    @Inject
    private PaymentConfigurationPOFactory paymentConfFactory;

    private class PaymentPreparerHandlerImpl implements PaymentPreparerHandler
    {
        /**
         * Set by the latest isValid call and read by every create method, so it always reflects
         * the most recently validated entry.
         */
        private String uuid;

        @Override
        public boolean isValid(ResourceBundle bundle, String prefix)
        {
            // With prefix "Conf1." the lookup key is "Conf1.UUID"; an entry without a value there
            // is reported invalid.
            uuid = getString(bundle, prefix + UUID);
            return uuid != null;
        }

        @Override
        public PaymentServiceConfigurationPO createPaymentServiceConfiguration(Domain pscDomain,
                String pscPaymentServiceID, String pscID)
        {

            // The domain is passed by its UUID, so pscDomain must not be null.
            return serviceConfFactory.create(uuid, pscDomain.getUUID(), pscPaymentServiceID, pscID);
        }

        @Override
        public PaymentConfigurationPO createPaymentConfiguration(Domain pcDomain, String pcID,
                PaymentServiceConfigurationPO serviceConf)
        {

            return paymentConfFactory.create(uuid, pcDomain.getUUID(), pcID, serviceConf);
        }

        @Override
        public PaymentServiceDomainAssignmentPO createPaymentServiceDomainAssignment(Domain domain,
                String paymentService, String assignedDomainUUID)
        {

            return paymentServiceDomainAssignmentFactory.create(uuid, domain.getUUID(), paymentService,
                    assignedDomainUUID);
        }

    }

    @Override
    public boolean migrate()
    {
        // A new handler is assigned before prepare() on each migrate call, so the inherited run
        // sees the UUID-keeping create methods.
        paymentPreparerHandler = new PaymentPreparerHandlerImpl();
        return prepare();
    }
}
