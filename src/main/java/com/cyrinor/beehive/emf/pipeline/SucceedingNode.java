package com.cyrinor.beehive.emf.pipeline;

import org.eclipse.emf.common.util.EList;

/**
 * A node that transitions lead to: it knows the successors that point to it.
 */
public interface SucceedingNode extends Node
{

	/**
	 * Returns the value of the '<em><b>Before</b></em>' list.
	 */
	EList<NodeSuccessor> getBefore();

} // SucceedingNode
