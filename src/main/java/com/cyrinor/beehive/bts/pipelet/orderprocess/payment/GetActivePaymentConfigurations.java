package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.bts.capi.payment.ManagedPaymentServiceProvider;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPOKey;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPOFactory;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.platform.extension.capi.ExtensionPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Using the domain, user groups and currency, this determines all active {@link PaymentConfigurationPO} objects assigned to
 * the given domain. <p>
 * <p/>
 * The domain of the provided application must match the domain of the payment configurations, which are 
 * further filtered by application assignments. <p>
 * <p/>
 * Furthermore the provided currency must be assigned to the filtered {@link PaymentConfigurationPO} objects. <p>
 * <p/>
 * At least one user group from the set of given user groups must be assigned to the filtered {@link PaymentConfigurationPO} objects. <p>
 * <p/>
 * For example the <i>ClientTransaction_Config</i> is assigned to <i>StandardApplication</i> and assigned to the currency EUR. Next this
 * <i>PaymentConfiguration</i> might be assigned to <i>Retail</i> customers as well as <i>Business</i> customers. This pipelet ensures that both <i>PaymentInstrumentInfo</i>
 * objects are created properly. On the other hand <i>Credit_Config</i> is assigned to <i>StandardApplication</i> but on the other hand it might be assigned to the currency 
 * USD. If shopper pay with EUR this configuration will not be available. Thus, utilizing this pipelet this <i>PaymentConfiguration</i> will certainly be filtered out.

 * @pipeletDescription Determines all active payment configurations mapped to the user group and currency.
 * <p/>
 * @pipeletInput Domain - Assignment domain.
 * <p/>
 * @pipeletInput Application - Application to be used.
 * <p/>
 * @pipeletInput UserGroups - Relevant user groups.
 * <p/>
 * @pipeletInput Currency - Currency to be used.
 * <p/>
 * @pipeletOutput PaymentConfigurations - Active payment configurations
 * <p/>
 * @pipeletOutput PaymentServices - Active payment services
 * <p/>
 * @pipeletResult NEXT - Everything was fine. 
 * 
 * @see com.cyrinor.beehive.bts.capi.payment.ManagedPaymentServiceProvider
 */
@Deprecated
public class GetActivePaymentConfigurations extends Pipelet
{
	
	/**
	 * Input Dictionary Name : Domain
	 */
	public static final String DN_DOMAIN = "Domain";
	
    /**
     * Input Dictionary Name : UserGroups
     */
    public static final String DN_USER_GROUPS = "UserGroups";
	
	/**
     * Input Dictionary Name : Currency
     */
    public static final String DN_CURRENCY = "Currency";
    
    /**
     * Output Dictionary Name : PaymentConfigurations
     */
    public static final String DN_PAYMENT_CONFIGURATIONS = "PaymentConfigurations";
    
    /**
     * Output Dictionary Name : PaymentServices
     */
    public static final String DN_PAYMENT_SERVICES = "PaymentServices";
    
    /**
     * Input Dictionary Name : Application
     */
    public static final String DN_APPLICATION = "Application";

