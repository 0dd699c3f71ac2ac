package com.cyrinor.beehive.emf.pipeline;

/**
 * An interaction node whose template leads the next request to the start node it holds.
 */
public interface InteractionContinueNode extends InteractionNode
{

	/**
	 * Returns the value of the '<em><b>StartNode</b></em>' feature.
	 */
	StartNode getStartNode();

	/**
	 * Sets the value of the '<em><b>StartNode</b></em>' feature.
	 */
	void setStartNode(StartNode value);

} // InteractionContinueNode
