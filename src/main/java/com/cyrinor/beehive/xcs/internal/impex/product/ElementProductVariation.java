/*
 * Holds one product variation while it is imported: the master ID, the variation product with its
 * UUID and SKU, an attribute value iterator, a default flag and an optional position. Setters fill
 * the fields as input is read. clear() empties them all and discards the iterator, so one instance
 * can be reused for the next variation. Passing a Product to setVariationProduct fills the ID and
 * SKU from it, and the string setters for the flag and the position convert text input to the
 * typed fields.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;

public class ElementProductVariation extends ElementBusinessObject {
    private String                 masterID;
    private String                 variationProductID;
    private Product                variationProduct;
    private AttributeValueIterator attributeIterator;
    private String                 variationProductSku;
    /**
     * Stays null until a setDefault call, so null (not set) is kept apart from FALSE.
     */
    private Boolean                isDefault;

    private Double                 productVariationPosition;        // default
                                                                     // null

    private static final String    CLASSNAME = ProductVariation.class.getName();

    @Override
    public void clear() {
        super.clear();
        this.masterID = null;
        this.variationProductID = null;
        this.variationProductSku = null;
        this.variationProduct = null;
        this.productVariationPosition = null;

        // An iterator that is still held is discarded, not just forgotten, before the field is set
        // to null.
        if (this.attributeIterator != null) {
            this.attributeIterator.discard();
            this.attributeIterator = null;
        }

        this.isDefault = null;
    }

    public void setMasterID(String masterIDParam) {
        this.masterID = masterIDParam;
    }

    public String getMasterID() {
        return this.masterID;
    }

    public void setVariationProductID(String aVariationProductID) {
        this.variationProductID = aVariationProductID;
    }

    public String getVariationProductID() {
        return this.variationProductID;
    }

    public void setVariationProduct(Product aVariationProduct) throws SystemException {
        // A null product leaves the product, ID and SKU untouched. A non-null one overwrites the
        // ID and SKU, so only a later setVariationProductSku call can change the SKU again.
        if (aVariationProduct != null) {
            this.variationProduct = aVariationProduct;
            this.variationProductID = aVariationProduct.getUUID();
            this.variationProductSku = aVariationProduct.getSKU();
        }
    }

    public Product getVariationProduct() {
        return this.variationProduct;
    }

    public void setAttributeValueIterator(AttributeValueIterator anAttributeIterator) {
        this.attributeIterator = anAttributeIterator;
    }

    /**
     * Returns the attribute iterator after resetting it, or <code>null</code> if none is set.
     */
    public AttributeValueIterator getAttributeValueIterator() {
        // Each call resets the iterator first, so the same instance is handed out from its reset
        // state however often it was read before.
        if (this.attributeIterator != null) {
            this.attributeIterator.reset();
            return this.attributeIterator;
        } else {
            return null;
        }
    }

    public void setVariationProductSku(String aVariationProductSku) {
        this.variationProductSku = aVariationProductSku;
    }

    public String getVariationProductSku() {
        return this.variationProductSku;
    }

    /**
     * Sets the default flag; only "1" means <code>true</code>.
     */
    public void setDefault(String isDefaultFlag) {
        // The comparison is case-sensitive and accepts null: "1" gives TRUE, while "true", "0", ""
        // or null all give FALSE.
        if ("1".equals(isDefaultFlag)) {
            this.isDefault = Boolean.TRUE;
        } else {
            this.isDefault = Boolean.FALSE;
        }
    }

    public void setDefault(boolean isDefaultFlag) {
        this.isDefault = (isDefaultFlag ? Boolean.TRUE : Boolean.FALSE);
    }

    public Boolean getDefault() {
        return this.isDefault;
    }

    public Double getProductVariationPosition() {
        return this.productVariationPosition;
    }

    public void setProductVariationPosition(Double aProductVariationPosition) {
        this.productVariationPosition = aProductVariationPosition;
    }

    public void setProductVariationPosition(String aProductVariationPosition) {
        try {
            // For example "2.5" stores 2.5. Text that is not a number is logged at debug level,
            // and the previous position, null by default, stays in place.
            this.productVariationPosition = Double.parseDouble(aProductVariationPosition);
        } catch (NumberFormatException nfe) {
            Logger.logDebug("xcs", this, "Illegal Product Variation Position For Variation Product:"
                    + aProductVariationPosition);
            Logger.logDebug("xcs", this, nfe);
        }
    }

    public String getClassName() {
        return CLASSNAME;
    }

}
