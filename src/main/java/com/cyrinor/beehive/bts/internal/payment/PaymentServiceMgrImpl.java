/*
 * Resolves payment services and payment configurations by merging local sources with services
 * contributed by ManagedPaymentServiceProvider extensions. The local sources are a static registry
 * mapping service IDs to classes and persistent objects found through NamingMgr.
 * registerPaymentService creates one instance only to read its ID, then stores the class in the
 * shared static _registry. Every lookup builds a fresh instance from that class, or a
 * FallbackPaymentService when the ID is unknown, and asks the providers of the matching extension
 * point only after that. The class also picks a payment cost from threshold tiers and resolves a
 * tax class either from a stored ID or by running a pipeline.
 */
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.payment.ManagedPaymentServiceProvider;
import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentCost;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr;
import com.cyrinor.beehive.bts.internal.payment.service.FallbackPaymentService;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.platform.extension.capi.ExtensionPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class <code>PaymentServiceMgrImpl</code> implements the PaymentServiceMgr
 * interface in a static way.
 */
public class PaymentServiceMgrImpl implements PaymentServiceMgr
{
    /**
     * A map that stores the connection between payment service IDs and
     * implementing Java classes.
     */
    public static Map<String, Class<PaymentService>> _registry = new HashMap<>();

    /**
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr#registerPaymentService(Class)
     */
    @Override
    public void registerPaymentService(Class<? extends PaymentService> paymentServiceClass)
    {
        // Doing some unchecked cast to work with the temporary class variable
        @SuppressWarnings("unchecked")
        Class<PaymentService> c = (Class<PaymentService>) paymentServiceClass;
        // The instance exists only to read its ID, so the class needs an accessible no-argument
        // constructor. A second class registered with the same ID replaces the first in the map
        // shared by all manager instances.
        PaymentService service = createServiceInstance(c);
        _registry.put(service.getID(), c);
    }

    /**
     * @see PaymentServiceMgr#getAllPaymentServices
     */
    @Override
    @ExtensionPoint(type = ManagedPaymentServiceProvider.class, id = "PaymentServiceMgr.AllPaymentServices")
    public Iterator<PaymentService> getAllPaymentServices()
    {
        // Registered services come first, followed by provider services in provider order. Nothing
        // removes a service that appears in both sources.
        ArrayList<PaymentService> r = new ArrayList<>();
        for (Class<PaymentService> serviceClass : _registry.values())
        {
            r.add(createServiceInstance(serviceClass));
        }

        // Get payment services from the managed one
        for (ManagedPaymentServiceProvider provider : getManagedPaymentServiceProvider("PaymentServiceMgr.AllPaymentServices"))
        {
            Iterator<PaymentService> paymentService = provider.getAllPaymentServices();
            // A provider may return null or an empty iterator; either adds nothing.
            while (paymentService != null && paymentService.hasNext())
            {
                r.add(paymentService.next());
            }
        }
        return r.iterator();
    }

    /**
     * @see PaymentServiceMgr#getAssignedPaymentServices(Domain)
     */
    @Override
    @ExtensionPoint(type = ManagedPaymentServiceProvider.class, id = "PaymentServiceMgr.AssignedPaymentServies")
    public Iterator<PaymentService> getAssignedPaymentServices(Domain domain)
    {
        // domain is dereferenced here, so a null domain fails before any lookup.
        Logger.debug(this, "Looking for payment services assigned to domain {}", domain.getDomainName());
        PaymentServiceDomainAssignmentPOFactory factory = (PaymentServiceDomainAssignmentPOFactory) NamingMgr
                        .getInstance().lookupFactory(PaymentServiceDomainAssignmentPO.class);
        ArrayList<PaymentService> result = new ArrayList<PaymentService>();

        for (PaymentServiceDomainAssignmentPO po : factory.getAssignedPaymentServices(domain))
        {
            String id = po.getPaymentServiceID();
            Logger.debug(this, "Payment service={}", id);
            // Each assigned ID resolves through the same fallback chain as a direct lookup, so an
            // unregistered ID still adds a FallbackPaymentService or a provider's service instead
            // of null.
            result.add(getPaymentServiceByID(id));
        }

        // Get payment services from the managed one
        for (ManagedPaymentServiceProvider provider : getManagedPaymentServiceProvider("PaymentServiceMgr.AssignedPaymentServies"))
        {
            Iterator<PaymentService> paymentService = provider.getAssignedPaymentServices(domain);
            while (paymentService != null && paymentService.hasNext())
            {
                result.add(paymentService.next());
            }
        }

        Logger.debug(this, "Payment services: {}", result);
        return result.iterator();
    }

