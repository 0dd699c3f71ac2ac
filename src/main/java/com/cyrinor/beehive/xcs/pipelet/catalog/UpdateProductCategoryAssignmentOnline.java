package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;

/**
 * This pipelet resets the online status of a product assigned to a category.
 *
 * @PipeletInput(Category, com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory, Mandatory)
 * Category for which the product-category assignment status should be changed.
 * @PipeletInput(Product, com.cyrinor.beehive.xcs.capi.product.Product, Mandatory)
 * Product for which the assignment to the category should be changed.
 * @PipeletInput(InputSetOnline, String, Optional)
 * Optional parameter that can specify whether the product is to be set online (TRUE) or offline (FALSE).
 * If no value is passed in, the online status is set to the config value.
 * @PipeletOutput(Category, com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory)
 * Category for which the product-category assignment status should be changed.
 * @PipeletOutput(Product, com.cyrinor.beehive.xcs.capi.product.Product)
 * Product for which the assignment to the category should be changed.
 * @PipelineConfigurationParameter(SetOnline, String)
 * Defines whether the product assignment to the category should be set online (TRUE)
 * or offline (FALSE) when no input value is passed in.
 *
 */
public class UpdateProductCategoryAssignmentOnline extends Pipelet
{
    private boolean configSetOnline = true;

    /**
     * Initialize the pipelet.
     *
     * The configuration parameter named "SetOnline" is read.  It
     * specifies whether the execute method will set the product assignment online or not.
     */
    public void init() throws PipelineInitializationException
    {
        String setOnline = (String)getConfiguration().get("SetOnline");
        configSetOnline = (setOnline == null) || !("FALSE".equals(setOnline.toUpperCase()));
    }

    /**
     * This pipelet either sets the product category assignment to online or offline.
     * It retrieves the product and category set as parameters and performs the action.
     *
     * @throws PipeletExecutionException Thrown when there is
     *         no category or product found.
     */
    public int execute(PipelineDictionary pd) throws SystemException, PipeletExecutionException
    {
        Product product = (Product)pd.get("Product");
        if (product == null) {
            throw new PipeletExecutionException("No Product was found in dictionary.");
        }

        CatalogCategory cc = (CatalogCategory)pd.get("Category");
        if (cc == null) {
            throw new PipeletExecutionException("No CatalogCategory was found in dictionary.");
        }

        boolean doSetOnline = configSetOnline;

        String inputSetOnline = (String)pd.get("InputSetOnline");
        if (inputSetOnline != null) {
            doSetOnline = !("FALSE".equals(inputSetOnline.toUpperCase()));
        }

        cc.setProductAssignmentOnline(product, doSetOnline);

        return PIPELET_NEXT;
    }
}
