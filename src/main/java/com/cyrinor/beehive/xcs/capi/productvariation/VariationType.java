/*
 * Extends a product attribute enumeration with the name of the product attribute it varies and an
 * iterator of custom attributes.
 */
package com.cyrinor.beehive.xcs.capi.productvariation;

import com.cyrinor.beehive.xcs.capi.product.ProductAttributeEnumeration;

import java.util.Iterator;

public interface VariationType extends ProductAttributeEnumeration
{
    public Iterator createCustomAttributesIterator();

    public String getAttributeName();

    public void setAttributeName(String productAttributeID);
}
