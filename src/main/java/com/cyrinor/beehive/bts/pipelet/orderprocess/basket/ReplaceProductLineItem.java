package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgrHelper;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * This pipelet allows for replacing an existing 'ProductLineItem' (DN parameter) with a new product line item for 'Product'
 * (DN parameter). The existing product line item is removed and the new product line item is added to its basket. The quantity
 * and merge group of the existing product line item will be applied to the new product line item.
 *
 * @deprecated Obsolete.
 */
@Deprecated
public class ReplaceProductLineItem extends Pipelet
{

    /**
     * Parameter defining the product line item to be replaced.
     */
    public static final String DN_PRODUCT_LINE_ITEM = "ProductLineItem";

    /**
     * Parameter defining the product for which the new product line item shall be created.
     */
    public static final String DN_PRODUCT = "Product";

    /**
     * Parameter containing the new ProductLineItems.
     */
    public static final String DN_NEW_PRODUCT_LINE_ITEMS_ITERATOR = "NewProductLineItems";

    private BasketMgr basketMgr;

    /**
     * Parameter allowing repeated product line items for the same product.
     */
    public static final String DN_FORCE_ALLOW_REPEATS = "ForceAllowRepeats";

    /**
     * Initialize the pipelet by obtaining the BasketMgr from the Manager Repository.
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        super.init();
        basketMgr = (BasketMgr) NamingMgr.getInstance().lookupManager("BasketMgr");
    }

    /**
     * This method is the entry point of the pipelet.
     *
     * @param dict
     *            The PipelineDictionary containing all pipeline dictionary entries required for this pipelet.
     * @return The return code declared by the corresponding pipeline node.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Boolean.valueOf gives true only for "true", in any letter case; a missing value gives
        // false.
        String forceAllowRepeats = (String) dict.getOptional(DN_FORCE_ALLOW_REPEATS);

        // get product for which a new product line item shall be added
        Product product = (Product) dict.get(DN_PRODUCT);
        if (null == product)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PRODUCT + "' not available in pipeline dictionary.");
        }

        // get product line item to be replaced
        ProductLineItem productLineItem = (ProductLineItem) dict.get(DN_PRODUCT_LINE_ITEM);
        if (null == productLineItem)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PRODUCT_LINE_ITEM + "' not available in pipeline dictionary.");
        }
        
        // get quantity and basket from old product line item  
        LineItemCtnr basket = productLineItem.getLineItemCtnr();
        OrderProcessMgr orderPM = OrderProcessMgrHelper.getOrderProcessMgr(basket);
        BigDecimal amount = productLineItem.getQuantity().getValue();
        int mergeGroup = productLineItem.getMergeGroup();
      
        // Removal comes first, so if addProduct throws, the basket is left without either item.
        basketMgr.removeProductLineItem(productLineItem);
        ProductLineItem pli = orderPM.addProduct(product.getProductRef(), amount, basket, mergeGroup, Boolean
                        .valueOf(forceAllowRepeats).booleanValue());

        // Always a one-element result, exposed as an iterator under NewProductLineItems.
        Vector pliList = new Vector<ProductLineItem>(1);
        pliList.add(pli);
        dict.put(DN_NEW_PRODUCT_LINE_ITEMS_ITERATOR, Iterators.createIterator(pliList.elements()));
        return 1;
    }
}
