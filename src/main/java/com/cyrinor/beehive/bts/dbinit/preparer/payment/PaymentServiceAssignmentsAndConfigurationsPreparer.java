/*
 * Reads a property bundle named by the preparer's single parameter and creates or updates payment
 * objects in three passes: payment service to domain assignments, payment service configurations
 * with their currency mapping and typed parameters, and then payment configurations with their
 * position, currencies, costs, tax class, user group bindings and application assignments. Each
 * pass finds its entries by grouping placeholders under a fixed key prefix, asks the handler
 * whether each entry is valid, and looks up an existing object before asking the handler to create
 * one. checkParameters must succeed before prepare, because it sets the bundle name. A missing
 * required key ends the current pass with success, while a domain or referenced object that cannot
 * be found returns false and skips the later passes.
 */
package com.cyrinor.beehive.bts.dbinit.preparer.payment;

import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPOKey;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentCostPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentCostPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceDomainAssignmentPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceDomainAssignmentPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentTaxClassAssignmentPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentTaxClassAssignmentPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentUserGroupAssignmentPOFactory;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.domain.ApplicationPOFactory;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.util.PropertyUtils;
import com.cyrinor.component.service.internal.service.ServiceConfigurationPO;
import com.cyrinor.component.service.internal.service.ServiceConfigurationPOAlternateKey;
import com.cyrinor.component.service.internal.service.ServiceConfigurationPOFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.inject.Inject;

/**
 * Preparer that takes exactly one parameter, the base name of a ResourceBundle. Its creation steps
 * go through the replaceable paymentPreparerHandler, so subclasses can filter entries or change
 * how the POs are built.
 */
public class PaymentServiceAssignmentsAndConfigurationsPreparer extends Preparer {

    // static elements
    protected static final String PAYMENT_SERVICE_DOMAIN_ASSIGNMENT_PREFIX = "PaymentServiceDomainAssignment";
    /**
     * Top-level key prefixes, one per pass. An entry's keys have the form
     * "<prefix>.<placeholder>.<suffix>", for example "PaymentServiceConfiguration.A.Service",
     * where the placeholder groups the keys of one entry.
     */
    protected static final String PAYMENT_SERVICE_CONFIGURATION_PREFIX     = "PaymentServiceConfiguration";
    protected static final String PAYMENT_CONFIGURATION_PREFIX             = "PaymentConfiguration";

    /**
     * Key suffixes are appended to an entry prefix of the form "<prefix>.<placeholder>.". Service
     * also selects which placeholders exist in the first two passes.
     */
    protected static final String SERVICE                                      = "Service";
    protected static final String DOMAIN                                       = "Domain";
    protected static final String ASSIGNED_DOMAIN                              = "AssignedDomain";
    protected static final String ID                                           = "ID";

    /**
     * These two keys are read only for payment configuration entries and are optional. When the
     * name is given, the domain key must resolve to an existing domain.
     */
    protected static final String MANAGED_SERVICE_CONFIGURATION_NAME           = "ManagedServiceConfigurationName";
    protected static final String MANAGED_SERVICE_CONFIGURATION_DOMAIN         = "ManagedServiceConfigurationDomain";
    protected static final String CURRENCY_MAPPING                             = "CurrencyMapping";
    protected static final String PARAMETER                                    = "Parameter";
    protected static final String NAME                                         = "Name";
    protected static final String VALUE                                        = "Value";
    protected static final String TYPE                                         = "Type";

    /**
     * ServiceConfigurationID selects the placeholders of the payment configuration pass.
     * ServiceConfigurationDomain names the domain in which that service configuration is looked
     * up.
     */
    protected static final String SERVICE_CONFIGURATION_ID                     = "ServiceConfigurationID";
    protected static final String SERVICE_CONFIGURATION_DOMAIN                 = "ServiceConfigurationDomain";
    /**
     * Read as an integer. A missing or empty value becomes 1001, and a value that cannot be parsed
     * becomes 1002.
     */
    protected static final String POS                                          = "Position";
    /**
     * Default and PiiSaveAllowed are read with Boolean.parseBoolean, so a missing key or any text
     * other than "true" (in any case) gives false.
     */
    protected static final String DEFAULT                                      = "Default";
    protected static final String PII_SAVE_ALLOWED                             = "PiiSaveAllowed";
    protected static final String APPLICATIONS                                 = "Applications";
    /**
     * A comma-separated currency list in the same format as CurrencyMapping. Only the source
     * currencies are kept for the payment configuration.
     */
    protected static final String CURRENCIES                                   = "Currencies";
    /**
     * If both TaxClass and TaxCalcPipeline are set, setTaxClass applies only the tax class.
     */
    protected static final String TAX_CLASS                                    = "TaxClass";
    protected static final String TAX_CALC_PIPELINE                            = "TaxCalcPipeline";
    /**
     * Costs is used twice: once as the sub-entry prefix "<entry>Costs.<c>." and once as the amount
     * key inside it, giving "<entry>Costs.<c>.Costs".
     */
    protected static final String COSTS                                        = "Costs";
    protected static final String CURRENCY                                     = "Currency";
    protected static final String MIN_ORDER_VALUE                              = "MinOrderValue";
    protected static final String MAX_ORDER_VALUE                              = "MaxOrderValue";
    protected static final String THRESHOLD                                    = "Threshold";

    /**
     * Sub-entries of a payment configuration have the form "<entry>UserGroup.<u>.Domain" and
     * "<entry>UserGroup.<u>.ID".
     */
    protected static final String USERGROUP                                    = "UserGroup";

    // managers & factories
    @Inject
    private DomainMgr domainMgr;

    /**
     * Creates the single tax class assignment of a payment configuration when none exists yet.
     */
    @Inject
    private PaymentTaxClassAssignmentPOFactory paymentTaxClassAssignmentFactory;

    /**
     * Used both to look up an existing service-to-domain binding and, through the default handler,
     * to create one.
     */
    @Inject
    private PaymentServiceDomainAssignmentPOFactory paymentServiceDomainAssignmentFactory;

    /**
     * Looks up payment service configurations by domain and ID in two passes, and creates them
     * through the default handler.
     */
    @Inject
    private PaymentServiceConfigurationPOFactory serviceConfFactory;

