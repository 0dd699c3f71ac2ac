package com.cyrinor.beehive.xcs.capi.productcompleteness;

import com.cyrinor.beehive.xcs.capi.product.Product;

/**
 *  This ProductCompleteness interface defines which properties of the product are supported
 *  for completeness. These properties typically belong to all products within a domain
 *  (and ancestors).
 *
 */
public interface ProductCompleteness
{
    /**
     * Get the product ID of the product this data is referencing
     **/
    String getProductID();

    /**
     * Get the domain ID of the product this data is referencing
     **/
    String getDomainID();

     /**
     * Get the status of the product completeness.
     **/
    int getCompletenessStatus();

    /**
     * Set the status of the product completeness.
     **/
    void setCompletenessStatus(int inCompletenessStatus);

    /**
     *  Returns the product this completeness data belongs to.
     *
     */
    Product getProduct();
}
