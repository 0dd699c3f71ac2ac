package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.internal.product.TypeCodeDefinitionLRUCache;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;

import java.util.Iterator;

/**
 * This pipelet determines all linked products of a certain linkTypeCode for
 * a given product. The input parameter from the pipeline dictionary 'Product' defines the base product for which the linkedproducts
 * of the given type-code are to be found. If 'Product' is missing, the product is
 * resolved from 'ProductID' in the domain 'ProductDomain'.
 * <p>
 * The result is stored in the pipeline dictionary under
 * 'LinkedProducts' followed by the configured type code.
 */
public class DetermineLinkedProducts extends Pipelet
{
    /**
     * Set in the constructor; a failed lookup only logs, leaving it null.
     */
    private ProductMgr productMgr;

    /**
     * Set in init from the configured "ProductLinkTypeCode"; execute uses its name as the link
     * type.
     */
    private TypeCodeDefinition typeCodeDefinition;

    /** 'useFilterCatalogCategory' indicates wether the catalog category should be used by
     * the function 'createLinkedProductsIterator()'.
     * In this case we need the category in dictionary 'Category' to fulfill this task
     */
    private boolean useFilterCatalogCategory = false;

    /** 'linkedProductsPDID' is the DictionaryID unique to every type code.
     * This allows multiple PipeLets processing different link types in one pipeline.
     */
    private String linkedProductsPDID;

    /*
     * DN_PRODUCT_DOMAIN - dictionary key for optional PR domain.
     */
    public static final String DN_PRODUCT_DOMAIN = "ProductDomain";


    /**
     * Default constructor.
     */
    public DetermineLinkedProducts()
    {
        // A lookup failure is logged with the exception, and construction still succeeds.
        try
        {
            productMgr = (ProductMgr)NamingMgr.getInstance().lookupManager("ProductMgr");
        }
        catch (SystemException re)
        {
            Logger.log(LogScope.ERROR, "xcs", this,
                       "Error during initialization of pipelet DetermineLinkedProducts", re);
        }
    }


    /**
     * Perform all initializations necessary for the pipelet.<br>
     *
     * Additional Initialization:<br>
     * <ul>
     * <li>configure a TypeCodeDefinition
     * <li>configure optional use of category from dictionary
     * </ul>
     *
     * @throws PipelineInitializationException if the pipelet could not be initialized.
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // The type code is mandatory; without it the pipelet cannot be initialized.
        String typeCode = (String)getConfiguration().get("ProductLinkTypeCode");
        if (typeCode == null)
         {
             throw new PipelineInitializationException(
                 "Pipelet DetermineLinkedProducts: Could not get product link type code.");
         }
         // The code must be defined in the "ProductLink" group, otherwise initialization fails.
         // The result key is "LinkedProducts" plus the definition's type code, so instances with
         // different codes write separate entries.
         typeCodeDefinition =
             TypeCodeDefinitionLRUCache.getInstance().getTypeCodeDefinition(typeCode, "ProductLink");
         if (typeCodeDefinition == null)
         {
             throw new PipelineInitializationException(
                 "Pipelet DetermineLinkedProducts: no TypeCodeDefinition found for group 'ProductLink' "
                     + "and configured ProductLinkTypeCode '" + typeCode + "'");
         }

        // make the dictionary entry
        linkedProductsPDID = "LinkedProducts" + typeCodeDefinition.getTypeCode();

        /* check the useFilterCatalogCategory flag */
        String useFilterCatalogCategoryStr = (String)getConfiguration().get("useFilterCatalogCategory");
        // Only the exact string "1" enables category filtering; any other value, or none, leaves
        // it off.
        if ( (useFilterCatalogCategoryStr != null) && (useFilterCatalogCategoryStr.equals("1")) )
            useFilterCatalogCategory = true;
    }


    /**
     * Execute the pipelet. <br>
     *
     * @param pipelineDictionary the current pipeline dictionary
     * @return 1
     * @exception SystemException if there are any problems during the resolving
     * or creation of the iterator.
     */
    public int execute(PipelineDictionary pipelineDictionary) throws SystemException
    {
        // Get the source domain of the Product. Used to search for the basic product
        Domain productDomain = (Domain)pipelineDictionary.get(DN_PRODUCT_DOMAIN);

        // Get the ProductId of the 'base' product.
        String productID = (String)pipelineDictionary.get("ProductID");

        // A product in the dictionary takes precedence. "ProductID" is used only when both it and
        // "ProductDomain" are present.
        Product product = (Product)pipelineDictionary.get("Product");

        if ((product == null) && (productID != null) && (productDomain != null))
        {
            product = productMgr.resolveProductFromID(productID, productDomain);
        }

        // if the product could not be loaded, stop pipelet execution.
        if (product == null)
        {
            // A missing product is logged only at debug level, and the result entry is not written
            // at all.
            Logger.log(LogScope.DEBUG, "xcs", this,
                       "xcs.Info", "No Product to process.");
            return 1;
        }

        /* optional use of category from dictionary
         * In that case we need the category to perform
         * the task of createLinkedProductsIterator()
         */
        CatalogCategory category = null;
        // When filtering is off, a null category is passed; when on, a missing "Category" also
        // gives null.
        if (useFilterCatalogCategory)
        {
            category = (CatalogCategory)pipelineDictionary.get("Category");
        }

        // The link type is taken from the definition's name, while the dictionary key uses its
        // type code.
        Iterator linkedProducts =
            productMgr.createLinkedProductsIterator(category,
                                                     product,
                                                     typeCodeDefinition.getName());

        /* Anyway store the result even if it was null.
         * Subsequent Pipelets may use the dictionary entry.
         */
        pipelineDictionary.put(linkedProductsPDID, linkedProducts);

        // Always 1, whether or not any linked products were found.
        return 1;
    }
}
