/*
 * Carries one assignment of a product variation to a variation value during import, referenced by
 * their IDs, together with an int oca that starts at 0 and is only stored and returned here.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.Element;

public class ElementProductVariationAssignment extends Element {
    protected String productVariationID;
    protected String productVariationValueID;
    protected int    oca;

    public ElementProductVariationAssignment() {
        super();

        this.oca = 0;
    }

    public void setProductVariationID(String productVariationID) {
        this.productVariationID = productVariationID;
    }

    public String getProductVariationID() {
        return this.productVariationID;
    }

    public void setProductVariationValueID(String productVariationValueID) {
        this.productVariationValueID = productVariationValueID;
    }

    public String getProductVariationValueID() {
        return this.productVariationValueID;
    }

    public void setOca(int oca) {
        this.oca = oca;
    }

    public int getOca() {
        return this.oca;
    }
}
