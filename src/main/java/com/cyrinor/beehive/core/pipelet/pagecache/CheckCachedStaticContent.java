package com.cyrinor.beehive.core.pipelet.pagecache;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet does nothing.
 * 
 * @deprecated This pipelet is useless and deprecated.
 * 
 */
@Deprecated
public class CheckCachedStaticContent extends Pipelet
{

    /**
     * Does nothing.
     * 
     * @param pdict The pipeline dictionary.
     * @return PIPELET_NEXT
     */
    @Override
    public int execute(PipelineDictionary pdict)
    {
        // Always continues without reading or changing the dictionary.
        return PIPELET_NEXT;
    }
}
