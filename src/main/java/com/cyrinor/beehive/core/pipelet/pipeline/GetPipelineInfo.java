/*
 * Reads Domain and PipelineName from the dictionary, looks up the pipeline info through the
 * injected manager and stores it as PipelineInfo. When the manager also returns a pipeline for
 * that info's identifier, it is stored as Pipeline. A missing input throws.
 */
package com.cyrinor.beehive.core.pipelet.pipeline;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeline;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineInfo;

import javax.inject.Inject;

/**
 * This pipelet determines the pipeline info for a pipeline that has been
 * deployed. If the pipeline is deployed, the pipeline is also returned.
 */
public class GetPipelineInfo extends Pipelet
{
    @Inject
    private PipelineMgr pipelineMgr;

    @Override
    public int execute(PipelineDictionary dict) throws SystemException,
		    PipeletExecutionException
    {
	Domain domain = (Domain) dict.get("Domain");

	if (domain == null)
	    throw new PipeletExecutionException("Required parameter 'Domain' not found in pipeline dictionary.");

	String pipelineName = (String) dict.get("PipelineName");

	if (pipelineName == null)
	    throw new PipeletExecutionException("Required parameter 'PipelineName' not found in pipeline dictionary.");

	DPipelineInfo info = pipelineMgr.lookupPipelineInfo(domain,
			pipelineName);

	// An unknown name is not an error: the pipelet still exits with 1 and leaves both outputs
	// unset, so later nodes must test for PipelineInfo.
	if (info != null)
	{
	    dict.put("PipelineInfo", info);

	    DPipeline pipeline = pipelineMgr.getPipeline(
			    info.getPipelineIdentifier());

	    // Pipeline is set only when getPipeline returns non-null, so PipelineInfo can be present
	    // without Pipeline.
	    if (pipeline != null)
		dict.put("Pipeline", pipeline);
	}

	return 1;
    }
}
