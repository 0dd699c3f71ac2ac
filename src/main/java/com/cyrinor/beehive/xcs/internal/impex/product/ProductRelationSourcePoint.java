package com.cyrinor.beehive.xcs.internal.impex.product;

/**
 * Object representation for what usually is a source point of a relation
 * between products, i.e. for bundling, related products, or variations.
 *
 */
public class ProductRelationSourcePoint extends ProductRelationEndPoint {

    // the SKU as used in the import file
    protected String    sku;

    /**
     * Sets the raw SKU.
     * @param sku a non-<code>null</code> non-empty string representing the product SKU
     *  of the a source point of a product relation.
     */
    public void setSku(String sku) {
        // Stored as given, with no null or empty check.
        this.sku = sku;
    }

    /**
     * Returns the raw SKU as used in the import file.
     * @return the non-<code>null</code> SKU as read fromm the import file.
     */
    public String getSku() {
        return this.sku;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.xcs.internal.impex.product.ProductRelationEndPoint#clear()
     */
    public void clear() {
        // The base reset does not know about sku, so it is cleared here after the inherited
        // fields.
        super.clear();
        this.sku = null;
    }
}
