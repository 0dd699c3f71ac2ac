/*
 * Builds and registers the Ecore metamodel for localized files: the registry, static registry,
 * localized file, file instance, locale and content-instance classes, with their references,
 * generic type parameters and supertypes taken from the core package. init() is the entry point:
 * it creates or reuses the package object, touches the core package so it is registered, runs
 * createPackageContents and then initializePackageContents, freezes the result and stores it in
 * the global package registry. The first step only creates classes and features in a fixed order;
 * the second names them and sets types, multiplicities and opposites, and the feature getters
 * depend on that order because they fetch features by list index.
 */
package com.cyrinor.beehive.emf.localizedfile.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.localizedfile.Locale;
import com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFile;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFileFactory;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry;
import com.cyrinor.beehive.emf.localizedfile.StaticFileRegistry;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EGenericType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.ETypeParameter;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class LocalizedFilePackageImpl extends EPackageImpl implements LocalizedFilePackage
{
    /**
     * Each EClass field stays null until createPackageContents fills it, so the getters below
     * return null if called before that step.
     */
    private EClass localizedFileRegistryEClass = null;

    private EClass staticFileRegistryEClass = null;

    private EClass localizedFileEClass = null;

    private EClass localizedFileInstanceEClass = null;

    private EClass localeEClass = null;

    private EClass localizedContentFileInstanceEClass = null;

    /**
     * Creates an instance of the model <b>Package</b> for the package namespace URI.
     * <p>Note: the correct way to create the package is via the static
     * factory method {@link #init init()}, which also performs
     * initialization of the package, or returns the registered package,
     * if one already exists.
     * @see org.eclipse.emf.ecore.EPackage.Registry
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage#eNS_URI
     * @see #init()
     */
    private LocalizedFilePackageImpl()
    {
        // Passes the namespace URI and the factory singleton so the package and its factory are
        // linked from construction.
        super(eNS_URI, LocalizedFileFactory.eINSTANCE);
    }

    /**
     * Static, so init() builds the package at most once per loaded class; later calls only look it
     * up.
     */
    private static boolean isInited = false;

    /**
     * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
     * @see #eNS_URI
     * @see #createPackageContents()
     * @see #initializePackageContents()
     */
    public static LocalizedFilePackage init()
    {
        // Once initialized, returns whatever the global registry holds for the namespace URI.
        if (isInited)
            return (LocalizedFilePackage)EPackage.Registry.INSTANCE.getEPackage(LocalizedFilePackage.eNS_URI);

        // Obtain or create and register package
        LocalizedFilePackageImpl theLocalizedFilePackage =
            (LocalizedFilePackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof LocalizedFilePackageImpl ? EPackage.Registry.INSTANCE
                .get(eNS_URI)
                : new LocalizedFilePackageImpl());

        // Set before the contents are built, so a call to init() arriving while the package is
        // still being built returns at the check above instead of building a second copy.
        isInited = true;

        // Initialize simple dependencies
        CorePackage.eINSTANCE.eClass();

        // Create package meta-data objects
        theLocalizedFilePackage.createPackageContents();

        // Initialize created meta-data
        theLocalizedFilePackage.initializePackageContents();

        // Mark meta-data to indicate it can't be changed
        theLocalizedFilePackage.freeze();

        // Update the registry and return the package
        EPackage.Registry.INSTANCE.put(LocalizedFilePackage.eNS_URI, theLocalizedFilePackage);
        return theLocalizedFilePackage;
    }

    public EClass getLocalizedFileRegistry()
    {
        return localizedFileRegistryEClass;
    }

    public EReference getLocalizedFileRegistry_Locales()
    {
        // Index 0 is locales because createPackageContents adds it first to this class; every
        // index-based getter relies on that creation order, for example locale is index 1 of the
        // instance class because it is created after localizedFile.
        return (EReference)localizedFileRegistryEClass.getEStructuralFeatures().get(0);
    }

    public EClass getStaticFileRegistry()
    {
        return staticFileRegistryEClass;
    }

    public EClass getLocalizedFile()
    {
        return localizedFileEClass;
    }

    public EReference getLocalizedFile_LocalizedFiles()
    {
        return (EReference)localizedFileEClass.getEStructuralFeatures().get(0);
    }

    public EClass getLocalizedFileInstance()
    {
        return localizedFileInstanceEClass;
    }

    public EReference getLocalizedFileInstance_LocalizedFile()
    {
        return (EReference)localizedFileInstanceEClass.getEStructuralFeatures().get(0);
    }

    public EReference getLocalizedFileInstance_Locale()
    {
        return (EReference)localizedFileInstanceEClass.getEStructuralFeatures().get(1);
    }

    public EClass getLocale()
    {
        return localeEClass;
    }

    public EReference getLocale_FileRegistry()
    {
        // Locale has a single feature, fileRegistry, so it sits at index 0.
        return (EReference)localeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getLocalizedContentFileInstance()
    {
        return localizedContentFileInstanceEClass;
    }

    public EReference getLocalizedContentFileInstance_Content()
    {
        return (EReference)localizedContentFileInstanceEClass.getEStructuralFeatures().get(0);
    }

    public EReference getLocalizedContentFileInstance_OwnedContent()
    {
        // ownedContent is index 1 because it is created after content.
        return (EReference)localizedContentFileInstanceEClass.getEStructuralFeatures().get(1);
    }

    public LocalizedFileFactory getLocalizedFileFactory()
    {
        // The factory is the one handed to the constructor, cast to its specific type.
        return (LocalizedFileFactory)getEFactoryInstance();
    }

    /**
     * Guards createPackageContents so a repeated call adds no duplicate classes or features.
     */
    private boolean isCreated = false;

    /**
     * Creates the meta-model objects for the package.  This method is
     * guarded to have no affect on any invocation but its first.
     */
    public void createPackageContents()
    {
        if (isCreated)
            return;
        isCreated = true;

        // Create classes and their features
        localizedFileRegistryEClass = createEClass(LOCALIZED_FILE_REGISTRY);
        // createEReference takes the feature ID constant; the order of these calls fixes each
        // feature's index within its class.
        createEReference(localizedFileRegistryEClass, LOCALIZED_FILE_REGISTRY__LOCALES);

        staticFileRegistryEClass = createEClass(STATIC_FILE_REGISTRY);

        localizedFileEClass = createEClass(LOCALIZED_FILE);
        createEReference(localizedFileEClass, LOCALIZED_FILE__LOCALIZED_FILES);

        localizedFileInstanceEClass = createEClass(LOCALIZED_FILE_INSTANCE);
        createEReference(localizedFileInstanceEClass, LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE);
        createEReference(localizedFileInstanceEClass, LOCALIZED_FILE_INSTANCE__LOCALE);

        localeEClass = createEClass(LOCALE);
        createEReference(localeEClass, LOCALE__FILE_REGISTRY);

        localizedContentFileInstanceEClass = createEClass(LOCALIZED_CONTENT_FILE_INSTANCE);
        createEReference(localizedContentFileInstanceEClass, LOCALIZED_CONTENT_FILE_INSTANCE__CONTENT);
        createEReference(localizedContentFileInstanceEClass, LOCALIZED_CONTENT_FILE_INSTANCE__OWNED_CONTENT);
    }

    /**
     * Guards initializePackageContents in the same way isCreated guards creation.
     */
    private boolean isInitialized = false;

    /**
     * Complete the initialization of the package and its meta-model.  This
     * method is guarded to have no affect on any invocation but its first.
     */
    public void initializePackageContents()
    {
        if (isInitialized)
            return;
        isInitialized = true;

        // Initialize package
        setName(eNAME);
        setNsPrefix(eNS_PREFIX);
        setNsURI(eNS_URI);

        // Obtain other dependent packages
        CorePackage theCorePackage = (CorePackage)EPackage.Registry.INSTANCE.getEPackage(CorePackage.eNS_URI);

        // Create type parameters
        ETypeParameter localizedFileRegistryEClass_F = addETypeParameter(localizedFileRegistryEClass, "F");
        ETypeParameter localizedFileEClass_I = addETypeParameter(localizedFileEClass, "I");

        // Set bounds for type parameters
        EGenericType g1 = createEGenericType(theCorePackage.getRegistryElement());
        EGenericType g2 = createEGenericType();
        g1.getETypeArguments().add(g2);
        localizedFileRegistryEClass_F.getEBounds().add(g1);
        g1 = createEGenericType(this.getLocalizedFileInstance());
        localizedFileEClass_I.getEBounds().add(g1);

        // Add supertypes to classes
        g1 = createEGenericType(theCorePackage.getElementRegistry());
        // Supertypes with type arguments go through the generic supertype list: the registry
        // extends ElementRegistry<F>, the static registry extends
        // LocalizedFileRegistry<LocalizedFile<?>>, and the localized file extends
        // RegistryElement<LocalizedFileRegistry<?>> plus five more core classes; g1, g2 and g3 are
        // reused for each new type expression.
        g2 = createEGenericType(localizedFileRegistryEClass_F);
        g1.getETypeArguments().add(g2);
        localizedFileRegistryEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(this.getLocalizedFileRegistry());
        g2 = createEGenericType(this.getLocalizedFile());
        g1.getETypeArguments().add(g2);
        EGenericType g3 = createEGenericType();
        g2.getETypeArguments().add(g3);
        staticFileRegistryEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getRegistryElement());
        g2 = createEGenericType(this.getLocalizedFileRegistry());
        g1.getETypeArguments().add(g2);
        g3 = createEGenericType();
        g2.getETypeArguments().add(g3);
        localizedFileEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getLocationElement());
        localizedFileEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getNamedElement());
        localizedFileEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getReferenceableElement());
        localizedFileEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getModelElement());
        localizedFileEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getOverridable());
        localizedFileEClass.getEGenericSuperTypes().add(g1);
        // Classes that need no type arguments use the plain supertype list.
        localizedFileInstanceEClass.getESuperTypes().add(theCorePackage.getReferenceableElement());
        localeEClass.getESuperTypes().add(theCorePackage.getNamedElement());
        localizedContentFileInstanceEClass.getESuperTypes().add(this.getLocalizedFileInstance());

        // Initialize classes and features; add operations and parameters
        initEClass(localizedFileRegistryEClass, LocalizedFileRegistry.class, "LocalizedFileRegistry", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // locales is a 0..* containment (-1 meaning unbounded) whose opposite is
        // Locale.fileRegistry, so adding a locale to a registry also sets its fileRegistry; the
        // registry class itself is abstract.
        initEReference(getLocalizedFileRegistry_Locales(), this.getLocale(), this.getLocale_FileRegistry(), "locales", null, 0, -1, LocalizedFileRegistry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // StaticFileRegistry is concrete and declares no features of its own beyond those
        // inherited.
        initEClass(staticFileRegistryEClass, StaticFileRegistry.class, "StaticFileRegistry", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(localizedFileEClass, LocalizedFile.class, "LocalizedFile", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        g1 = createEGenericType(localizedFileEClass_I);
        initEReference(getLocalizedFile_LocalizedFiles(), g1, this.getLocalizedFileInstance_LocalizedFile(), "localizedFiles", null, 1, -1, LocalizedFile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(localizedFileInstanceEClass, LocalizedFileInstance.class, "LocalizedFileInstance", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        g1 = createEGenericType(this.getLocalizedFile());
        g2 = createEGenericType();
        g1.getETypeArguments().add(g2);
        // The container-side end of that containment: optional, single-valued, typed
        // LocalizedFile<?> and not itself composite.
        initEReference(getLocalizedFileInstance_LocalizedFile(), g1, this.getLocalizedFile_LocalizedFiles(), "localizedFile", null, 0, 1, LocalizedFileInstance.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // locale is a one-way, non-containment reference that resolves proxies, which is why
        // LocalizedFileInstanceImpl resolves it lazily in getLocale.
        initEReference(getLocalizedFileInstance_Locale(), this.getLocale(), null, "locale", null, 0, 1, LocalizedFileInstance.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(localeEClass, Locale.class, "Locale", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        g1 = createEGenericType(this.getLocalizedFileRegistry());
        g2 = createEGenericType();
        g1.getETypeArguments().add(g2);
        // fileRegistry is the container-side end of locales, typed LocalizedFileRegistry<?> and
        // optional.
        initEReference(getLocale_FileRegistry(), g1, this.getLocalizedFileRegistry_Locales(), "fileRegistry", null, 0, 1, Locale.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(localizedContentFileInstanceEClass, LocalizedContentFileInstance.class, "LocalizedContentFileInstance", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // content is a required cross-reference to any model element, while ownedContent below is
        // an optional containment of one; neither has an opposite.
        initEReference(getLocalizedContentFileInstance_Content(), theCorePackage.getModelElement(), null, "content", null, 1, 1, LocalizedContentFileInstance.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getLocalizedContentFileInstance_OwnedContent(), theCorePackage.getModelElement(), null, "ownedContent", null, 0, 1, LocalizedContentFileInstance.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Create resource
        createResource(eNS_URI);
    }

} //LocalizedFilePackageImpl
