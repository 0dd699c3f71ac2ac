package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryLRUCache;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO;
import com.cyrinor.beehive.xcs.internal.product.ProductLRUCache;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * This class provides convenience methods to handle repetitive tasks concerning products or catalog categories
 * more efficiently during an import. It does this by providing an internal cache.
 */
public class ImportProductMgr {

    private CatalogMgr                      catalogMgr;
    private ProductMgr                      productMgr;
    private DomainMgr                       domainMgr;

    /**
     * Remembers category names that resolved to nothing, so repeated misses skip both the cache
     * and the catalog manager. Neither set is ever cleared, so a miss is remembered for the
     * lifetime of this instance.
     */
    private CatalogCategoryLRUCache         categoryCache;
    private Set                             unknownCategoriesByName;
    /**
     * Holds raw UUIDs that resolved to nothing. It is separate from the name set because those
     * keys also carry the domain name.
     */
    private Set                             unknownCategoriesByUUID;

    private Domain                          importingDomain;
    private ProductLRUCache                 productsBySKU;
    private boolean                         useProductCache             = true;

    /**
     * Creates an instance of this class.
     */
    public ImportProductMgr(Domain importingDomain) {
        this.importingDomain = importingDomain;
        // Both caches come from getInstance() rather than being created here, unlike the two miss
        // sets, which belong to this instance.
        categoryCache = CatalogCategoryLRUCache.getInstance();
        productsBySKU = ProductLRUCache.getInstance();
        catalogMgr = (CatalogMgr) NamingMgr.getInstance().lookupManager("CatalogMgr");
        productMgr = (ProductMgr) NamingMgr.getInstance().lookupManager("ProductMgr");
        domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        unknownCategoriesByName = new HashSet();
        unknownCategoriesByUUID = new HashSet();
    }

    /**
     * Returns the attribute values for a certain owner, e.g. a product.
     * @param factory Factory
     * @param ownerid the attribute value owner id
     * @return the attribute values for a certain owner, e.g. a product.
     */
    public static Enumeration getAttributeValues(Factory factory, String ownerid) {
        String whereClause = "ownerid=?";
        return factory.findBySQLWhere(whereClause, new Object[] {ownerid});
    }

    /**
     * Creates a paging enumerator for attributes values of a single owner.
     * @param factory Factory
     * @param ownerid the attribute value owner id
     * @return AttributeValueIterator iterator over atttribute values.
     */
    public static AttributeValueIterator createAttributeValueIterator(Factory factory, String ownerid) {
          return new AttributeValueIterator(factory, ownerid);
    }

    /**
     * Returns the catalog category with the given name in the importing domain. The result is taken
     * from cache if possible, otherwise it is retrieved from the catalog manager.
     * @param name the source catalog category name.
     * @return the catalog category with the given name, or null if there is none.
     */
    public CatalogCategory getCategoryByName(String name) {
        return getCategoryByName(name, importingDomain);
    }

    /**
     * Returns the catalog category with the given name in a given domain. The result is taken
     * from cache if possible, otherwise it is retrieved from the catalog manager. Names that
     * could not be resolved are remembered and answered with null afterwards.
     * @param name the source catalog category name.
     * @param domain The domain to lookup the name.
     * @return the catalog category with the given name, or null if there is none.
     */
    public CatalogCategory getCategoryByName(String name, Domain domain) {

        CatalogCategory cat = null;
        StringBuffer buffer = new StringBuffer(200);

        // The key includes the domain, so the same name in two domains is tracked separately. For
        // example, "Shoes" in domain "Demo" gives "Shoes__@__Demo".
        buffer.append(name).append("__@__").append(domain.getDomainName());
        String cacheKey = buffer.toString();

        // The miss set is checked before any lookup. A category created after a failed lookup
        // therefore stays invisible to this instance.
        if (unknownCategoriesByName.contains(cacheKey)) {
            return null;
        }

        cat = (CatalogCategory) categoryCache.getCatalogCategory(name, domain);
        if (cat == null) {
            cat = catalogMgr.getCatalogCategoryByName(name, domain);
            if (cat != null) {
                // The cache only takes CatalogCategoryPO, so a manager result of another type
                // fails here with a ClassCastException.
                categoryCache.putCatalogCategory((CatalogCategoryPO) cat);
            }
        }
        // A key is only recorded after both the cache and the manager came back empty.
        if (cat == null) {
            unknownCategoriesByName.add(cacheKey);
        }
        return cat;
    }

