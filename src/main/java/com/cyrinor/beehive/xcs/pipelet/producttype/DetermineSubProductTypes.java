package com.cyrinor.beehive.xcs.pipelet.producttype;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;

import java.util.Iterator;

/**
 * Returns all sub product types for a given product type as an iterator.
 * The input dictionary parameter ProductType is mandatory and the output
 * dictionary parameter ProductTypes will contain an iterator of all
 * product types that are direct children of the ProductType object.
 * If the ProductType cannot be found the return code will be 2.
 */
public class DetermineSubProductTypes extends Pipelet
{

    /*
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(final PipelineDictionary dictionary) throws SystemException, PipeletExecutionException
    {
        ProductType aProductType = (ProductType)dictionary.get("ProductType");

        if (aProductType == null)
        {
            // Code 2 means no ProductType was given; ProductTypes is then not written.
            return 2;
        }
        
        // Direct children only, not deeper descendants; the iterator is put into the dictionary
        // unread.
        Iterator productTypes = aProductType.createChildProductTypesIterator();
        dictionary.put("ProductTypes", productTypes);
        
        return 1;
    }
}