    /**
     * @see PaymentServiceMgr#getPaymentConfigurations(Domain)
     */
    @Override
    @ExtensionPoint(type = ManagedPaymentServiceProvider.class, id = "PaymentServiceMgr.getPaymentConfigurations")
    public Iterator<PaymentConfiguration> getPaymentConfigurations(Domain domain)
    {
        Collection<PaymentConfiguration> result = new ArrayList<>();

        // First get payment configurations from the database
        {
            PaymentConfigurationPOFactory f = (PaymentConfigurationPOFactory) NamingMgr.getInstance()
                            .lookupFactory(PaymentConfigurationPO.class);
            // Rows with a null POSITION sort after all positioned rows, which are ascending;
            // NO_CACHING reads the current rows. Provider configurations are appended after these,
            // and getDefaultPaymentService relies on this order.
            Collection<PaymentConfiguration> cs = f.getObjectsBySQLWhere("DomainID = ? order by CASE WHEN POSITION IS NULL THEN 1 ELSE 0 END, "
                            + "position asc", new String[] {domain.getUUID()}, CacheMode.NO_CACHING);
            for (PaymentConfiguration paymentConfiguration : cs)
            {
                result.add(paymentConfiguration);
            }

            // Get payment configurations from the managed one
            for (ManagedPaymentServiceProvider provider : getManagedPaymentServiceProvider("PaymentServiceMgr.getPaymentConfigurations"))
            {
                Iterator<PaymentConfiguration> paymentConfigs = provider.getPaymentConfigurations(domain);
                while (paymentConfigs != null && paymentConfigs.hasNext())
                {
                    result.add(paymentConfigs.next());
                }
            }
            return result.iterator();
        }
    }

    /**
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr#getPaymentConfigurations(com.cyrinor.beehive.core.capi.user.User)
     */
    @Override
    public Iterator<PaymentConfiguration> getPaymentConfigurations(User user)
    {
        UserGroupMgr ugm = (UserGroupMgr) NamingMgr.getInstance()
                        .lookupManager("UserGroupMgr");
        PaymentUserGroupAssignmentPOFactory ugaFactory = (PaymentUserGroupAssignmentPOFactory) NamingMgr
                        .getInstance().lookupFactory(PaymentUserGroupAssignmentPO.class);
        // load the user groups of this user and check the payment
        // configurations directly assigned to them
        Iterator<UserGroup> ugs = ugm.createUserGroupsIterator(user, 2);
        // The HashSet drops an assignment reached through several groups, but its iteration order
        // is unspecified, so the order of the returned configurations is not stable between calls.
        Set<PaymentUserGroupAssignmentPO> uga = new HashSet<>();

        // Collect payment user group assignments
        while (ugs.hasNext())
        {
            UserGroup userGroup = ugs.next();
            Collection<PaymentUserGroupAssignmentPO> c = ugaFactory.getAssignmentsByUserGroup(userGroup);
            uga.addAll(c);
        }
        return mapUserGroupAssignmentsToServices(uga.iterator()).iterator();
    }

    /**
     * @see PaymentServiceMgr#getPaymentServiceByID(String)
     */
    @Override
    @ExtensionPoint(type = ManagedPaymentServiceProvider.class, id = "PaymentServiceMgr.PaymentServiceByID")
    public PaymentService getPaymentServiceByID(String paymentServiceID)
    {
        PaymentService paymentService = createServiceInstance(paymentServiceID, null);
        // createServiceInstance yields a FallbackPaymentService for an unregistered ID. In that
        // case the first provider returning a non-null service wins; if none does, the fallback
        // itself is returned.
        if (paymentService == null || paymentService instanceof FallbackPaymentService)
        {
            // Get payment services from the managed one
            for (ManagedPaymentServiceProvider provider : getManagedPaymentServiceProvider("PaymentServiceMgr.PaymentServiceByID"))
            {
                PaymentService managedPaymentService = provider.getPaymentServiceByID(paymentServiceID);
                if (managedPaymentService != null)
                {
                    return managedPaymentService;
                }
            }
        }
        return paymentService;
    }

