package com.cyrinor.beehive.emf.core;

/**
 * The <code>LocalReferenceableElement</code> interface is the most base interface for referenceable objects. A
 * {@link LocalReferenceableElement} is not referenced by a name, but by an id.
 * The {@link ElementOperations#calculateId(LocalReferenceableElement)} operation can be used to merge the local id with the id
 * of the containing element.
 * 
 */
public interface LocalReferenceableElement extends ICoreElement {

	/**
	 * Identifier of the {@link ReferenceableElement}.
	 * 
	 * @return the id of the referenceable element.
     * @generated
     */
    String getId();

    /**
     * Sets the identifier of the {@link ReferenceableElement}.
     * 
     * @param value
     *            the id of the referenceable element.
     * @generated
     */
    public void setId(String value);

    /**
     * Unsets the value of the '{@link LocalReferenceableElement#getId() <em>Id</em>}' attribute.
     * @see #isSetId()
     * @see #getId()
     * @see #setId(String)
     * @generated
     */
    void unsetId();

    /**
     * Returns whether the value of the '{@link LocalReferenceableElement#getId() <em>Id</em>}' attribute is set.
     * @return whether the value of the '<em>Id</em>' attribute is set.
     * @see #unsetId()
     * @see #getId()
     * @see #setId(String)
     * @generated
     */
    boolean isSetId();

    /**
     * Retrieves the local id of the referenceable element.
     * 
     * @return the plain local id of the referenceable element.
     */
    String getLocalId();
}
