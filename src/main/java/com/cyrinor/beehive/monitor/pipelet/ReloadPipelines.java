package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineProcessorImpl;

/**
 * This class implements a pipelet to reload pipelines and pipelet descriptors.
 */
public class ReloadPipelines extends Pipelet
{

    /**
     * Executor method for the pipelet.
     *
     * @param dict The pipeline dictionary to access the global data of a pipeline thread.
     * @return PIPELET_NEXT always.
     * @throws SystemException
     */
    public int execute(PipelineDictionary dict) throws SystemException
    {
        // Both managers are looked up by name and cast to internal types. A different registered
        // type fails with ClassCastException.
        PipelineMgr       pipelineMgr       = (PipelineMgr)NamingMgr.getInstance().lookupManager("PipelineMgr");
        PipelineProcessorImpl pipelineProcessor = (PipelineProcessorImpl)NamingMgr.getInstance().lookupManager("PipelineProcessor");

        // Reload pipelines and pipelet descriptors.
        pipelineMgr.reloadPipelines(null);
        pipelineMgr.reloadPipeletDescriptors();
        // The processor is reloaded last, after the manager has reloaded pipelines and pipelet
        // descriptors.
        pipelineProcessor.reloadPipelines(null);

        return PIPELET_NEXT;
    }

}
