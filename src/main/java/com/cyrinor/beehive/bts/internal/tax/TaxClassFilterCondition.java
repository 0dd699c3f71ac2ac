package com.cyrinor.beehive.bts.internal.tax;

import com.cyrinor.beehive.bts.capi.tax.TaxClass;
import com.cyrinor.beehive.foundation.util.FilterCondition;

/**
 * This class is a filter condition to filter an iterator of tax classes. Only objects of type TaxClass
 * pass the filter.
 */
class TaxClassFilterCondition extends FilterCondition
{
    /**
     * @see com.cyrinor.beehive.foundation.util.FilterCondition#isValid(Object)
     */
    public boolean isValid(Object anObject)
    {
        // A null entry also fails this check because instanceof is false for null, so nulls from a
        // provider are dropped too.
        if ( anObject instanceof TaxClass )
        {
            // the object is a tax class
            // so return true
            return true;
        }

        // an object which is not of type TaxClass should not be part
        // of the result iterator
        return false;
    }
}
