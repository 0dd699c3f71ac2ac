/*
 * Primary key of a BusinessEventInfoPO that holds only its UUID, passed unchanged to
 * ExtensibleObjectPOKey.
 */
package com.cyrinor.beehive.core.internal.businessevent;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

public class BusinessEventInfoPOKey
	extends ExtensibleObjectPOKey
{
	private static final long serialVersionUID = 1L;

	public BusinessEventInfoPOKey()
	{
		super();
	}
	
	public BusinessEventInfoPOKey(java.lang.String UUID)
	{
		super(UUID);
	}
}
