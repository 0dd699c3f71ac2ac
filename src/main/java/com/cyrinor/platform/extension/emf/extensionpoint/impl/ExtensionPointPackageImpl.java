/*
 * Builds the extension point metamodel at runtime and registers it in the global EMF package
 * registry under its namespace URI. init creates or reuses the package instance and loads the core
 * package first. It then creates the classes and features, sets their names, types and
 * multiplicities, freezes the package and registers it, with each phase guarded by a flag so it
 * runs once. The feature getters look features up by position, in the order createPackageContents
 * created them, and the nested factory builds model and binding objects by classifier ID.
 */
package com.cyrinor.platform.extension.emf.extensionpoint.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.platform.extension.emf.extensionpoint.ExtensionPointBinding;
import com.cyrinor.platform.extension.emf.extensionpoint.ExtensionPointModel;
import com.cyrinor.platform.extension.emf.extensionpoint.ExtensionPointPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EGenericType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The implementation of {@link ExtensionPointPackage}, with the factory of its objects.
 */
public class ExtensionPointPackageImpl extends EPackageImpl implements ExtensionPointPackage
{
    private EClass extensionPointModelEClass = null;

    private EClass extensionPointBindingEClass = null;

    private ExtensionPointPackageImpl()
    {
        // The factory is passed in along with the namespace URI, so objects of this package's
        // classes are created by Factory.create.
        super(eNS_URI, new Factory());
    }

    /**
     * Static, so the body of init runs at most once per loaded class, and later calls return
     * whatever the registry holds under the URI.
     */
    private static boolean isInited = false;

    /**
     * Creates, registers and initializes the package, once.
     */
    public static ExtensionPointPackage init()
    {
        if (isInited)
            return (ExtensionPointPackage)EPackage.Registry.INSTANCE.getEPackage(ExtensionPointPackage.eNS_URI);

        // An instance of this class already held in the registry under the URI is reused;
        // otherwise a new package is created.
        ExtensionPointPackageImpl thePackage =
            (ExtensionPointPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ExtensionPointPackageImpl
                ? EPackage.Registry.INSTANCE.get(eNS_URI) : new ExtensionPointPackageImpl());

        // Marked before the build starts, so a call that re-enters init during the build does not
        // begin a second one.
        isInited = true;

        // Touching the core package forces its initialization, because initializePackageContents
        // looks it up in the registry to get the registry element supertypes.
        CorePackage.eINSTANCE.eClass();

        thePackage.createPackageContents();
        thePackage.initializePackageContents();
        thePackage.freeze();

        EPackage.Registry.INSTANCE.put(ExtensionPointPackage.eNS_URI, thePackage);
        return thePackage;
    }

    @Override
    public EClass getExtensionPointModel()
    {
        return extensionPointModelEClass;
    }

    @Override
    public EReference getExtensionPointModel_Bindings()
    {
        // Features are fetched by index, which only works because createPackageContents creates
        // bindings first in the model, and extensionPoint then type in the binding; reordering
        // those calls would make these getters return the wrong feature.
        return (EReference)extensionPointModelEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getExtensionPointBinding()
    {
        return extensionPointBindingEClass;
    }

    @Override
    public EAttribute getExtensionPointBinding_ExtensionPoint()
    {
        return (EAttribute)extensionPointBindingEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getExtensionPointBinding_Type()
    {
        return (EAttribute)extensionPointBindingEClass.getEStructuralFeatures().get(1);
    }

    private boolean isCreated = false;

    public void createPackageContents()
    {
        if (isCreated)
            return;
        isCreated = true;

        // This phase only creates the classes and features with their IDs; names, types and bounds
        // come in initializePackageContents, which needs these objects and so must run second.
        extensionPointModelEClass = createEClass(EXTENSION_POINT_MODEL);
        createEReference(extensionPointModelEClass, EXTENSION_POINT_MODEL__BINDINGS);

        extensionPointBindingEClass = createEClass(EXTENSION_POINT_BINDING);
        createEAttribute(extensionPointBindingEClass, EXTENSION_POINT_BINDING__EXTENSION_POINT);
        createEAttribute(extensionPointBindingEClass, EXTENSION_POINT_BINDING__TYPE);
    }

    private boolean isInitialized = false;

    public void initializePackageContents()
    {
        if (isInitialized)
            return;
        isInitialized = true;

        setName(eNAME);
        setNsPrefix(eNS_PREFIX);
        setNsURI(eNS_URI);

        CorePackage theCorePackage = (CorePackage)EPackage.Registry.INSTANCE.getEPackage(CorePackage.eNS_URI);

        // Builds the generic supertype RegistryElement<ElementRegistry<?>>, matching the Java
        // interface the model extends; the argument-less generic type stands for the wildcard.
        EGenericType g1 = createEGenericType(theCorePackage.getRegistryElement());
        EGenericType g2 = createEGenericType(theCorePackage.getElementRegistry());
        g1.getETypeArguments().add(g2);
        g2.getETypeArguments().add(createEGenericType());
        extensionPointModelEClass.getEGenericSuperTypes().add(g1);

        initEClass(extensionPointModelEClass, ExtensionPointModel.class, "ExtensionPointModel", !IS_ABSTRACT, !IS_INTERFACE,
                        IS_GENERATED_INSTANCE_CLASS);
        // Bindings is a composite, ordered, unique reference with bounds 0 and -1, meaning
        // unbounded, and being composite is what makes each binding contained in its model.
        initEReference(getExtensionPointModel_Bindings(), this.getExtensionPointBinding(), null, "bindings", null, 0, -1,
                        ExtensionPointModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                        !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(extensionPointBindingEClass, ExtensionPointBinding.class, "ExtensionPointBinding", !IS_ABSTRACT,
                        !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Both attributes are strings with lower and upper bound 1, so every binding is expected
        // to carry exactly one extension point and one type.
        initEAttribute(getExtensionPointBinding_ExtensionPoint(), ecorePackage.getEString(), "extensionPoint", null, 1, 1,
                        ExtensionPointBinding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                        IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getExtensionPointBinding_Type(), ecorePackage.getEString(), "type", null, 1, 1,
                        ExtensionPointBinding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                        IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Gives the package a resource under its namespace URI, so references to its classes can
        // be resolved through that URI.
        createResource(eNS_URI);
    }

    /**
     * Creates the objects of the package.
     */
    private static class Factory extends EFactoryImpl
    {
        @Override
        public EObject create(EClass eClass)
        {
            // Dispatches on the classifier ID, 0 for a model and 1 for a binding; any other class
            // throws IllegalArgumentException.
            switch (eClass.getClassifierID())
            {
                case EXTENSION_POINT_MODEL:
                    return new ExtensionPointModelImpl();
                case EXTENSION_POINT_BINDING:
                    return new ExtensionPointBindingImpl();
                default:
                    throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
            }
        }
    }
}
