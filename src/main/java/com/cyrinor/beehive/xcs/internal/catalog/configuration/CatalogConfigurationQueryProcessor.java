package com.cyrinor.beehive.xcs.internal.catalog.configuration;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler;
import com.cyrinor.beehive.xcs.capi.catalog.configuration.CatalogConfigurationProvider;

/**
 * <p>
 * The <code>CatalogConfigurationQueryProcessor</code> query processor
 * gets the current <code>CatalogConfigurationProvider</code>.
 * </p>
 */
public class CatalogConfigurationQueryProcessor implements QueryParameterHandler {
	
	/**
	 * <p>
	 * Return the current <code>CatalogConfigurationProvider</code> instance
	 * </p>
	 *
	 * @param    obj      the query parameter (ignored)
	 * @return            the current <code>CatalogConfigurationProvider</code>
	 *
	 * @see com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler#process(Object)
	 */
    public Object process(Object obj) {
    	// The parameter is ignored. The provider is looked up on every call rather than cached, so
    	// a query always gets the one currently registered with NamingMgr.
    	return NamingMgr.getProvider(CatalogConfigurationProvider.class);
    }
}
