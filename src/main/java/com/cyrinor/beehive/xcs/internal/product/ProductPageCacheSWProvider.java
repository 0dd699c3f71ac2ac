package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheSearchWordsProvider;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Computes for a given product a set of search words
 * used by the page cache, keyed by the site domain names.
 */

public class ProductPageCacheSWProvider implements PageCacheSearchWordsProvider
{

	private QueryMgr queryMgr;

	private ORMMgr ormMgr;

	/**
	 * Constructor looks up the query and ORM managers.
	 */
	public ProductPageCacheSWProvider()
	{

		// Both managers are looked up once per provider instance and reused on every call.
		queryMgr =
			(QueryMgr) NamingMgr.getInstance().lookupManager("QueryMgr");

		ormMgr =
			(ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");

	}

	/**
	 * Puts the search words inside the words map under the domain key for a very given Product object. 
	 * @param words - words map
	 * @param obj  - The given object
	 */
	public void addSearchWordsFor(Map<String, String[]> words, Object obj)
	{
		Product product = (Product) obj;
		// One array holding UUID, SKU and name is stored under every site name that has no words yet,
		// so a change to one such entry shows in all of them.
		String[] sw = new String[] { product.getUUID(), product.getSKU(), product.getName()};

		// A set, so if the query returns the owning domain again it is kept only once.
		Set<Domain> domains = new HashSet<Domain>();
		// Add the domain in which the product exist
		domains.add(product.getDomain());

		//Get also the domains where the product has been shared
		
		Query query = queryMgr.loadQuery("product/GetDomainsBySharedProduct");
		query.setParameter("ProductUUID", product.getUUID());

		QueryContext context = new QueryContext();
		try
		{
			// The query runs on the ORM engine's current JDBC connection instead of opening its
			// own.
			context.setJDBCConnection(
				ormMgr.getORMEngine().getJDBCManager().getCurrentConnection());

			Iterator<?> results = queryMgr.executeObjectsQuery(query, context);

			while (results.hasNext())
			{
				Domain d = (Domain) results.next();
				domains.add(d);
			}

			
		}
		catch (QueryRejectedException ex)
		{
			// Both checked failures are rethrown unchecked, so no search words are added if the
			// shared-domain query fails.
			throw new RuntimeException(ex);
		}
		catch (SQLException ex)
		{
			throw new RuntimeException(
				"Could not get current database connection!",
				ex);
		}

		Iterator<Domain> domainsIterator = domains.iterator();
		
		while (domainsIterator.hasNext())
		{
			// Keyed by site domain name. The words are added to those already there for the site,
			// once for each of its domains.
			String siteName = domainsIterator.next().getSite().getDomainName();
			words.merge(siteName, sw, ArrayUtils::addAll);
		}
	}

}
