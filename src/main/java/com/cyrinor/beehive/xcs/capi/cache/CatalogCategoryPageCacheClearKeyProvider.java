package com.cyrinor.beehive.xcs.capi.cache;

import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKey;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKeyProvider;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProvider;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * A key provider for invalidating cache entries referencing catalog categories.
 * This key provider instance will request the sites having access to the affected catalog category 
 * and will store them in order to limit the amount of database requests needed.
 * <p>
 * The lookup of sites sharing a catalog category is needed as in the catalog category assignment to a product
 * there is no information stored in which site the assignment was changed. If one product is assigned to a
 * category and a category assignment is changed in one site then it must be assured that the cache clear
 * is performed for all affected sites as the catalog is shared between these sites.  
 * </p>
 */
@SuppressWarnings("nls")
public class CatalogCategoryPageCacheClearKeyProvider implements PageCacheClearKeyProvider, PageCacheKeywordsProvider
{
	/**
	 * Sharing sites per category UUID, filled by getSharingDomains and read and written only under
	 * this instance's lock. An entry, once stored, is returned as is for the lifetime of this
	 * provider.
	 */
	private Map<String, Collection<Domain>> categorySharingDomains = new HashMap<String, Collection<Domain>>();
	
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.cache.capi.common.CacheClearKeyProvider#canProvideCacheClearKey(java.lang.Object)
     */
    public boolean canProvideCacheClearKey(Object key)
    {
        return key instanceof CatalogCategory;
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.cache.capi.common.CacheClearKeyProvider#provideCacheClearKey(java.lang.Object)
     */
    public PageCacheClearKey provideCacheClearKey(Object key)
    {
        CatalogCategory category = (CatalogCategory) key;
        // Copied into a new set so that adding the category's own site below does not change the
        // collection held in categorySharingDomains.
        Collection<Domain> affectedSites = new HashSet<Domain>(getSharingDomains(category));
        // The category's own site is always part of the clear key, even when the sharing lookup
        // returned no rows.
        affectedSites.add(category.getDomain().getSite());
        return new PageCacheClearKey(getKeywords(category), affectedSites);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProvider#getKeywords(java.lang.Object)
     */
    public Collection<String> getKeywords(Object key)
    {
        Collection<String> keywords = new HashSet<String>();
        
        if (key instanceof CatalogCategory)
        {
            CatalogCategory category = (CatalogCategory) key;
            // The UUID matches entries for this single category. The class name matches entries
            // tied to categories in general.
            keywords.add(category.getUUID());
            keywords.add(CatalogCategory.class.getName());
        }
        else if(key instanceof ClassCacheClearKey)
        {
            Class<?> selectiveClass = ((ClassCacheClearKey) key).getIdentifiedClass();

            // invalidate category class related objects in all cases
            if (CatalogCategory.class.isAssignableFrom(selectiveClass))
            {
                // Adds the identified class's own name. For a subtype of CatalogCategory the
                // keyword is the subtype's name, not CatalogCategory's name.
                keywords.add(selectiveClass.getName());
            }
        }
        
        // Empty for any other key type.
        return keywords;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProvider#canProvideKeywords(java.lang.Object)
     */
    public boolean canProvideKeywords(Object key)
    {
        return (key instanceof CatalogCategory || key instanceof ClassCacheClearKey);
    }
    
	/**
	* Return all domains with access to the catalog category.
	*/
	@SuppressWarnings("nls")
	private synchronized Collection<Domain> getSharingDomains(CatalogCategory category)
	{
		// containsKey also hits for a stored empty set, so a category without sharing sites is
		// queried only once.
		if (categorySharingDomains.containsKey(category.getUUID()))
		{
			return categorySharingDomains.get(category.getUUID());
		}
		
		// A set, so several repository domains belonging to the same site yield that site once.
		Collection<Domain> sharingDomains = new HashSet<Domain>();

		// get distinct repository domain ids from master catalogs of master category
		// where the category's catalog or a proxy of it is defined 
		String sql = "SELECT DISTINCT channel.repositorydomainid" //
			+ " FROM Catalog master, Catalog proxy, Repository channel" //
			+ " WHERE master.uuid = (SELECT cat.uuid FROM Catalog cat, CatalogCategory cCat WHERE cat.catalogdomainid = cCat.domainid AND cCat.uuid = ? AND cat.proxyflag = 0)" //
			+ " AND channel.domainid = master.domainid" //
			+ " AND proxy.catalogdomainid = master.catalogdomainid" //
			+ " AND proxy.domainid = channel.repositorydomainid";

		PreparedStatement ps = null;
		Connection conn = null;
		ResultSet result = null;
		
		DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
		
		try
		{
            conn = NamingMgr.getManager(ORMMgr.class).getORMEngine()
                            .getJDBCManager().getCurrentConnection();
			ps = conn.prepareStatement(sql);
			// The only bind parameter is the category UUID used in the subselect.
			ps.setString(1, category.getUUID());
			
			ps.execute();
			result = ps.getResultSet();
			
			while (result.next()) 
			{
			    String repoDomainID = result.getString(1);
			    // Each distinct repository domain ID is reduced to its site, so channels of one
			    // site collapse into one entry.
			    Domain site = domainMgr.getDomainByUUID(repoDomainID).getSite();
			    sharingDomains.add(site);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return sharingDomains;
		}
		finally
		{
			// Closed in reverse order of opening: result set, statement, connection. Each close
			// has its own try so that a failure on one does not skip the others.
			if (result != null)
			{
				try
				{
					result.close();
				} 
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (ps != null)
			{
				try
				{
					ps.close();
				} 
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (conn != null)
            {
				try
                {
                    conn.close();
                } catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
		}
		
		// Stored even when empty, so later calls for the same UUID skip the query.
		categorySharingDomains.put(category.getUUID(), sharingDomains);
		
		return sharingDomains;
	}
}
