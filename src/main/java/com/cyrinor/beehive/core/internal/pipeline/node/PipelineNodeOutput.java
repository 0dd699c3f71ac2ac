package com.cyrinor.beehive.core.internal.pipeline.node;

import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;

import java.util.Map;

/**
 * A <code>PipelineNodeOutput</code> enables access to
 * a pipeline dictionary by implementing the output interface of
 * a pipeline node.
 */
public interface PipelineNodeOutput 
{
    /**
     * Returns the name.
     * 
     * @return the name
     */
	public String getName();
	
	/**
	 * Checks whether all mandatory parameters have a value.
	 * 
	 * @throws PipelineExecutionException
	 */
	public void validate() throws PipelineExecutionException;
	
    /**
     * Filters out the values that belong to
     * this entry.
     * 
     * @return a map with parameter name and value
     */
    public Map<String, Object> entries();
}
