package com.cyrinor.beehive.emf.localizedfile.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * <!-- begin-user-doc -->
 * The <b>Resource </b> associated with the package.
 * <!-- end-user-doc -->
 *
 * @see com.cyrinor.beehive.emf.localizedfile.util.LocalizedFileResourceFactoryImpl
 * @generated
 */
public class LocalizedFileResourceImpl extends XMIResourceImpl {
    /**
     * Creates an instance of the resource.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @param uri the URI of the new resource.
     * @generated
     */
    public LocalizedFileResourceImpl(URI uri) {
        super(uri);
    }

} //LocalizedFileResourceImpl
