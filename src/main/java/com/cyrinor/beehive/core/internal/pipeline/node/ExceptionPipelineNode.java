package com.cyrinor.beehive.core.internal.pipeline.node;

import com.cyrinor.beehive.pipeline.capi.annotation.Attribute;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeParameter;

/**
 * This pipeline node is used to implement a pipeline end node that causes the
 * pipeline to fail with an exception.
 */
@com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode(name = ExceptionPipelineNode.NAME, type = com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode.Types.EndNode,
              attributes = { @Attribute( name = "EndNodeType",
                                         value = "StopNode" ) } )
public class ExceptionPipelineNode
{
	/**
	 * Name of the pipeline node.
	 */
	public final static String NAME = "ExceptionEndNode";

	/**
	 * Pipeline node input interface.
	 */
	interface Input { }

	/**
	 * Exception message to be used.
	 */
	@PipelineNodeParameter
	private String exceptionMessage;

	/**
	 * Implementation of the end node execution behavior.
	 * 
	 * @throws Exception always, carrying the configured or default message
	 */
	@PipelineNodeInput(name = "Input")
	public void execute () throws Exception
	{
		if ( null == this.exceptionMessage )
		{
			this.exceptionMessage = "The pipeline finished with an ExceptionEndNode.";
		}

		throw new Exception ( this.exceptionMessage );
	}
}
