package com.cyrinor.beehive.xcs.internal.productset;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCache;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCacheClearHandler;
import com.cyrinor.beehive.cache.capi.processor.CacheClearProcessor;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler;
import com.cyrinor.beehive.foundation.util.LRUHashMap;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.internal.product.ProductPOKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * This query parameter handler class is responsible for computing the product domain in
 * which the performed search has to be made.
 */
public class ProductSharingHelper implements QueryParameterHandler {
	
	/**
	 * Name of the global component that supplies the LRU map of helpers; it is looked up only on
	 * the first getCache call.
	 */
	private static final String PSH_CACHE = "ProductSharingHelperCache";

	/**
	 * Filled lazily by getCache under the class lock. It holds one helper per product domain until
	 * a matching cache clear empties it.
	 */
	private static LRUHashMap<Domain, ProductSharingHelper> productSharingHelperCache = null;
	
	/**
	 * A clear request carrying either class key empties the whole map at once.
	 */
	private static final ClassCacheClearKey ORMOBJECT_CLASSKEY = new ClassCacheClearKey(ORMObject.class);
	private static final ClassCacheClearKey PRODUCTSHARINGHELPER_CLASSKEY = new ClassCacheClearKey(ProductSharingHelper.class);
	
	private Domain productDomain;
	private Collection<ProductSetPO> explicitProductSets = new ArrayList<ProductSetPO>();
	/**
	 * Once init has run for a non-null domain, the product domain itself is always the first
	 * entry.
	 */
	private Collection<Domain> domains = new ArrayList<Domain>(); 
	/**
	 * One entry is added per qualifying set, so the same domain can appear more than once.
	 */
	private Collection<Domain> sharingDomains = new ArrayList<Domain>();
	private ProductSetPO inboundProductSet = null;
	
	private boolean isSharingEnabled = false;
	private boolean initialized = false;
	
	/**
	 * A helper made this way is never initialised. process() does not use its state; it returns
	 * the cached helper for the given domain.
	 */
	public ProductSharingHelper(){}
	
	/**
	 * Constructor
	 * @param domain the product domain
	 */
	protected ProductSharingHelper(Domain domain)
	{
		this.init(domain);
	}

	/**
	 * @param domain the product domain
	 * @return a ProductSharingHelper object responsible for computing the product domain in which the search will be performed.
	 */
	public static ProductSharingHelper get(Domain domain) {

		// On a miss the helper is built, which runs both set queries, and then stored. Two
		// concurrent misses for one domain can each build a helper, and the later put wins.
		final Map<Domain, ProductSharingHelper> pshc = getCache();
		
		ProductSharingHelper result = pshc.get(domain);
		
		if (result != null) 
		{
			return result;
		}	
		// For a null domain init returns early, so the helper has sharing disabled and no domains.
		result = new ProductSharingHelper(domain);

		pshc.put(domain, result);

		return result;
	}

