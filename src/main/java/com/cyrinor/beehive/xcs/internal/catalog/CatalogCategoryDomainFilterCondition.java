package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.util.FilterCondition;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;

/**
 * This is the class that performs the checks to filter CatalogCategorys by domain
 * entries.
 * 
 * @see com.cyrinor.beehive.foundation.util.FilterIterator
 */
public class CatalogCategoryDomainFilterCondition extends FilterCondition
{
    /**
     * Stays null if the domain UUID cannot be read; a null ID then matches no category whose
     * domain ID is set.
     */
    private String domainID;
    /**
     * Creates a new CatalogCategoryDomainFilterCondition for the
     * specified Domain.
     */
    public CatalogCategoryDomainFilterCondition(Domain aDomain)
    {
        super();
        
        try 
        {
            // The UUID is read once here, so isValid only compares strings for each object.
            domainID = aDomain.getUUID();
        }
        catch (SystemException re)
        {
            Logger.log(LogScope.ERROR, "xcs"
                    , this, "xcs.Exception", re);
        }
    }

    /**
     * This methods checks whether the object is a CatalogCategory for
     * the specified domain.
     *
     * Returns true if the object is a CatalogCategory of the specified domain.
     */
    public boolean isValid(Object anObject)
    {
        // Objects that are not categories, and categories whose domain cannot be read, are
        // filtered out instead of ending the iteration with an exception.
        if (anObject instanceof CatalogCategory)
        {
            CatalogCategory cc = (CatalogCategory)anObject;
            try 
            {
                if (!cc.getDomainID().equals(domainID)) 
                {
                    return false;
                }
                return true;
            }
            catch (SystemException re)
            {
                // the domain of the category could not be determined
                return false;
            }

        }
        else
        {
            return false;
        }

    }
}
