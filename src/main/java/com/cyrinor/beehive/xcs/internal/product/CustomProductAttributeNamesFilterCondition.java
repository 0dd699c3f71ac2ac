/*
 * Accepts an object only when the name set from the ProductFilteredCustomAVNamesProvider named
 * resource does not contain it; subclasses pass an attribute name through isValid.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.util.FilterCondition;
import com.cyrinor.beehive.xcs.capi.product.ProductFilteredCustomAVNamesProvider;

/**
 * Implements a filter condition for PagedProductSearchIterator
 * which filters custom attributes and custom attribute values.
 */
public class CustomProductAttributeNamesFilterCondition extends FilterCondition
{

    private static final long serialVersionUID = 1L;

    public CustomProductAttributeNamesFilterCondition()
    {
        super();
    }

    public boolean isValid(Object anObject)
    {
        // The provider is looked up again on every isValid call, so the condition never caches a
        // name set.
        ProductFilteredCustomAVNamesProvider provider =
                (ProductFilteredCustomAVNamesProvider) NamingMgr.getInstance().lookupProvider(
                        "ProductFilteredCustomAVNamesProvider");

        return !provider.getFilteredCustomAttributeNames().contains(anObject);
    }

}
