package com.cyrinor.component.product.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.repository.capi.RepositoryBO;

/**
 * The business object of a product.
 */
public interface ProductBO extends BusinessObject
{
    /**
     * @return the SKU of the product
     */
    String getSKU();

    /**
     * @return the reference (SKU and domain) of the product
     */
    ProductRef getProductRef();

    /**
     * @return the smallest quantity that may be ordered
     */
    Quantity getMinOrderQuantity();

    /**
     * @return the step by which an ordered quantity may grow beyond the minimum
     */
    Quantity getStepQuantity();

    /**
     * @return the repository that holds the product
     */
    RepositoryBO getRepository();
}
