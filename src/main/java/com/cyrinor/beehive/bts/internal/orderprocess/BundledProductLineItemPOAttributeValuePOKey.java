package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

 /**
  * BundledProductLineItemPOAttributeValuePOKey is the primary key of BundledProductLineItemPOAttributeValuePO, which need
  * java.io.Serializable. The primary key is the combination of several attributes
  * or relations.
  *
  */
 public class BundledProductLineItemPOAttributeValuePOKey
	extends AttributeValuePOKey
 {
	 
	/**
	 * The serial version.
	 */
	private static final long serialVersionUID = 1L; 
	 
	/**
	 *  Empty Constructor of BundledProductLineItemPOAttributeValuePOKey. 
	 */
	public BundledProductLineItemPOAttributeValuePOKey()
	{

	}

	/**
	 *  Constructor of BundledProductLineItemPOAttributeValuePOKey. 
	 
	 * @param ownerID
	 * @param name
	 * @param localeID
	 
	 */
	public BundledProductLineItemPOAttributeValuePOKey(String ownerID, String name, String localeID)
	{
		// The order is ownerID, name, localeID. The factory builds keys in this same order from
		// the owner's UUID.
		super (ownerID, name, localeID);

	}
 }
