/*
 * Fetches the domain's pipeline infos from the injected manager and stores an iterator over them
 * as PipelineInfos, exiting with 1. A missing Domain throws.
 */
package com.cyrinor.beehive.core.pipelet.pipeline;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineInfo;

import java.util.Arrays;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * This pipelet returns an iterator to all pipeline info objects.
 */
public class GetPipelineInfos extends Pipelet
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

	DPipelineInfo[] infos = pipelineMgr.getPipelineInfos(domain, null);

	// Arrays.asList wraps the array without copying and throws NullPointerException if infos is
	// null.
	Iterator<DPipelineInfo> it = Arrays.asList(infos).iterator();

	// Only an iterator is stored, so the result can be walked once; a second pass needs another
	// run of this pipelet.
	dict.put("PipelineInfos", it);

	return 1;
    }

}
