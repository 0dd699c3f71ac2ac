package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.foundation.util.ConHashMap;
import com.cyrinor.beehive.foundation.util.FilterCondition;

import java.util.Iterator;

/**
 * Filter condition for ProductAttributeValues. Accepts the attribute values which belongs to product attributes
 * in the attributeNames iterator.
 */
public class PassAttributesByNameCondition extends FilterCondition
{
    /**
     * Used as a set, where only the keys count. Every name maps to the same shared dummy value.
     */
    private ConHashMap attributesNames = new ConHashMap();
    private static Object dummy = new Object();

    /**
     * Creates a new condition. For all ProductAttributeValues, iff its attribute name is contained in the passed
     * names iterator, then the condition returns true.
     */
    public PassAttributesByNameCondition(Iterator attributeNamesIt)
    {
        super();
        // A null iterator leaves the set empty, so every value is rejected. A non-String element
        // throws ClassCastException.
        if (attributeNamesIt != null)
        {
            while (attributeNamesIt.hasNext())
            {
                String attributesName = (String) attributeNamesIt.next();
                attributesNames.put(attributesName, dummy);
            }
        }
    }

    /**
     * Takes a ProductAttributeValue and returns true if it should pass this filter
     */
    public boolean isValid(Object anObject)
    {
        // Values that are not AttributeValues, and values whose name lookup throws
        // SystemException, are rejected instead of raising an error.
        if (anObject instanceof AttributeValue)
        {
            AttributeValue av = (AttributeValue) anObject;
            String avName;
            try
            {
                avName = av.getName();
            }
            catch (SystemException re)
            {
                return false;
            }

            if (attributesNames.containsKey(avName))
            {
                return true;
            }
            return false;
        }
        else
        {
            return false;
        }

    }

}
