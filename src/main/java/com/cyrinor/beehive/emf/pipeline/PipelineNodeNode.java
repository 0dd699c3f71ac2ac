package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.pipelet.PipelineNode;

import org.eclipse.emf.common.util.EList;

/**
 * A node that runs a pipeline node: a pipelet node with named in and out connectors.
 */
public interface PipelineNodeNode extends PipeletNode
{

	/**
	 * Returns the value of the '<em><b>InConnectors</b></em>' list.
	 */
	EList<PipelineNodeInConnector> getInConnectors();

	/**
	 * Returns the value of the '<em><b>OutConnectors</b></em>' list.
	 */
	EList<PipelineNodeOutConnector> getOutConnectors();

	/**
	 * The pipeline node this node runs, or null while the pipelet is not one.
	 */
	PipelineNode getPipelet();

} // PipelineNodeNode
