package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.ICoreElement;

/**
 * A point of the drawing, such as a bend point of a transition.
 */
public interface Point extends ICoreElement
{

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

} // Point
