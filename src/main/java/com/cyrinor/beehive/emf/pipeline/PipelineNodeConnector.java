package com.cyrinor.beehive.emf.pipeline;

/**
 * A connector of a pipeline node node; its name is the connector name.
 */
public interface PipelineNodeConnector extends Node
{

	/**
	 * The pipeline node node that holds the connector.
	 */
	PipelineNodeNode getPipelineNodeNode();

} // PipelineNodeConnector
