package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.foundation.util.FilterCondition;

import java.util.HashSet;

/**
 * This FilterCondition provides a predicate which tests if an element is 
 * the name of a custom (non-basic) catalog category link attribute.
 */
public class CustomCatalogCategoryLinkAttributeNamesFilterCondition extends FilterCondition
{
    /**
     * Names counted as basic; any other string counts as custom.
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
        // Null and non-string elements never pass, whatever their content.
        if (anObject instanceof String)
        {
            String attributeName = (String)anObject;
            if (basicAttributeNames.contains(attributeName))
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
