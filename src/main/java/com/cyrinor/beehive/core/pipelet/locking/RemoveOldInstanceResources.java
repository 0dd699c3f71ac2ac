/*
 * Runs the ResourceMgr's removal of expired instance resources as a pipeline step, ignoring the
 * dictionary's contents.
 */
package com.cyrinor.beehive.core.pipelet.locking;

import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Removes all expired instance resources.
 */
public class RemoveOldInstanceResources extends Pipelet
{
    @Inject
    private ResourceMgr resourceMgr;
    
    /**
     * Execute the pipelet.
     */
    public int execute(PipelineDictionary dictionary) throws SystemException, PipeletExecutionException
    {
        try
        {
            this.resourceMgr.removeExpiredInstanceResources();
        }
        catch(RemoveException e)
        {
            Logger.error(this, "Error removing expired instance resource", e);
            return PIPELET_ERROR;
        }
        
        return PIPELET_NEXT;
    }
}
