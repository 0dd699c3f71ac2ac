/*
 * Management operations that reload pipelines: all of them, every pipeline of one site or
 * cartridge, or one pipeline within a site or cartridge. Each call builds a
 * DPipelineSetIdentifier, and for a single pipeline also a DPipelineIdentifier. It then hands that
 * to the PipelineMgr, which it looks up through the naming manager on every call.
 */
package com.cyrinor.beehive.core.capi.mbean;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineProcessorImpl;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;

public class Pipelines implements PipelinesMBean
{
    /**
     * Returns the pipeline manager
     */
    private PipelineMgr getPipelineMgr()
    {
        return (PipelineMgr)NamingMgr.getInstance().lookupManager("PipelineMgr");
    }

    @Override
    public void reloadAll()
    {
        // reloadAll passes null in place of a set and is the only method that also tells the
        // pipeline processor to reload; the narrower reloads touch only the manager.
        getPipelineMgr().reloadPipelines(null);

        // The cast needs getInstance to return a PipelineProcessorImpl, since reloadPipelines is
        // called on that type.
        PipelineProcessorImpl pipelineProcessor = (PipelineProcessorImpl)(PipelineProcessorImpl.getInstance());
        pipelineProcessor.reloadPipelines(null);
    }

    @Override
    public void reloadBySite(String siteName)
    {
        DPipelineSetIdentifier set = new DPipelineSetIdentifier();
        set.setId(siteName);
        // set type 0: site
        set.setType(0);
        getPipelineMgr().reloadPipelines(set);
    }

    @Override
    public void reloadByCartridge(String cartridgeName)
    {
        DPipelineSetIdentifier set = new DPipelineSetIdentifier();
        set.setId(cartridgeName);
        // set type 1: cartridge
        set.setType(1);
        getPipelineMgr().reloadPipelines(set);
    }

    @Override
    public void reloadPipelineBySite(String pipelineName, String siteName)
    {
        DPipelineSetIdentifier set = new DPipelineSetIdentifier();
        set.setId(siteName);
        // This uses the same site type code as reloadBySite, so the pipeline is looked for in the
        // site's set.
        set.setType(0);

        DPipelineIdentifier id = new DPipelineIdentifier();
        id.setPipelineName(pipelineName);
        id.setPipelineSetIdentifier(set);
        getPipelineMgr().reloadPipeline(id);
    }

    @Override
    public void reloadPipelineByCartridge(String pipelineName, String cartridgeName)
    {
        DPipelineSetIdentifier set = new DPipelineSetIdentifier();
        set.setId(cartridgeName);
        // This uses the same cartridge type code as reloadByCartridge, so the pipeline is looked
        // for in the cartridge's set.
        set.setType(1);

        DPipelineIdentifier id = new DPipelineIdentifier();
        id.setPipelineName(pipelineName);
        id.setPipelineSetIdentifier(set);
        getPipelineMgr().reloadPipeline(id);
    }
}