    /**
     * @see PaymentServiceMgr#getPaymentServiceByID(String, com.cyrinor.beehive.core.capi.domain.Domain, String)
     */
    @Override
    @ExtensionPoint(type = ManagedPaymentServiceProvider.class, id = "PaymentServiceMgr.PaymentServiceByIDDomainConfigurationID")
    public PaymentService getPaymentServiceByID(String paymentServiceID, Domain configurationDomain,
                    String configurationID)
    {
        PaymentServiceConfiguration c = null;
        // A configuration is looked up only when both domain and ID are given. Otherwise, or when
        // the lookup finds nothing, the service is created with a null configuration.
        if (configurationDomain != null && configurationID != null)
        {
            PaymentServiceConfigurationPOFactory f = (PaymentServiceConfigurationPOFactory) NamingMgr.getInstance()
                            .lookupFactory(PaymentServiceConfigurationPO.class);
            c = f.getByDomainAndID(configurationDomain, configurationID);
            if (c == null)
            {
                Logger.debug(this, "No payment service configuration with ID '" + configurationID + "' in domain '"
                                + configurationDomain.getDomainName() + "' found.");
            }
        }

        // A found configuration that belongs to a different service ID makes this throw
        // IllegalArgumentException before any provider is asked.
        PaymentService paymentService = createServiceInstance(paymentServiceID, c);
        if (paymentService == null || paymentService instanceof FallbackPaymentService)
        {
            // Get payment services from the managed one
            for (ManagedPaymentServiceProvider provider : getManagedPaymentServiceProvider("PaymentServiceMgr.PaymentServiceByIDDomainConfigurationID"))
            {
                PaymentService managedPaymentService = provider.getPaymentServiceByID(paymentServiceID, configurationDomain,
                                configurationID);
                if (managedPaymentService != null)
                {
                    return managedPaymentService;
                }
            }
        }
        return paymentService;
    }

    /**
     * @see PaymentServiceMgr#getPaymentServiceByID(String, String)
     */
    @Override
    @ExtensionPoint(type = ManagedPaymentServiceProvider.class, id = "PaymentServiceMgr.PaymentServiceByIDConfigurationID")
    public PaymentService getPaymentServiceByID(String paymentServiceID, String configurationUUID)
    {
        PaymentServiceConfigurationPOFactory f = (PaymentServiceConfigurationPOFactory) NamingMgr.getInstance()
                        .lookupFactory(PaymentServiceConfigurationPO.class);
        // A UUID with no stored configuration only logs a warning, and the service is still
        // created without a configuration.
        PaymentServiceConfiguration c = (PaymentServiceConfiguration) f
                        .getObjectByPrimaryKey(new PaymentServiceConfigurationPOKey(configurationUUID));
        if (c == null)
        {
            Logger.warn(this, "No payment service configuration with UUID '" + configurationUUID + "' found.");
        }

        PaymentService paymentService = createServiceInstance(paymentServiceID, c);
        if (paymentService == null || paymentService instanceof FallbackPaymentService)
        {
            // Get payment services from the managed one
            for (ManagedPaymentServiceProvider provider : getManagedPaymentServiceProvider("PaymentServiceMgr.PaymentServiceByIDConfigurationID"))
            {
                PaymentService managedPaymentService = provider.getPaymentServiceByID(paymentServiceID, configurationUUID);
                if (managedPaymentService != null)
                {
                    return managedPaymentService;
                }
            }
        }
        return paymentService;
    }

    /**
     * @see PaymentServiceMgr#calculatePaymentCost(LineItemCtnr, Iterator, PaymentConfiguration)
     */
    @Override
    public Money calculatePaymentCost(LineItemCtnr aTarget, Iterator productLineItems,
                    PaymentConfiguration configuration)
    {
        // Tiers are checked in the order the configuration returns them, and only those in the
        // currency of the container's gross grand total count. The first tier whose threshold is
        // strictly above the discounted subtotal supplies the cost. With tiers (threshold 50, cost
        // 5) then (100, 2) and a subtotal of 70, the first is skipped because 70 is not below 50,
        // and 2 is returned.
        if (null == configuration)
        {
            return Money.NOT_AVAILABLE;
        }
        Iterator<PaymentCost> costs = configuration.getPaymentCosts();
        Money subTotal = null;
        while (costs.hasNext())
        {
            PaymentCost cost = costs.next();
            if (cost.getPaymentCost().getCurrencyMnemonic().equals(aTarget.getGrandTotalGrossPricePC().getCurrencyMnemonic()))
            {
                // The subtotal is computed at most once, and only after some tier matches the
                // currency.
                if (subTotal == null)
                {
                    subTotal = aTarget.getDiscountedSubtotal(productLineItems);
                }
                MoneyCalculator mc = MoneyCalculator.createHighPrecisionCalculator();
                try
                {
                    // A subtotal equal to the threshold does not qualify, so 100 against a
                    // threshold of 100 moves on to the next tier.
                    if (!mc.isLessThan(subTotal, cost.getThreshold()))
                    {
                        continue;
                    }
                    return cost.getPaymentCost();
                }
                catch (CurrencyException e)
                {
                    // A currency mismatch between subtotal and threshold skips that tier instead
                    // of aborting; if no tier applies, NOT_AVAILABLE results.
                    Logger.warn(this, e.getMessage(), e);
                }
            }
        }
        return Money.NOT_AVAILABLE;
    }

