package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

 /**
  * BundledProductLineItemPOKey is the primary key of BundledProductLineItemPO, which need
  * java.io.Serializable. The primary key is the combination of several attributes
  * or relations.
  *
  */
 public class BundledProductLineItemPOKey
	extends ExtensibleObjectPOKey
 {
	 
	/**
	 * The serial version.
	 */
	private static final long serialVersionUID = 1L; 
	 
	/**
	 *  Empty Constructor of BundledProductLineItemPOKey. 
	 */
	public BundledProductLineItemPOKey()
	{

	}

	/**
	 *  Constructor of BundledProductLineItemPOKey. 
	 
	 * @param UUID
	 
	 */
	public BundledProductLineItemPOKey(String UUID)
	{
		// The UUID is the only key field. The factory passes either the caller's UUID or a fresh
		// one from UUIDMgr.
		super (UUID);

	}
 }
