package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.DescribableElement;
import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.NamedElement;

/**
 * The base of all nodes of a pipeline: its id within the pipeline and its position in the drawing.
 */
public interface Node extends NamedElement, NameableElement, DescribableElement
{

	/**
	 * Returns the value of the '<em><b>NodeID</b></em>' feature.
	 */
	String getNodeID();

	/**
	 * Sets the value of the '<em><b>NodeID</b></em>' feature.
	 */
	void setNodeID(String value);

	/**
	 * Returns the value of the '<em><b>X</b></em>' feature.
	 */
	int getX();

	/**
	 * Sets the value of the '<em><b>X</b></em>' feature.
	 */
	void setX(int value);

	/**
	 * Returns the value of the '<em><b>Y</b></em>' feature.
	 */
	int getY();

	/**
	 * Sets the value of the '<em><b>Y</b></em>' feature.
	 */
	void setY(int value);

	/**
	 * Returns the value of the '<em><b>IsHorizontal</b></em>' feature.
	 */
	boolean isIsHorizontal();

	/**
	 * Sets the value of the '<em><b>IsHorizontal</b></em>' feature.
	 */
	void setIsHorizontal(boolean value);

} // Node
