package com.cyrinor.beehive.xcs.pipelet.impex;

/**
 * This interface contains pipeline dictionary keys.
 */
public interface PipelineConstants
{
    /**
     * Dictionary name for a price manager.
     */
    public static final String DN_PRICE_MANAGER = "PriceManager";
}