    /**
     * Supplies every application once per run, to build the lookup map from domain ID plus URL
     * identifier to application UUID.
     */
    @Inject
    private ApplicationPOFactory applicationFactory;

    /**
     * Resolves a managed service configuration by its alternate key of domain UUID and name.
     */
    @Inject
    private ServiceConfigurationPOFactory serviceConfigurationFactory;

    /**
     * Looks up payment configurations by ID and domain, and creates them through the default
     * handler.
     */
    @Inject
    private PaymentConfigurationPOFactory paymentConfFactory;

    /**
     * Checked for null before applications are assigned. Used to test for and create payment
     * configuration to application assignments.
     */
    @Inject
    private PaymentConfigurationApplicationAssignmentPOFactory paymentConfigurationApplicationFactory;

    /**
     * Creates a new cost object for every cost sub-entry that is read.
     */
    @Inject
    private PaymentCostPOFactory paymentCostFactory;

    /**
     * Finds existing payment configuration to user group bindings and creates the missing ones.
     */
    @Inject
    private PaymentUserGroupAssignmentPOFactory paymentUserGroupAssignmentFactory;

    /**
     * Set only by checkParameters and passed unchanged to ResourceBundle.getBundle in prepare.
     */
    protected String propertyFile;

    /**
     * Default Implementation of the PaymentPreparerHandler.
     * Basically creates POs using their factories.
     * With this Handler essentially all pre-set values for the Preparer will be used.
     * This may vary in subclasses
     */
    private class PaymentPreparerHandlerImpl implements PaymentPreparerHandler {
        /**
         * Accepts every entry, so by default the only filters are the required-key checks in each
         * pass.
         */
        @Override
        public boolean isValid(ResourceBundle bundle, String prefix)
        {
            return true;
        }

        /**
         * Delegates to the injected factory, without checking whether a configuration with this
         * domain and ID already exists. The caller does that lookup first.
         */
        @Override
        public PaymentServiceConfigurationPO createPaymentServiceConfiguration(Domain pscDomain, String pscPaymentServiceID, String pscID)
        {
            return serviceConfFactory.create(pscDomain, pscPaymentServiceID, pscID);
        }

        /**
         * Creates the payment configuration in the given domain and links it to the already
         * resolved service configuration object.
         */
        @Override
        public PaymentConfigurationPO createPaymentConfiguration(Domain pcDomain, String pcID, PaymentServiceConfigurationPO serviceConf)
        {
            return paymentConfFactory.create(pcDomain, pcID, serviceConf);
        }

        /**
         * The domain argument is the owning domain of the new binding. The UUID identifies the
         * domain the service is made available to, and the two may differ.
         */
        @Override
        public PaymentServiceDomainAssignmentPO createPaymentServiceDomainAssignment(Domain domain, String paymentService, String assignedDomainUUID)
        {
            return paymentServiceDomainAssignmentFactory.create(domain, paymentService, assignedDomainUUID);
        }
    }

    /**
     * Interface that provides methods for creating Payment related POs.
     * This is mainly for allowing subclasses to add their own checks and/or other
     * implementations for the create* methods
     *
     */
    protected interface PaymentPreparerHandler {

        /**
         * Check whether to actually handle this assignment configuration entry
         * @param bundle The ResourceBundle from which to extract additional information
         * @param prefix The prefix to the entry which is to be checked
         * @return true if the entry is valid and should be handled; false otherwise
         */
        boolean isValid(ResourceBundle bundle, String prefix);

        /**
         * Create a PaymentServiceDomainAssignment PO based on the given parameters
         * @param domain The Domain in which to create the PO
         * @param paymentService The payment service ID
         * @param assignedDomainUUID The UUID of the domain the payment service is assigned to
         * @return The created PO
         */
        PaymentServiceDomainAssignmentPO createPaymentServiceDomainAssignment(Domain domain, String paymentService, String assignedDomainUUID);

        /**
         * Create a PaymentConfiguration PO based on the given parameters
         * @param domain The Domain in which to create the PO
         * @param paymentConfigurationID The payment configuration ID to be used
         * @param serviceConfiguration The PaymentServiceConfigurationPO object 
         * @return The created PO
         */
        PaymentConfigurationPO createPaymentConfiguration(Domain domain, String paymentConfigurationID, PaymentServiceConfigurationPO serviceConfiguration);

        /**
         * Create a PaymentServiceConfiguration PO based on the given parameters
         * @param domain The Domain in which to create the PO
         * @param paymentServiceID The payment service ID
         * @param serviceConfigurationID The payment service configuration ID to be used
         * @return The created PO
         */
        PaymentServiceConfigurationPO createPaymentServiceConfiguration(Domain domain, String paymentServiceID, String serviceConfigurationID);
    }

    // validates entries and creates the POs; subclasses may replace it
    protected PaymentPreparerHandler paymentPreparerHandler = new PaymentPreparerHandlerImpl();


    /**
     * Succeeds only with exactly one parameter. Any other count returns false before propertyFile
     * is touched, so prepare should not run after a false result.
     */
    @Override
    public boolean checkParameters()
    {
        if(this.getNumberOfParameters() != 1)
        {
            return false;
        }
        else
        {
            // Kept as the base name for ResourceBundle.getBundle, which uses the default locale
            // and its normal fallback chain.
            propertyFile = this.getParameter(0);
        }
        return true;
    }

    /**
     * Loads the bundle and hands it to createAssignments. A bundle that cannot be found is logged
     * and reported as failure, so no pass runs.
     */
    @Override
    public boolean prepare()
    {
        ResourceBundle bundle = null;
        try {
            bundle = ResourceBundle.getBundle(propertyFile);
        } catch (MissingResourceException misEx) {
            Logger.error(this, "Resource file " + propertyFile + " not found.");
            return false;
        }

        return createAssignments(bundle);
    }

    /**
     * Returns the trimmed value, or null when the key is absent. A key that is present but empty
     * yields an empty string rather than null, so callers that need a real value also test the
     * length.
     */
    protected String getString(ResourceBundle bundle, String key)
    {
        try {
            return bundle.getString(key).trim();
        } catch (MissingResourceException misEx) {
            return null;
        }
    }

