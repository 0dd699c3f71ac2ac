/*
 * Declares the link between a master product and one mastered product, plus the set of
 * ProductVariationValue objects that tell this variation apart. Callers read both product IDs,
 * each with a companion null flag, and can add, remove, test, count or iterate the values.
 */
package com.cyrinor.beehive.xcs.capi.productvariation;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Iterator;
import java.util.Vector;

public interface ProductVariation extends ExtensibleObject
{
    public boolean containsProductVariationValue(ProductVariationValue productVariationValue);

    public Product getMasteredProduct();

    public void setMasteredProduct(Product productBO);

    /**
     * Takes a raw Vector, so element types are not checked at compile time.
     */
    public boolean containsProductVariationValues(Vector variationValues);

    /**
     * Null indicator paired with getProductID, as getProductMasterIDNull is with
     * getProductMasterID.
     */
    public boolean getProductIDNull();

    public boolean getProductMasterIDNull(); 

    public String getProductMasterID();

    public String getProductID();

    public boolean isInProductVariationValues(ProductVariationValue productVariationValue);

    public int getProductVariationValuesCount();

    public Iterator<ProductVariationValue> createProductVariationValuesIterator();

    public void addToProductVariationValues(ProductVariationValue productVariationValue);

    public void removeFromProductVariationValues(ProductVariationValue productVariationValue);

    public Product getProductMaster();

    public void setProductMaster(Product productBO);

}
