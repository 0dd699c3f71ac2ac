/*
 * Runs a domain search and stores the result as a pageable list. execute reads the sort order,
 * sort key and search word from the dictionary and uses the sort key to pick a named query and its
 * parameters. It runs that query through the current application's query executor, registers the
 * result with the paging manager and puts it into the dictionary as "FoundDomains". On any
 * exception it logs the error and still returns next, leaving "FoundDomains" unset.
 */
package com.cyrinor.beehive.smc.pipelet;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.domain.DomainInformationPO;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries for domain based on a search criteria.
 */
public class FindDomain extends Pipelet
{
    /**
     * input: sort by field name
     */
    public static final String DN_SORT_BY         = "SortBy";

    /**
     * input: sort order field name
     */
    public static final String DN_SORT_ORDER      = "SortOrder";

    /**
     * default sort order value
     */
    public static final String ORDER_ASCENDING    = "Ascending";
    /**
     * input: the locale for search of affected objects
     */
    public static final String DN_LOCALE = "Locale";

    /**
     * Paging manager
     */
    @Inject
    private PagingMgr pagingMgr;

    /**
     * Provider for current application (used for access to query executor).
     */
    @Inject
    private CurrentApplicationProvider appProvider;

    /**
     * @param dict
     *            pipeline dictionary
     * @return the pipelet return value, always 1
     */
    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict)
    {
        // The locale is read only by the displayname and description branches, which pass its ID
        // as "LocaleID".
        LocaleInformation locale = (LocaleInformation)dict.get(DN_LOCALE);

        // Prepare query params
        Map<String, Object> params = new HashMap<>();

        // Prepare order field name
        String queryName = "";
        String sortOrder = (String)dict.get(DN_SORT_ORDER);
        // A missing or empty sort order falls back to "Ascending", which is lowercased to
        // "ascending" further down.
        if (sortOrder == null || "".equals(sortOrder))
        {
            sortOrder = ORDER_ASCENDING;
        }
        String sortBy = (String)dict.get(DN_SORT_BY);
        if (sortBy == null || "".equals(sortBy))
        {
            sortBy = "name";
        }

        // Sort keys are matched ignoring case, so "DisplayName" picks the displayname branch; a
        // key matching none of the four branches keeps the empty query name.
        if ("name".equalsIgnoreCase(sortBy))
        {
            queryName = "domain/FindDomainByName";
        }
        else if ("displayname".equalsIgnoreCase(sortBy))
        {
            // The displayname and description sorts share one query and differ only in the "AVKey"
            // parameter.
            params.put("AVKey", "displayName");
            params.put("LocaleID", locale.getLocaleID());
            queryName = "domain/FindDomainByAV";
        }
        else if ("description".equalsIgnoreCase(sortBy))
        {
            params.put("AVKey", "description");
            params.put("LocaleID", locale.getLocaleID());
            queryName = "domain/FindDomainByAV";
        }
        else if ("sitename".equalsIgnoreCase(sortBy))
        {
            queryName = "domain/FindDomainBySiteName";
        }

        String searchWord = (String)dict.get("SearchWord");
        if (searchWord == null)
        {
            searchWord = "";
        }
        params.put("SortOrder", sortOrder.toLowerCase());
        // The search word is lowercased and wrapped in percent signs, so "Shop" becomes "%shop%"
        // and a missing word becomes "%%".
        params.put("SearchWord", "%" + searchWord.toLowerCase() + "%");

        // execute
        try
        {
            Application application = appProvider.get();
            PageableIterator<DomainInformationPO> result = application.getQueryExecutor().executePageableQuery(queryName, params);

            // register the result to the page manager
            result.setPageSize(20);
            // The result is set to 20 entries per page, starting at the first page (index 0),
            // before it is registered under a fixed pageable ID.
            result.setPage(0);
            pagingMgr.registerPageable("FoundDomainsPageableID", result);

            dict.put("FoundDomains", result);
        }
        catch (Exception e)
        {
            // The message and the exception go to the logger in one object array that fills the
            // single {} placeholder.
            Logger.error(this,"Exception during domain search: {}", new Object[]{e.getLocalizedMessage(), e});

            return PIPELET_NEXT;
        }
        return PIPELET_NEXT;
    }

}
