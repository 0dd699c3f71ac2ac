package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.xcs.capi.product.Product;

/**
 * Object representation for what usually is an end point of a relation
 * between products, i.e. for bundling, related products, or  variations.
 *
 */
public class ProductRelationEndPoint {

    // the ID of the product.
    // note that it not necessarily is set and always has to be
    // cross-checked with the database
    protected String    id;
    // the reference SKU of the product
    protected String    refSku;
    // the name of the domain this end point belongs to.
    // note however that especially with private catalogs/products this might not be accurate.
    private String refDomainName;
    // the product found
    protected Product  product;

    /**
     * Sets the ID of the product.
     * @param anID a non-<code>null</code> non-empty String representing
     *  the UUID of the product to be read.
     */
    public void setID(String anID) {
        // The ID is stored as given, with no check for null or empty.
        this.id = anID;
    }

    /**
     * Returns the raw ID.
     * @return the non-<code>null</code> ID string that was previously set.
     */
    public String getID() {
        // Returns null if no ID was set or after clear().
        return this.id;
    }

    /**
     * Sets the reference (external) SKU of the product.
     * @param aRefSku a non-<code>null</code> string representing
     *  the reference SKU of the product.
     */
    public void setRefSku(String aRefSku) {
        // Stored as given. May be null after clear() or when the input gives no RefSKU.
        this.refSku = aRefSku;
    }

    /**
     * Returns the raw reference SKU.
     * @return the reference SKU that was previously set.
     */
    public String getRefSku() {
        return this.refSku;
    }

    /**
     * Sets the name of the domain this endpoint belongs to.
     * @param aDomainName reference domain name as set in the input data
     */
    public void setRefDomainName(String aDomainName) {
        // Stored as given from the input data. It is not checked against existing domains.
        this.refDomainName = aDomainName;
    }

    /**
     * Returns the name of the domain this endpoint belongs to.
     * @return name of the domain this endpoint belongs to.
     */
    public String getRefDomainName() {
        return this.refDomainName;
    }

    /**
     * Sets the related product instance.
     * @param aProduct a subclass instance of {@link Product}.
     * This is the product as found either in the database
     * or on the page cache.
     */
    public void setRelatedProduct(Product aProduct) {
        // Stays null until a lookup has resolved the product. Callers such as the relation check
        // read it without a null check of the end point itself.
        this.product = aProduct;
    }

    /**
     * Returns the related product instance.
     * @return a subclass instance of {@link Product}. This is the
     * product this element refers to.
     */
    public Product getRelatedProduct() {
        return this.product;
    }

    /**
     * Clears all fields.
     */
    public void clear() {
        // Resets every field so the instance can be reused for the next element. Subclasses must
        // also reset their own fields.
        this.id = null;
        this.refSku = null;
        this.product = null;
        this.refDomainName = null;
    }

}
