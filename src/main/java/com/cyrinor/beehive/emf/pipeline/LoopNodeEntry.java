package com.cyrinor.beehive.emf.pipeline;

/**
 * The body of a loop node: the element of each pass is stored under its key.
 */
public interface LoopNodeEntry extends SucceedingNode, SuccessorNode
{

	/**
	 * Returns the value of the '<em><b>Key</b></em>' feature.
	 */
	String getKey();

	/**
	 * Sets the value of the '<em><b>Key</b></em>' feature.
	 */
	void setKey(String value);

	/**
	 * Returns the value of the '<em><b>LoopNode</b></em>' feature.
	 */
	LoopNode getLoopNode();

	/**
	 * Sets the value of the '<em><b>LoopNode</b></em>' feature.
	 */
	void setLoopNode(LoopNode value);

} // LoopNodeEntry
