package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.foundation.util.FilterCondition;

/**
 * Filters product types by domain.
 */
public class ProductTypeFilterCondition extends FilterCondition
{
    /**
     * Null disables the domain check and accepts every product type.
     */
    private String domainID; 
    
    public ProductTypeFilterCondition(String domainID){
        this.domainID = domainID;
    }

    /**
     * Accepts product types of the configured domain, or all product types when no domain is set.
     */
    @Override
    public boolean isValid(Object anObject)
    {
        if (!(anObject instanceof ProductTypePO))
        {
            return false;
        }
        
        ProductTypePO pt = (ProductTypePO)anObject;
        try
        {
            // A product type whose domain ID is null matches only when no domain is configured.
            if ((domainID == null) || domainID.equals(pt.getDomainID()))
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

}
