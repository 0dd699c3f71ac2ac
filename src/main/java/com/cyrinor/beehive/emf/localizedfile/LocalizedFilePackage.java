package com.cyrinor.beehive.emf.localizedfile;

import com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFilePackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc --> The <b>Package</b> for the model. It contains accessors for the meta
 * objects to represent
 * <ul>
 * <li>each class,</li>
 * <li>each feature of each class,</li>
 * <li>each operation of each class,</li>
 * <li>each enum,</li>
 * <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * 
 * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFileFactory
 * @model kind="package"
 * @generated
 */
public interface LocalizedFilePackage extends EPackage {
    /**
     * The package name. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    String eNAME = "localizedfile";

    /**
     * The package namespace URI. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    String eNS_URI = "http://www.cyrinor.de/localizedfile/2010";

    /**
     * The package namespace name. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    String eNS_PREFIX = "localizedfile";

    /**
     * The singleton instance of the package. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    LocalizedFilePackage eINSTANCE = LocalizedFilePackageImpl.init();

    /**
     * The meta object id for the '
     * {@link com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFileRegistryImpl <em>Localized File Registry</em>}' class.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFileRegistryImpl
     * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFilePackageImpl#getLocalizedFileRegistry()
     * @generated
     */
    int LOCALIZED_FILE_REGISTRY = 0;

    /**
     * The feature id for the '<em><b>Name</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_REGISTRY__NAME = 0;

    /**
     * The feature id for the '<em><b>Location</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_REGISTRY__LOCATION = 1;

    /**
     * The feature id for the '<em><b>Loaded</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_REGISTRY__LOADED = 2;

    /**
     * The feature id for the '<em><b>Loading</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_REGISTRY__LOADING = 3;

    /**
     * The feature id for the '<em><b>Elements</b></em>' containment reference list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_REGISTRY__ELEMENTS = 4;

    /**
     * The feature id for the '<em><b>Owned Elements</b></em>' containment reference list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_REGISTRY__OWNED_ELEMENTS = 5;

    /**
     * The feature id for the '<em><b>File Extension</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_REGISTRY__FILE_EXTENSION = 6;

    /**
     * The feature id for the '<em><b>Cartridge</b></em>' container reference. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_REGISTRY__CARTRIDGE = 7;

    /**
     * The feature id for the '<em><b>Locales</b></em>' containment reference list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_REGISTRY__LOCALES = 8;

    /**
     * The number of structural features of the '<em>Localized File Registry</em>' class. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_REGISTRY_FEATURE_COUNT = 9;

    /**
     * The meta object id for the '
     * {@link com.cyrinor.beehive.emf.localizedfile.impl.StaticFileRegistryImpl <em>Static File Registry</em>}' class.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see com.cyrinor.beehive.emf.localizedfile.impl.StaticFileRegistryImpl
     * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFilePackageImpl#getStaticFileRegistry()
     * @generated
     */
    int STATIC_FILE_REGISTRY = 1;

    /**
     * The feature id for the '<em><b>Name</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int STATIC_FILE_REGISTRY__NAME = LOCALIZED_FILE_REGISTRY__NAME;

    /**
     * The feature id for the '<em><b>Location</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int STATIC_FILE_REGISTRY__LOCATION = LOCALIZED_FILE_REGISTRY__LOCATION;

    /**
     * The feature id for the '<em><b>Loaded</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int STATIC_FILE_REGISTRY__LOADED = LOCALIZED_FILE_REGISTRY__LOADED;

    /**
     * The feature id for the '<em><b>Loading</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int STATIC_FILE_REGISTRY__LOADING = LOCALIZED_FILE_REGISTRY__LOADING;

    /**
     * The feature id for the '<em><b>Elements</b></em>' containment reference list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int STATIC_FILE_REGISTRY__ELEMENTS = LOCALIZED_FILE_REGISTRY__ELEMENTS;

    /**
     * The feature id for the '<em><b>Owned Elements</b></em>' containment reference list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int STATIC_FILE_REGISTRY__OWNED_ELEMENTS = LOCALIZED_FILE_REGISTRY__OWNED_ELEMENTS;

    /**
     * The feature id for the '<em><b>File Extension</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int STATIC_FILE_REGISTRY__FILE_EXTENSION = LOCALIZED_FILE_REGISTRY__FILE_EXTENSION;

    /**
     * The feature id for the '<em><b>Cartridge</b></em>' container reference. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int STATIC_FILE_REGISTRY__CARTRIDGE = LOCALIZED_FILE_REGISTRY__CARTRIDGE;

    /**
     * The feature id for the '<em><b>Locales</b></em>' containment reference list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int STATIC_FILE_REGISTRY__LOCALES = LOCALIZED_FILE_REGISTRY__LOCALES;

    /**
     * The number of structural features of the '<em>Static File Registry</em>' class. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int STATIC_FILE_REGISTRY_FEATURE_COUNT = LOCALIZED_FILE_REGISTRY_FEATURE_COUNT + 0;

    /**
     * The meta object id for the '
     * {@link com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFileImpl <em>Localized File</em>}' class. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFileImpl
     * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFilePackageImpl#getLocalizedFile()
     * @generated
     */
    int LOCALIZED_FILE = 2;

