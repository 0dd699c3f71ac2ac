package com.cyrinor.beehive.core.pipelet.pagecache;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This pipelet invalidates all pagecache pages by the given search keywords.
 * <p>
 * Pipelet Returns:
 *     PIPELET_NEXT
 *
 * Pipelet Dictionary Input:
 * - SearchWords - Iterator of String, search words for the relevant pagecache pages.
 *                 If missing, nothing is invalidated.
 * - Site        - Domain, (optional) site domain of the pagecache pages.
 *                 If no site domain is provided, all searchwords will be
 *                 invalidated in every site.
 *
 *
 */
public class InvalidatePageCacheBySearchWords extends Pipelet
{
    @Inject
    private PageCacheMgr pageCacheMgr;
    @Inject
    private DomainMgr domainMgr;

  /**
   * Invalidates all pagecache pages by the given search keywords.
   * If no site domain is provided, all searchwords will be
   * invalidated in every site.
   *
   * @param dict Pipeline Dictionary entries
   *
   * @return Always {@link com.cyrinor.beehive.core.capi.pipeline.Pipelet#PIPELET_NEXT PIPELET_NEXT}
   */
  @Override
  public int execute(PipelineDictionary dict)
  {
      // A missing entry ends the pipelet without invalidating anything. An empty iterator still
      // reaches invalidation, with an empty array.
      Iterator iterator = (Iterator)dict.get("SearchWords");
      if (iterator == null)
      {
          return PIPELET_NEXT;
      }

      ArrayList<String> arrayList = new ArrayList<String>();
      while(iterator.hasNext())
      {
          // Each element must be a String, otherwise a ClassCastException is thrown.
          arrayList.add((String)iterator.next());
      }
      // The iterator is consumed once into an array, so the same words can be passed to every
      // site.
      String[] words = arrayList.toArray(new String[0]);

      Domain site = (Domain)dict.get("Site");

      // invalidate searchwords in all sites if no single site is given
      if (site == null)
      {
          // Without a Site, every site domain is visited. The per-site check skips those without
          // indexing.
          Iterator<Domain> sites = domainMgr.createSitesIterator();
          while (sites.hasNext()) {
              Domain domain = sites.next();

              invalidateSearchWords(words, domain);
          } 
      } else {
          invalidateSearchWords(words, site);
      }

      return PIPELET_NEXT;
  }

    /**
 * Invalidates the search words in the given domain if it is a site with page cache indexing enabled.
 *
 * @param words the search words to invalidate
 * @param site the site domain
 */
private void invalidateSearchWords(String[] words, Domain site)
    {
        // Non-site domains and sites with page cache indexing disabled are skipped without notice.
        if (site.isSite() && pageCacheMgr.isPageCacheIndexingEnabled(site))
        {
            pageCacheMgr.invalidateSearchWords(site, words);
        }
    }
}
