package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.domain.XMLExtensibleObjectPOKey;

/**
 * Primary key class for ProductPO.
 */
public class ProductPOKey extends XMLExtensibleObjectPOKey
{
	/**
	 * Serial version ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 */
	public ProductPOKey()
	{
		// setting to default value
	}

	/**
	 * Constructor.
	 * @param UUID String
	 */
	public ProductPOKey(String UUID)
	{
		// The UUID is held by the superclass; this key adds no fields of its own.
		super(UUID);
	}

}
