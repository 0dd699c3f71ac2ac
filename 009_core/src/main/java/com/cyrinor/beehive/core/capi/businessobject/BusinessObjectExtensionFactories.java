/*
 * Collects business object extension factories in an insertion-ordered list that callers fill with
 * addExtensionFactory and read back through getExtensionFactories.
 */
package com.cyrinor.beehive.core.capi.businessobject;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory;

import java.util.ArrayList;
import java.util.List;

public class BusinessObjectExtensionFactories
{

    /**
     * The registry key is this class's own fully qualified name.
     */
    public static final String REGISTRY_NAME = "com.cyrinor.beehive.core.capi.businessobject.BusinessObjectExtensionFactories";

    private List<BusinessObjectExtensionFactory<?>> extensionFactories = null;

    public void addExtensionFactory(BusinessObjectExtensionFactory<?> extensionFactory)
    {
        // No check for null or duplicates is made, so the same factory added twice appears twice.
        this.extensionFactories.add(extensionFactory);
    }

    public BusinessObjectExtensionFactories()
    {
        this.extensionFactories = new ArrayList<BusinessObjectExtensionFactory<?>>();
    }

    public List<BusinessObjectExtensionFactory<?>> getExtensionFactories()
    {
        // Returns the live list rather than a copy, so changes made by callers alter this
        // registry.
        return extensionFactories;
    }
}
