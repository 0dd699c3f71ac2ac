package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;

import java.util.Iterator;
import java.util.Vector;

/**
 * Determines the product view for the product taken from the
 * pipeline dictionary.
 */
public class PrepareProductView extends Pipelet
{
    /**
     * All four template names are mandatory; a missing one fails init() instead of failing at
     * render time.
     */
    private String defaultProductItemTemplate;
    private String defaultProductMasterTemplate;
    private String defaultProductBundleTemplate;
    private String productNotAvailableTemplate;

    /**
     * Default Constructor
     */
    public PrepareProductView()
    {
        super();
    }

    /**
     * Initialize the pipelet's configuration parameter
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    public void init() throws PipelineInitializationException
    {
        defaultProductItemTemplate = (String) getConfiguration().get("defaultProductItemTemplate");
        if (defaultProductItemTemplate == null)
        {
            String errorString = "Could not get default product item template.";
            throw new PipelineInitializationException(errorString);
        }

        defaultProductMasterTemplate = (String) getConfiguration().get("defaultProductMasterTemplate");
        if (defaultProductMasterTemplate == null)
        {
            String errorString = "Could not get default product master template.";
            throw new PipelineInitializationException(errorString);
        }

        defaultProductBundleTemplate = (String) getConfiguration().get("defaultProductBundleTemplate");
        if (defaultProductBundleTemplate == null)
        {
            String errorString = "Could not get default product bundle template.";
            throw new PipelineInitializationException(errorString);
        }

        productNotAvailableTemplate = (String) getConfiguration().get("productNotAvailableTemplate");
        if (productNotAvailableTemplate == null)
        {
            String errorString = "Could not get the product not available template.";
            throw new PipelineInitializationException(errorString);
        }
     }


    /**
     * Takes the product from the dictionary and checks if the product or
     * its (master) product is online to determine the template for the
     * product view.
     */
    public int execute(PipelineDictionary PipelineDictionary) throws SystemException
    {
        Product determinedProduct = null;
        String templateName = "";
        // The "not available" template is the default; it is replaced only when a product is found
        // and is online.
        TemplateIdentifier template = new TemplateIdentifier(this.productNotAvailableTemplate);

        determinedProduct = (Product) PipelineDictionary.get("Product");
               
        if(determinedProduct != null)
        {
            // A variation is replaced by its master, so from here on the online check and the
            // template choice apply to the master.
            if (determinedProduct.isMastered())
            {
                determinedProduct = this.detectProductMaster(determinedProduct, PipelineDictionary);
            }

            if(determinedProduct.isOnline())
            {
                templateName = this.getTemplate(determinedProduct);
                template.setTemplateName(templateName);
            }
        }

        // A template is always set, even when there is no "Product" in the dictionary.
        PipelineDictionary.setTemplate(template);

        return PIPELET_NEXT;
    }

    /**
     * Gets the product master from the given product instance. Also the
     * product variation attributes which define the variation of
     * the product instance and theirs values are converted in lists to be
     * used for example for menues in the content. The generated lists
     * are put into the pipeline dictionary using the following names:<br>
     * - product variation values iterator: ProductVariationValues<br>
     * The iterator holds all product variation values by which the
     * product instance is variant.<br>
     * - product master: Product<br>
     * The master product for the given product.<br>
     * - product instance: MasteredProduct<br>
     * Based on the given product instance.<br>
     * - variable variation attributes iterator: VariableVariationAttributes<br>
     * The iterator holds all variation attribute, which has more than one possible value
     * used in the product master variation; it is only set if the product master is an offer,
     * otherwise it is null
     *
     * @param pi the given product
     * @param dict the given pipeline dictionary.
     * @return The product master of the variant instance.
     */
    private Product detectProductMaster(Product pi, PipelineDictionary dict) throws SystemException
    {
        // This overwrites "Product" in the dictionary with the master and keeps the original
        // variation under "MasteredProduct".
        Product pm = pi.getProductMaster();
        // The variation values are gathered into a Vector so the dictionary receives an iterator
        // over the gathered values.
        Vector pvvVector = new Vector();
        ProductVariation pv = pi.getProductVariation();
        Iterator pvvIt = pv.createProductVariationValuesIterator();
        while (pvvIt.hasNext())
        {
            pvvVector.addElement(pvvIt.next());
        }
        dict.put("ProductVariationValues", Iterators.createIterator(pvvVector));
        dict.put("Product", pm);
        dict.put("MasteredProduct", pi);
        // "VariableVariationAttributes" is always put; it stays null unless the master is an
        // offer.
        Iterator vvaIt = null;
        //Add variable attributes for OfferedProduct
        if (pm.isOffer())
        {
            vvaIt = pm.createVariableVariationAttributesIterator();
            // An offer without variable attributes of its own falls back to those of the product
            // it offers.
            if  (!vvaIt.hasNext())
            {
                Product offeredProductMaster = pm.getOfferedProduct();
                vvaIt = offeredProductMaster.createVariableVariationAttributesIterator();
            }
        }
        dict.put("VariableVariationAttributes",vvaIt);
        return pm;
    }

    /**
     * Determines the template to be used to display the given product
     * instance on the storefront.
     *
     * @param aProduct the product instance which template is to be determined.
     * @return the template path as String instance.
     * @throws SystemException
     */
    private String getTemplate(Product aProduct) throws SystemException
    {

        String productTemplate = aProduct.getTemplate();

        // A template set on the product wins; a blank or whitespace-only value falls through to
        // the defaults.
        if (productTemplate != null && productTemplate.trim().length() > 0)
        {
            return productTemplate.trim();
        }

        // The master check comes before the bundle check, so a product that is both gets the
        // master template.
        if (aProduct.isProductMaster())
        {
            return defaultProductMasterTemplate;
        }

        if(aProduct.isProductBundle())
        {
            return defaultProductBundleTemplate;
        }

        return defaultProductItemTemplate;
    }
}
