/*
 * Base class for pipelets that copy values between the pipeline dictionary and a workflow
 * process's dictionary. init builds two parallel vectors of key names from numbered configuration
 * pairs, and subclasses walk both vectors by the same index. getWorkflowProcess supplies the
 * required "WorkflowProcess" entry and throws if it is absent.
 */
package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.workflow.WorkflowProcess;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An abstract base class of pipelets that set or get data from the workflow dictionary
 */
public abstract class WorkflowDataAccess extends Pipelet
{
	/**
	 * Parallel to pdKeys: the element at index i in each vector forms one mapping.
	 */
	protected Vector wdKeys;
	protected Vector pdKeys;
	/**
	 * This method is responsible for initialising the pipelet
	 */
	public void init() throws PipelineInitializationException
	{
		Hashtable pipeletConfiguration = getConfiguration();
		wdKeys = new Vector();
		pdKeys = new Vector();
		// Only pairs 1 to 6 are read. A pair missing either key is skipped as a whole, which keeps
		// both vectors the same length. For example, if only pair 2 is incomplete, pairs 1 and 3
		// to 6 land at indices 0 to 4.
		for( int count = 1; count < 7; count++)
		{
			String wdKey = (String)pipeletConfiguration.get("WorkflowDictionaryKey_"+count);
			String pdKey = (String)pipeletConfiguration.get("PipelineDictionaryKey_"+count);
			if( (wdKey!=null) && (pdKey!=null) )
			{
                wdKeys.addElement( wdKey );
                pdKeys.addElement( pdKey );
			}
		}
	}

	public WorkflowProcess getWorkflowProcess( PipelineDictionary pipelineDictionary )
		throws com.cyrinor.beehive.core.capi.common.SystemException, PipeletExecutionException
	{
		WorkflowProcess process = (WorkflowProcess)pipelineDictionary.get("WorkflowProcess");
		if (process==null)
             throw new PipeletExecutionException("couldn't get WorkflowProcess from dictionary");
		return process;
	}
}
// WorkflowDataAccess
