package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.engine.CacheEngine;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKey;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.orm.capi.transaction.TransactionContext;
import com.cyrinor.beehive.xcs.capi.product.AbstractProductChangeListener;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The PageCacheProductChangeListener is notified about product changes and
 * cleans up the pagecache. The configured numberOfWorkers work in parallel in
 * threads and take the affected products in batches from a shared iterator.
 * There is a threshold value called fullCacheClearKeywordThreshold: if it is
 * exceeded (or keyword indexing is disabled) the full pagecache of the site is
 * cleared, otherwise the workers invalidate the affected keywords.
 *
 * fullCacheClearKeywordThreshold is configurable per site!
 */
public class PageCacheProductChangeListener extends AbstractProductChangeListener
{
    /**
     * Each worker thread takes up to workerBatchSize products per round from the shared iterator.
     */
    private int numberOfWorkers = 4;
    private int workerBatchSize = 100;
    
    /**
     * Resolved once when the listener is constructed and shared by every getKeyWords call and
     * every worker.
     */
    private CacheEngine cacheEngine =  (CacheEngine) NamingMgr.getManager(ComponentMgr.class).getGlobalComponentInstance("CacheEngine");

    
    @Override
    public void notifyProductChange(Collection<Product> products)
    {
        // An empty collection returns before the first product is read. Without this check, the
        // next() call that finds the site would throw NoSuchElementException.
        if(!products.iterator().hasNext())
        {
            return;
        }
            
        final PageCacheMgr pageCacheMgr = NamingMgr.getManager(PageCacheMgr.class);
        // The site comes from the first product only. Every product in the collection is handled
        // as part of that site.
        final Domain domain = products.iterator().next().getDomain();
        final Domain site = domain.getSite();
        
        boolean keywordProcessingEnabled = pageCacheMgr.isPageCacheIndexingEnabled(site);
        // The value is parsed from text, and the default "0" turns the threshold off. A
        // non-numeric value throws NumberFormatException. Example: with threshold 500, 500
        // products use the keyword path and 501 clear the whole site cache.
        long fullCacheClearKeywordThreshold = Long.parseLong(ConfigurationMgr.getInstance().getConfiguration(site).getString("cyrinor.cache.pagecache.fullCacheClearKeywordThreshold", "0"));
        
        // keyword indexing is enabled and the threshold is disabled or not exceeded
        if(keywordProcessingEnabled && (fullCacheClearKeywordThreshold <= 0 || products.size() <= fullCacheClearKeywordThreshold))
        {
            List<ProductPageCacheRefreshWorker> workerThreads = new ArrayList<ProductPageCacheRefreshWorker>();
            
            // threshold is not reached, keywords are processed individually    
            Iterator<Product> refreshProducts = products.iterator();
            // All workers share one iterator. Example: 4 workers, batch size 100 and 250 products
            // give three batches, so the fourth worker finds the iterator empty and ends at once.
            // With a worker count of 0 or less, no worker starts and nothing is invalidated.
            for(int i = 0; i < getNumberOfWorkers(); i++)
            {
                ProductPageCacheRefreshWorker worker = new ProductPageCacheRefreshWorker(refreshProducts, site);
                workerThreads.add(worker);
                worker.start();
            }
    
            // Joining every worker makes the method return only after all batches are processed.
            // If a join is interrupted, that worker keeps running on its own.
            for (ProductPageCacheRefreshWorker worker: workerThreads)
            {
                try 
                {
                    worker.join();
                }
                catch (InterruptedException e) 
                {
                    // interruption is ignored, continue with the next worker
                }
            }
        }    
        // full pageCache refresh is initiated cause either keyword indexing is disabled or the threshold is exceeded
        else
        {
            // The transaction context is held open only around the full site invalidation and is
            // closed by try-with-resources.
            try (TransactionContext tCtx = NamingMgr.getManager(ORMMgr.class).getORMEngine().getTransactionManager().getTransactionContext())
            {
                pageCacheMgr.invalidatePageCache(site);
            }
        }
    }        
        
    /**
     * Each worker runs in its own thread with its own transaction context and ORM resources, and
     * stops when a batch comes back empty.
     */
    private class ProductPageCacheRefreshWorker extends Thread
    {
        private Iterator<Product> products;
        private int batchSize;
        private Domain site;
        
        private ORMMgr ormMgr = NamingMgr.getManager(ORMMgr.class);
        
        public ProductPageCacheRefreshWorker (Iterator<Product> products, Domain site)
        {
            this.batchSize = getWorkerBatchSize();  
            this.products = products;
            this.site = site;
        }
       
        @Override
        public void run() 
        {    
            try
            {
                // The transaction is stored after each batch, so batches already handled stay
                // stored even if a later batch throws.
                try (TransactionContext tCtx = NamingMgr.getManager(ORMMgr.class).getORMEngine().getTransactionManager().getTransactionContext())
                {
                    Collection<Product> batchProducts = getNextProducts();
                    while(!batchProducts.isEmpty())
                    {
                        Set<String> keywords = getKeyWords(batchProducts);
                        invalidatePageCache(site, keywords);  
                        tCtx.getTransaction().store();
                        
                        batchProducts = getNextProducts();
                    }
                }
            }
            finally
            {
                // Releases the ORM resources bound to this worker thread, including when a batch
                // throws.
                ormMgr.closeCurrentResources();
            }
        }
                
