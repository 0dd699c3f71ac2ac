package com.cyrinor.beehive.core.pipelet.paging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Pipeletnode for switching the pageable in the dictionary
 * to a new page
 */
public class SwitchPage extends Pipelet
{
    /**
     * Gets the new page number, the name of the pageable and switches the
     * Pageable found in the dictionary to the new page
     *
     * @param dict The pipeline dictionary.
     *
     * @return PIPELET_NEXT
     *
     * @throws SystemException
     */
    @Override
    public int execute(PipelineDictionary dict) throws SystemException
    {
        // get mandatory parameters and stop if missing
        String pageableName = dict.getFormValue("PageableName");

        // Every problem in this pipelet ends with PIPELET_NEXT, so it never takes an error exit.
        if ( pageableName == null || pageableName.length() == 0 )
        {
            // outputParameter pageableName missed
            Logger.log(LogScope.DEBUG, "core", this, "core.PageableNameNotFound");
            return PIPELET_NEXT;
        }

        String pageNumber = dict.getFormValue("PageNumber");

        int page = 0;

        if ( pageNumber == null )
        {
            Logger.debug(this, "Could not found parameter 'PageNumber'.");
            // nothing to do anymore (ignored)
            return PIPELET_NEXT;
        }

        try
        {
            // The value is not trimmed here, so " 3" fails to parse and the page stays unchanged.
            page = Integer.valueOf(pageNumber).intValue();
        }
        catch (NumberFormatException nfe)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", nfe);
            // ignored
            return PIPELET_NEXT;
        }

        PageableIterator pageable = (PageableIterator)dict.get(pageableName);

        if ( pageable == null )
        {
            Logger.log(LogScope.DEBUG, "core", this, "core.PageableNotFoundInDictionary", pageableName);
            return PIPELET_NEXT;
        }

        // The parsed number is passed as given, and no range check is done here.
        pageable.setPage(page);

        return PIPELET_NEXT;
    }

}
