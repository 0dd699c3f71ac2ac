package com.cyrinor.beehive.core.capi.pagecache;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The {@code PageCacheClearKey} associates the keywords with the objects that were modified and the sites 
 * for which the keywords need to be invalidated.
 */
public class PageCacheClearKey implements CacheClearKey
{

    private static final long serialVersionUID = 1L;

    private Collection<String> pageCacheKeywords = new HashSet<String>();

    /**
     * Domains are not serialized. After deserialization this field is null and getAffectedSites
     * rebuilds it from affectedSiteIDs.
     */
    private transient Set<Domain> affectedSites = null;
    /**
     * Only these IDs survive serialization, so every site added to affectedSites must also be
     * recorded here.
     */
    private Collection<String> affectedSiteIDs = new HashSet<String>();

    /**
     * Creates a new {@code PageCacheClearKey} for the specified objects.
     * 
     * @param keywords A collection of strings, specifying the keywords to invalidate from the cache. The collection object 
     * must be {@link java.io.Serializable}. Must not be empty or {@code null}.
     * @param sites A collection of {@link Domain}s. Defines the sites, for which the keywords must be cleared.
     */
    public PageCacheClearKey(Collection<String> keywords, Collection<Domain> sites)
    {
        // Null or empty keywords are rejected. Null sites are allowed and leave the key with no
        // affected sites.
        if (null != keywords && (!keywords.isEmpty()))
        {
            pageCacheKeywords.addAll(keywords);

            if (null != sites)
            {
                this.affectedSites = new HashSet<Domain>();

                for (Domain site : sites)
                {
                    // One non-site domain aborts the whole construction, even if earlier entries
                    // were already collected.
                    if (!site.isSite())
                    {
                        throw new IllegalArgumentException("Domain " + site.getDomainName() + " is not a Site.");
                    }

                    this.affectedSites.add(site);

                    // These IDs are what getAffectedSites later passes to getDomainByUUID.
                    this.affectedSiteIDs.add(site.getSiteID());
                }
            }
        }
        else
        {
            throw new IllegalArgumentException("Keywords can not be null or empty.");
        }
    }

    /**
     * Returns all affected keywords.
     * 
     * @return A collection, containing all affected keywords as strings.
     */
    public Collection<String> getPageCacheKeywords()
    {
        // This is the internal set, not a copy, so changes made by the caller alter this key.
        return pageCacheKeywords;
    }

    /**
     * Returns the sites for which the keywords must be cleared. After deserialization the sites are
     * looked up again by their stored IDs.
     * 
     * @return The affected sites, an empty set if there are none.
     */
    public Set<Domain> getAffectedSites()
    {
        // Empty IDs mean no sites were given; an immutable empty set is returned.
        if (affectedSiteIDs.isEmpty())
        {
            return Collections.emptySet();
        }

        // Here null only follows deserialization, because a key built with sites always has this
        // set.
        if (null == this.affectedSites)
        {
            this.affectedSites = new HashSet<Domain>();

            DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);

            for (String siteID : this.affectedSiteIDs)
            {
                this.affectedSites.add(domainMgr.getDomainByUUID(siteID));
            }
        }

        return affectedSites;
    }

}