    /**
     * Create all objects: Assignment of payment service to domain and payment services (configurations).
     * @param bundle
     * @return <code>true</code> if the assignment creation was successful, <code>false</code> otherwise
     */
    public boolean createAssignments(ResourceBundle bundle)
    {
        // create assignment of payment service to domain
        Logger.debug(this, "Now creating payment service domain assignments...");
        // The order matters: payment configurations look up their service configuration by domain
        // and ID, so it must already exist from the second pass or from an earlier run. The first
        // pass that returns false stops the later ones.
        if(!createPaymentServiceDomainAssignments(bundle))
        {
            Logger.warn(this, "Creating payment service domain assignments failed.");
            return false;
        }

        // create payment service configurations
        Logger.debug(this, "Now creating payment service configurations...");
        if(!createPaymentServiceConfigurations(bundle))
        {
            Logger.warn(this, "Creating payment service configurations failed.");
            return false;
        }

        // create payment configurations
        Logger.debug(this, "Now creating payment configurations...");
        if(!createPaymentConfigurations(bundle))
        {
            Logger.warn(this, "Creating payment configurations failed.");
            return false;
        }

        return true;
    }

    /**
     * Binds payment services to domains. Entries are keyed
     * "PaymentServiceDomainAssignment.<p>.Service", "....AssignedDomain" and the optional
     * "....Domain". An existing binding for the same service and assigned domain is reused, so
     * running the preparer again does not duplicate bindings.
     */
    private boolean createPaymentServiceDomainAssignments(ResourceBundle bundle)
    {
        String psdaPrefix = PAYMENT_SERVICE_DOMAIN_ASSIGNMENT_PREFIX + ".";
        String serviceSuffix = "." + SERVICE;
        // Collects the distinct placeholders of keys that start with the prefix and end with
        // ".Service", one placeholder per assignment entry.
        Set<String> psdaGroupingPlaceholders = PropertyUtils.getGroupPlaceholdersForBundle(bundle,
                                                                          psdaPrefix, serviceSuffix, 1);
        for (Iterator<String> it = psdaGroupingPlaceholders.iterator(); it.hasNext();)
        {
            String psdaGroupingPlaceholder = it.next();
            String prefix = psdaPrefix + psdaGroupingPlaceholder + ".";

            // read values from property file
            String paymentService = getString(bundle, prefix + SERVICE); // required
            // break ends the whole pass, not just this entry. Entries not yet visited are skipped,
            // and the method still returns true.
            if(paymentService == null) break;
            Logger.debug(this, "Payment Service in Payment service domain assignment = {}", paymentService);

            // An entry rejected by the handler also ends the loop instead of skipping to the next
            // entry.
            if(!paymentPreparerHandler.isValid(bundle, prefix))
            {
                break;
            }

            String assignedDomainName = getString(bundle, prefix + ASSIGNED_DOMAIN); // required
            if(assignedDomainName == null) break;
            // An assigned domain that is named but cannot be found fails the whole preparer,
            // unlike a missing key, which only ends the pass.
            Domain assignedDomain = domainMgr.getDomainByName(assignedDomainName);
            if(assignedDomain == null)
            {
                Logger.error(this, "Domain not found ({}" + ASSIGNED_DOMAIN + " = {}).", prefix, assignedDomainName);
                return false;
            }
            Logger.debug(this, "Domain in Payment service domain assignment = {}", assignedDomainName);

            // The context domain is optional. If it is named but not found, only an error is
            // logged, and the binding is then owned by the assigned domain.
            Domain domain = null; // optional
            String domainName = getString(bundle, prefix + DOMAIN);
            if(domainName != null)
            {
                domain = domainMgr.getDomainByName(domainName);
                if (domain == null)
                {
                    Logger.error(this, "Domain not found ({}" + DOMAIN + "= {}).", prefix, domainName);
                } else
                {
                    Logger.debug(this, "Context Domain in Payment service domain assignment = {}", domainName);
                }
            }

            // assign payment service to domain
            Logger.debug(this, "Assign payment service to domain...");
            // The lookup uses only the service ID and the assigned domain, not the context domain.
            // An existing binding is therefore reused even if a different context domain is
            // configured now.
            PaymentServiceDomainAssignmentPO domainAssignment = paymentServiceDomainAssignmentFactory.getAssignmentForServiceIDAndDomain(paymentService, assignedDomain);
            if(null == domainAssignment)
            {
                Logger.debug(this, "Binding PaymentService {} to Domain {}.", paymentService, assignedDomainName);
                // For example, with Domain=D1 and AssignedDomain=D2 where both resolve, the
                // binding is created in D1 and carries D2's UUID. Without a resolvable D1, it is
                // created in D2.
                domainAssignment = paymentPreparerHandler.createPaymentServiceDomainAssignment(domain != null ? domain : assignedDomain, paymentService, assignedDomain.getUUID());
            }
            else
            {
                Logger.warn(this, "Binding from PaymentService {} to Domain {} already exists.", paymentService, assignedDomainName);
            }
            // Stores the current transaction after every entry, including entries whose binding
            // already existed.
            domainAssignment.getEngine().getTransactionManager().getCurrentTransaction().store();
        }
        return true;
    }

