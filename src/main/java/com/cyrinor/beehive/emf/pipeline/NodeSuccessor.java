package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.NamedElement;

import org.eclipse.emf.common.util.EList;

/**
 * A transition from a node: its name is the connector it leaves from, next is the node it leads to
 * and action the transaction control it applies.
 */
public interface NodeSuccessor extends NamedElement
{

	/**
	 * Returns the value of the '<em><b>Next</b></em>' feature.
	 */
	SucceedingNode getNext();

	/**
	 * Sets the value of the '<em><b>Next</b></em>' feature.
	 */
	void setNext(SucceedingNode value);

	/**
	 * Returns the value of the '<em><b>Action</b></em>' feature.
	 */
	TransactionMode getAction();

	/**
	 * Sets the value of the '<em><b>Action</b></em>' feature.
	 */
	void setAction(TransactionMode value);

	/**
	 * Returns the value of the '<em><b>BendPoints</b></em>' list.
	 */
	EList<Point> getBendPoints();

} // NodeSuccessor
