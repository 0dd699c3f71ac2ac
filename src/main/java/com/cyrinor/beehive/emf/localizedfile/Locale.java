package com.cyrinor.beehive.emf.localizedfile;

import com.cyrinor.beehive.emf.core.NamedElement;

/**
 * A representation of the model object '<em><b>Locale</b></em>'.
 *
 * <!-- begin-user-doc --> <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.localizedfile.Locale#getFileRegistry <em>File Registry</em>}
 * </li>
 * </ul>
 * <p>
 * </p>
 * 
 * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage#getLocale()
 * @extends NamedElement
 * @extends EObject
 */
public interface Locale extends NamedElement {
    /**
     * Returns the value of the '<em><b>File Registry</b></em>' container reference. It is
     * bidirectional and its opposite is '{@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry#getLocales
     * <em>Locales</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the value of the '<em>File Registry</em>' container reference.
     * @see #setFileRegistry(LocalizedFileRegistry)
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage#getLocale_FileRegistry()
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry#getLocales
     * @model opposite="locales" transient="false"
     */
    LocalizedFileRegistry<?> getFileRegistry();

    /**
     * Sets the value of the '{@link com.cyrinor.beehive.emf.localizedfile.Locale#getFileRegistry
     * <em>File Registry</em>}' container reference. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>File Registry</em>' container reference.
     * @see #getFileRegistry()
     * @generated
     */
    void setFileRegistry(LocalizedFileRegistry<?> value);

}