    /**
     * Creates payment service configurations from entries keyed
     * "PaymentServiceConfiguration.<p>.Service". Domain and Service are required, and ID defaults
     * to the service ID. An existing configuration found by domain and ID is updated: its currency
     * mapping and the listed parameters are overwritten.
     */
    private boolean createPaymentServiceConfigurations(ResourceBundle bundle)
    {
        String pscPrefix = PAYMENT_SERVICE_CONFIGURATION_PREFIX + ".";
        String serviceSuffix = "." + SERVICE;

        Set<String> pscGroupingPlaceholders = PropertyUtils.getGroupPlaceholdersForBundle(bundle,
                                                                          pscPrefix, serviceSuffix, 1);
        for (Iterator<String> it = pscGroupingPlaceholders.iterator(); it.hasNext();)
        {
            String pscGroupingPlaceholder = it.next();
            String prefix = pscPrefix + pscGroupingPlaceholder + ".";

            // read values from property file
            String pscID = getString(bundle, prefix + ID);

            // A missing Domain key, or a rejection by the handler, ends the whole pass with
            // success. isValid is not consulted when Domain is absent.
            String pscDomainName = getString(bundle, prefix + DOMAIN);
            if(pscDomainName == null || !paymentPreparerHandler.isValid(bundle, prefix))
            {
                break;
            }

            // A named domain that does not exist fails the preparer and skips the payment
            // configuration pass.
            Domain pscDomain = domainMgr.getDomainByName(pscDomainName);
            if(pscDomain == null)
            {
                Logger.error(this, "Payment Service Configuration domain not found ({}" + DOMAIN + " = {}).",
                             prefix, pscDomainName);
                return false;
            }
            Logger.debug(this, "Payment service configuration domain = {}", pscDomainName);

            String pscPaymentServiceID = getString(bundle, prefix + SERVICE);
            Logger.debug(this, "Payment service ID = {}", pscPaymentServiceID);

            // A missing Service ends the pass. For example, Service=S with no ID key gives a
            // configuration ID of S.
            if(pscPaymentServiceID == null) break;
            if(pscID == null)
            {
                Logger.debug(this, "No payment service configuration ID given -> defaults to payment service ID");
                pscID = pscPaymentServiceID;
            }
            Logger.debug(this, "Payment service configuration ID = {}", pscID);

            String pscCurrencyMapping = getString(bundle, prefix + CURRENCY_MAPPING);
            // When CurrencyMapping is absent, every currency active in the configuration's domain
            // is mapped to itself.
            Map<Currency, Currency> currencyMapping = parseCurrencyMapping(pscCurrencyMapping, pscDomain);

            // create payment service configuration
            PaymentServiceConfigurationPO serviceConf = serviceConfFactory.getByDomainAndID(pscDomain, pscID);
            // The configuration is looked up by domain and the resolved ID. The handler creates it
            // only when none exists, and the existing object is otherwise kept and changed.
            if(serviceConf == null)
            {
                Logger.debug(this, "Creating Payment Service Configuration in Domain {} with ID {}.", pscDomainName, pscID);
                serviceConf = paymentPreparerHandler.createPaymentServiceConfiguration(pscDomain, pscPaymentServiceID, pscID);
            }
            else
            {
                Logger.warn(this, "PaymentServiceConfiguration in Domain {} with ID {} already exists.", pscDomainName, pscID);
            }

            // Applied to new and existing configurations alike, so an absent CurrencyMapping key
            // resets an existing mapping to the active currencies of the domain.
            serviceConf.setCurrencyMapping(currencyMapping);
            Logger.debug(this, "Payment service configuration currencyMapping = {}", pscCurrencyMapping);

            String paramPrefix = prefix + PARAMETER + ".";
            String paramSuffix = "." + NAME;
            // Parameter sub-entries are found by keys of the form "<entry>Parameter.<n>.Name".
            // Each must also carry Type, and either Value or per-locale values.
            Set<String> paramGroupingPlaceholders = PropertyUtils.getGroupPlaceholdersForBundle(bundle,
                                                                               paramPrefix, paramSuffix, 3);
            for (Iterator<String> it2 = paramGroupingPlaceholders.iterator(); it2.hasNext();)
            {
                String paramGroupingPlaceholder = it2.next();
                // Overwrites the entry prefix for the rest of this iteration. The outer loop
                // rebuilds it from the next placeholder, so only the store below sees the changed
                // value, and the store does not use it.
                prefix = paramPrefix + paramGroupingPlaceholder + ".";

                // read values from properties files
                String paramName = getString(bundle, prefix + NAME);
                String paramValue = getString(bundle, prefix + VALUE);
                String paramType = getString(bundle, prefix + TYPE);

                // A plain Value sets one value for all locales. Without it, values are read per
                // locale from "...Value.<localeID>" keys.
                if(null != paramValue)
                {
                    // Type is compared without regard to case and must be present whenever Value
                    // is given, because equalsIgnoreCase is called on it.
                    Logger.debug(this, "Payment service configuration new parameter value: {}:{}={} ", paramName, paramType, paramValue);
                    // add new payment service configuration parameter
                    if(paramType.equalsIgnoreCase("String"))
                    {
                        serviceConf.setConfigurationStringValue(paramName, paramValue);
                    }
                    else if(paramType.equalsIgnoreCase("Boolean"))
                    {
                        // Boolean.valueOf yields true only for "true" in any case. Every other
                        // text, such as "yes", stores false.
                        serviceConf.setConfigurationBooleanValue(paramName, Boolean.valueOf(paramValue));
                    }
                    else if(paramType.equalsIgnoreCase("Integer"))
                    {
                        // A value that is not a decimal int throws NumberFormatException. It is
                        // not caught here, so it ends the preparer with an exception.
                        serviceConf.setConfigurationIntegerValue(paramName, Integer.valueOf(paramValue));
                    }
                    else if(paramType.equalsIgnoreCase("Password"))
                    {
                        serviceConf.setConfigurationPasswordValue(paramName, paramValue);
                    }
                    else
                    {
                        // An unknown type aborts the run with an unchecked exception rather than
                        // returning false.
                        throw new RuntimeException("Unsupported value type '"+paramType+"' for a payment service configuration paramater.");
                    }
                }
                else
                {
                    // Type is passed on unchecked. It is only evaluated once a localized value
                    // exists for some locale.
                    setLocalizedParameters(serviceConf, bundle, paramName, prefix, paramType);
                }
            }

            // store this new service configuration
            serviceConf.getEngine().getTransactionManager().getCurrentTransaction().store();
        }

        return true;
    }

