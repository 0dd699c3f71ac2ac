/*
 * Keeps one process-wide LRU table that maps a product's SKU and domain to its UUID and its base
 * product's domain ID. putProduct stores that pair. getProduct rebuilds the product through
 * ProductViewProvider and returns it only if the product still checks out; otherwise it drops the
 * entry and returns null. Only setMaxSize and clear are synchronized.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.rapi.util.LRUHashtable;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductViewProvider;

public class ProductLRUCache {
    private ProductViewProvider productProvider = null;
    private LRUHashtable cache = new LRUHashtable();

    private static final String SEPARATOR = "__@__";

    private static ProductLRUCache instance = null;

    static
    {
        instance = new ProductLRUCache();
    }

    public static ProductLRUCache getInstance() {
        return instance;
    }

    public void putProduct(Product product) {
        if ((product!=null) && (product.getSKU()!=null)) {
            // The key is SKU, separator, product domain ID, and the value is UUID, separator, base
            // product domain ID. Products without a SKU are skipped.
            cache.put(product.getSKU()+ProductLRUCache.SEPARATOR+product.getDomainID(),product.getUUID()+ProductLRUCache.SEPARATOR+product.getBaseProduct().getDomainID());
        }
    }

    public Product getProduct(String sku, Domain domain) {
        if ((sku==null) || (domain==null)) {
            return null;
        }
        String key = sku+ProductLRUCache.SEPARATOR+domain.getUUID();
        String value = (String)cache.get(key);
        if (value==null) {
            return null;
        }

        // The provider is looked up on first use and then reused.
        if (productProvider == null) {
            productProvider = (ProductViewProvider)NamingMgr.getInstance().lookupProvider("ProductViewProvider");
        }

        Product product = null;
        try {
            // the cached value starts with the 24 character product UUID
            product = productProvider.create(value.substring(0, 24), domain.getDomainID());
        } catch (Exception e) {
            // A product that can no longer be created makes its entry stale, so the entry is
            // dropped.
            cache.remove(key);
            return null;
        } 
        
        if(((ProductPO) product.getBaseProduct()).isInvalid() || ((ProductPO) product.getBaseProduct()).isRemoved())
        {
        	cache.remove(key);
            return null;        	
        }
        if ((sku.equals(product.getSKU())) && 
            (value.substring(24 + ProductLRUCache.SEPARATOR.length()).equals(product.getBaseProduct().getDomainID()))) {
            return product;
        } else {
            cache.remove(key);
            return null;
        }
    }

    public synchronized void setMaxSize(int aNewSize) {
        cache.setMaxSize(aNewSize);
    }

    public synchronized void clear() {
        cache.clear();
    }
}
