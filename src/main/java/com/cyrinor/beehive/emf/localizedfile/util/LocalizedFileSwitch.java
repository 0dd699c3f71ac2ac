package com.cyrinor.beehive.emf.localizedfile.util;

import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.LoadableElement;
import com.cyrinor.beehive.emf.core.LocalReferenceableElement;
import com.cyrinor.beehive.emf.core.LocationElement;
import com.cyrinor.beehive.emf.core.ModelElement;
import com.cyrinor.beehive.emf.core.NamedElement;
import com.cyrinor.beehive.emf.core.Overridable;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.RegistryElement;
import com.cyrinor.beehive.emf.localizedfile.Locale;
import com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFile;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry;
import com.cyrinor.beehive.emf.localizedfile.StaticFileRegistry;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 *
 * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage
 * @generated
 */
public class LocalizedFileSwitch<T> {
    /**
     * The cached model package
     *
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    protected static LocalizedFilePackage modelPackage;

    /**
     * Creates an instance of the switch.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public LocalizedFileSwitch() {
        if (modelPackage == null) {
            modelPackage = LocalizedFilePackage.eINSTANCE;
        }
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     *
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     * @generated
     */
    public T doSwitch(EObject theEObject) {
        return doSwitch(theEObject.eClass(), theEObject);
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     *
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     * @generated
     */
    protected T doSwitch(EClass theEClass, EObject theEObject) {
        if (theEClass.eContainer() == modelPackage) {
            return doSwitch(theEClass.getClassifierID(), theEObject);
        }
        else {
            List<EClass> eSuperTypes = theEClass.getESuperTypes();
            return
                eSuperTypes.isEmpty() ?
                    defaultCase(theEObject) :
                    doSwitch(eSuperTypes.get(0), theEObject);
        }
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     *
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     * @generated
     */
    @SuppressWarnings("unchecked")
    protected T doSwitch(int classifierID, EObject theEObject) {
        switch (classifierID) {
            case 0: { // localized file registry
                LocalizedFileRegistry<?> localizedFileRegistry = (LocalizedFileRegistry<?>)theEObject;
                T result = caseLocalizedFileRegistry(localizedFileRegistry);
                if (result == null) result = caseElementRegistry(localizedFileRegistry);
                if (result == null) result = caseNamedElement(localizedFileRegistry);
                if (result == null) result = caseLocationElement(localizedFileRegistry);
                if (result == null) result = caseModelElement(localizedFileRegistry);
                if (result == null) result = caseLoadableElement(localizedFileRegistry);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 1: { // static file registry
                StaticFileRegistry staticFileRegistry = (StaticFileRegistry)theEObject;
                T result = caseStaticFileRegistry(staticFileRegistry);
                if (result == null) result = caseLocalizedFileRegistry(staticFileRegistry);
                if (result == null) result = caseElementRegistry(staticFileRegistry);
                if (result == null) result = caseNamedElement(staticFileRegistry);
                if (result == null) result = caseLocationElement(staticFileRegistry);
                if (result == null) result = caseModelElement(staticFileRegistry);
                if (result == null) result = caseLoadableElement(staticFileRegistry);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 2: { // localized file
                LocalizedFile<?> localizedFile = (LocalizedFile<?>)theEObject;
                T result = caseLocalizedFile(localizedFile);
                if (result == null) result = caseRegistryElement(localizedFile);
                if (result == null) result = caseLocationElement(localizedFile);
                if (result == null) result = caseReferenceableElement(localizedFile);
                if (result == null) result = caseModelElement(localizedFile);
                if (result == null) result = caseOverridable(localizedFile);
                if (result == null) result = caseNamedElement(localizedFile);
                if (result == null) result = caseLocalReferenceableElement(localizedFile);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 3: { // localized file instance
                LocalizedFileInstance localizedFileInstance = (LocalizedFileInstance)theEObject;
                T result = caseLocalizedFileInstance(localizedFileInstance);
                if (result == null) result = caseReferenceableElement(localizedFileInstance);
                if (result == null) result = caseNamedElement(localizedFileInstance);
                if (result == null) result = caseLocalReferenceableElement(localizedFileInstance);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 4: { // locale
                Locale locale = (Locale)theEObject;
                T result = caseLocale(locale);
                if (result == null) result = caseNamedElement(locale);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 5: { // localized content file instance
                LocalizedContentFileInstance localizedContentFileInstance = (LocalizedContentFileInstance)theEObject;
                T result = caseLocalizedContentFileInstance(localizedContentFileInstance);
                if (result == null) result = caseLocalizedFileInstance(localizedContentFileInstance);
                if (result == null) result = caseReferenceableElement(localizedContentFileInstance);
                if (result == null) result = caseNamedElement(localizedContentFileInstance);
                if (result == null) result = caseLocalReferenceableElement(localizedContentFileInstance);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            default: return defaultCase(theEObject);
        }
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Localized File Registry</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Localized File Registry</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public <F extends RegistryElement<?>> T caseLocalizedFileRegistry(LocalizedFileRegistry<F> object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Static File Registry</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Static File Registry</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseStaticFileRegistry(StaticFileRegistry object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Localized File</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Localized File</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public <I extends LocalizedFileInstance> T caseLocalizedFile(LocalizedFile<I> object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Localized File Instance</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Localized File Instance</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseLocalizedFileInstance(LocalizedFileInstance object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Locale</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Locale</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseLocale(Locale object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Localized Content File Instance</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Localized Content File Instance</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseLocalizedContentFileInstance(LocalizedContentFileInstance object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Named Element</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Named Element</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseNamedElement(NamedElement object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Location Element</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Location Element</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseLocationElement(LocationElement object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Model Element</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Model Element</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseModelElement(ModelElement object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Loadable Element</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Loadable Element</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseLoadableElement(LoadableElement object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Element Registry</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Element Registry</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public <E extends RegistryElement<?>> T caseElementRegistry(ElementRegistry<E> object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Referenceable Element</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Referenceable Element</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseReferenceableElement(ReferenceableElement object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Overridable</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Overridable</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseOverridable(Overridable object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Registry Element</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Registry Element</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public <R extends ElementRegistry<?>> T caseRegistryElement(RegistryElement<R> object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Local Referenceable Element</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Local Referenceable Element</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseLocalReferenceableElement(LocalReferenceableElement object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch, but this is the last case anyway.
     * <!-- end-user-doc -->
     *
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject)
     * @generated
     */
    public T defaultCase(EObject object) {
        return null;
    }

} //LocalizedFileSwitch