    /**
     * The feature id for the '<em><b>Name</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE__NAME = 0;

    /**
     * The feature id for the '<em><b>Registry</b></em>' container reference. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE__REGISTRY = 1;

    /**
     * The feature id for the '<em><b>Location</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE__LOCATION = 2;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE__ID = 3;

    /**
     * The feature id for the '<em><b>Qualified Name</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE__QUALIFIED_NAME = 4;

    /**
     * The feature id for the '<em><b>Localized Files</b></em>' containment reference list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE__LOCALIZED_FILES = 5;

    /**
     * The number of structural features of the '<em>Localized File</em>' class. <!-- begin-user-doc
     * --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_FEATURE_COUNT = 6;

    /**
     * The meta object id for the '
     * {@link com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFileInstanceImpl <em>Localized File Instance</em>}' class.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFileInstanceImpl
     * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFilePackageImpl#getLocalizedFileInstance()
     * @generated
     */
    int LOCALIZED_FILE_INSTANCE = 3;

    /**
     * The feature id for the '<em><b>Name</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_INSTANCE__NAME = 0;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_INSTANCE__ID = 1;

    /**
     * The feature id for the '<em><b>Qualified Name</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_INSTANCE__QUALIFIED_NAME = 2;

    /**
     * The feature id for the '<em><b>Localized File</b></em>' container reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE = 3;

    /**
     * The feature id for the '<em><b>Locale</b></em>' reference. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_INSTANCE__LOCALE = 4;

    /**
     * The number of structural features of the '<em>Localized File Instance</em>' class. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_FILE_INSTANCE_FEATURE_COUNT = 5;

    /**
     * The meta object id for the '{@link com.cyrinor.beehive.emf.localizedfile.impl.LocaleImpl <em>Locale</em>}' class. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see com.cyrinor.beehive.emf.localizedfile.impl.LocaleImpl
     * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFilePackageImpl#getLocale()
     * @generated
     */
    int LOCALE = 4;

    /**
     * The feature id for the '<em><b>Name</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALE__NAME = 0;

    /**
     * The feature id for the '<em><b>File Registry</b></em>' container reference. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALE__FILE_REGISTRY = 1;

    /**
     * The number of structural features of the '<em>Locale</em>' class. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALE_FEATURE_COUNT = 2;

    /**
     * The meta object id for the '
     * {@link com.cyrinor.beehive.emf.localizedfile.impl.LocalizedContentFileInstanceImpl <em>Localized Content File Instance</em>}' class.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedContentFileInstanceImpl
     * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFilePackageImpl#getLocalizedContentFileInstance()
     * @generated
     */
    int LOCALIZED_CONTENT_FILE_INSTANCE = 5;

    /**
     * The feature id for the '<em><b>Name</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_CONTENT_FILE_INSTANCE__NAME = LOCALIZED_FILE_INSTANCE__NAME;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_CONTENT_FILE_INSTANCE__ID = LOCALIZED_FILE_INSTANCE__ID;

    /**
     * The feature id for the '<em><b>Qualified Name</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_CONTENT_FILE_INSTANCE__QUALIFIED_NAME = LOCALIZED_FILE_INSTANCE__QUALIFIED_NAME;

    /**
     * The feature id for the '<em><b>Localized File</b></em>' container reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_CONTENT_FILE_INSTANCE__LOCALIZED_FILE = LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE;

    /**
     * The feature id for the '<em><b>Locale</b></em>' reference. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_CONTENT_FILE_INSTANCE__LOCALE = LOCALIZED_FILE_INSTANCE__LOCALE;

    /**
     * The feature id for the '<em><b>Content</b></em>' reference. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_CONTENT_FILE_INSTANCE__CONTENT = LOCALIZED_FILE_INSTANCE_FEATURE_COUNT + 0;

    /**
     * The feature id for the '<em><b>Owned Content</b></em>' containment reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_CONTENT_FILE_INSTANCE__OWNED_CONTENT = LOCALIZED_FILE_INSTANCE_FEATURE_COUNT + 1;

    /**
     * The number of structural features of the '<em>Localized Content File Instance</em>' class. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    int LOCALIZED_CONTENT_FILE_INSTANCE_FEATURE_COUNT = LOCALIZED_FILE_INSTANCE_FEATURE_COUNT + 2;

    /**
     * Returns the meta object for class '{@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry <em>Localized File Registry</em>}'.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for class '<em>Localized File Registry</em>'.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry
     * @generated
     */
    EClass getLocalizedFileRegistry();

