package com.cyrinor.beehive.xcs.pipelet.impex;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.price.PriceTypeRegistry;

/**
 * Pipelet to get the registered Pricetypes from the application context
 */
public class GetRegisteredPriceTypes extends Pipelet
{
    /**
     * Dictionary name for price types.
     */
    public static final String DN_REGISTERED_PRICE_TYPES = "RegisteredPriceTypes";
    
    /**
     * Get the priceTypes from the application component and add to pipeline dictionary.
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict)
    {
        // The registry is fetched from the current application on every call, so each application
        // exposes its own price types. The name must match the named object "priceTypeRegistry".
        PriceTypeRegistry priceTypeRegistry = 
            ((PriceTypeRegistry)AppContextUtil.getCurrentAppContext().getApp().getNamedObject("priceTypeRegistry"));
        
        // The types are stored as returned under RegisteredPriceTypes. The only return of this
        // pipelet is NEXT.
        dict.put(DN_REGISTERED_PRICE_TYPES, priceTypeRegistry.getPriceTypes());

        return PIPELET_NEXT;
    }

}
