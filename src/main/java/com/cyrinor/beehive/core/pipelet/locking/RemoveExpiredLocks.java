/*
 * Runs the ResourceMgr's sweep of expired locks as a pipeline step; it neither reads nor writes
 * the dictionary.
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
 * Removes all expired locks.
 */
public class RemoveExpiredLocks extends Pipelet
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
            this.resourceMgr.removeExpiredLocks();
        } 
        catch(RemoveException e)
        {
            Logger.error(this, "Error removing expired lock", e);
            return PIPELET_ERROR;
        }
        
        return PIPELET_NEXT;
    }
}
