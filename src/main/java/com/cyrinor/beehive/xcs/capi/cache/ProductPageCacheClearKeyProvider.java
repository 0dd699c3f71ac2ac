/*
 * Turns product changes into page cache clear keys made of SKU keywords plus the sites whose pages
 * may show the product. A derived product clears only its own site. A plain product also clears
 * every site reached through a product set that covers it, found by one SQL query. Keyword lookups
 * are served separately, and also answer class-wide keys naming Product or a subtype.
 */
package com.cyrinor.beehive.xcs.capi.cache;

import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKey;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKeyProvider;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProvider;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.beehive.xcs.internal.productset.ProductSetPO;
import com.cyrinor.beehive.xcs.internal.productset.ProductSetPOFactory;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A key provider for invalidating cache entries referencing products.
 */
public class ProductPageCacheClearKeyProvider implements PageCacheClearKeyProvider, 
    PageCacheKeywordsProvider
{
	
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.cache.capi.common.CacheClearKeyProvider#canProvideCacheClearKey(java.lang.Object)
     */
    public boolean canProvideCacheClearKey(Object key)
    {
        // Derived products are accepted here but not in canProvideKeywords, so their keywords come
        // only from provideCacheClearKey.
        return key instanceof Product || key instanceof DerivedProductPO;
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.cache.capi.common.CacheClearKeyProvider#provideCacheClearKey(java.lang.Object)
     */
    public PageCacheClearKey provideCacheClearKey(Object key)
    {
        // Sets drop duplicates, so a site reached through several product sets appears once.
        Collection<String> keywords = new HashSet<String>();
        Collection<Domain> affectedSites = new HashSet<Domain>();

        // The derived case is tested first, and any other input is cast to Product, so callers
        // must first pass canProvideCacheClearKey or face a ClassCastException.
        if (key instanceof DerivedProductPO)
        {
            DerivedProductPO derivedProduct = (DerivedProductPO) key;

            // The derived product's domain is resolved by its ID to reach its site, and the
            // keyword is the base product's SKU rather than anything of its own.
            DomainMgr domMgr = NamingMgr.getManager(DomainMgr.class);
            // add site of this derived product, do not search for other sharing sites
            affectedSites.add(domMgr.getDomainByUUID(derivedProduct.getDomainID()).getSite());
            
            // add also SKU of base product
            keywords.add(derivedProduct.getBaseProduct().getSKU());            
        }
        else
        {
            Product product = (Product) key;

            // add site of this product's domain
            affectedSites.add(product.getDomain().getSite());
            
            // add SKU
            keywords.add(product.getSKU());

            // add sites of the product sets containing this product
            ProductSetPOFactory productSetPOFactory = (ProductSetPOFactory)NamingMgr.getInstance()
            	.lookupFactory(ProductSetPO.class);
            // Selects product sets in the product's domain that include all products (allflag = 1)
            // or list this product by UUID, and only those with at least one domain assignment.
            // The two parameters bind in order: domain ID, then product UUID.
            Collection<ProductSet> objectsBySQLWhere = productSetPOFactory.getObjectsBySQLWhere(
                    "domainid = ? AND (allflag = 1 OR uuid IN (SELECT productsetuuid FROM productsetassignment WHERE productuuid = ?)) AND " + //$NON-NLS-1$
                    "EXISTS (SELECT 1 FROM productsetdomainassignment WHERE productsetuuid=uuid)", //$NON-NLS-1$
                    new String[] {product.getDomainID(), product.getUUID()});
            for (ProductSet productSet : objectsBySQLWhere)
            {
                // Each domain a set is assigned to adds its site, so a set shared by two sites
                // clears both.
                Iterator<Domain> domains2 = productSet.createDomainsIterator();
                while (domains2.hasNext())
                {
                    Domain domain = domains2.next();
                    affectedSites.add(domain.getSite());
                }
            }
        }
        
        // The key carries only the SKU, while getKeywords for the same product also adds the
        // Product class name.
        return new PageCacheClearKey(keywords, affectedSites);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProvider#getKeywords(java.lang.Object)
     */
    public Collection<String> getKeywords(Object key)
    {
        Collection<String> keywords = new HashSet<String>();
        
        // For a product with SKU "A1" the result is {"A1", Product.class.getName()}.
        if (key instanceof Product)
        {
            Product product = (Product) key;
            keywords.add(product.getSKU());
            keywords.add(Product.class.getName());
        }
        else if(key instanceof ClassCacheClearKey)
        {
            // For class-wide keys the Product name is added whatever subtype was given, and any
            // class outside Product's hierarchy yields an empty set.
            Class<?> selectiveClass = ((ClassCacheClearKey) key).getIdentifiedClass();

            // invalidate Product class related objects in all cases
            if (Product.class.isAssignableFrom(selectiveClass)           )
            {
                keywords.add(Product.class.getName());
            }
        }
        
        // Inputs that are neither a Product nor a ClassCacheClearKey fall through to an empty set.
        return keywords;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProvider#canProvideKeywords(java.lang.Object)
     */
    public boolean canProvideKeywords(Object key)
    {
        return (key instanceof Product || key instanceof ClassCacheClearKey);
    }
    
}