    /**
     * Returns the meta object for the containment reference list '
     * {@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry#getLocales <em>Locales</em>}'. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the meta object for the containment reference list '<em>Locales</em>'.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry#getLocales()
     * @see #getLocalizedFileRegistry()
     * @generated
     */
    EReference getLocalizedFileRegistry_Locales();

    /**
     * Returns the meta object for class '{@link com.cyrinor.beehive.emf.localizedfile.StaticFileRegistry <em>Static File Registry</em>}'.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for class '<em>Static File Registry</em>'.
     * @see com.cyrinor.beehive.emf.localizedfile.StaticFileRegistry
     * @generated
     */
    EClass getStaticFileRegistry();

    /**
     * Returns the meta object for class '{@link com.cyrinor.beehive.emf.localizedfile.LocalizedFile <em>Localized File</em>}'.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for class '<em>Localized File</em>'.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFile
     * @generated
     */
    EClass getLocalizedFile();

    /**
     * Returns the meta object for the containment reference list '
     * {@link com.cyrinor.beehive.emf.localizedfile.LocalizedFile#getLocalizedFiles <em>Localized Files</em>}'. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @return the meta object for the containment reference list '<em>Localized Files</em>'.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFile#getLocalizedFiles()
     * @see #getLocalizedFile()
     * @generated
     */
    EReference getLocalizedFile_LocalizedFiles();

    /**
     * Returns the meta object for class '{@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance <em>Localized File Instance</em>}'.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for class '<em>Localized File Instance</em>'.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance
     * @generated
     */
    EClass getLocalizedFileInstance();

    /**
     * Returns the meta object for the container reference '
     * {@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance#getLocalizedFile <em>Localized File</em>}'. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the meta object for the container reference '<em>Localized File</em>'.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance#getLocalizedFile()
     * @see #getLocalizedFileInstance()
     * @generated
     */
    EReference getLocalizedFileInstance_LocalizedFile();

    /**
     * Returns the meta object for the reference '
     * {@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance#getLocale <em>Locale</em>}'. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @return the meta object for the reference '<em>Locale</em>'.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance#getLocale()
     * @see #getLocalizedFileInstance()
     * @generated
     */
    EReference getLocalizedFileInstance_Locale();

    /**
     * Returns the meta object for class '{@link com.cyrinor.beehive.emf.localizedfile.Locale <em>Locale</em>}'.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for class '<em>Locale</em>'.
     * @see com.cyrinor.beehive.emf.localizedfile.Locale
     * @generated
     */
    EClass getLocale();

    /**
     * Returns the meta object for the container reference '
     * {@link com.cyrinor.beehive.emf.localizedfile.Locale#getFileRegistry <em>File Registry</em>}'. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @return the meta object for the container reference '<em>File Registry</em>'.
     * @see com.cyrinor.beehive.emf.localizedfile.Locale#getFileRegistry()
     * @see #getLocale()
     * @generated
     */
    EReference getLocale_FileRegistry();

    /**
     * Returns the meta object for class '{@link com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance <em>Localized Content File Instance</em>}'.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for class '<em>Localized Content File Instance</em>'.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance
     * @generated
     */
    EClass getLocalizedContentFileInstance();

    /**
     * Returns the meta object for the reference '
     * {@link com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance#getContent <em>Content</em>}'. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the meta object for the reference '<em>Content</em>'.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance#getContent()
     * @see #getLocalizedContentFileInstance()
     * @generated
     */
    EReference getLocalizedContentFileInstance_Content();

    /**
     * Returns the meta object for the containment reference '
     * {@link com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance#getOwnedContent <em>Owned Content</em>}'. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta object for the containment reference '<em>Owned Content</em>'.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance#getOwnedContent()
     * @see #getLocalizedContentFileInstance()
     * @generated
     */
    EReference getLocalizedContentFileInstance_OwnedContent();

    /**
     * Returns the factory that creates the instances of the model. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @return the factory that creates the instances of the model.
     * @generated
     */
    LocalizedFileFactory getLocalizedFileFactory();

    /**
     * <!-- begin-user-doc --> Defines literals for the meta objects that represent
     * <ul>
     * <li>each class,</li>
     * <li>each feature of each class,</li>
     * <li>each operation of each class,</li>
     * <li>each enum,</li>
     * <li>and each data type</li>
     * </ul>
     * <!-- end-user-doc -->
     * 
     */
    interface Literals {
        /**
         * The meta object literal for the '
         * {@link com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFileRegistryImpl <em>Localized File Registry</em>}' class.
         * <!-- begin-user-doc --> <!-- end-user-doc -->
         * 
         * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFileRegistryImpl
         * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFilePackageImpl#getLocalizedFileRegistry()
         * @generated
         */
        EClass LOCALIZED_FILE_REGISTRY = eINSTANCE.getLocalizedFileRegistry();

