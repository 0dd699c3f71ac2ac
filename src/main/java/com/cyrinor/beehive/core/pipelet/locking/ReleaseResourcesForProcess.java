/*
 * Releases locks held by the required Process, either one acquisition at a time or all at once.
 * When the dictionary carries an Acquisitions record, the process's most recent acquisition is
 * removed from it and only that one is released. With no record, or with no acquisition found for
 * this process, every resource the process holds is released through the ResourceMgr.
 */
package com.cyrinor.beehive.core.pipelet.locking;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.locking.Acquisition;
import com.cyrinor.beehive.core.capi.locking.Acquisitions;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Releases all resources held by a process.
 */
public class ReleaseResourcesForProcess extends Locking {
    @Inject
    private ResourceMgr resourceMgr;

    public int execute(PipelineDictionary dictionary) throws PipeletExecutionException, SystemException {
        Process process = (Process)getRequiredInputParameter("Process", dictionary, 2);
        Acquisitions acquisitions = (Acquisitions)dictionary.get("Acquisitions");

        if (acquisitions != null) {
            // Taking the last acquisition undoes nested acquisitions in reverse order, one per
            // call.
            Acquisition acquisition = acquisitions.removeLast(process);
            if (acquisition != null) {

                this.resourceMgr.release(acquisition);
                return PIPELET_NEXT;
            }
        }

        this.resourceMgr.releaseResourcesForProcess(process);
        return PIPELET_NEXT;
    }
}