	/**
	 * This method returns the Product Sharing Helper cache, looking it up on first use
	 * @return a reference to a single instance of the Product Sharing Helper cache
	 */
	private static synchronized Map<Domain, ProductSharingHelper> getCache()
	{
		// The map is fetched and the clear handler registered only once. The class lock keeps a
		// second caller from registering a second handler.
		if (productSharingHelperCache == null)
		{
			final ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
			productSharingHelperCache = (LRUHashMap<Domain, ProductSharingHelper>) componentMgr.getGlobalComponentInstance(PSH_CACHE);

			productSharingHelperCache.setCacheClearHandler(new ObjectCacheClearHandler<Domain, ProductSharingHelper>() {

				public void clearCache(ObjectCache<Domain, ProductSharingHelper> cache, Set<CacheClearKey> cacheClearKeys) {

					boolean clearCache = false;
					
					// Clear keys for all ORM objects or for this class always empty the map.
					if (cacheClearKeys.contains(ORMOBJECT_CLASSKEY) || cacheClearKeys.contains(PRODUCTSHARINGHELPER_CLASSKEY)) {						
						clearCache = true;
					}
					else {
						// Check if cacheClearKeys contain objects we are interested in
						for (CacheClearKey cacheClearKey : cacheClearKeys) {
							// A class key counts when it names ProductSet, one of the two
							// assignment types, or a subclass of them.
							if (cacheClearKey instanceof ClassCacheClearKey) {
								
								ClassCacheClearKey classCacheClearKey = (ClassCacheClearKey)cacheClearKey;
								if (ProductSet.class.isAssignableFrom(classCacheClearKey.getIdentifiedClass()) ||
										ProductSetDomainAssignmentPO.class.isAssignableFrom(classCacheClearKey.getIdentifiedClass()) ||
										ProductSetAssignmentPO.class.isAssignableFrom(classCacheClearKey.getIdentifiedClass())) {
									clearCache = true;
									break;
								}
							}
							else if ((cacheClearKey instanceof ProductSetPOKey) ||
									(cacheClearKey instanceof ProductSetDomainAssignmentPOKey) ||
									(cacheClearKey instanceof ProductSetAssignmentPOKey) ||
									(cacheClearKey instanceof ProductPOKey)) {
								// A single changed set, assignment or product key empties every
								// helper. Entries are not removed per domain, because any helper
								// may have read the changed row.
								clearCache = true;
								break;
							}
						}
					}
						 
					if (clearCache) {
						cache.clear();
						Logger.debug(this, CacheClearProcessor.CACHECLEAR_PROCESSING_MARKER, "Removed all ProductSharingHelpers from Cache {}.", new Object[] {cache.getCacheID()});
					}
				}

				/**
				 * @param cache the Cache involved in the clearing process
				 * @param cacheClearKey the Key causing the clear operation 
				 * @return <code>true</code> if the given object affects this
				 * cache clear handler 
				 */
				public boolean canBeClearedForCacheClearKey(ObjectCache<Domain, ProductSharingHelper> cache, CacheClearKey cacheClearKey) {

					// A null key never triggers clearing.
					if (null == cacheClearKey)
					{
						return false;
					}
					if (cacheClearKey instanceof ClassCacheClearKey) {
						
						ClassCacheClearKey classCacheClearKey = (ClassCacheClearKey)cacheClearKey;
						// These two classes are matched exactly, while the set and assignment
						// classes below are matched by assignability.
						if (ORMObject.class.equals(classCacheClearKey.getIdentifiedClass())
								|| ProductSharingHelper.class.equals(classCacheClearKey.getIdentifiedClass())) {
							return true;
						}
						else if (ProductSet.class.isAssignableFrom(classCacheClearKey.getIdentifiedClass()) ||
								ProductSetDomainAssignmentPO.class.isAssignableFrom(classCacheClearKey.getIdentifiedClass()) ||
								ProductSetAssignmentPO.class.isAssignableFrom(classCacheClearKey.getIdentifiedClass())) {
							return true;
						}
					} else {
						
						return cacheClearKey instanceof ProductSetPOKey ||
								cacheClearKey instanceof ProductSetDomainAssignmentPOKey ||
								cacheClearKey instanceof ProductSetAssignmentPOKey;
					}
					return false;
				}
			});
		}
		return productSharingHelperCache;
	}

	
	/**
	 *
	 * @see com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler#process(java.lang.Object)
	 */
	public Object process(Object input) 
	{
		// The input must be a Domain; any other type throws ClassCastException.
		return get((Domain)input);
	}
	
	/** 
	 * @return true if sharing is enabled. 
	 * Sharing is not enabled if no product set is assigned to the domain
	 */
	public boolean isEnabled()
	{
		// True when at least one set is assigned to the domain. Inactive explicit sets count as
		// well, because the flag is taken from the unfiltered query result.
		return this.isSharingEnabled;
	}
	
	/**
	 * @return the product domain
	 */
	public Domain getProductDomain()
	{
		return  this.productDomain;
	}
	
	/**
	 * @return the available domains, including the domains of "all products" sets,
	 * and the product domain
	 */
	public Collection<Domain> getDomains()
	{
		// The live internal list of a helper shared through the cache; changes made by a caller
		// affect every later user.
		return this.domains;
	}
	
	/**
	 * @return domains sharing products
	 */
	public Collection<Domain> getSharingDomains()
	{
		return this.sharingDomains;
	}
	
