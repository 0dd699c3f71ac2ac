package com.cyrinor.beehive.emf.localizedfile.impl;

import com.cyrinor.beehive.emf.localizedfile.LocalizedFile;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage;
import com.cyrinor.beehive.emf.localizedfile.StaticFileRegistry;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Static File Registry</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class StaticFileRegistryImpl extends LocalizedFileRegistryImpl<LocalizedFile<?>> implements StaticFileRegistry {
    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    protected StaticFileRegistryImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return LocalizedFilePackage.Literals.STATIC_FILE_REGISTRY;
    }

} //StaticFileRegistryImpl
