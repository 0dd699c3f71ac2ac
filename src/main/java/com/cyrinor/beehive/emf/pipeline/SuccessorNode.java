package com.cyrinor.beehive.emf.pipeline;

import org.eclipse.emf.common.util.EList;

/**
 * A node that transitions leave from: it holds its successors.
 */
public interface SuccessorNode extends Node
{

	/**
	 * Returns the value of the '<em><b>NodeSuccessors</b></em>' list.
	 */
	EList<NodeSuccessor> getNodeSuccessors();

} // SuccessorNode
