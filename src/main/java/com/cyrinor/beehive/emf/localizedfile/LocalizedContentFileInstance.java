package com.cyrinor.beehive.emf.localizedfile;

import com.cyrinor.beehive.emf.core.ModelElement;

/**
 * A representation of the model object '<em><b>Localized Content File Instance</b></em>'.
 *
 * <!-- begin-user-doc --> <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance#getContent
 * <em>Content</em>}</li>
 * <li>
 * {@link com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance#getOwnedContent
 * <em>Owned Content</em>}</li>
 * </ul>
 * <p>
 * </p>
 * 
 * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage#getLocalizedContentFileInstance
 *      ()
 * @extends LocalizedFileInstance
 * @extends EObject
 */
public interface LocalizedContentFileInstance extends LocalizedFileInstance {

    /**
     * Returns the value of the '<em><b>Content</b></em>' reference. The reference is resolved if
     * it is a proxy. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Content</em>' reference.
     * @see #setContent(ModelElement)
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage#
     *      getLocalizedContentFileInstance_Content()
     */
    ModelElement getContent();

    /**
     * Sets the value of the '{@link com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance#getContent <em>Content</em>}' reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @param value the new value of the '<em>Content</em>' reference.
     * @see #getContent()
     * @generated
     */
    void setContent(ModelElement value);

    /**
     * Returns the value of the '<em><b>Owned Content</b></em>' containment reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Owned Content</em>' containment reference.
     * @see #setOwnedContent(ModelElement)
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage#
     *      getLocalizedContentFileInstance_OwnedContent()
     * @model containment="true"
     */
    ModelElement getOwnedContent();

    /**
     * Sets the value of the '{@link com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance#getOwnedContent <em>Owned Content</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @param value the new value of the '<em>Owned Content</em>' containment reference.
     * @see #getOwnedContent()
     * @generated
     */
    void setOwnedContent(ModelElement value);

} // LocalizedContentFileInstance
