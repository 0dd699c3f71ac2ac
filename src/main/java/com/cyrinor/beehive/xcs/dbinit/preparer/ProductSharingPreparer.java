package com.cyrinor.beehive.xcs.dbinit.preparer;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.foundation.util.LRUHashMap;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr;
import com.cyrinor.beehive.xcs.internal.productset.ProductSharingHelper;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This preparer is used for configure product sets for differenet channels.
 * You have to describe product sets seperated for each channel in a resource bundle,
 * which will be given to this preparer. See also below for the syntax of the resouce bundle.
 * 
 * The preparer creates product sets for each channel with following characteristics:
 * <ul><li>You have to configure at least a domain name for the owning domain and a type of
 * the most important aggregate of the product set.
 * Possibles types are:
 * <ul><li>ALL creates a product set with every product available in owning domain.</li>
 *     <li>NOTHING creates a new empty product set in owning domain.</li>
 *     <li>INBOUND uses the inbound product set of the owning domain.</li>
 * </ul>
 * </li>
 * <li>If no activation status is configured, product sets of type ALL and INBOUND will be
 * activated and product sets of type NOTHING will be deactivated.</li>
 * <li>Furthermore you can control activation status of product set(s) by configuring
 * Active:true or Active:false. See example resource bundle below for further details.</li>
 * <li>At last you have to provide belonging channel.</li>
 * </ul>
 * Example of a resource bundle:
 * <pre><code>
 * Sharing.1.ProductSetDomainName=UK.Sites
 * Sharing.1.SharingType=ALL
 * Sharing.1.Active=true
 * Sharing.1.ChannelDomainName=RefAppUK_Channel
 * 
 * Sharing.2.ProductSetDomainName=UK.Sites
 * Sharing.2.SharingType=INBOUND
 * Sharing.2.Active=false
 * Sharing.2.ChannelDomainName=RefAppUK_Channel
 * 
 * Sharing.3.ProductSetDomainName=UK.Sites
 * Sharing.3.SharingType=ALL
 * Sharing.3.ChannelDomainName=RefAppUK_InternationalChannel
 * 
 * Sharing.4.ProductSetDomainName=Catalog
 * Sharing.4.SharingType=ALL
 * Sharing.4.ChannelDomainName=CyrinorDirect
 * 
 * </code></pre>
 * Example of a preparer configuration:
 * <code>
 * <Preparer template="ProductSharing.class">
 *   <Parameter>ProductSharingConfig</Parameter>
 * </Preparer>
 * </code>
 * In this example ProductSharingConfig is the base name of the resource bundle described before.
 */
public class ProductSharingPreparer extends Preparer 
{
	/**
	 * Simple constant to the identifier string of this type of product sharing.
	 */
	public static final String SHARING_TYPE_ALL = "ALL";
	/**
	 * Simple constant to the identifier string of this type of product sharing.
	 */
	public static final String SHARING_TYPE_NOTHING = "NOTHING";
	/**
	 * Simple constant to the identifier string of this type of product sharing.
	 */
	public static final String SHARING_TYPE_INBOUND = "INBOUND";
	 
	/**
	 * Base name of the resource bundle, set only by checkParameters().
	 */
	private String definitionFile = null;
 
	/**
	 * this method executes this preparer.
	 * 
	 * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
	 */
	public boolean prepare() throws SystemException 
	{
	    // Entries are read from index 1 upward and reading stops at the first index without
	    // ProductSetDomainName, so with 1, 2 and 4 defined, entry 4 is never read.
	    boolean hasNextEntry = true;
	    
	    DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
	 	ResourceBundle properties = getResourceBundle(definitionFile);
	 	
	 	if (properties == null)
	 	{
	 	    Logger.error(this, "Couldn't find resource bundle '" + definitionFile + "'.");
	 	    return false;
	 	}
	 	
	 	int i = 1;
	 	
	 	while (hasNextEntry)
	 	{
	 	    String productSetDomainName = getStringResource(properties, "Sharing." + i + ".ProductSetDomainName");
	 	    String sharingType = getStringResource(properties, "Sharing." + i + ".SharingType");
            String channelDomainName = getStringResource(properties, "Sharing." + i + ".ChannelDomainName");
            String activeStr = getStringResource(properties, "Sharing." + i + ".Active");

            // product set domain name can not be null.
            // No more entries, finish this method now.
	 		if (productSetDomainName == null)
	 		{
	 			hasNextEntry = false;
	 		}
	 		else
	 		{
	 		    // A domain that is not found is only logged; the entry is skipped and the run
	 		    // still returns true.
	 		    Domain productSetDomain = domainMgr.getDomainByName(productSetDomainName);
	 		    
	 		    if (productSetDomain == null)
	 		    {
                    Logger.error(this, "Could not find product set domain '{}'.", productSetDomainName);
	 		    }
	 		    else
	 		    {
                    Domain channelDomain = domainMgr.getDomainByName(channelDomainName);
                    
                    if (channelDomain == null)
                    {
                        Logger.error(this, "Could not find channel domain '{}'.", channelDomainName);
                    }
                    else
                    {
                        try
                        {
                            // A missing SharingType throws NullPointerException and an unknown one
                            // IllegalArgumentException; both are logged below and only this entry
                            // is skipped.
                            ProductSet productSet = getOrCreateProductSet(sharingType, productSetDomain);
                            
                            // Adding only when absent lets the preparer run again without
                            // assigning the channel twice.
                            if (!productSet.isInDomains(channelDomain))
                            {
                                productSet.addToDomains(channelDomain);
                            }
                            
                            if(activeStr != null)
                            {
                                // Boolean.valueOf is true only for "true" in any letter case; any
                                // other text, e.g. "yes", deactivates the set.
                                productSet.setActive(Boolean.valueOf(activeStr));
                            }
                            else
                            {
                                // Applied on every run, so an active flag changed since the last
                                // run is reset when Active is not configured.
                                handleDefaultActiveFlag(productSet, sharingType);
                            }
                            
                            Logger.debug(this, "Successfully assigned product set of type '{}' to domain '{}'. Active flag is {}", sharingType, channelDomainName, productSet.isActive());
                        }
                        catch (Exception e)
                        {
                            // The message names the product set domain, not the channel.
                            Logger.error(this, "Could not prepare product set of type '{}' for domain '{}'.", new Object[] {sharingType, productSetDomainName, e});
                        }
                        finally
                        {
                            // Runs after every handled entry, whether it succeeded or failed, so
                            // cached ProductSharingHelper instances are dropped after each
                            // assignment change.
                            LRUHashMap<Domain,ProductSharingHelper> pshc = (LRUHashMap<Domain,ProductSharingHelper>)(NamingMgr.getManager(ComponentMgr.class)).getGlobalComponentInstance("ProductSharingHelperCache");
                            if (pshc != null) { pshc.clear(); }
                        }
                    }
	 		    }
	 		    // The index advances even for failed entries, so one bad entry does not stop the
	 		    // entries after it.
	 		    i++;
	 		}
	 	}
	 	
	 	// Once the bundle is found the result is always true; failures of single entries are only
	 	// logged.
	 	return true;
	}

