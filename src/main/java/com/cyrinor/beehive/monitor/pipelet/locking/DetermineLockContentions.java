/*
 * Looks up lock contentions that match a process-name and a resource-name search string, and
 * publishes one page of them. Each search string comes from the dictionary or, failing that, from
 * the session. Both are then written back to the session and the dictionary, so a later request
 * such as a page click without the form fields keeps the same filter. The page number comes from a
 * form key of the form "PageNumber_<n>". The query result, or an empty pageable if the query is
 * rejected, gets a page size of 25. It is then registered with the paging manager under
 * "LockContentionPageableID" and set to the requested page.
 */
package com.cyrinor.beehive.monitor.pipelet.locking;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.internal.locking.AcquisitionLogEntryPOFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DetermineLockContentions extends Pipelet
{
    private static final String pageNumberPrefix = "PageNumber_"; 

    @Inject
    private PagingMgr pagingMgr;
    
    @Inject
    AcquisitionLogEntryPOFactory acquisitionLogEntryFactory;
    
    @Inject
    private CurrentApplicationProvider appProvider;
    
    public int execute(PipelineDictionary dict)
    {
        Session session = Request.getCurrent().getSession();

        String processNameSearchString = (String)dict.get("ProcessNameSearchString");
        // Falls back to the value stored by an earlier request; if neither source has one, null is
        // stored and passed on.
        if ( processNameSearchString == null )
        {
            processNameSearchString = (String)session.getObject("SD_ProcessNameSearchString");
        }
        
        String resourceNameSearchString = (String)dict.get("ResourceNameSearchString");
        if ( resourceNameSearchString == null )
        {
            resourceNameSearchString = (String)session.getObject("SD_ResourceNameSearchString");
        }
        
        session.putObject("SD_ProcessNameSearchString",processNameSearchString);
        session.putObject("SD_ResourceNameSearchString",resourceNameSearchString);
        
        dict.put("ProcessNameSearchString",processNameSearchString);
        dict.put("ResourceNameSearchString",resourceNameSearchString);
        
        PageableIterator lockContentionsPageable = pagingMgr.lookupPageable("LockContentionPageableID");

        // -1 marks "no page key found" and is replaced by page 0 below.
        int pageNumber = -1;
        Iterator iter = dict.createFormKeyIterator();
        while ( iter.hasNext() )
        {
            String formKey = (String)iter.next();
            // The first matching form key wins, in the iterator's order. Example: "PageNumber_3"
            // yields 3. A non-numeric suffix makes `parseInt` throw `NumberFormatException`.
            if ( formKey.startsWith(pageNumberPrefix) )
            {
                int iPos = pageNumberPrefix.length();
                pageNumber = Integer.parseInt(formKey.substring(iPos));
                break;
            }
        }
        
        if ( pageNumber == -1 )
        {
            pageNumber = 0;
        }
        
        // Named parameters handed to the "monitor/DetermineLockContentions" query; the search
        // strings may be null here.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("ProcessNameSearchString", processNameSearchString);
        params.put("RessourceNameSearchString", resourceNameSearchString);
        
        try
        {
            Application app = appProvider.get();
            lockContentionsPageable = app.getQueryExecutor().executePageableQuery("monitor/DetermineLockContentions", params);
        }
        catch (QueryRejectedException e)
        {
            // A rejected query still yields a usable, empty pageable, so the paging and dictionary
            // steps below run unchanged and the page shows no rows.
            lockContentionsPageable =  pagingMgr.createEmptyPageable();
            Logger.error(this, e.getLocalizedMessage(), e);
        }
 
        
        // The page size is set before registering and before selecting the page, so
        // `setPage(pageNumber)` counts pages of 25 entries.
        lockContentionsPageable.setPageSize(25);
        pagingMgr.registerPageable("LockContentionPageableID",lockContentionsPageable);
        
        lockContentionsPageable.setPage(pageNumber);
        
        dict.put("LockContentions", lockContentionsPageable);

        return PIPELET_NEXT;
    }
}
