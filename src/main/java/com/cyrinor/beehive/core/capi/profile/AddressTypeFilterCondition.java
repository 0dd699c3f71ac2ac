package com.cyrinor.beehive.core.capi.profile;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.foundation.util.FilterCondition;

/**
 * Accepts addresses whose type code shares at least one flag with the given type code.
 */
public class AddressTypeFilterCondition extends FilterCondition
{
    private static final long serialVersionUID = 1L;
    private int typeCode;
	
	public AddressTypeFilterCondition(int typeCode) 
	{
		this.typeCode = typeCode;
	}
	
	public boolean isValid(Object anAddress) 
	{
		try
		{
			// Any shared bit passes. For example, filter 3 accepts type code 2, while a filter of
			// 0 accepts nothing. A non-Address argument throws ClassCastException, which is not
			// caught here.
			return ( ((Address)anAddress).getTypeCode() & typeCode ) != 0;
		}
		catch(SystemException re)
		{
			// An address whose type code cannot be read is rejected instead of failing the whole
			// filter.
			return false;
		}
	}
	
}
