package com.cyrinor.beehive.emf.pipeline;

/**
 * A text in the drawing of a pipeline.
 */
public interface Text extends Node
{

	/**
	 * Returns the value of the '<em><b>Width</b></em>' feature.
	 */
	int getWidth();

	/**
	 * Sets the value of the '<em><b>Width</b></em>' feature.
	 */
	void setWidth(int value);

	/**
	 * Returns the value of the '<em><b>Height</b></em>' feature.
	 */
	int getHeight();

	/**
	 * Sets the value of the '<em><b>Height</b></em>' feature.
	 */
	void setHeight(int value);

} // Text
