package com.cyrinor.beehive.xcs.internal.inventory;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryContextToSeverityMapper;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryRequestCtnr;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryRequestSeverity;

/**
 * Maps context string onto InventoryRequestSeverity using some sort of configuration. The effect is a Container
 * object being created optional from a context string
 * 
 */
public class InventoryContextToSeverityMapperImpl implements InventoryContextToSeverityMapper
{

	/**
	 * The default value used if no user defined one could be found
	 */
	private static final InventoryRequestSeverity DEFAULT_SEVERITY = InventoryRequestSeverity.EXACT;
	
	/**
	 * Error text used if either domain or context was not specified
	 */
	private static final String NULL_DOMAIN_OR_CONTEXT_DO_FALLBACK = "Domain is %s, context is %s, fall back to "
			.concat(DEFAULT_SEVERITY.name());
	
	/**
	 * Error text used if user preference value was <null> 
	 */
	private static final String ERROR_PREF_NULL_VALUE = "Value is <null> for preference %s in domain %s";
	
	/**
	 * Error text used if user preference value was not known
	 */
	private static final String ERROR_PREF_UNKNOWN_VALUE = "Value %s not known for preference %s in domain %s";

	/**
	 * Default constructor
	 */
	public InventoryContextToSeverityMapperImpl()
	{
		super();
	}
	
	/**
	 * Maps the given context depending on a user defined configuration. That configuration takes all of the values that
	 * the InventoryRequestSeverity enum is providing. The name of the key is built from a fixed prefix plus the name
	 * of the context. An example context may be "CHECKOUTREVIEW", it transforms onto a key name of 
	 * "inventory.request.severity.CHECKOUTREVIEW" with a value of either TOLERANCE or EXACT. The configuration is
	 * read from the configuration of the given domain.
	 * 
	 * @param domain
	 *            the domain that the customer is assigned to
	 * @param context
	 *            the context provided by the consuming code
	 */
	@Override
	public InventoryRequestSeverity mapContext(Domain domain, String context)
	{
		InventoryRequestSeverity result;
		// A null domain, a null context and a blank or whitespace-only context all skip the
		// configuration lookup and go straight to EXACT.
		if ( (domain != null) 
				&& (context != null) 
				&& (!"".equals(context.trim()))
				)
		{
			ConfigurationMgr _cMgr = ConfigurationMgr.getInstance();
	        // The context is not trimmed for the key. "CHECKOUTREVIEW" gives
	        // "inventory.request.severity.CHECKOUTREVIEW", but " CHECKOUTREVIEW" gives a key with
	        // a space in it.
	        String key = "inventory.request.severity.".concat(context);
	        Configuration config = _cMgr.getConfiguration(domain);
	        String severity = config.getString(key);
	        if (severity != null)
	        {
	        	try
	        	{
	        		// valueOf matches the enum constant name exactly and is case-sensitive, so
	        		// "exact" throws and falls back to EXACT with a warning.
	        		result = InventoryRequestSeverity.valueOf(severity);
	        	}
	        	catch (IllegalArgumentException e)
	        	{
	        		Logger.warn(this, String.format(ERROR_PREF_UNKNOWN_VALUE, severity, key, domain.getDomainName()));
	        		result = DEFAULT_SEVERITY;
	        	}
	        }
	        else
	        {
	        	// A missing key is logged as a warning, unlike missing input, which is logged at
	        	// info level below.
	        	Logger.warn(this, String.format(ERROR_PREF_NULL_VALUE, key, domain.getDomainName()));
        		result = DEFAULT_SEVERITY;
	        }
		}
		else
		{
			Logger.info(this, NULL_DOMAIN_OR_CONTEXT_DO_FALLBACK, new Object[] { domain, context });
			result = DEFAULT_SEVERITY;
		}
		return result;
	}
	
	/**
	 * Creates an IventoryRequestContainer object using a config parameter based context mapping as described in
	 * mapContext
	 * 
	 * @param domain
	 *            the domain that the customer is assigned to
	 * @param context
	 *            the context provided by the consuming code
	 */
	@Override
	public InventoryRequestCtnr createRequestContainer(Domain domain, String context)
	{
		InventoryRequestCtnr inventoryRequestCtnr = new InventoryRequestCtnr();
		InventoryRequestSeverity inventoryRequestSeverity = mapContext(domain, context);
		// Only a null context is replaced by the severity's default context. A blank context is
		// kept as is, even though the severity already fell back to EXACT.
		String contextString = context == null ? inventoryRequestSeverity.getDefaultContext() : context;
		inventoryRequestCtnr.setInventoryRequestContext(contextString);
		inventoryRequestCtnr.setInventoryRequestSeverity(inventoryRequestSeverity);
		return inventoryRequestCtnr;
	}
	
}
