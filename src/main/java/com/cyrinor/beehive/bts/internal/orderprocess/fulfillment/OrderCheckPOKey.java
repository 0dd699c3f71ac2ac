package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

/**
 * This is the primary key for the persistent class OrderCheckPO
 */
public class OrderCheckPOKey extends PersistentObjectPOKey
{
	/**
	 * Fixed at 1, so serialized keys stay readable while the serialized form is kept.
	 */
	private static final long serialVersionUID = 1L;

	public OrderCheckPOKey()
	{
		super();
	}


	/**
	 * Constructor.
	 *
	 * @param anUUID the UUID String of this key object
	 */
	public OrderCheckPOKey(String anUUID)
	{
		super(anUUID);
	}

}
