package com.cyrinor.beehive.emf.localizedfile;

import com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFileFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a create method for each
 * non-abstract class of the model. <!-- end-user-doc -->
 * 
 * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage
 * @generated
 */
public interface LocalizedFileFactory extends EFactory {
    /**
     * The singleton instance of the factory. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    LocalizedFileFactory eINSTANCE = LocalizedFileFactoryImpl.init();

    /**
     * Returns a new object of class '<em>Static File Registry</em>'. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @return a new object of class '<em>Static File Registry</em>'.
     * @generated
     */
    StaticFileRegistry createStaticFileRegistry();

    /**
     * Returns a new object of class '<em>Localized File</em>'. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @param <I> the type of the localized file instances
     * 
     * @return a new object of class '<em>Localized File</em>'.
     * @generated
     */
    <I extends LocalizedFileInstance> LocalizedFile<I> createLocalizedFile();

    /**
     * Returns a new object of class '<em>Localized File Instance</em>'. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return a new object of class '<em>Localized File Instance</em>'.
     * @generated
     */
    LocalizedFileInstance createLocalizedFileInstance();

    /**
     * Returns a new object of class '<em>Locale</em>'. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     * 
     * @return a new object of class '<em>Locale</em>'.
     * @generated
     */
    Locale createLocale();

    /**
     * Returns a new object of class '<em>Localized Content File Instance</em>'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return a new object of class '<em>Localized Content File Instance</em>'.
     * @generated
     */
    LocalizedContentFileInstance createLocalizedContentFileInstance();

    /**
     * Returns the package supported by this factory. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the package supported by this factory.
     * @generated
     */
    LocalizedFilePackage getLocalizedFilePackage();

} // LocalizedFileFactory
