package com.cyrinor.beehive.emf.localizedfile;

import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.RegistryElement;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>LocalizedFileRegistry</b></em>'.
 *
 * <!-- begin-user-doc --> <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry#getLocales
 * <em>Locales</em>}</li>
 * </ul>
 * <p>
 * </p>
 * 
 * @param <F>
 *            the type of the registered elements
 * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage#getLocalizedFileRegistry()
 * @extends ElementRegistry&lt;F&gt;
 * @extends EObject
 */
public interface LocalizedFileRegistry <F extends RegistryElement<?>> extends ElementRegistry<F> {
    /**
     * Returns the value of the '<em><b>Locales</b></em>' containment reference list. The list
     * contents are of type {@link com.cyrinor.beehive.emf.localizedfile.Locale}. It is
     * bidirectional and its opposite is '
     * {@link com.cyrinor.beehive.emf.localizedfile.Locale#getFileRegistry <em>File Registry</em>}'. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @return the value of the '<em>Locales</em>' containment reference list.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage#getLocalizedFileRegistry_Locales()
     * @see com.cyrinor.beehive.emf.localizedfile.Locale#getFileRegistry
     * @model opposite="fileRegistry" containment="true" type="com.cyrinor.beehive.emf.localizedfile.Locale" ordered="false"
     * @generated
     */
    EList<Locale> getLocales();

} // LocalizedFileRegistry
