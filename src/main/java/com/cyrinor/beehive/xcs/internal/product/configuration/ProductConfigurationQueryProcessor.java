package com.cyrinor.beehive.xcs.internal.product.configuration;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider;

/**
 * Use this ProductConfigurationQueryProcessor in the parameters of the profile definition
 * of the product query.
 */
public class ProductConfigurationQueryProcessor implements QueryParameterHandler {

    /**
     * Whatever the parameter, the query receives the ProductConfigurationProvider registered with
     * NamingMgr.
     */
    public Object process(Object param) {
        return NamingMgr.getProvider(ProductConfigurationProvider.class);
    }
}