    /**
     * @see PaymentServiceMgr#determineTaxClassCode(PaymentInstrumentInfo, PaymentConfiguration)
     */
    @Override
    public String determineTaxClassCode(PaymentInstrumentInfo info, PaymentConfiguration configuration)
    {
        if (configuration == null)
        {
            Logger.debug(this, "No payment configuration given to determine tax class");
            return null;
        }
        // The configuration must be a PaymentConfigurationPO, otherwise the cast throws
        // ClassCastException. getPipelineName returns "" for a stored null, so the null and length
        // tests treat both alike.
        PaymentTaxClassAssignmentPO ass = ((PaymentConfigurationPO) configuration).getPaymentTaxClassAssignmentPO();
        if (null != ass)
        {
            String pipelineName = ass.getPipelineName();
            if (null != pipelineName && 0 != pipelineName.length())
            {
                Logger.debug(this, "Get tax class assignment by pipeline {}", pipelineName);
                return getTaxClassIDByPipeline(info, ass.getDomain(), pipelineName);
            }
            else
            {
                Logger.debug(this, "Get tax class assignment");
                // getTaxClassID returns "" rather than null when no tax class is stored.
                return ass.getTaxClassID();
            }
        }
        else
        {
            Logger.debug(this, "No payment tax class assignment in assignment for payment configuration {}@{}", configuration.getID(),
                            configuration.getDomain().getDomainName());
            return null;
        }
    }

    public String getTaxClassIDByPipeline(PaymentInstrumentInfo info, Domain currentRepositoryDomain, String pipelineName)
    {
        // The name splits at the first dash, so "A-B-C" gives "A" and "B-C" as the two names
        // passed to executePipeline. A name without a dash returns null without running anything.
        int pos = pipelineName.indexOf('-');
        if (-1 == pos)
        {
            return null;
        }
        String pName = pipelineName.substring(0, pos);
        String sName = pipelineName.substring(pos + 1);
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("PaymentInstrumentInfo", info);
        params.put("CurrentRepositoryDomain", currentRepositoryDomain);
        // The pipeline always runs in a site: the given domain if it is one, otherwise the site it
        // belongs to.
        Domain site = currentRepositoryDomain;
        if (!site.isSite())
        {
            site = site.getSite();
        }
        PipelineProcessor proc = (PipelineProcessor) NamingMgr.getInstance().lookupManager("PipelineProcessor");
        PipelineResult result = proc.executePipeline(site, pName, sName, 0, params);
        // Only a run reporting hasFinishedWithEnd yields a tax class; its TaxClassID dictionary
        // entry must be a String or null. Any other outcome returns null.
        if (result.hasFinishedWithEnd())
        {
            return (String) result.getPipelineDictionary().get("TaxClassID");
        }
        return null;
    }

    /**
     * @see PaymentServiceMgr#getDefaultPaymentService(Domain)
     */
    @Override
    public PaymentService getDefaultPaymentService(Domain domain)
    {
        // Because of the ordering in getPaymentConfigurations(Domain), the default configuration
        // with the lowest position wins, and database rows are checked before provider ones. null
        // means no configuration is marked default.
        Iterator<PaymentConfiguration> it = getPaymentConfigurations(domain);
        while (it.hasNext())
        {
            PaymentConfiguration c = it.next();
            if (c.isDefault())
            {
                return c.getPaymentService();
            }
        }
        return null;
    }

    /**
     * @see PaymentServiceMgr#getPaymentConfigurations(UserGroup)
     */
    @Override
    public Iterator<PaymentConfiguration> getPaymentConfigurations(UserGroup userGroup)
    {
        PaymentUserGroupAssignmentPOFactory factory = (PaymentUserGroupAssignmentPOFactory) NamingMgr
                        .getInstance().lookupFactory(PaymentUserGroupAssignmentPO.class);
        Iterator<PaymentUserGroupAssignmentPO> it = factory.getAssignmentsByUserGroup(userGroup).iterator();
        return mapUserGroupAssignmentsToServices(it).iterator();
    }

