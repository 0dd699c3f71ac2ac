package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.foundation.util.FilterCondition;

/**
 * Simple class for a condition for filter the attribute values within a extensible object by attribute name.
 */
public class AttributeValueNameFilterCondition extends FilterCondition
{
    private String name = null;

    /**
     * Constructor
     * @param name attribute value with this name should be matched by the filter
     */
    public AttributeValueNameFilterCondition(String name)
    {
        this.name = name;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isValid(Object anObject)
    {
        // Objects other than AttributeValue never match, and neither does null.
        if (anObject instanceof AttributeValue)
        {
            AttributeValue av = (AttributeValue)anObject;
            try
            {
                // The name comparison is exact and case-sensitive.
                return av.getName().equals(this.name);
            }
            catch(SystemException re)
            {
                // A failure while reading the name counts as no match and does not abort the
                // filtering.
                return false;
            }
        }
        return false;
    }
}
