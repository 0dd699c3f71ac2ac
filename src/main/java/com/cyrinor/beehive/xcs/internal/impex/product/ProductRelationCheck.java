package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

import java.util.List;

/**
 * This class is used to check a given <code>ElementProductRelation</code> for cycles in the
 * bundle and variation relations and for mastered product masters.
 *
 */
public class ProductRelationCheck extends ElementValidatorProductRelation {

    // use to resolve a product dependent upon a
    // variation product, bundled product or related
    // product
    private ProductMgr productMgr;

    /**
     * Sets up all relevant objects to resolve the
     * relations in this element program properly.
     * @return boolean <tt>false</tt> if the preparation of the super class failed, otherwise <tt>true</tt>.
     */
    public boolean prepare(Controller controller) {
        // If the superclass preparation fails, nothing else is set up and the element program is
        // not prepared.
        if (!super.prepare(controller)) {
            return false;
        }

        try {
            // note controller is not used.
            productMgr = (ProductMgr) NamingMgr.getInstance().lookupManager("ProductMgr");
        }
        catch (SystemException e) {
            // The lookup failure is only logged and prepare still reports success. productMgr then
            // stays null.
            Logger.log(LogScope.ERROR, "xcs", this, "xcs.Error", "<ProductRelationCheck> could not initialize product manager.");
        }

        return true;
    }

    /**
     * Checks the bundled products and product variations of the relation and logs errors found.
     * @params element Element
     * @return boolean always <tt>true</tt>.
     */
    public boolean isValid(Element element) {

        // check the mode (8 = delete)
        if (element.getImportMode() == ImportMode.DELETE) {
            return true;
        }

        ElementProductRelation productRelation = (ElementProductRelation) element;

        // check the product
        Product parentProduct = productRelation.getSourcePoint().getRelatedProduct();

        // if product does not exist, dont check
        // product already marked as not within import scope (32 = update)
        if (isIgnoreNewOnUpdate() && element.getImportMode() == ImportMode.UPDATE && !productRelation.getBulkFlag()) {
            return true;
        }

        List bundledProducts = productRelation.getBundledProducts();

        int bundledCount = bundledProducts.size();
        for (int i = 0; i < bundledCount; i++) {
            ElementBundledProduct bundled = (ElementBundledProduct) bundledProducts.get(i);
            Product childProduct = bundled.getBundledProduct().getRelatedProduct();

            if (childProduct != null) {
                // The relation's own product is passed as the first argument, i.e. as
                // supposedChildProduct. The bundled product is passed as supposedParentProduct.
                checkForCycleRelation(parentProduct, childProduct);
            }
        }

        ProductVariationModel variationModel = productRelation.getVariationModel();
        if (variationModel != null) {

            List productVariations = variationModel.getProductVariations();
            int variationCount = productVariations.size();
            for (int i = 0; i < variationCount; i++) {
                ElementProductVariation pv = (ElementProductVariation) productVariations.get(i);
                Product masteredProduct = pv.getVariationProduct();
                if (masteredProduct != null) {
                    // The same argument order as for bundles: the master goes first, the variation
                    // product second.
                    checkForCycleRelation(parentProduct, masteredProduct);

                    // product master can't be mastered
                    if (masteredProduct.isMastered() && masteredProduct.isProductMaster()) {
                        logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ProductRelationCheck_E_MASTERED_MASTER", new Object[]{masteredProduct.getSKU()});
                    }
                }
            }
        }

        // Problems are only written to the log. The element itself is never rejected by this
        // check.
        return true;
    }

    /**
     * Checks if there is a chain between two given products possibly causing a
     * cycle in the master-variations relation or a cycle in the bundled-products
     * relation.
     * @param supposedChildProduct Product
     * @param supposedParentProduct Product
     */
    private void checkForCycleRelation(Product supposedChildProduct, Product supposedParentProduct) {

        // isIndirectBound receives the arguments in declaration order. An existing chain between
        // them is reported as a cycle, naming both SKUs.
        if (productMgr.isIndirectBound(supposedChildProduct, supposedParentProduct)) {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ProductRelationCheck_E_CYCLE", new Object[]{supposedChildProduct.getSKU(), supposedParentProduct.getSKU()});
        }
    }
}
