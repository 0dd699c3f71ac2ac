package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.foundation.util.FilterCondition;

import java.util.HashMap;

/**
 * This FilterCondition provides a predicate which tests if an element is 
 * the name of a custom (non-basic) category attribute.
 */
public class CustomCategoryAttributeNamesFilterCondition extends FilterCondition
{
    /**
     * Only the keys are looked up; the values are never read.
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
        // Null and non-string elements fail; a string passes unless it is a basic name.
        if (anObject instanceof String)
        {
            String attributeName = (String)anObject;
            if (basicAttributeNames.containsKey(attributeName))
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
