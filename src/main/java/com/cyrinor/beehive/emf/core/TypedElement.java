package com.cyrinor.beehive.emf.core;

/**
 * Elements such as parameters or return values that have a data type implement this model feature.
 * 
 */
public interface TypedElement extends ICoreElement {

	/**
	 * Type of the element; this is the raw data type of a definition.
	 * 
	 * @return the type of the element.
     * @generated
     */
    String getType();

    /**
     * Sets the type of the element; this is the raw data type of a definition.
     * 
     * @param type
     *            the type of the element.
     * @generated
     */
    public void setType(String type);

}
