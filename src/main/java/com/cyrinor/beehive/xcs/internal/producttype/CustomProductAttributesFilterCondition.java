/*
 * Filters product attributes down to custom ones: isValid accepts an object only when it is a
 * ProductAttributePO whose name is not one of three standard names held in a static map. Any other
 * object, or a SystemException raised while reading the name, is rejected.
 */
package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.foundation.util.FilterCondition;
import com.cyrinor.beehive.xcs.capi.product.ProductConstants;

import java.util.HashMap;

public class CustomProductAttributesFilterCondition
        extends FilterCondition implements ProductConstants
{
    /**
     * The map serves only as a set of names through containsKey; its empty-string values are never
     * read.
     */
    private static final HashMap standard = new HashMap();

    static
    {
        standard.put("name", "");
        standard.put("shortDescription", "");
        standard.put("longDescription", "");
    }

    public CustomProductAttributesFilterCondition()
    {
        super();
    }

    /**
     * @param anObject
     * @return true if anObject is a product attribute that is not one of the standard attributes
     */
    @Override
	public boolean isValid(Object anObject)
    {
        if (anObject instanceof ProductAttributePO)
        {
            ProductAttributePO productAttribute = (ProductAttributePO) anObject;
            try
            {
                // For example, an attribute named "color" passes, while one named
                // "shortDescription" is rejected.
                if (!standard.containsKey(productAttribute.getName()))
                {
                    return true;
                }
                else
                {
                    return false;
                }

            }
            catch (SystemException re)
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
}
