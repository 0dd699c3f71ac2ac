package com.cyrinor.beehive.xcs.capi.productset;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Collection;

/**
 * This manager provides access to the <code>ProductSet</code>
 * objects. The standard operations, such as getting the product sets from
 * a domain, are supported.
 *
 */
public interface ProductSetMgr extends Manager
{
    /**
     * Constant representing the name of this service used in a
     * service registry.
     */
    String REGISTRY_NAME = "ProductSetMgr";

    /**
     * Creates a new product set in the specified domain.
     * 
     * @param inDomain The domain where the product set is to be created.
     * @return The newly created product set.
     */
    ProductSet createProductSet(Domain inDomain);

    /**
     * Gets all product sets defined in the domain. All product sets
     * are returned, independent of whether or not they are active.
     * 
     * @param inDomain The domain for which the product sets are to be retrieved.
     * @return The product sets defined in the domain.
     */
    Collection<ProductSet> getProductSets(Domain inDomain);

    /**
     * Gets the product sets defined in the domain, with or without the domain-wide sets.
     * 
     * @param inDomain The domain for which the product sets are to be retrieved.
     * @param inIncludingDomainWideSets Whether the domain-wide sets (flagged 'all', 'nothing' or 'inbound')
     *                 are included (<code>true</code>) or left out (<code>false</code>).
     * @return The product sets defined in the domain.
     */
    Collection<ProductSet> getProductSets(Domain inDomain, boolean inIncludingDomainWideSets);

    /**
     * Gets all product sets that are assigned to the given domain.
     * The returned product sets can be from all ancestors.
     * 
     * @param inDomain The domain for which the product sets are to be retrieved.
     * @return The product sets assigned to the domain, from all ancestors.
     */
    Collection<ProductSet> getAssignedProductSets(Domain inDomain);

    /**
     * Gets all product sets that are assigned to the given domain.
     * Only product sets from the given <code>inAssignedToDomain</code> ancestor domain
     * are returned.
     * 
     * @param inDomain The domain for which the product sets are to be retrieved.
     * @param inAssignedToDomain The ancestor domain to which the product sets have been assigned.
     * @return The product sets assigned to the domain from the given ancestor.
     */
    public Collection<ProductSet> getAssignedProductSets(Domain inDomain, Domain inAssignedToDomain);

    /**
     * Gets the "all products" product set for the specified domain.
     * 
     * @param inDomain The domain for which the product set is to be obtained.
     * @return The "all products" product set for the domain.
     */
    ProductSet getAllProductsProductSet(Domain inDomain);

    /**
     * Gets the "no products" product set for the specified domain.
     * 
     * @param inDomain The domain for which the product set is to be obtained.
     * @return The "no products" product set for the domain.
     */
    ProductSet getNoProductsProductSet(Domain inDomain);

    /**
     * Gets the "inbound only" product set for the specified domain.
     * 
     * @param inDomain The domain for which the product set is to be obtained.
     * @return The "inbound only" product set for the domain.
     */
    ProductSet getInboundProductSet(Domain inDomain);

    /**
     * Removes a product set from the domain. Only product sets defined in the
     * domain can be removed via this method.
     * 
     * @param inProductSet The product set to be removed.
     */
    void remove(ProductSet inProductSet);

    /**
     * Gets the product set given the product set ID.
     * 
     * @param inProductSetID String ID from the product set to retrieve.
     * @return The product set with given product set ID.
     */
    ProductSet resolveProductSetFromID(String inProductSetID);

    /**
     * Gets all (active) product sets that are assigned to the given product.
     * 
     * @param inProduct The product for which the product sets are to be retrieved.
     * @return The product sets assigned to the product.
     */
    Collection<ProductSet> getAssignedProductSets(Product inProduct);
}