    /**
     * Maps the given user group assignments to their payment configurations,
     * keeping the order and dropping duplicates.
     *
     * @param it
     *            the user group assignments
     * @return the assigned payment configurations
     */
    private Collection<PaymentConfiguration> mapUserGroupAssignmentsToServices(Iterator<PaymentUserGroupAssignmentPO> it)
    {
        // LinkedHashSet keeps first-seen order and drops a configuration reached through more than
        // one assignment.
        Collection<PaymentConfiguration> c = new LinkedHashSet<>();
        while (it.hasNext())
        {
            PaymentUserGroupAssignmentPO po = it.next();
            c.add(po.getPaymentConfigurationPO());
        }
        return c;
    }

    /**
     * Returns the event id that matches the given payment status.
     *
     * @param status
     *            the payment status
     * @return the event id
     */
    protected String getEventName(int status)
    {
        // Only 2 and 3 have their own events; every other value, including unknown ones, maps to
        // the not-paid event.
        switch (status)
        {
        case 2:
            return "OrderPaymentStatus-PARTPAID";

        case 3:
            return "OrderPaymentStatus-PAID";

        default:
            return "OrderPaymentStatus-NOTPAID";
        }
    }

    /**
     * Creates a new payment instrument info in the given domain for the given
     * payment service.
     */
    public PaymentInstrumentInfo createPaymentInstrumentInfo(Domain domain, PaymentService service)
    {
        PaymentInstrumentInfoPOFactory piiFactory = (PaymentInstrumentInfoPOFactory) NamingMgr.getInstance()
                        .lookupFactory(PaymentInstrumentInfoPO.class);
        // The info is created in the given domain before the service is attached to it.
        PaymentInstrumentInfo info = piiFactory.create(domain);
        info.setPaymentService(service);
        return info;
    }

    /**
     * This helper method creates a new instance of a payment service by the
     * given ID and associates the given configuration with the payment
     * service.
     *
     * @param paymentServiceID
     *            the id of the payment service the instance should be created for
     * @param configuration
     *            the configuration for the new service instance
     * @return the newly created payment service instance
     */
    private PaymentService createServiceInstance(String paymentServiceID, PaymentServiceConfiguration configuration)
    {
        // A null configuration skips this check. A non-null one must name exactly the requested
        // service ID, so a null requested ID with a configuration also throws.
        if ( configuration != null && ! configuration.getPaymentServiceID().equals(paymentServiceID))
        {
            throw new IllegalArgumentException("The given payment service configuration '" + configuration.getID() + "@"
                            + configuration.getDomain().getDomainName() + "' is for the service '"
                            + configuration.getPaymentServiceID() + "' but requested for the service '" + paymentServiceID
                            + "'.");
        }

        Class<PaymentService> serviceClass = _registry.get(paymentServiceID);
        PaymentService r;
        if (null == serviceClass)
        {
            // An unknown ID still yields a usable service object carrying the ID and
            // configuration, which callers detect with instanceof FallbackPaymentService.
            r = new FallbackPaymentService(paymentServiceID, configuration);
        }
        else
        {
            r = createServiceInstance(serviceClass);
            // setConfiguration is called even with null, so a registered service always starts
            // from the given configuration.
            r.setConfiguration(configuration);
        }
        // Injection runs for both kinds of instance. Each call returns a new object, and nothing
        // is cached.
        NamingMgr.injectMembers(r);
        return r;
    }

    /**
     * This helper method will create a new instance of the given payment
     * service class.
     *
     * @param paymentServiceClass
     *            the class the new instance should be created for
     * @return a new payment service instance
     */
    private PaymentService createServiceInstance(Class<PaymentService> paymentServiceClass)
    {
        try
        {
            // Class.newInstance needs an accessible no-argument constructor, and the two checked
            // failures are rethrown as RuntimeException. An exception thrown inside the
            // constructor propagates unwrapped.
            return paymentServiceClass.newInstance();
        }
        catch (InstantiationException ex)
        {
            throw new RuntimeException(ex);
        }
        catch (IllegalAccessException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Collect all managed payment service providers registered at the given extension point.
     *
     * @param ExtensionPointID
     *            the id of the extension point
     * @return the list with available providers.
     */
    private List<ManagedPaymentServiceProvider> getManagedPaymentServiceProvider(String ExtensionPointID)
    {
        // The current app must be an ApplicationTypeImpl, or the cast fails. Each caller's string
        // must equal its @ExtensionPoint id character for character, or no providers are found.
        App app = AppContextUtil.getCurrentAppContext().getApp();
        ApplicationTypeImpl appType = (ApplicationTypeImpl) app;
        List<ManagedPaymentServiceProvider> providers = appType.getJavaExtensions(ManagedPaymentServiceProvider.class, ExtensionPointID);

        return providers;
    }
}
