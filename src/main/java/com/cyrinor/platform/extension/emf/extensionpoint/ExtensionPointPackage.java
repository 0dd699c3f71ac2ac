/*
 * Declares the EMF metamodel of extension files with two classes: the model, which holds a list of
 * bindings, and the binding, which has an extension point attribute and a type attribute. Each
 * class and feature has a numeric ID. Reading eINSTANCE runs ExtensionPointPackageImpl.init on
 * first access, so the constants in Literals resolve only after the package has been created and
 * registered.
 */
package com.cyrinor.platform.extension.emf.extensionpoint;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.platform.extension.emf.extensionpoint.impl.ExtensionPointPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The EMF package of extension point models.
 */
public interface ExtensionPointPackage extends EPackage
{
    String eNAME = "extensionpoint";

    String eNS_URI = "http://www.cyrinor.de/extensionpoint/2011";

    String eNS_PREFIX = "extensionpoint";

    ExtensionPointPackage eINSTANCE = ExtensionPointPackageImpl.init();

    /**
     * Classifier IDs are the positions of the classes in the package, 0 for the model and 1 for
     * the binding, and the factory switches on them.
     */
    int EXTENSION_POINT_MODEL = 0;

    int EXTENSION_POINT_MODEL__NAME = CorePackage.REGISTRY_ELEMENT__NAME;

    int EXTENSION_POINT_MODEL__REGISTRY = CorePackage.REGISTRY_ELEMENT__REGISTRY;

    /**
     * The model's own features are numbered after those it inherits from the registry element, so
     * bindings takes the first ID past the inherited count and the feature count is one more than
     * that.
     */
    int EXTENSION_POINT_MODEL__BINDINGS = CorePackage.REGISTRY_ELEMENT_FEATURE_COUNT + 0;

    int EXTENSION_POINT_MODEL_FEATURE_COUNT = CorePackage.REGISTRY_ELEMENT_FEATURE_COUNT + 1;

    int EXTENSION_POINT_BINDING = 1;

    /**
     * A binding inherits no features, so its IDs start at 0 and match the indices the package
     * implementation uses to fetch its attributes.
     */
    int EXTENSION_POINT_BINDING__EXTENSION_POINT = 0;

    int EXTENSION_POINT_BINDING__TYPE = 1;

    int EXTENSION_POINT_BINDING_FEATURE_COUNT = 2;

    EClass getExtensionPointModel();

    EReference getExtensionPointModel_Bindings();

    EClass getExtensionPointBinding();

    EAttribute getExtensionPointBinding_ExtensionPoint();

    EAttribute getExtensionPointBinding_Type();

    /**
     * The meta objects of the package.
     */
    interface Literals
    {
        EClass EXTENSION_POINT_MODEL = eINSTANCE.getExtensionPointModel();

        EReference EXTENSION_POINT_MODEL__BINDINGS = eINSTANCE.getExtensionPointModel_Bindings();

        EClass EXTENSION_POINT_BINDING = eINSTANCE.getExtensionPointBinding();

        EAttribute EXTENSION_POINT_BINDING__EXTENSION_POINT = eINSTANCE.getExtensionPointBinding_ExtensionPoint();

        EAttribute EXTENSION_POINT_BINDING__TYPE = eINSTANCE.getExtensionPointBinding_Type();
    }
}
