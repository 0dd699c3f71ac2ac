package com.cyrinor.beehive.bts.dbmigrate.preparer.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPOKey;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPOFactory;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.domain.ApplicationPO;
import com.cyrinor.beehive.core.internal.domain.ApplicationPOFactory;

import java.util.Collection;

import org.apache.commons.collections.map.MultiValueMap;

/**
 * This DB migrate preparer migrates PaymentConfigurations by creating instances
 * of PaymentConfigurationApplicationAssignment for all applications registered
 * in the domain of the PaymentConfiguration.
 */
public class PaymentConfigurationApplicationAssignmentPreparer extends Preparer
{
    /**
     * Nothing to prepare; the work is done in migrate.
     */
    public boolean prepare()
    {
        // direct return true is OK here
        return true;
    }

    public boolean migrate()
    {

        // We need the Applications map, to know their Domains first
        ApplicationPOFactory applicationFactory = (ApplicationPOFactory) NamingMgr.getInstance().lookupFactory(
                ApplicationPO.class);
        // Each factory lookup is checked, and a missing factory returns false before any
        // assignment is created.
        if (applicationFactory == null)
        {
            Logger.error(this, "Couldn't retrieve ApplicationPOFactory!");
            return false;
        }

        // Create a map for domainID and their registered Applications. An
        // application has the attributes DomainID and it is by its ownership to
        // this domain
        MultiValueMap applicationMap = new MultiValueMap();

        // Compose the map by iterating over the applications POs
        Collection<Application> applications = applicationFactory.getAllObjects();
        // MultiValueMap collects every application UUID under its domain ID; a domain with three
        // applications maps to a collection of three UUIDs.
        for (Application application : applications)
        {
            applicationMap.put(application.getDomainID(), application.getUUID());
        }

        // We need to know to which payment configurations we want to add these
        // Applications
        PaymentConfigurationPOFactory paymentConfigurationFactory = (PaymentConfigurationPOFactory) NamingMgr
                .getInstance().lookupFactory(PaymentConfigurationPO.class);
        if (paymentConfigurationFactory == null)
        {
            Logger.error(this, "Couldn't retrieve PaymentConfigurationPOFactory!");
            return false;
        }

        // Get the factory for PaymentConfigurationApplicationAssignment
        PaymentConfigurationApplicationAssignmentPOFactory paymentConfigurationApplicationFactory = (PaymentConfigurationApplicationAssignmentPOFactory) NamingMgr
                .getInstance().lookupFactory(PaymentConfigurationApplicationAssignmentPO.class);
        // This is checked before the loop, so a failed lookup stops the run with no assignment
        // created.
        if (paymentConfigurationApplicationFactory == null)
        {
            Logger.error(this, "Couldn't retrieve PaymentConfigurationApplicationAssignmentPOFactory!");
            return false;
        }

        // Iterate over the payment configurations
        Collection<PaymentConfiguration> paymentConfigurations = paymentConfigurationFactory.getAllObjects();
        Logger.debug(this, "Found " + paymentConfigurations.size() + " PaymentConfiguration objects to process!");
        // A domain without applications gets null from the map, so its configurations receive no
        // assignment.
        for (PaymentConfiguration paymentConfiguration : paymentConfigurations)
        {
            // Get the domain ID for the currently examined configuration
            String domainID = paymentConfiguration.getDomainID();
            // And the application IDs for registered applications for the
            // domain
            Collection<String> applicationUUIDs = (Collection<String>) applicationMap.get(domainID);

            // Iterate over each retrieved application ID
            if (applicationUUIDs != null)
            {
                // One assignment per configuration, application and domain. Looking up that key
                // first makes a rerun skip existing records, so migrate can be repeated. The cast
                // to PaymentConfigurationPO relies on the collection coming from
                // PaymentConfigurationPOFactory.
                for (String applicationUUID : applicationUUIDs)
                {
                    // Create the PK object for the new
                    // PaymentConfigurationApplicationAssignment
                    PaymentConfigurationApplicationAssignmentPOKey key = new PaymentConfigurationApplicationAssignmentPOKey(
                            paymentConfiguration.getUUID(), applicationUUID, domainID);

                    // Try to retrieve object with this PK. If this assignment
                    // record already exists, this returns the found record.
                    // This also reduces the risk of duplicate entry
                    if (paymentConfigurationApplicationFactory.getObjectByPrimaryKey(key) == null)
                    {
                        // If not found, create the new record PK is composed
                        // automatically by the create method
                        paymentConfigurationApplicationFactory.create(applicationUUID, domainID,
                                (PaymentConfigurationPO) paymentConfiguration);
                        Logger.debug(this, "Created new PaymentConfigurationApplicationAssignment object!");
                    }
                }
            }
        }

        // Also true when there are no configurations or no applications.
        return true;
    }

}