	/**
	 * @return the explicit product sets
	 */
	public Collection<ProductSetPO> getProductSets()
	{
		return this.explicitProductSets;
	}
	
	/**
	 * @return the inboundProductSet for the given domain
	 */
	public ProductSetPO getInboundProductSet()
	{
		return this.inboundProductSet;
	}
	
	/**
	 * @param baseProduct the base product
	 * @return true if the domain of the given baseProduct is one of the available domains
	 * or one of the explicit product sets contains the given baseProduct
	 */
	private boolean isOutboundSharedProduct(Product baseProduct)
	{
		// Domains are compared by UUID, not by object identity.
		final Domain baseDomain = baseProduct.getDomain();
		for (Domain domain : domains)
		{
			if (domain.getUUID().equals(baseDomain.getUUID()))
			{
				return true;
			}
		}
		for (ProductSetPO set : explicitProductSets)
		{
			if (set.isInProducts(baseProduct))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @param baseProduct the base product
	 * @return true if no inbound set exists or the inbound set
	 * contains the given baseProduct
	 */
	private boolean isInboundSharedProduct(Product baseProduct)
	{
		// Without an inbound set no product is excluded on the inbound side.
		if (inboundProductSet == null)
		{
			return true;
		}
		return this.inboundProductSet.isInProducts(baseProduct);
	}

	/**
	 * @param baseProduct the base product
	 * @return <code>true</code> if the given product is a shared product.
	 */
 	public boolean isSharedProduct( Product baseProduct )
 	{
 		// The inbound check runs first and costs nothing when no inbound set exists.
 		return this.isInboundSharedProduct(baseProduct)
 			&& this.isOutboundSharedProduct(baseProduct);
 	}
 	
 	/**
 	 * add the domain of all set associated with the given domain
 	 * to domains
 	 * @param domain
 	 */
 	private void init(Domain domain)
 	{
 		// Init runs at most once per helper. A null domain leaves every field at its default.
 		if (domain == null || initialized)
 		{
 			return;
 		}
 		this.productDomain = domain;
 		domains.add(productDomain);

 		// adds also the product sets defined as "ALL_PRODUCTS"
		ProductSetPOFactory f = (ProductSetPOFactory)NamingMgr.getInstance().lookupFactory(ProductSetPO.class);
		// Sets assigned to this domain through productsetdomainassignment, i.e. sets shared into
		// this domain.
		Collection<ProductSetPO> sets = f.getObjectsBySQLWhere("uuid IN (SELECT productSetUUID FROM productsetdomainassignment WHERE domainid=?)", new Object[] {productDomain.getUUID()});
		for (ProductSetPO set : sets)
		{
			// An "all products" set adds its whole domain, and its active flag is not checked.
			if (set.isAll())
			{
				domains.add(set.getDomain());
				sharingDomains.add(set.getDomain());
			}
			else
			{
				// Inactive explicit sets are left out of both collections.
				if (set.isActive())
				{
					this.explicitProductSets.add(set);
					sharingDomains.add(set.getDomain());
				}
			}
		}
		// The domain count includes the product domain itself. For example, two "all products"
		// sets are logged as 3 repositories.
		Logger.debug(this, "Found {} explicit productset(s) and {} source repository(ies) for domain {}.", new Object[] {this.explicitProductSets.size(), this.domains.size(), this.productDomain.getDomainName()});
		this.isSharingEnabled = !sets.isEmpty();
		Logger.debug(this, "Sharing enabled: {}", new Object[] {this.isSharingEnabled});
		// Inbound sets are those owned by this domain with inboundflag = 1.
		sets = f.getObjectsBySQLWhere("domainid=? AND inboundflag = 1", new Object[] {this.productDomain.getUUID()});

		if (sets.isEmpty())
		{
			Logger.debug(this, "No inbound set exists for domain '{}'.", new Object[] {this.productDomain.getDomainName()});
		}
		else
		{
			// If several inbound sets exist, only the first one returned is used.
			inboundProductSet = sets.iterator().next();
			Logger.debug(this, "Inbound set exists for domain '{}'.", new Object[] {this.productDomain.getDomainName()});
		}
		initialized = true;
 	}

}
