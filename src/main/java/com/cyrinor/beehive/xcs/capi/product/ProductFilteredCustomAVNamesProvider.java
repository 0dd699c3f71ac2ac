package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.common.Provider;

import java.util.Collection;

/**
 * This provider allows to filter out some custom attribute values from:<br>
 * - printing them in XXQ export.<br>
 * - printing them in BO attribute panel.<br>
 *   
 */
public interface ProductFilteredCustomAVNamesProvider extends Provider
{

    /**
     * This constant is used to register this <code>Provider</code> within the <code>ProviderRegistry</code>. 
     */
    public static final String REGISTRY_NAME = "ProductFilteredCustomAVNamesProvider";


    /**
     * returns the filtered custom AttributeValue-names.
     * 
     * @return Collection of Strings representing filtered AV names.
     */
    public Collection<String> getFilteredCustomAttributeNames();

}
