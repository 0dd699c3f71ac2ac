package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.util.Iterator;
import java.util.Vector;

/**
 * This pipelet provides access functionality to the product manager
 * and removes the product given by the parameter "Product" and the
 * products given by the parameter "Products".
 * In addition the references of the removed products are stored in the pipeline dictionary.
 * Products that could not be removed are logged.
 * The following dictionary values are expected or returned:
 *
 * <b>Returns</b>
 *
 * 1 in any case
 *
 * <b>In Parameter:</b>
 * <ul>
 * <li>Product</li>        A <code>Product</code> object which is to be removed
 * <li>Products</li>       An iterator of <code>Product</code> objects which are to be removed
 * </ul>
 *
 * <b>Out Parameter</b>
 * <ul>
 * <li>ProductRef</li>     A <code>Productref</code> object which was removed
 * <li>ProductRefs</li>    A <code>Productref</code> iterator
 * </ul>
 */
public class RemoveProduct extends Pipelet
{
    private ProductMgr productMgr;

    public RemoveProduct()
    {
        try
        {
          // A failed manager lookup is only logged, so construction still succeeds and productMgr
          // stays null.
          productMgr = (ProductMgr) NamingMgr.getInstance().lookupManager("ProductMgr");
        }
        catch (SystemException re)
        {
          Logger.log(LogScope.ERROR,"xcs",this,"xcs.error",re.getMessage());
        }
    }

    /**
     * Removes the given product and products and stores their references
     * in the dictionary.
     * @param dictionary PipelineDictionary
     * @see com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary
     * @return (1)
     * @exception SystemException If a system exception occurs
     */
    public int execute(PipelineDictionary dictionary) throws SystemException
    {
        Product product = (Product) dictionary.get("Product");
        if(product!=null)
        {
            try
            {
                // The reference is read before removal so it can still be reported afterwards.
                // "ProductRef" is set only if the removal succeeds.
                ProductRef productRef = product.getProductRef();
                productMgr.remove(product);
                dictionary.put("ProductRef",productRef);
            }
            catch (RemoveException re)
            {
                // Only RemoveException is caught and logged; a SystemException leaves the method.
                Logger.log(LogScope.ERROR,"xcs",this,"xcs.Exception",re);
            }
        }

        Iterator products = (Iterator) dictionary.get("Products");
        if(products != null)
        {
            // Holds refs of the products removed successfully; products that fail are logged and
            // left out, and the loop goes on.
            Vector productRefs = new Vector();

            while(products.hasNext())
            {
                product = (Product) products.next();
                try
                {
                    ProductRef productRef = product.getProductRef();
                    productMgr.remove(product);
                    productRefs.add(productRef);
                }
                catch (RemoveException re)
                {
                    Logger.log(LogScope.ERROR,"xcs",this,"xcs.Exception",re);
                }
            }

            // Put whenever "Products" is given, even if nothing was removed, as an empty iterator.
            dictionary.put("ProductRefs",Iterators.createIterator(productRefs));
        }
        
        return PIPELET_NEXT;
    }
}