	/**
	 * Parameter check for this preparer.
	 * 
	 * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
	 */
	public boolean checkParameters() 
	{
		// Exactly one parameter is accepted: the resource bundle base name.
		if (getNumberOfParameters() == 1)
		{
			this.definitionFile = getParameter(0);
			return true;
		}
		else
		{
		    Logger.error(this, "Invalid number of parameters in ProductSharingPreparer.");
			return false;
		}
	}
	
	/**
	 * Returns a string from the given resource bundle for the given key.
	 * @param bundle The resource bundle.
	 * @param key The key to search for a property.
	 * @return Null-String if no string was found for the given key or the 
	 * trimmed value of the resource bundle.
	 */
	private String getStringResource(ResourceBundle bundle, String key)
	{
		// Blank and whitespace-only values are returned as null like missing keys, so a blank
		// ProductSetDomainName also ends the entry loop.
		String value = null;
		try
		{
			value = bundle.getString(key);
		}
		catch (MissingResourceException ex)
		{
			// No exception - simply return never mind of the exact reason.
			return null;
		}
		
		// Trim the string if not null or empty.
		if (value == null || value.trim().length() == 0)
			return null;
		
		return value.trim();
	}
	
	/**
	 * Internally used method to return a product set fetched from a domain using 
	 * a given product set description string. If the product set does not yet exist in
	 * the given domain, it is being created and initialized due to the products set 
	 * description string. 
	 *  
	 * @param sharingType the product set description string
	 * @param domain the domain from which the product set must be fetched and initialized.
	 * @return the matching product set for the given domain.
	 * 
	 * @throws IllegalArgumentException if the product set description string is invalid.
	 */
	protected ProductSet getOrCreateProductSet(final String sharingType, final Domain domain)
	{
		ProductSetMgr productSetMgr = NamingMgr.getManager(ProductSetMgr.class);
		ProductSet productSet = null;
		
		// The match is exact and case-sensitive, so "all" is rejected as a wrong sharing type.
		if (sharingType.compareTo(SHARING_TYPE_ALL) == 0)
		{
			// An existing set is reused, so repeated runs do not create a second ALL set in the
			// domain.
			productSet = productSetMgr.getAllProductsProductSet(domain);
		
			if (null == productSet)
			{
				// Not yet existing: create and initialize the product set
				productSet = productSetMgr.createProductSet(domain);
				// Only a newly created set gets its flag; an existing set is returned unchanged.
				productSet.setAll(true);  				
			}
		}
		else if (sharingType.compareTo(SHARING_TYPE_NOTHING) == 0)
		{
			productSet = productSetMgr.getNoProductsProductSet(domain);

			if (null == productSet)
			{
				productSet = productSetMgr.createProductSet(domain);
				productSet.setNothing(true);	
			}
		}
        else if (sharingType.compareTo(SHARING_TYPE_INBOUND) == 0)
        {
        	productSet = productSetMgr.getInboundProductSet(domain);

            if (null == productSet)
            {
            	productSet = productSetMgr.createProductSet(domain);
            	productSet.setInbound(true);	
			}
        }
		else
		{
			throw new IllegalArgumentException("Wrong sharing type " + sharingType);
		}
	
		return productSet;
	}
    
   private static void handleDefaultActiveFlag(final ProductSet productSet, final String sharingType)
   {
       Boolean newFlagValue;
       // Called from prepare() only after getOrCreateProductSet accepted the type, so the default
       // branch is not reached from there.
       switch (sharingType) 
        {
            case SHARING_TYPE_ALL:
            case SHARING_TYPE_INBOUND:
                newFlagValue = Boolean.TRUE;
                break;
            case SHARING_TYPE_NOTHING:
                newFlagValue = Boolean.FALSE;
                break;
            default:
                throw new IllegalArgumentException("Wrong sharing type " + sharingType);
        }
        Logger.debug(ProductSharingPreparer.class,
                        "Active flag for product set of type '{}' is not provided. Will set the default which is {} for this type...",
                        sharingType, newFlagValue);
       productSet.setActive(newFlagValue);       
    }
}
