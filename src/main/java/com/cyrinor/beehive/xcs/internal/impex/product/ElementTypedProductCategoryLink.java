package com.cyrinor.beehive.xcs.internal.impex.product;

/**
 * Element for the map of the typed categories of a product.
 */

public class ElementTypedProductCategoryLink extends ElementProductCategoryLink {

    /**
     * The text code and typeCodeInteger are independent fields; setting one never updates the
     * other.
     */
    protected String typeCode = null;

    /**
     * Numeric type code of the link.
     */
    protected Integer typeCodeInteger = null;

    /**
     * @return Returns the category link type.
     */
    public String getTypeCode() {
        return this.typeCode;
    }

    /**
     * @param typeCode
     *            The type code of the category link
     */
    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * @return Returns the typeCodeInteger.
     */
    public Integer getTypeCodeInteger() {
        return this.typeCodeInteger;
    }

    /**
     * @param typeCodeInteger
     *            The typeCodeInteger to set.
     */
    public void setTypeCodeInteger(Integer typeCodeInteger) {
        this.typeCodeInteger = typeCodeInteger;
    }

    /**
     * @return a <code>String</code> representation of this object.
     */
    @Override
    public String toString() {
        // linkID and categoryName come from the super class. typeCodeInteger is left out, and null
        // fields print as "null".
        return "id: " + this.linkID + " name: " + this.categoryName + " type code: " + this.typeCode;
    }
}
