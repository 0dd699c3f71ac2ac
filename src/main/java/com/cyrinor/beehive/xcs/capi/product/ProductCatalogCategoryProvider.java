package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.xcs.capi.catalog.AbstractProductCategoryAssignment;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.internal.product.ProductViewImpl;

import java.util.Iterator;

/**
 * Provider found in the registry under REGISTRY_NAME. The category iterator takes the
 * ProductViewImpl class, while the assignment iterator takes the Product interface. A caller
 * holding only a Product cannot use the first without that concrete type.
 */
public interface ProductCatalogCategoryProvider extends Provider 
{
    /**
     * This constant is used to register this <code>Provider</code> within the <code>ProviderRegistry</code>. 
     */
    public static final String REGISTRY_NAME = "ProductCatalogCategoryProvider";

    /**
     * Returns an Iterator which iterates all <code>CatalogCategory</code>
     * within the Catalog that contains the ProductView
     * 
     * @param p The ProductView
     * @return Iterator containing all <code>CatalogCategory</code>
     */
    public Iterator<CatalogCategory> createCatalogCategoryIterator( ProductViewImpl p ); 

    /**
     * Returns an Iterator which iterates all <code>AbstractProductCategoryAssignment</code>
     * within the Domain that the Product is assigned to
     * 
     * @param p The Product
     * @return Iterator containing all <code>AbstractProductCategoryAssignment</code>
     */
    public Iterator<AbstractProductCategoryAssignment> createProductCategoryAssignmentIterator( Product p ); 

}
