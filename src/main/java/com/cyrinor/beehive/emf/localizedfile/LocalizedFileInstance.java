package com.cyrinor.beehive.emf.localizedfile;

import com.cyrinor.beehive.emf.core.ReferenceableElement;

/**
 * A representation of the model object '<em><b>Localized File Instance</b></em>'.
 *
 * <!-- begin-user-doc --> <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>
 * {@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance#getLocalizedFile <em>
 * Localized File</em>}</li>
 * <li>
 * {@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance#getLocale <em>Locale</em>}
 * </li>
 * </ul>
 * <p>
 * </p>
 * 
 * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage#getLocalizedFileInstance()
 * @extends ReferenceableElement
 * @extends EObject
 */
public interface LocalizedFileInstance extends ReferenceableElement {
    /**
     * Returns the value of the '<em><b>Localized File</b></em>' container reference. It is
     * bidirectional and its opposite is '{@link com.cyrinor.beehive.emf.localizedfile.LocalizedFile#getLocalizedFiles <em>Localized Files</em>}'.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Localized File</em>' container reference.
     * @see #setLocalizedFile(LocalizedFile)
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage#getLocalizedFileInstance_LocalizedFile()
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFile#getLocalizedFiles
     * @model opposite="localizedFiles" type="com.cyrinor.beehive.emf.localizedfile.LocalizedFile&lt;? extends com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance&gt;" transient="false"
     * @generated
     */
    LocalizedFile<?> getLocalizedFile();

    /**
     * Sets the value of the '{@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance#getLocalizedFile <em>Localized File</em>}' container reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @param value the new value of the '<em>Localized File</em>' container reference.
     * @see #getLocalizedFile()
     * @generated
     */
    void setLocalizedFile(LocalizedFile<?> value);

    /**
     * Returns the value of the '<em><b>Locale</b></em>' reference. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @return the value of the '<em>Locale</em>' reference.
     * @see #setLocale(Locale)
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage#getLocalizedFileInstance_Locale()
     */
    Locale getLocale();

    /**
     * Sets the value of the '{@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance#getLocale <em>Locale</em>}' reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @param value the new value of the '<em>Locale</em>' reference.
     * @see #getLocale()
     * @generated
     */
    void setLocale(Locale value);
    
} // LocalizedFileInstance
