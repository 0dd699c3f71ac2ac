package com.cyrinor.beehive.emf.localizedfile.impl;

import com.cyrinor.beehive.emf.localizedfile.Locale;
import com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFile;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFileFactory;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage;
import com.cyrinor.beehive.emf.localizedfile.StaticFileRegistry;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>. <!-- begin-user-doc --> <!-- end-user-doc -->
 * 
 * @generated
 */
public class LocalizedFileFactoryImpl extends EFactoryImpl implements LocalizedFileFactory {
    /**
     * Creates the default factory implementation. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public static LocalizedFileFactory init() {
        try {
            LocalizedFileFactory theLocalizedFileFactory = (LocalizedFileFactory)EPackage.Registry.INSTANCE
                    .getEFactory("http://www.cyrinor.de/localizedfile/2010");
            if (theLocalizedFileFactory != null) {
                return theLocalizedFileFactory;
            }
        } catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new LocalizedFileFactoryImpl();
    }

    /**
     * Creates an instance of the factory. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public LocalizedFileFactoryImpl() {
        super();
    }

    /**
     * @generated
     */
    @Override
    public EObject create(EClass eClass) {
        switch (eClass.getClassifierID()) {
            case LocalizedFilePackage.STATIC_FILE_REGISTRY:
                return createStaticFileRegistry();
            case LocalizedFilePackage.LOCALIZED_FILE:
                return createLocalizedFile();
            case LocalizedFilePackage.LOCALIZED_FILE_INSTANCE:
                return createLocalizedFileInstance();
            case LocalizedFilePackage.LOCALE:
                return createLocale();
            case LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE:
                return createLocalizedContentFileInstance();
            default:
                throw new IllegalArgumentException("The class '" + eClass.getName()
                        + "' is not a valid classifier");
        }
    }

    /**
     * @generated
     */
    public StaticFileRegistry createStaticFileRegistry() {
        StaticFileRegistryImpl staticFileRegistry = new StaticFileRegistryImpl();
        return staticFileRegistry;
    }

    /**
     * @generated
     */
    public <I extends LocalizedFileInstance> LocalizedFile<I> createLocalizedFile() {
        LocalizedFileImpl<I> localizedFile = new LocalizedFileImpl<I>();
        return localizedFile;
    }

    /**
     * @generated
     */
    public LocalizedFileInstance createLocalizedFileInstance() {
        LocalizedFileInstanceImpl localizedFileInstance = new LocalizedFileInstanceImpl();
        return localizedFileInstance;
    }

    /**
     * @generated
     */
    public Locale createLocale() {
        LocaleImpl locale = new LocaleImpl();
        return locale;
    }

    /**
     * @generated
     */
    public LocalizedContentFileInstance createLocalizedContentFileInstance() {
        LocalizedContentFileInstanceImpl localizedContentFileInstance = new LocalizedContentFileInstanceImpl();
        return localizedContentFileInstance;
    }

    /**
     * @generated
     */
    public LocalizedFilePackage getLocalizedFilePackage() {
        return (LocalizedFilePackage)getEPackage();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @deprecated use {@link LocalizedFilePackage#eINSTANCE} directly
     * @generated
     */
    @Deprecated
    public static LocalizedFilePackage getPackage() {
        return LocalizedFilePackage.eINSTANCE;
    }

} // LocalizedFileFactoryImpl
