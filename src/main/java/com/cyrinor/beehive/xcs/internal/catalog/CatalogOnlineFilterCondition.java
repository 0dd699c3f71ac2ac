/*
 * Filter predicate that accepts only catalog categories that report themselves online. Any other
 * object, null, or a category whose online check throws counts as not valid.
 */
package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.foundation.util.FilterCondition;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;

public class CatalogOnlineFilterCondition extends FilterCondition
{

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.foundation.util.FilterCondition#isValid(java.lang.Object)
	 */
	public boolean isValid(Object anObject)
	{
		if (anObject instanceof CatalogCategory)
		{
		    CatalogCategory cc = (CatalogCategory) anObject;
            try
            {
                return cc.isOnline();
            }
            catch (SystemException re)
            {
                // A failing online lookup excludes the category rather than passing the error on.
                return false;
            }	        
		}
        return false;
	}

}
