/*
 * Filter predicate over attribute values of catalog category links. It accepts an attribute value
 * unless its name is one of the basic names held in a static set, so an attribute named
 * description is rejected and any other name passes. Null and objects of other types are rejected.
 */
package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.foundation.util.FilterCondition;

import java.util.HashSet;

/**
 * This FilterCondition provides a predicate which tests if an element denotes 
 * a custom (non-basic) catalog category link attribute.
 */
public class CustomCatalogCategoryLinkAttributesFilterCondition extends FilterCondition
{
    /**
     * Basic names, filled once when the class loads and only read by isValid afterwards.
     */
    private static final HashSet basicAttributeNames = new HashSet(2);
    static
    {
        basicAttributeNames.add("displayName");
        basicAttributeNames.add("description");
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
                // A name that cannot be read rejects the value instead of raising the error.
                return false;
            }
            if (basicAttributeNames.contains(avName))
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
