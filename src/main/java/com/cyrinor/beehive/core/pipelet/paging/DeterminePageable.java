package com.cyrinor.beehive.core.pipelet.paging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Pipelet for determine a pageable and put it into the pipeline dictionary.
 * <p>
 * Pipelet Input:
 * ----------------------------------
 * PageableID:     (mandatory) the unique id for a pageable.
 * PageableName:   (mandatory) the name of the pageable.
 * CurrentPageNumber: (optional) the current page number.
 * <p>
 * Pipelet Output:
 * ----------------------------------
 * PageableName: (mandatory)
 */
public class DeterminePageable extends Pipelet
{
    @Inject
    private PagingMgr pagingMgr;

    /**
     * Determined a pageable and put it into the pipeline dictionary
     */
    @Override
    public int execute(PipelineDictionary dict) throws SystemException
    {
        // PageableID comes from the dictionary, while PageableName and CurrentPageNumber are read
        // as form values.
        String pageableID = (String)dict.get("PageableID");
        if (pageableID == null)
        {
            Logger.log(LogScope.DEBUG, "core", this, "core.PageableIDNotFound");
            return PIPELET_ERROR;
        }

        // get mandatory parameters and raise an error if null
        String pageableName = dict.getFormValue("PageableName");

        // An empty name is treated like a missing one and takes the error exit.
        if ( pageableName != null && pageableName.length() != 0 )
        {
            // find the pageable
            PageableIterator pageable = pagingMgr.lookupPageable(pageableID);
            // For an unknown ID, any entry under the pageable name is removed before the error
            // exit, so later steps do not see an old pageable.
            if ( pageable == null )
            {
                // pageableID not found in the paging manager
                Logger.log(LogScope.DEBUG, "core", this, "core.PageableNotFound", pageableID);
                // remove the pageable from the dictionary;
                dict.remove(pageableName);
                return PIPELET_ERROR;
            }
            else
            {
                String pageNumber = dict.getFormValue("CurrentPageNumber");

                // A blank page number leaves the pageable on its current page.
                if ( pageNumber != null && pageNumber.trim().length() > 0 )
                {
                    try
                    {
                        // Surrounding spaces are trimmed, so " 3 " selects page 3.
                        int page = Integer.valueOf(pageNumber.trim()).intValue();

                        pageable.setPage(page);
                    }
                    catch (NumberFormatException nfe)
                    {
                        // A non-numeric page number is logged and the pipelet continues. In that
                        // case the pageable stays on its current page.
                        Logger.log(LogScope.ERROR, "core", this, "core.Exception", nfe);
                        // ignored
                        dict.put(pageableName, pageable);
                        return PIPELET_NEXT;
                    }
                }

                // put it into the dictionary
                dict.put(pageableName, pageable) ;       
                return PIPELET_NEXT;

            }
        }
        else
        {
            // outputParameter pageableName missed
            Logger.log(LogScope.DEBUG, "core", this, "core.PageableNameNotFound");

            return PIPELET_ERROR;
        }
    }

}