        /**
         * The lock is held per element so that hasNext and next act as one step across workers.
         * Otherwise two workers could both see hasNext true, and one would then get
         * NoSuchElementException. A batch size of 0 or less always returns an empty list, so the
         * worker stops at once.
         */
        private List<Product> getNextProducts()
        {
            List<Product> batchProducts = new ArrayList<Product>();
            
            for(int i = 0; i < batchSize; i++)
            {
                synchronized(products)
                {
                    if(products.hasNext())
                    {
                        batchProducts.add(products.next());
                    }
                    else
                    {
                        break;
                    }
                }
            }
            
            return batchProducts;
        }
    }
    
    /**
     * A null set does nothing. An empty set skips the indexing check and still calls
     * invalidateKeywords with an empty array.
     */
    protected void invalidatePageCache(Domain site, Set<String> keywords)
    {
        PageCacheMgr pageCacheMgr = NamingMgr.getManager(PageCacheMgr.class);
        
        // is keyword indexing disabled
        if(keywords != null && !keywords.isEmpty() && !pageCacheMgr.isPageCacheIndexingEnabled(site))
        {
            return;
        }
    
        // invalidate keywords
        if(keywords != null)
        {
            pageCacheMgr.invalidateKeywords(site, keywords.toArray(new String[keywords.size()]));
        }                  
    }
    
    /**
     * Determines the affected keywords for the given products.
     * 
     * @param products - products
     * @return the set of affected keywords
     */
    protected Set<String> getKeyWords(Collection<Product> products)
    {
        // Starts with the keywords of the products' own page cache clear keys. Other clear key
        // types are ignored.
        Set<String> keywords = new HashSet<String>();
        
        Set<CacheClearKey> cacheClearKeys = cacheEngine.getCacheClearKeys(products.toArray());
        for(CacheClearKey cacheClearKey: cacheClearKeys)
        {
            if(cacheClearKey instanceof PageCacheClearKey)
            {
                PageCacheClearKey pageCacheClearKey = (PageCacheClearKey)cacheClearKey;
               keywords.addAll(pageCacheClearKey.getPageCacheKeywords());
            }
        }
        
        for(Product product: products)
        {
            // Retail set membership takes precedence. A product that is both part of a retail set
            // and mastered adds only its retail sets' keywords, not its master's.
            if(product.isPartOfRetailSet())
            {
                Iterator<Product> bundles = product.createProductBundleIterator();
                Collection<Product> retailSets = new HashSet<Product>();
                
                while(bundles.hasNext())
                {
                    Product bundle = bundles.next();
                    if (bundle.isRetailSet())
                    {
                        retailSets.add(bundle);
                    }
                }

                // This call is recursive, so each retail set is checked in turn for its own retail
                // set membership or master.
                Set<String> retailSetKeywords= getKeyWords(retailSets);
                if(retailSetKeywords != null)
                {
                    keywords.addAll(retailSetKeywords);
                }
            }
            else if (product.isMastered())
            {
                Collection<Product> masterProduct = new ArrayList<Product>();
                masterProduct.add(product.getProductMaster());
                
                // This call is recursive on the master.
                Set<String> masterProductKeywords= getKeyWords(masterProduct);
                if(masterProductKeywords != null)
                {
                    keywords.addAll(masterProductKeywords);
                }
            }
        }
        
        return keywords;
    }
    
    /**
     * Determines the number of workers which process the
     * affected set of products
     * 
     * @param numberOfWorkers - the number of workers
     */
    public void setNumberOfWorkers(int numberOfWorkers)
    {
        // The count is stored as given, with no range check.
        this.numberOfWorkers = numberOfWorkers;
    }
    
    public int getNumberOfWorkers()
    {
        return numberOfWorkers;
    }
    
    public void setNumberOfWorkers(Integer numberOfWorkers)
    {            
        // A null value keeps the current count.
        if(numberOfWorkers != null)
        {
            setNumberOfWorkers(numberOfWorkers.intValue());    
        }
    }
    
    /**
     * Determines the number of products a worker picks from the list
     * of affected products in a batch. Workers are accessing the list
     * concurrently. Worker which get products fast would have a larger
     * set than other worker which are slower.
     * 
     * @param workerBatchSize - the worker batch size
     */
    public void setWorkerBatchSize(int workerBatchSize)
    {
        this.workerBatchSize = workerBatchSize;
    }
    
    public int getWorkerBatchSize()
    {
        return this.workerBatchSize;
    }
    
    public void setWorkerBatchSize(Integer workerBatchSize)
    {
        // A null value keeps the current batch size.
        if(workerBatchSize != null)
        {
            setWorkerBatchSize(workerBatchSize.intValue());    
        }
    }
}
