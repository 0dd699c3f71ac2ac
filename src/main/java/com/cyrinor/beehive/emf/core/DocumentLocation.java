package com.cyrinor.beehive.emf.core;

/**
 * Defines the location of an object in a document.
 */
public interface DocumentLocation extends ICoreElement {

	/**
	 * Defines the line number.
	 * @return line number
	 */
	public int getLineNr();

	/**
	 * Sets the line number.
	 * @param newNr Line number.
	 */
	public void setLineNr(int newNr);

	/**
	 * Returns the offset in the document.
	 * @return The offset.
	 */
	public int getOffset();

	/**
	 * Sets the offset in the document.
	 * @param newOffset New offset value.
	 */
	public void setOffset(int newOffset);

	/**
	 * Returns the length of the object in the document
	 * @return Length of the content.
	 */
	public int getLength();

	/**
	 * Sets the length of the object in the document.
	 * @param newLength New length value.
	 */
	public void setLength(int newLength);

	/**
	 * Returns the name of the feature the element in the document is connected to
	 * @return The feature name.
	 */
	public String getFeatureName();

	/**
	 * Sets the name of the feature the element in the document is connected to.
	 * @param featureName Name of the feature.
	 */
	public void setFeatureName(String featureName);

}
