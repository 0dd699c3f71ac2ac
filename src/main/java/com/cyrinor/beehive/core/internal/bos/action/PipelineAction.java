package com.cyrinor.beehive.core.internal.bos.action;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;

import java.util.Hashtable;

/**
 * This is the superclass for all actions that execute a pipeline.
 */
public abstract class PipelineAction implements IAction
{

    private PipelineProcessor pipelineProcessor = null;

    /**
     * This constructor requests a reference for the
     * {@link PipelineProcessor}
     *
     * @exception SystemException is thrown if the
     * requiered manager isn't available
     */
    public PipelineAction() throws SystemException
    {
        NamingMgr registry = NamingMgr.getInstance();
        pipelineProcessor = (PipelineProcessor) registry.lookupManager("PipelineProcessor");
    }

    /**
     * This is a convenience method for executing a pipeline for an action transparently.
     *
     * @param aDomain The {@link Domain Domain} in which the pipeline shall be executed.
     * @param aPipeline The name of the pipeline to be executed
     * @param aStartNode The name of the StartNode for the pipeline
     * @param parameters a {@link Hashtable Hashtable} containing all parameters for the Pipeline
     * @return a {@link PipelineResult PipelineResult} containing the results for the executed pipeline
     * @exception SystemException
     */
    protected PipelineResult executePipeline(Domain aDomain, String aPipeline, String aStartNode, Hashtable parameters)
            throws SystemException
    {
        return pipelineProcessor.executePipeline(aDomain, aPipeline, aStartNode,
                0, parameters, true);
    }

    /**
     * PipelineActions by default don't require to run within a transaction.
     */
    public boolean requiresTransaction()
    {
        return false;
    }

}
