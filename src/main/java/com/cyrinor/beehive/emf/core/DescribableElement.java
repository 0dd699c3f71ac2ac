package com.cyrinor.beehive.emf.core;

/**
 * Model interface for an <i>DescribableElement</i>.
 * 
 * @generated
 */
public interface DescribableElement extends ICoreElement {

    /**
     * Returns the value of the '<em><b>Description</b></em>' containment reference.
     * <p>
     * If the meaning of the '<em>Description</em>' containment reference isn't clear,
     * there really should be more of a description here...
     * </p>
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Description</em>' containment reference.
     * @see #setDescription(LocalizableString)
     * @see com.cyrinor.beehive.emf.core.CorePackage#getDescribableElement_Description()
     */
    LocalizableString getDescription();

    /**
     * Sets the value of the '{@link com.cyrinor.beehive.emf.core.DescribableElement#getDescription
     * <em>Description</em>}' containment reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Description</em>' containment reference.
     * @see #getDescription()
     */
    void setDescription(LocalizableString value);

    /**
     * Returns the value of the '<em><b>Documentation</b></em>' attribute.
     * <p>
     * If the meaning of the '<em>Documentation</em>' attribute isn't clear,
     * there really should be more of a description here...
     * </p>
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Documentation</em>' attribute.
     * @see #setDocumentation(String)
     * @see com.cyrinor.beehive.emf.core.CorePackage#getDescribableElement_Documentation()
     */
    String getDocumentation();

    /**
     * Sets the value of the '{@link com.cyrinor.beehive.emf.core.DescribableElement#getDocumentation
     * <em>Documentation</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Documentation</em>' attribute.
     * @see #getDocumentation()
     */
    void setDocumentation(String value);

}