    /**
     * Creates or updates payment configurations from entries keyed by
     * "PaymentConfiguration.<p>.ServiceConfigurationID". Each entry resolves its own domain, its
     * service configuration's domain and an optional managed service configuration, then sets its
     * attributes. Costs, tax class and user groups are handled by the overridable helpers, and
     * applications are linked last.
     */
    private boolean createPaymentConfigurations(ResourceBundle bundle)
    {
        String pcPrefix = PAYMENT_CONFIGURATION_PREFIX + ".";
        String serviceConfSuffix = "." + SERVICE_CONFIGURATION_ID;
        // Only entries that carry a ServiceConfigurationID key are found, so an entry without one
        // is never visited at all.
        Set<String> pcGroupingPlaceholders = PropertyUtils.getGroupPlaceholdersForBundle(bundle,
                                                                         pcPrefix, serviceConfSuffix, 1);

        // load applications for application assignment:
        if(applicationFactory == null)
        {
            Logger.error(this, "Couldn't retrieve ApplicationPOFactory!");
            return false;
        }
        if(serviceConfigurationFactory == null)
        {
            Logger.error(this, "Couldn't retrieve ServiceConfigurationPOFactory!");
            return false;
        }
        
        // Built once before the loop, from all applications. The key is the domain ID directly
        // followed by the URL identifier: domain ID "D1" and URL identifier "shop" give "D1shop".
        // Applications created during this loop are not in the map.
        HashMap<String, String> applicationMap = new HashMap<>();
        Collection<Application> applications = applicationFactory.getAllObjects();
        for (Application application : applications) 
        {
            applicationMap.put(application.getDomainID() + application.getUrlIdentifier(), application.getUUID());
        }
        
        // Each iteration resolves domains and IDs first, then creates or updates the payment
        // configuration, and only then applies costs, tax class, user groups and applications. Any
        // hard failure returns false and leaves the remaining entries unprocessed.
        for (Iterator<String> it = pcGroupingPlaceholders.iterator(); it.hasNext();)
        {
            String pcGroupingPlaceholder = it.next();
            String prefix = pcPrefix + pcGroupingPlaceholder + ".";

            // read values from property file
            String pcID = getString(bundle, prefix + ID);
            // Unlike the service configuration pass, the handler is asked before the Domain key is
            // read, and a rejection ends the pass.
            if(!paymentPreparerHandler.isValid(bundle, prefix))
            {
                break;
            }
            
            String pcDomainName = getString(bundle, prefix + DOMAIN);
            // Domain, ServiceConfigurationID and ServiceConfigurationDomain are required. A
            // missing one ends the pass with success, while a named domain that is unknown returns
            // false.
            if(pcDomainName == null) break;
            Domain pcDomain = domainMgr.getDomainByName(pcDomainName);
            if(pcDomain == null)
            {
                Logger.error(this, "Payment Configuration domain not found ( {}" + DOMAIN + "= {}).",
                             prefix, pcDomainName);
                return false;
            }
            Logger.debug(this, "Payment configuration domain = {}", pcDomainName);

            String serviceConfigurationID = getString(bundle, prefix + SERVICE_CONFIGURATION_ID);
            if(serviceConfigurationID == null) break;

            Logger.debug(this, "Service configuration ID of this payment configuration = {}", serviceConfigurationID);

            // For example, ServiceConfigurationID=S with no ID key creates or updates the payment
            // configuration with ID S.
            if(pcID == null)
            {
                Logger.debug(this, "No payment configuration ID given -> defaults to service configuration ID");
                pcID = serviceConfigurationID;
            }
            Logger.debug(this, "Payment configuration ID = {}", pcID);

            String serviceConfigurationDomainName = getString(bundle, prefix + SERVICE_CONFIGURATION_DOMAIN);
            if(serviceConfigurationDomainName == null) break;
            Domain serviceConfDomain = domainMgr.getDomainByName(serviceConfigurationDomainName);
            if(serviceConfDomain == null)
            {
                Logger.error(this, "Service configuration domain not found ( {}" + DOMAIN + " = {}).",
                             prefix, serviceConfigurationDomainName);
                return false;
            }
            Logger.debug(this, "Service configuration domain of this payment configuration = {}", serviceConfigurationDomainName);

            // retrieve (relative) managed service configuration ID
            String managedServiceRef = getString(bundle, prefix + MANAGED_SERVICE_CONFIGURATION_NAME);
            String managedServiceDomainName = getString(bundle, prefix + MANAGED_SERVICE_CONFIGURATION_DOMAIN);
            // Stays null when no managed service configuration name is given. The existing link of
            // an updated configuration is then left as it is.
            String managedServiceUUID = null;
            // The managed configuration is looked up by the UUID of its own domain plus its name.
            // A missing domain or configuration fails the whole preparer.
            if(managedServiceRef != null)
            {
                Domain serviceDomain = domainMgr.getDomainByName(managedServiceDomainName);
                if (serviceDomain == null)
                {
                    Logger.error(this,
                                 "Managed Service Configuration Domain not found ( {}" + MANAGED_SERVICE_CONFIGURATION_DOMAIN + " = {}).",
                                 prefix, managedServiceDomainName);
                    return false;
                }
                ServiceConfigurationPOAlternateKey key = new ServiceConfigurationPOAlternateKey(serviceDomain.getUUID(), managedServiceRef);
                ServiceConfigurationPO poService = serviceConfigurationFactory.getObjectByAlternateKey(key);
                if (poService == null)
                {
                    Logger.error(this,
                                 "Managed Service Configuration not found ( {}" + MANAGED_SERVICE_CONFIGURATION_NAME + " = {}).",
                                 prefix, managedServiceRef);
                    return false;
                }
                managedServiceUUID = poService.getUUID();

            }

            String position = getString(bundle, prefix + POS);
            // A missing or empty Position becomes 1001. A text such as "abc" fails to parse and
            // becomes 1002, while "5" gives 5.
            if(null == position || 0 == position.length())
            {
                position = "1001";
            }
            int pos;
            try
            {
                pos = Integer.parseInt(position);
            }
            catch(NumberFormatException e)
            {
                pos = 1002;
            }
            Logger.debug(this, "Payment Configuration Assignment position = {}", pos);

            // A missing Default key reads as null, and Boolean.parseBoolean(null) is false, so
            // every rerun that omits the key clears the default flag.
            boolean isDefault = Boolean.parseBoolean(getString(bundle, prefix + DEFAULT));
            Logger.debug(this, "Payment Configuration is default = {}", isDefault);

            boolean isPiiSaveAllowed = Boolean.parseBoolean(getString(bundle, prefix + PII_SAVE_ALLOWED));
            Logger.debug(this, "Payment Configuration allows saving of PIIs for later purchases = {}", isPiiSaveAllowed);

            String currencies = getString(bundle, prefix + CURRENCIES);
            // Only the map's keys are used below, so with "A:B, C" the configuration gets
            // currencies A and C. A missing key assigns all currencies active in the payment
            // configuration's domain.
            Map<Currency, Currency> curMap = parseCurrencyMapping(currencies, pcDomain);

            // The service configuration is looked up even for an existing payment configuration,
            // but it is required only when a new one must be created.
            PaymentServiceConfigurationPO serviceConf = serviceConfFactory.getByDomainAndID(serviceConfDomain, serviceConfigurationID);
            // The lookup is by ID and payment configuration domain only. An existing configuration
            // keeps its service configuration even if the entry names a different one.
            PaymentConfigurationPO paymentConf = paymentConfFactory.getConfigForIDAndDomain(pcID, pcDomain);
            Logger.debug(this, "Checking for existing PaymentConfiguration with ID {} in Domain {}. Result: {}", pcID, pcDomainName, paymentConf);
            if(paymentConf == null)
            {
                Logger.debug(this, "Creating Payment Configuration with ID {} for Payment Service Configuration {} in Domain {}.", pcID, serviceConfigurationID, pcDomainName);
                // The service configuration named here must exist before the payment
                // configuration is created.
                if(serviceConf == null)
                {
                    Logger.error(this, "Service configuration not found ( {}" + SERVICE_CONFIGURATION_ID + " = {}).",
                                 prefix, serviceConfigurationID);
                    return false;
                }
                // The handler receives the resolved service configuration object, not its ID.
                paymentConf = paymentPreparerHandler.createPaymentConfiguration(pcDomain, pcID, serviceConf);
            }
            else
            {
                // Existing configurations are updated in place, so the setters below overwrite
                // their position, currencies, default flag and PII flag.
                Logger.warn(this, "Payment Configuration with ID {} in Domain {} already exists. Updating it. {}", pcID, pcDomainName, paymentConf);
            }

            // set position, currencies, default and payment Pii save values
            paymentConf.setPosition(pos);
            // Replaces the currency set with the source currencies. Mapping targets, including
            // targets that were unknown and mapped to null, are dropped here.
            paymentConf.setAssignedCurrencies(curMap.keySet());
            paymentConf.setDefault(isDefault);
            paymentConf.setPiiSaveAllowed(isPiiSaveAllowed);

            // Only a resolved managed configuration is written. There is no path that removes an
            // existing link.
            if (managedServiceUUID != null)
            {
                paymentConf.setManagedServiceConfigUUID(managedServiceUUID);
            }

            // set payment costs
            Logger.debug(this, "Now setting payment costs for payment configuration {}", pcID);
            // A false result fails the preparer. An exception thrown inside is only logged, and
            // processing continues with the tax class.
            try
            {
                if (! setPaymentCosts(paymentConf, bundle, prefix))
                {
                    Logger.error(this, "Setting payment costs for payment configuration {} failed.", pcID);
                    return false;
                }
            }
            catch (Throwable exception)
            {
                Logger.error(this, "Error while setting payment costs for payment configuration " + pcID, exception);
            }

            // set tax class or tax calculation pipeline
            Logger.debug(this, "Now setting tax class for payment configuration {}", pcID);
            // setTaxClass in this class always returns true, so its result is not checked.
            // Exceptions are logged and the entry continues.
            try
            {
                setTaxClass(paymentConf, bundle, prefix, serviceConfigurationID);
            }
            catch (Throwable exception)
            {
                Logger.error(this, "Error while setting tax class for payment configuration " + pcID, exception);
            }

            // try to assign payment configuration to user groups
            Logger.debug(this, "Now try to assign payment configuration to user groups...");
            // A false result, such as an unknown user group domain, fails the preparer. An
            // exception is only logged.
            try
            {
                if(! assignToUserGroups(bundle, prefix, paymentConf, pcDomain))
                {
                    Logger.error(this, "Assigning payment configuration {} to user groups failed.", pcID);
                    return false;
                }
            }
            catch (Throwable exception)
            {
                Logger.error(this, "Error while setting payment configuration " + pcID + " to user groups.", exception);
            }

            // Checked for every entry, after the configuration has already been created and its
            // costs, tax class and user groups set.
            if(paymentConfigurationApplicationFactory == null)
            {
                Logger.error(this, "Couldn't retrieve PaymentConfigurationApplicationAssignmentPOFactory!");
                return false;
            }
            
            //For each application id try to lookup Application.
            Logger.debug(this, "Now try to assign applications to payment configurations based on the application URL ID...");
            // Applications is a comma-separated list of URL identifiers. Each is trimmed and
            // looked up within the payment configuration's domain.
            String applicationsIDs = getString(bundle, prefix + APPLICATIONS);
            if(applicationsIDs != null && !applicationsIDs.isEmpty())
            {
                String[] applicationIDsList = applicationsIDs.split(",");
                for (String urlID : applicationIDsList) 
                {
                    urlID = urlID.trim();
                    String applicationUUID = applicationMap.get(paymentConf.getDomainID() + urlID);
                    // An identifier that is not an application in the same domain fails the whole
                    // preparer.
                    if(applicationUUID == null || applicationUUID.isEmpty())
                    {
                        Logger.error(this, "Application for URL-ID '{}' not found in domain '{}'",
                                     urlID, paymentConf.getDomain().getDomainName());
                        return false;
                    }
                    
                    // The key combines the payment configuration UUID, the application UUID and
                    // the domain ID. The assignment is created only when that key is not found, so
                    // repeated runs add nothing twice.
                    PaymentConfigurationApplicationAssignmentPOKey key = new PaymentConfigurationApplicationAssignmentPOKey(paymentConf.getUUID(), applicationUUID, paymentConf.getDomainID());
                    // create new assignment if it doesn't exist yet.
                    if (paymentConfigurationApplicationFactory.getObjectByPrimaryKey(key) == null) 
                    {
                        paymentConfigurationApplicationFactory.create(applicationUUID, paymentConf.getDomainID(), paymentConf);
                    }
                }
            }
        }

        return true;
    }

