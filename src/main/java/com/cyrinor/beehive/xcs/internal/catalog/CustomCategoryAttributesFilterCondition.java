/*
 * Filter predicate over category attribute values. It accepts an attribute value unless its name
 * is a key in the static map of basic names, so an attribute named displayName fails and any other
 * name passes. Null and objects of other types are rejected.
 */
package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.foundation.util.FilterCondition;

import java.util.HashMap;

/**
 * This FilterCondition provides a predicate which tests if an element denotes 
 * a custom (non-basic) category attribute.
 */
public class CustomCategoryAttributesFilterCondition extends FilterCondition
{
    /**
     * Only the keys are used here; the mapped values are never read.
     */
    private static final HashMap basicAttributeNames = new HashMap();
    static
    {
        basicAttributeNames.put("displayName", "");
        basicAttributeNames.put("description", "");
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.foundation.util.FilterCondition#isValid(java.lang.Object)
     */
    public boolean isValid(Object anObject)
    {
        if (anObject instanceof AttributeValue)
        {
            AttributeValue av = (AttributeValue)anObject;
            String avName;
            try
            {
                avName = av.getName();
            }
            catch (SystemException re)
            {
                // A failed name lookup rejects the value instead of passing the error on.
                return false;
            }
            if (basicAttributeNames.containsKey(avName))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        return false;
    }

}