    /**
     * Determines all active PaymentConfigurationPO assigned to user group and currency. <p>
     */
    @ExtensionPoint(type=ManagedPaymentServiceProvider.class, id="GetActivePaymentConfigurations.isActive")
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
    	// Application is the only mandatory input. Its domain and its assignments decide which
    	// configurations qualify.
    	Application application = (Application)dict.get(DN_APPLICATION);
    	if (null == application)
    	{
    		// missing input parameter
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_APPLICATION + "' not available in pipeline dictionary.");
    	}
    	
        /*
         * Initialize Domain-Application-Assignment for filtering the found payment configuration objects.
         */
        PaymentConfigurationApplicationAssignmentPOFactory paymentConfigurationAA_Factory =
            (PaymentConfigurationApplicationAssignmentPOFactory)NamingMgr.getInstance().lookupFactory(PaymentConfigurationApplicationAssignmentPO.class);
        if(paymentConfigurationAA_Factory == null) {
            throw new PipeletExecutionException("Couldn't retrieve PaymentConfigurationApplicationAssignmentPOFactory!");
        }
        
        /*
    	 * Initialize user groups.
    	 */
        Iterator<UserGroup> userGroups = (Iterator<UserGroup>)dict.get(DN_USER_GROUPS);
        // A null set means no user-group filter. An empty set is different: it matches no
        // configuration, so every configuration is dropped.
        HashSet<UserGroup> groups;
        if (userGroups == null){
        	groups = null;
		}
		else {
			groups = new HashSet<>();
			// The input iterator is consumed here and cannot be read again later in the pipeline.
			while (userGroups.hasNext())
			{
				groups.add(userGroups.next());
			}
		}

		/*
    	 * Initialize currency.
    	 */
        Currency currency = (Currency)dict.get(DN_CURRENCY);

        /*
         * Fetch domain.
         */
        Domain domain = (Domain)dict.get(DN_DOMAIN);
        
        /*
         * Initialize collection of PaymentConfigurationPO objects.
         */
        PaymentConfigurationPOFactory f = (PaymentConfigurationPOFactory)NamingMgr.getInstance().lookupFactory(PaymentConfigurationPO.class);
        // Without a Domain input every configuration is loaded. The application-domain check below
        // still narrows the result to the application's domain.
        Collection<PaymentConfigurationPO> all = domain == null ? f.getAllObjects() : f.getObjectsByDomainID(domain.getUUID());
        
        // Filter all/found payment configuration objects.
        List<PaymentConfigurationPO> filtered = new ArrayList<>();
        
        for (PaymentConfigurationPO paymentConfiguration: all)
        {
        	/*
             * Check currency assignment. 
             */
            if (currency != null)
            {
            	// A null currency skips this filter. Otherwise the configuration must list the
            	// currency among its assigned currencies.
            	if(!paymentConfiguration.getAssignedCurrencies().contains(currency)) {
            		continue;
            	}
            }

            /*
             * Check domain assignment.
             */
            if(!application.getDomainID().equals(paymentConfiguration.getDomainID())) {
                continue;
            }
        	
        	/*
        	 * Check user group assignment.
        	 */
            if (groups != null)
            {
            	boolean found = false;
            	// One shared user group is enough for a match, so the loop stops at the first hit.
            	Iterator<UserGroup> i = paymentConfiguration.getAssignedUserGroups();
	            while (i.hasNext())
	            {
	            	if (groups.contains(i.next()))
	            	{
	            		found = true;
	            		break;
	            	}
	            }
	            
	            if(!found) {
	                continue;
	            }
            }
            
            /*
             * Check application assignment.
             */
            PaymentConfigurationApplicationAssignmentPOKey key = new PaymentConfigurationApplicationAssignmentPOKey(paymentConfiguration.getUUID(),
                                                                                                                     application.getUUID(),
                                                                                                                     paymentConfiguration.getDomainID());
            // The assignment key combines the configuration UUID, the application UUID and the
            // configuration's domain ID. Without such an assignment the configuration is skipped.
            if (paymentConfigurationAA_Factory.getObjectByPrimaryKey(key) == null) {
                continue;
            }
            
            // A configuration counts as active unless some provider reports it inactive. With no
            // providers registered, every configuration that passed the filters is kept.
            boolean isActive = true;
          // Check for PaymentConfiguration status via ManagedPaymentServiceProvider extension points implemented via apps.
            List<ManagedPaymentServiceProvider> managedPaymentServiceProvider = getManagedPaymentServiceProvider("GetActivePaymentConfigurations.isActive");
    		for( ManagedPaymentServiceProvider managedPaymentServiceProv : managedPaymentServiceProvider )
    		{
    				if (!managedPaymentServiceProv.isActive(paymentConfiguration.getUUID()))
    				{
    					isActive = false;
    					break;
    				}
    			
    		}
    		if (isActive)
    		{
    				filtered.add(paymentConfiguration);
    		}        	
        }
        
        /*
         * Order the found PaymentConfigurationPO using the comparator.
         */
        Collections.sort(filtered,new ConfigurationComparator());

        /*
         * Initialize resulting list of PaymentService objects.
         */
        List<PaymentService> services = new ArrayList<>();
        // Services are built in the same order as the configurations, so index i in one list
        // matches index i in the other. A service used by two configurations appears twice.
        for (PaymentConfigurationPO c: filtered)
        {
        	PaymentService s = c.getPaymentService();
            services.add(s);
        }
        
        // set results.
        dict.put(DN_PAYMENT_CONFIGURATIONS,filtered);
        dict.put(DN_PAYMENT_SERVICES,services);

        return 1;
    }
    
    /**
     * Compares two PaymentConfigurationPO using the position and payment service ID.
     */
    private static class ConfigurationComparator implements Comparator<PaymentConfigurationPO>
    {
        @Override
        public int compare(PaymentConfigurationPO c1, PaymentConfigurationPO c2)
        {
            // Orders by ascending position; for example, positions 1 and 3 give -2, so c1 comes
            // first.
            int r = c1.getPosition() - c2.getPosition();
            // When positions are equal, the payment service ID breaks the tie so the order stays
            // stable between calls.
            if (r == 0) {
                return c1.getPaymentServiceConfigurationPO().getPaymentServiceID().compareTo(c2.getPaymentServiceConfigurationPO().getPaymentServiceID());
            }
            return r;
        }
    }
    
    private List<ManagedPaymentServiceProvider> getManagedPaymentServiceProvider(String ExtensionPointID)
	{
	  App app = AppContextUtil.getCurrentAppContext().getApp();
	  // The cast assumes the current app is an ApplicationTypeImpl. Any other type throws
	  // ClassCastException.
	  ApplicationTypeImpl appType = (ApplicationTypeImpl) app;
	  // Returns the extensions registered for the given extension point ID. The caller passes the
	  // same ID that the execute annotation declares.
	  return appType.getJavaExtensions(ManagedPaymentServiceProvider.class, ExtensionPointID);
	}
}