    /**
     * With no text, returns every currency active in the given domain, mapped to itself. Otherwise
     * it parses comma-separated "source" or "source:target" items, so "A:B, C" gives {A→B, C→C}. A
     * later item with the same source replaces the earlier one.
     */
    protected Map<Currency, Currency> parseCurrencyMapping(String curStr, Domain configDomain)
    {
        CurrencyMgr mgr = NamingMgr.getManager(CurrencyMgr.class);
        Map<Currency, Currency> r = new HashMap<>();
        if (curStr == null)
        {
            for (Iterator<?> i = mgr.createActiveCurrenciesIterator(configDomain); i.hasNext();)
            {
                Currency c = (Currency)i.next();
                r.put(c, c);
            }
            return r;
        }

        String[] curList = curStr.split(",");
        for (String e : curList)
        {
            // Splits at the first colon only, so "A:B:C" gives source "A" and target "B:C".
            String[] map = e.split(":", 2);
            Currency s = mgr.getCurrency(map[0].trim());
            // An unknown source currency drops the whole item, including its target.
            if (s == null)
            {
                Logger.warn(this, "Skipping unknown currency: '{}'", map[0].trim());
                continue;
            }
            Currency t = s;
            if (map.length > 1)
            {
                t = mgr.getCurrency(map[1].trim());
                // An unknown target is only warned about, and the source is then stored with a
                // null target.
                if (t == null)
                {
                    Logger.warn(this, "Ignoring unknown currency: '{}'", map[1].trim());
                }
            }
            r.put(s, t);
        }
        return r;
    }

