package com.cyrinor.beehive.emf.pipeline;

/**
 * A node that runs its entry once for each element of the iterator under the loop key.
 */
public interface LoopNode extends SucceedingNode, SuccessorNode
{

	/**
	 * Returns the value of the '<em><b>Entry</b></em>' feature.
	 */
	LoopNodeEntry getEntry();

	/**
	 * Sets the value of the '<em><b>Entry</b></em>' feature.
	 */
	void setEntry(LoopNodeEntry value);

	/**
	 * Returns the value of the '<em><b>Loop</b></em>' feature.
	 */
	String getLoop();

	/**
	 * Sets the value of the '<em><b>Loop</b></em>' feature.
	 */
	void setLoop(String value);

} // LoopNode
