package com.cyrinor.beehive.core.capi.businessobject;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactoryRegistry;

/**
 * Registry for BusinessObjectExtensionFactory instances.
 */
public class BusinessObjectExtensionFactories extends BusinessObjectExtensionFactoryRegistry
{
    /**
     * The name under which this extension kind is registered.
     */
    public static final String REGISTRY_NAME =
        "com.cyrinor.beehive.core.capi.businessobject.BusinessObjectExtensionFactories";
}
