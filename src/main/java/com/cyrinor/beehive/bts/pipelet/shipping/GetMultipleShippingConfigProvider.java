package com.cyrinor.beehive.bts.pipelet.shipping;

import com.cyrinor.beehive.bts.capi.shipping.MultipleShippingConfigProvider;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Pipelet adding the business object 'MultipleShippingConfigProvider' to the
 * pipeline dictionary.
 * This can be used to retrieve configuration information for the use of
 * multiple shippings from the provider.
 *
 */
public class GetMultipleShippingConfigProvider extends Pipelet
{

    @Inject
    private MultipleShippingConfigProvider multipleShippingConfigProvider;
    
    /** 
     * The pipelet method is called each time the pipeline is started or an invoke node is reached.
     * @param aPipelineDictionary
     * @return PIPELET_NEXT
     * @throws PipeletExecutionException
     */
    public int execute(PipelineDictionary aPipelineDictionary)
                    throws PipeletExecutionException
    {
        // The provider is stored under the key "MultipleShippingConfigProvider", which later nodes
        // must read by that exact name; this pipelet always continues with PIPELET_NEXT.
        aPipelineDictionary.put("MultipleShippingConfigProvider",
        		multipleShippingConfigProvider);
        return PIPELET_NEXT;
    }
}