    /**
     * Writes either the tax class code or the tax calculation pipeline name onto the
     * configuration's single tax class assignment, creating the assignment only if a non-empty
     * value exists. It returns true on every path.
     */
    protected boolean setTaxClass(PaymentConfigurationPO paymentConf, ResourceBundle bundle, String prefix, String paymentServiceID)
    {
        // set tax class
        String taxClassCode = getString(bundle, prefix + TAX_CLASS);
        String pipelineName = getString(bundle, prefix + TAX_CALC_PIPELINE);

        // && binds tighter than ||, so this is true when either key holds a non-empty value.
        if(null != taxClassCode && 0 != taxClassCode.length() ||
           null != pipelineName && 0 != pipelineName.length())
        {
            // check whether this payment configuration already has a tax class assignment
            PaymentTaxClassAssignmentPO ass = paymentConf.getPaymentTaxClassAssignmentPO();
            // An existing assignment is reused, and only the one chosen field is written. With
            // only a pipeline given, an old tax class code on the assignment is left untouched.
            if(null == ass)
            {
                // create new assignment
                Logger.debug(this, "Creating tax class for this payment configuration.");
                // Created in the payment configuration's own domain.
                ass = paymentTaxClassAssignmentFactory.create(paymentConf.getDomain(), paymentConf);
            }
            else
            {
                Logger.debug(this, "Tax class for this payment configuration already exists.");
            }

            // override old values
            if(null != taxClassCode && 0 != taxClassCode.length())
            {
                Logger.debug(this, "Setting tax class code for this payment configuration = {}",
                             taxClassCode);
                ass.setTaxClassID(taxClassCode);
            }
            else if(null != pipelineName && 0 != pipelineName.length())
            {
                Logger.debug(this, "Setting tax calculation pipeline for this payment configuration = {}",
                             pipelineName);
                ass.setPipelineName(pipelineName);
            }
        }
        else
        {
            Logger.debug(this, "Neither tax class nor tax calc pipeline is set.");
        }
        return true;
    }

    /**
     * Adds a cost record for each sub-entry "<entry>Costs.<c>.Currency" plus
     * "<entry>Costs.<c>.Costs". The optional minimum and maximum order values and the threshold
     * use the same currency. Returns false only when an amount is not a number.
     */
    protected boolean setPaymentCosts(PaymentConfigurationPO paymentConf,
                                      ResourceBundle bundle, String prefix)
    {
        String costPrefix = prefix + COSTS + ".";
        String costSuffix = "." + COSTS;
        Set<String> costGroupingPlaceholders = PropertyUtils.getGroupPlaceholdersForBundle(bundle,
                                                             costPrefix, costSuffix, 3);
        for (Iterator<String> it4 = costGroupingPlaceholders.iterator(); it4.hasNext();)
        {
            String costGroupingPlaceholder = it4.next();
            String costPrefix2 = costPrefix + costGroupingPlaceholder + ".";

            // get payment costs
            String costCurrency = getString(bundle, costPrefix2 + CURRENCY);
            // A missing or empty currency or amount ends the cost loop for this configuration, and
            // the method still returns true.
            if(costCurrency == null || costCurrency.length() == 0) break;

            String costs = getString(bundle, costPrefix2 + COSTS);
            if(costs == null || costs.length() == 0) break;

            String costMinOrderValue = getString(bundle, costPrefix2 + MIN_ORDER_VALUE);
            String costMaxOrderValue = getString(bundle, costPrefix2 + MAX_ORDER_VALUE);
            String costThreshold = getString(bundle, costPrefix2 + THRESHOLD);

            // A new cost object is created for every sub-entry without looking up existing costs.
            // It is created before the amounts are checked.
            PaymentCostPO cost = paymentCostFactory.create(paymentConf.getDomain(), paymentConf);

            try
            {
                // The parse result is discarded. The call only rejects amounts that
                // Double.parseDouble cannot read, while Money receives the original text, for
                // example "4.95".
                Double.parseDouble(costs);
                cost.setPaymentCost(new Money(costCurrency, costs));
                if(null != costMinOrderValue && 0 != costMinOrderValue.length())
                {
                    Double.parseDouble(costMinOrderValue);
                    cost.setMinOrderAmount(new Money(costCurrency, costMinOrderValue));
                }
                if(null != costMaxOrderValue && 0 != costMaxOrderValue.length())
                {
                    Double.parseDouble(costMaxOrderValue);
                    cost.setMaxOrderAmount(new Money(costCurrency, costMaxOrderValue));
                }
                if(null != costThreshold && 0 != costThreshold.length())
                {
                    Double.parseDouble(costThreshold);
                    cost.setThreshold(new Money(costCurrency, costThreshold));
                }
            }
            catch (NumberFormatException nfe)
            {
                // The first amount that is not a number returns false, which makes
                // createPaymentConfigurations fail.
                Logger.error(this, "Not a number found while reading payment costs for prefix " + costPrefix2, nfe);
                return false;
            }

            // The transaction is stored once per cost sub-entry.
            paymentConf.getEngine().getTransactionManager().getCurrentTransaction().store();
        }
        return true;
    }

