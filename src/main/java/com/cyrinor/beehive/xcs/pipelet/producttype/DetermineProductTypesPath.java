package com.cyrinor.beehive.xcs.pipelet.producttype;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr;

import java.util.Vector;

/**
 * This pipelet determines all ProductTypes from a specific ProductType
 * up to the basic product type (@see ProductTypeMgr.getBasicProductType()).
 * The input dictionary parameter ProductType is mandatory and the output
 * dictionary parameter ProductTypesPath will contain an iterator of all
 * ProductTypes up to the basic product type.
 * If the parameter ProductType is missing the return code will be 2.
 */
public class DetermineProductTypesPath extends Pipelet
{

    ProductType basicProductType;

    public DetermineProductTypesPath()
    {
        try {
            ProductTypeMgr ptMgr = (ProductTypeMgr) NamingMgr.getInstance().lookupManager("ProductTypeMgr");
            // The basic product type is resolved once, at construction, and reused by every
            // execute call.
            basicProductType = ptMgr.getBasicProductType();
        }
        catch (SystemException rex)
        {
            Logger.log(LogScope.ERROR, "xcs", this, "xcs.Error", rex.getMessage());
        }
    }

    /*
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(final PipelineDictionary dictionary) throws SystemException, PipeletExecutionException
    {
        ProductType aProductType = (ProductType)dictionary.get("ProductType");

        if (aProductType == null)
        {
            // Code 2 signals missing input; ProductTypesPath is then not written.
            return 2;
        }

        Vector parentPTs = new Vector();
        // Walks up the parent chain, stopping at the basic type or at a null parent. The basic
        // type itself is never in the path, so passing it in gives an empty path.
        while((aProductType != null) && (aProductType.equals(basicProductType) == false))
        {
            // Inserting at index 0 puts the topmost type first. For example, Shirt with parent
            // Apparel, whose parent is the basic type, gives [Apparel, Shirt].
            parentPTs.insertElementAt(aProductType, 0);
            aProductType = aProductType.getParentProductType();
        }

        dictionary.put("ProductTypesPath", Iterators.createIterator(parentPTs));

        return 1;
    }

}
