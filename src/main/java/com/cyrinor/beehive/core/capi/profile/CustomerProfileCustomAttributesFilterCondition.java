package com.cyrinor.beehive.core.capi.profile;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.foundation.util.FilterCondition;

/**
 * Accepts attribute values whose name does not start with the default address name.
 */
public class CustomerProfileCustomAttributesFilterCondition extends FilterCondition<AttributeValue>
{
    private static final long serialVersionUID = 1L;

    public CustomerProfileCustomAttributesFilterCondition() 
    {
    }
	
    public boolean isValid(AttributeValue anObject) 
    {
            // This drops every attribute whose name starts with "Default Address", for example
            // "Default Address" and "Default AddressShipTo". A null name throws
            // NullPointerException.
            return !anObject.getName().startsWith(AddressConstants.DEFAULT_ADDRESS_NAME);
    }
	
}