    /**
     * Binds the payment configuration to user groups given as "<entry>UserGroup.<u>.Domain" and an
     * optional "....ID". A missing ID means the domain's everyone group. An unknown domain returns
     * false, and otherwise the result is true.
     */
    protected boolean assignToUserGroups(ResourceBundle bundle, String prefix, PaymentConfigurationPO paymentConf, Domain domain)
    {
        String ugPrefix = prefix + USERGROUP + ".";
        String ugSuffix = "." + DOMAIN;
        Set<String> ugGroupingPlaceholders = PropertyUtils.getGroupPlaceholdersForBundle(bundle,
                                                               ugPrefix, ugSuffix, 3);
        for (Iterator<String>it4 = ugGroupingPlaceholders.iterator(); it4.hasNext();)
        {
            String ugGroupingPlaceholder = it4.next();
            String ugPrefix2 = ugPrefix + ugGroupingPlaceholder + ".";

            // get user group values
            String userGroupID = getString(bundle, ugPrefix2 + ID);
            String userGroupDomainName = getString(bundle, ugPrefix2 + DOMAIN);
            // A missing or empty domain ends the user group loop for this configuration, with
            // success.
            if(userGroupDomainName == null || userGroupDomainName.length() == 0) break;

            Domain userGroupDomain = domainMgr.getDomainByName(userGroupDomainName);
            if(userGroupDomain == null)
            {
                Logger.error(this, "Domain not found ({}Domain = {}).",
                             ugPrefix2, userGroupDomainName);
                return false;
            }
            Logger.debug(this, "User group domain = {}", userGroupDomainName);

            // always bind payment configuration to the "everyone" user group
            UserGroupMgr ugMgr = NamingMgr.getManager(UserGroupMgr.class);
            // The group domain ID comes from the everyone group of the user group domain, whatever
            // ID is configured.
            UserGroup ug = ugMgr.getEveryoneUserGroup(userGroupDomain);
            // For example, with Domain=D1 and no ID, the group ID becomes the ID of D1's everyone
            // group.
            if(userGroupID == null || userGroupID.length() == 0)
            {
                userGroupID = ug.getID();
                Logger.debug(this, "User group ID = {}", userGroupID);
            }

            // An existing binding of the configured group is kept, and only the transaction is
            // stored again. A group not found is bound by its ID.
            UserGroup boundUG = ugMgr.getUserGroup(userGroupID, userGroupDomain);
            // A new binding is created when the configured group cannot be found, or when it is
            // found but not yet bound to this configuration. Only an existing binding of an
            // existing group skips creation.
            if(null == boundUG || null == paymentUserGroupAssignmentFactory.getAssignmentByPaymentConfigurationAndUserGroup(paymentConf, boundUG))
            {
                Logger.debug(this, "Binding Payment Configuration {} ({}) to User Group {}",
                             new Object[] {paymentConf.getID(), paymentConf.getUUID(), userGroupID});
    
                // The binding is owned by the payment configuration's domain. It stores the group
                // by its ID plus the domain ID of the everyone group.
                paymentUserGroupAssignmentFactory.create(paymentConf.getDomain(), userGroupID, ug.getDomainID(), paymentConf);
            }
            else
            {
                Logger.debug(this, "Binding PaymentConfiguration  {} ({}) to User Group {} already exists.",
                             new Object[] {paymentConf.getID(), paymentConf.getUUID(), userGroupID});
            }

            // Stores the current transaction for every user group sub-entry, whether or not a
            // binding was created.
            paymentConf.getEngine().getTransactionManager().getCurrentTransaction().store();
        }
        return true;
    }

    /**
     * For each locale known to the locale manager, reads "<param>Value.<localeID>" and sets the
     * typed value for that locale. Locales without a key are skipped. If no locale has a value,
     * nothing is set and the type is never checked.
     */
    protected void setLocalizedParameters(PaymentServiceConfigurationPO serviceConf,
                                          ResourceBundle bundle, String paramName, String prefix,
                                          String paramType)
    {
        // set payment service configuration parameter for all existing locales
        Iterator<LocaleInformation> locales = NamingMgr.getManager(LocaleMgr.class).createLocaleIterator();
        while(locales.hasNext())
        {
            LocaleInformation locale = locales.next();
            String paramValue;
            // The assignment inside the condition reads the value and the null test skips locales
            // without a key. Values are trimmed by getString.
            if((paramValue = getString(bundle, prefix + VALUE + "." + locale.getLocaleID())) == null) continue;
            Logger.debug(this, "Payment service configuration new localized parameter value: {}:{}={}, locale={}", paramName, paramType, paramValue, locale.getLocaleID());

            if(paramType.equalsIgnoreCase("String"))
            {
                serviceConf.setLocalizedConfigurationStringValue(paramName, paramValue, locale);
            }
            else if(paramType.equalsIgnoreCase("Boolean"))
            {
                // Same conversions as for plain values: Boolean gives true only for "true" in any
                // case, and Integer throws NumberFormatException on text that is not a number.
                serviceConf.setLocalizedConfigurationBooleanValue(paramName, Boolean.valueOf(paramValue), locale);
            }
            else if(paramType.equalsIgnoreCase("Integer"))
            {
                serviceConf.setLocalizedConfigurationIntegerValue(paramName, Integer.valueOf(paramValue), locale);
            }
            else if(paramType.equalsIgnoreCase("Password"))
            {
                serviceConf.setLocalizedConfigurationPasswordValue(paramName, paramValue, locale);
            }
            else
            {
                // An unknown type fails at the first locale that has a value and aborts the run,
                // so earlier locales of this parameter may already be set.
                throw new RuntimeException("Unsupported value type '"+paramType+"' for a payment service configuration paramater.");
            }
        }
    }
}
