/*
 * Registers a pageable with the paging manager so that it can be found again later. It reads the
 * pageable's name from a form value and its id from the dictionary, then fetches the pageable
 * stored in the dictionary under that name. Missing or empty input ends the pipelet with
 * PIPELET_ERROR.
 */
package com.cyrinor.beehive.core.pipelet.paging;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Pipelet for reregister a pageable to the paging manager
 */
public class RegisterPageable extends Pipelet
{
    @Inject
    private PagingMgr pagingMgr;

    /**
     * Register a pageable to the paging manager
     */
    @Override
    public int execute (PipelineDictionary dictionary)
    {
        // The name read from the form is also the dictionary key under which the pageable itself
        // is stored.
        String pageableName = dictionary.getFormValue(  "PageableName");
        if ( pageableName == null || pageableName.length() == 0 )
        {
            // outputParameter pageableName missed
            Logger.log(LogScope.DEBUG, "core", this, "core.PageableNameNotFound");
            return PIPELET_ERROR;
        }

        String pageableID = (String)dictionary.get("PageableID");
        if ( pageableID == null || pageableID.length() == 0 )
        {
            //PageableIDNotFound
            Logger.log(LogScope.DEBUG, "core", this, "core.PageableIDNotFound");
            return PIPELET_ERROR;
        }

        PageableIterator pageable = (PageableIterator)dictionary.get(pageableName);
        if ( pageable == null )
        {
            //PageableIDNotFound
            Logger.log(LogScope.DEBUG, "core", this, "core.PageableIDNotFound");
        }

        // DeterminePageable later looks the pageable up by this id and puts it back into the
        // dictionary under the requested name.
        pagingMgr.registerPageable(pageableID, pageable);

        return PIPELET_NEXT;
    }

}
