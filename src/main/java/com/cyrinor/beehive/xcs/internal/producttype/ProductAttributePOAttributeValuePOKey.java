package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * Composite key of an attribute value row: owner UUID, attribute name and locale ID, in that
 * order.
 */
public class ProductAttributePOAttributeValuePOKey extends AttributeValuePOKey {
 private static final long serialVersionUID = 1L;
	/**
	* Constructor ProductAttributePOAttributeValuePOKey 
	*/
	public ProductAttributePOAttributeValuePOKey() {
		super();
	}
	/**
	* Constructor ProductAttributePOAttributeValuePOKey 
	* @param ownerID owner ID of underlying row 
	* @param name name of underlying row 
	* @param localeID locale ID of underlying row 
	*/
	public ProductAttributePOAttributeValuePOKey(String ownerID, String name, String localeID) {
		super(ownerID, name, localeID);
	}
}