        /**
         * The meta object literal for the '<em><b>Locales</b></em>' containment reference list
         * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
         * 
         * @generated
         */
        EReference LOCALIZED_FILE_REGISTRY__LOCALES = eINSTANCE.getLocalizedFileRegistry_Locales();

        /**
         * The meta object literal for the '
         * {@link com.cyrinor.beehive.emf.localizedfile.impl.StaticFileRegistryImpl <em>Static File Registry</em>}' class.
         * <!-- begin-user-doc --> <!-- end-user-doc -->
         * 
         * @see com.cyrinor.beehive.emf.localizedfile.impl.StaticFileRegistryImpl
         * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFilePackageImpl#getStaticFileRegistry()
         * @generated
         */
        EClass STATIC_FILE_REGISTRY = eINSTANCE.getStaticFileRegistry();

        /**
         * The meta object literal for the '
         * {@link com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFileImpl <em>Localized File</em>}' class. <!--
         * begin-user-doc --> <!-- end-user-doc -->
         * 
         * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFileImpl
         * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFilePackageImpl#getLocalizedFile()
         * @generated
         */
        EClass LOCALIZED_FILE = eINSTANCE.getLocalizedFile();

        /**
         * The meta object literal for the '<em><b>Localized Files</b></em>' containment reference
         * list feature. <!-- begin-user-doc --> <!-- end-user-doc -->
         * 
         * @generated
         */
        EReference LOCALIZED_FILE__LOCALIZED_FILES = eINSTANCE.getLocalizedFile_LocalizedFiles();

        /**
         * The meta object literal for the '
         * {@link com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFileInstanceImpl <em>Localized File Instance</em>}' class.
         * <!-- begin-user-doc --> <!-- end-user-doc -->
         * 
         * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFileInstanceImpl
         * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFilePackageImpl#getLocalizedFileInstance()
         * @generated
         */
        EClass LOCALIZED_FILE_INSTANCE = eINSTANCE.getLocalizedFileInstance();

        /**
         * The meta object literal for the '<em><b>Localized File</b></em>' container reference
         * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
         * 
         * @generated
         */
        EReference LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE = eINSTANCE.getLocalizedFileInstance_LocalizedFile();

        /**
         * The meta object literal for the '<em><b>Locale</b></em>' reference feature. <!--
         * begin-user-doc --> <!-- end-user-doc -->
         * 
         * @generated
         */
        EReference LOCALIZED_FILE_INSTANCE__LOCALE = eINSTANCE.getLocalizedFileInstance_Locale();

        /**
         * The meta object literal for the '{@link com.cyrinor.beehive.emf.localizedfile.impl.LocaleImpl <em>Locale</em>}' class.
         * <!-- begin-user-doc --> <!-- end-user-doc -->
         * 
         * @see com.cyrinor.beehive.emf.localizedfile.impl.LocaleImpl
         * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFilePackageImpl#getLocale()
         * @generated
         */
        EClass LOCALE = eINSTANCE.getLocale();

        /**
         * The meta object literal for the '<em><b>File Registry</b></em>' container reference
         * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
         * 
         * @generated
         */
        EReference LOCALE__FILE_REGISTRY = eINSTANCE.getLocale_FileRegistry();

        /**
         * The meta object literal for the '
         * {@link com.cyrinor.beehive.emf.localizedfile.impl.LocalizedContentFileInstanceImpl <em>Localized Content File Instance</em>}' class.
         * <!-- begin-user-doc --> <!-- end-user-doc -->
         * 
         * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedContentFileInstanceImpl
         * @see com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFilePackageImpl#getLocalizedContentFileInstance()
         * @generated
         */
        EClass LOCALIZED_CONTENT_FILE_INSTANCE = eINSTANCE.getLocalizedContentFileInstance();

        /**
         * The meta object literal for the '<em><b>Content</b></em>' reference feature. <!--
         * begin-user-doc --> <!-- end-user-doc -->
         * 
         * @generated
         */
        EReference LOCALIZED_CONTENT_FILE_INSTANCE__CONTENT = eINSTANCE.getLocalizedContentFileInstance_Content();

        /**
         * The meta object literal for the '<em><b>Owned Content</b></em>' containment reference
         * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
         * 
         * @generated
         */
        EReference LOCALIZED_CONTENT_FILE_INSTANCE__OWNED_CONTENT = eINSTANCE.getLocalizedContentFileInstance_OwnedContent();

    }

} // LocalizedFilePackage
