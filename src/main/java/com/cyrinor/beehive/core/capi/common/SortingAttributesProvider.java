package com.cyrinor.beehive.core.capi.common;

import java.util.Collection;

/**
 * The SortingAttributesProvider returns a list of attribute names, which are used to sort objects in a databsaase
 * query.
 * 
 * The methods of this provider cannot be typsafe, since the framework is not bound to a single business object.
 */
public interface SortingAttributesProvider extends Provider
{
    /**
     * getSortingAttributes
     * Returns a collection of attribute names of the given object
     * 
     * @return a collection of attribute names
     */
    Collection<String> getSortingAttributes();
}
