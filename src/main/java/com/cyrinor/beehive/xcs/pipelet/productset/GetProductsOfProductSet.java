package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;

import java.util.Collection;
import java.util.Iterator;

/**
 * This pipelet reads all products of a product set.
 */
public class GetProductsOfProductSet extends Pipelet
{
    /**
     * Input parameter: the product set to get the products from.
     * Type: ProductSet
     */
    public static final String DN_PRODUCT_SET = "ProductSet";

    /**
     * Configuration parameter: if set to "true" the pipelet iterates over the output collection.
     * This forces a read of the products.
     */
    public static final String CN_READ_COMPLETELY = "readCompletely";

    /**
     * Configuration parameter that specifies if the pipelet iterates over the output collection after retrieving it.
     */
    private boolean cfg_readCompletely = false;

    /**
     * Output parameter: the product collection.
     * <p>Type: Collection<Product></p>
     */
    public static final String DN_PRODUCTS = "Products";

    /**
     * Constructor of the pipelet.
     */
    public GetProductsOfProductSet()
    {
        super();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.PipelineBlock#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // retrieve input
        ProductSet productSet = (ProductSet) dict.get(DN_PRODUCT_SET);

        // The input is read with get rather than getRequired, so a missing product set is reported
        // by this check with its own message.
        if (null == productSet)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter 'ProductSet' not available in pipeline dictionary.");
        }

        // main logic
        Collection<Product> products = productSet.getProducts();

        // iterate over the collection to force reading all products
        if (cfg_readCompletely)
        {
            // Each element is discarded; the walk exists only so that all products are read here
            // rather than when a later step iterates the collection.
            for (Iterator<Product> iter = products.iterator(); iter.hasNext();)
            {
                iter.next();
            }
        }

        // return output
        dict.put(DN_PRODUCTS, products);

        // 1 continues the pipeline, whether or not the products were read completely.
        return 1;
    }

    /**
     * This method is invoked after creating the pipelet object and before the first call to method execute().
     */
    @Override
    public void init()
    {
        // Only "true" in any case enables the walk; a missing or other value leaves it off.
        cfg_readCompletely = Boolean.valueOf((String) getConfiguration().get(CN_READ_COMPLETELY));
    }
}
