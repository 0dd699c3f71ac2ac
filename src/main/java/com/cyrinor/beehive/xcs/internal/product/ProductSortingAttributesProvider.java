/*
 * Supplies one sorting attribute, "name", from a static list filled once when the class loads.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.SortingAttributesProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ProductSortingAttributesProvider implements SortingAttributesProvider
{
    private static final Collection<String> sortAttributes = new ArrayList<String>();
    
    static
    {
        sortAttributes.add("name");
    }
    
    /**
     * @see com.cyrinor.beehive.core.capi.common.SortingAttributesProvider#getSortingAttributes()
     */
    @Override
    public Collection<String> getSortingAttributes()
    {
        // Callers get a read-only view, so they cannot change the shared static list.
        return Collections.unmodifiableCollection(sortAttributes);
    }
}
