package com.cyrinor.beehive.xcs.capi.product;

import java.util.Iterator;

/**
 * Handles the change events of products, for example by passing them on to another system.
 */
public interface ProductChangeEventHandler
{
    /**
     * @param products the changed products
     */
    void handleProductChangeEvents(Iterator<Product> products);
}
