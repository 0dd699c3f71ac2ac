package com.cyrinor.beehive.emf.core;

/**
 * Dynamic element reference is a reference to a core element.
 * It provides a core element generation ID and an element type
 * to identify the element to be referenced.
 */
public interface DynamicElementReference extends ElementReference<ReferenceableElement> {

	/**
	 * Returns the type of the element the (dynamic) reference points to.
	 * @return Element type.
	 */
	public String getElementType();
	
	/**
	 * Sets the element type the (dynamic) reference points to.
	 * @param newType New element type.
	 */
	public void setElementType(String newType);
	
}
