package com.cyrinor.beehive.emf.localizedfile.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;

/**
 * <!-- begin-user-doc -->
 * The <b>Resource Factory</b> associated with the package.
 * <!-- end-user-doc -->
 *
 * @see com.cyrinor.beehive.emf.localizedfile.util.LocalizedFileResourceImpl
 * @generated
 */
public class LocalizedFileResourceFactoryImpl extends ResourceFactoryImpl {
    /**
     * Creates an instance of the resource factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public LocalizedFileResourceFactoryImpl() {
        super();
    }

    /**
     * Creates an instance of the resource.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public Resource createResource(URI uri) {
        Resource result = new LocalizedFileResourceImpl(uri);
        return result;
    }

} //LocalizedFileResourceFactoryImpl
