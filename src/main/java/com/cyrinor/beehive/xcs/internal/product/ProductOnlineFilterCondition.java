package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.foundation.util.FilterCondition;

/**
 * ProductOnlineFilterCondition implements a filter to check for online products
 * using the isOnline method.
 */
public class ProductOnlineFilterCondition extends FilterCondition
{
    /**
     * This method tests a certain object for the realized condition.
     * 
     * @see com.cyrinor.beehive.foundation.util.FilterCondition#isValid(java.lang.Object)
     */
    public boolean isValid(Object anObject)
    {
        // Anything that is not a ProductPO, null included, fails the filter.
        if (anObject instanceof ProductPO)
        {
            ProductPO product = (ProductPO) anObject;
            try
            {
                return product.isOnline();
            }
            catch (SystemException e)
            {
                // A SystemException from isOnline counts as offline instead of propagating.
                return false;
            }
        }
        return false;
    }
}
