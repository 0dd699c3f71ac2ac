package com.cyrinor.beehive.xcs.internal.productset;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Primary key of a product set row; it only carries the UUID handled by the inherited key.
 */
public class ProductSetPOKey extends ExtensibleObjectPOKey {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

	/**
	* Constructor 
	*/
	public ProductSetPOKey() {
		super();
	}

	/**
	* Constructor ProductSetPOKey uuid 
	* @param UUID uuid of underlying row 
	*/
	public ProductSetPOKey(String UUID) {
		super(UUID);
	}
}
