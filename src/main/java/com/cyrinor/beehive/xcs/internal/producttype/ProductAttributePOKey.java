/*
 * Typed primary key for product attribute objects, holding a UUID string through the inherited key
 * class.
 */
package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.xcs.internal.product.ProductAttributeEnumerationPOKey;

public class ProductAttributePOKey extends ProductAttributeEnumerationPOKey
{
	private static final long serialVersionUID = 1L;

	public ProductAttributePOKey() {
    }

    public ProductAttributePOKey(String UUID) {
        super(UUID);
    }
}