    /**
     * Returns an catalog category for a given uuid.
     * @param uuid the catalog category uuid
     * @return the catalog category
     */
    public CatalogCategory getCategoryByUUID(String uuid) {
        // Same miss handling as the name lookup, but keyed by the plain UUID.
        if (unknownCategoriesByUUID.contains(uuid)) {
            return null;
        }

        CatalogCategory cat = categoryCache.getCatalogCategory(uuid);

        if (cat == null) {
            cat = catalogMgr.resolveCatalogCategoryFromID(uuid);
            if (cat != null) {
                categoryCache.putCatalogCategory((CatalogCategoryPO) cat);
            }
        }
        if (cat == null) {
            unknownCategoriesByUUID.add(uuid);
        }
        return cat;
    }

    /**
     * Determines the product to which a <tt>ProductVariation</tt> is related.
     * @param product the element of type ElementProduct
     * @param domain  the domain where the RefSKU of the product belongs to
     * @return a subclass instance of<tt>Product</tt> - might be null if both parameters
     *         cannot be resolved to an appropriate instance
     */
    public Product determineProduct(ElementProduct product, Domain domain) {
        // The UUID is tried when a RefSKU is given and does not resolve, or when no RefSKU is
        // given at all. BeanFoundByRefSKU is only touched when a RefSKU
        // exists.
        String uuid = product.getID(); // may be null
        String refsku = product.getRefSKU(); // may be null
        Product productBean = null;
        if (refsku != null) {
            productBean = getProductBySKU(refsku, domain);
            if (productBean != null) {
                product.setBeanFoundByRefSKU(true);
                product.setProduct(productBean);
            }
            else {
                if (uuid != null) {
                    product.setBeanFoundByRefSKU(false);
                }
            }
        }
        if (productBean == null && uuid != null) {
            productBean = getProductByUUID(uuid, domain);
            if (productBean != null) {
                product.setProduct(productBean);
            }
        }

        String sku = product.getSKU();
        if (sku != null) {
            // When the SKU equals the RefSKU, the earlier result is reused instead of querying
            // again. productBySKU may then be null.
            if (sku.equals(refsku)) {
                product.productBySKU = productBean;
            }
            else {
                product.productBySKU = getProductBySKU(sku, domain);
            }
        }
        return productBean;
    }

    /**
     * Returns a product by SKU for the current importing domain. The result is taken from cache if possible otherwise
     * it is retrieved from the database.
     * @param sku the product sku
     * @return the Product or null of there is no product for this SKU
     */
    public Product getProductBySKU(String sku) {
        return getProductBySKU(sku, importingDomain);
    }

    /**
     * Returns a product by SKU for the domain with the given name. The result is taken from cache if possible otherwise
     * it is retrieved from the database.
     * @param sku the product sku
     * @param domainName the name of the domain
     * @return the Product or null of there is no product for this SKU
     * @throws IllegalArgumentException if domain was not found
     */
    public Product getProductBySKU(String sku, String domainName) throws IllegalArgumentException{
        // The domain name is resolved on every call and is not cached.
        Domain domain = domainMgr.getDomainByName(domainName);
        if (domain == null) {
            throw new IllegalArgumentException("Illegal domain name: " + domainName);
        }
        return getProductBySKU(sku, domain);
    }

    /**
     * Returns a product by SKU for the given domain. The result is taken from cache if possible otherwise
     * it is retrieved from the database.
     * @param sku the product sku
     * @param domain the domain
     * @return the Product or null of there is no product for this SKU
     */
    public Product getProductBySKU(String sku, Domain domain) {
        Product product = null;
        // With the cache switched off, every call goes to the product manager and nothing is
        // stored.
        if (useProductCache) {
            product = productsBySKU.getProduct(sku, domain);
            if (product != null) {
                return product; // found
            }
        }
        product = productMgr.getProductBySKU(sku, domain);

        // don't put derived products into cache
        if (useProductCache && product != null && product.isDerivedProduct() == false) {
            // The cache receives the base product of the found product, not the product object
            // returned to the caller.
            productsBySKU.putProduct(product.getBaseProduct());
        }
        return product;
    }

    /**
     * Returns the product for a given product uuid. Persistent products found are put into the product cache.
     * @param uuid the uuid
     * @return the product
     */
    public Product getProductByUUID(String uuid, Domain domain) {
        Product product = productMgr.resolveProductFromID(uuid, domain);
        // Only ProductPO results are cached here. Unlike the SKU lookup, there is no
        // derived-product check.
        if (useProductCache && product != null && product instanceof ProductPO) {
            productsBySKU.putProduct(product);
        }
        return product;
    }

    /**
     * Set wether to use the product cache or not.
     * @param useCache should it be cached
     */
    public void useProductCache(boolean useCache) {
        this.useProductCache = useCache;
    }
}
