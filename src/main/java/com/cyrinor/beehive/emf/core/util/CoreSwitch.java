package com.cyrinor.beehive.emf.core.util;

import com.cyrinor.beehive.emf.core.AnnotatedElement;
import com.cyrinor.beehive.emf.core.Annotation;
import com.cyrinor.beehive.emf.core.BaseElement;
import com.cyrinor.beehive.emf.core.BeehiveServerVersionDependent;
import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.DescribableElement;
import com.cyrinor.beehive.emf.core.DocumentLocation;
import com.cyrinor.beehive.emf.core.DocumentLocationElement;
import com.cyrinor.beehive.emf.core.DynamicElementReference;
import com.cyrinor.beehive.emf.core.DynamicReturningParametersElement;
import com.cyrinor.beehive.emf.core.ElementReference;
import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.ElementRegistryContainer;
import com.cyrinor.beehive.emf.core.Generated;
import com.cyrinor.beehive.emf.core.GroupableElement;
import com.cyrinor.beehive.emf.core.InheritingOverridable;
import com.cyrinor.beehive.emf.core.LoadableElement;
import com.cyrinor.beehive.emf.core.LocalReferenceableElement;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.LocationElement;
import com.cyrinor.beehive.emf.core.ModelElement;
import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.NamedElement;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.core.Operation;
import com.cyrinor.beehive.emf.core.OptionalElement;
import com.cyrinor.beehive.emf.core.Overridable;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.beehive.emf.core.ParameterBinding;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.core.ParameterizedElement;
import com.cyrinor.beehive.emf.core.ParametersBindingElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.ReferenceableElementContainer;
import com.cyrinor.beehive.emf.core.RegistryElement;
import com.cyrinor.beehive.emf.core.ResourceSetIdentifiable;
import com.cyrinor.beehive.emf.core.ReturningParametersBindingElement;
import com.cyrinor.beehive.emf.core.ReturningParametersElement;
import com.cyrinor.beehive.emf.core.StrictElement;
import com.cyrinor.beehive.emf.core.TransactionalElement;
import com.cyrinor.beehive.emf.core.TypedElement;
import com.cyrinor.beehive.emf.core.VersionedElement;
import com.cyrinor.beehive.emf.core.VisibilityElement;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance hierarchy. It supports the call
 * {@link #doSwitch(EObject) doSwitch(object)} to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object and proceeding up the inheritance hierarchy until a non-null result is
 * returned, which is the result of the switch. <!-- end-user-doc -->
 * 
 * @generated
 * @see com.cyrinor.beehive.emf.core.CorePackage
 */
public class CoreSwitch<T> {
	/**
	 * The cached model package
	 * 
	 * @generated
	 */
	protected static CorePackage modelPackage;

	/**
	 * Creates an instance of the switch. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public CoreSwitch() {
		if (modelPackage == null) {
			modelPackage = CorePackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param theEObject
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param theEClass
	 * @param theEObject
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected T doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param classifierID
	 * @param theEObject
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		// the case labels are the classifier IDs of the model package
		switch(classifierID) {
			case 0: {
				ElementRegistry<?> elementRegistry = (ElementRegistry<?>)theEObject;
				T result = caseElementRegistry(elementRegistry);
				if (result == null) result = caseNamedElement(elementRegistry);
				if (result == null) result = caseLocationElement(elementRegistry);
				if (result == null) result = caseModelElement(elementRegistry);
				if (result == null) result = caseLoadableElement(elementRegistry);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				ElementRegistryContainer elementRegistryContainer = (ElementRegistryContainer)theEObject;
				T result = caseElementRegistryContainer(elementRegistryContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				RegistryElement<?> registryElement = (RegistryElement<?>)theEObject;
				T result = caseRegistryElement(registryElement);
				if (result == null) result = caseNamedElement(registryElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				ModelElement modelElement = (ModelElement)theEObject;
				T result = caseModelElement(modelElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				NamedElement namedElement = (NamedElement)theEObject;
				T result = caseNamedElement(namedElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				NameableElement nameableElement = (NameableElement)theEObject;
				T result = caseNameableElement(nameableElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				LocationElement locationElement = (LocationElement)theEObject;
				T result = caseLocationElement(locationElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				GroupableElement groupableElement = (GroupableElement)theEObject;
				T result = caseGroupableElement(groupableElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				DescribableElement describableElement = (DescribableElement)theEObject;
				T result = caseDescribableElement(describableElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				LocalReferenceableElement localReferenceableElement = (LocalReferenceableElement)theEObject;
				T result = caseLocalReferenceableElement(localReferenceableElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				ReferenceableElement referenceableElement = (ReferenceableElement)theEObject;
				T result = caseReferenceableElement(referenceableElement);
				if (result == null) result = caseNamedElement(referenceableElement);
				if (result == null) result = caseLocalReferenceableElement(referenceableElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				ReferenceableElementContainer<?> referenceableElementContainer = (ReferenceableElementContainer<?>)theEObject;
				T result = caseReferenceableElementContainer(referenceableElementContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				BaseElement baseElement = (BaseElement)theEObject;
				T result = caseBaseElement(baseElement);
				if (result == null) result = caseReferenceableElement(baseElement);
				if (result == null) result = caseNameableElement(baseElement);
				if (result == null) result = caseDescribableElement(baseElement);
				if (result == null) result = caseModelElement(baseElement);
				if (result == null) result = caseNamedElement(baseElement);
				if (result == null) result = caseLocalReferenceableElement(baseElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				OptionalElement optionalElement = (OptionalElement)theEObject;
				T result = caseOptionalElement(optionalElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				Parameter parameter = (Parameter)theEObject;
				T result = caseParameter(parameter);
				if (result == null) result = caseTypedElement(parameter);
				if (result == null) result = caseOptionalElement(parameter);
				if (result == null) result = caseReferenceableElement(parameter);
				if (result == null) result = caseDescribableElement(parameter);
				if (result == null) result = caseModelElement(parameter);
				if (result == null) result = caseNamedElement(parameter);
				if (result == null) result = caseLocalReferenceableElement(parameter);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				TypedElement typedElement = (TypedElement)theEObject;
				T result = caseTypedElement(typedElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				ParameterizedElement<?> parameterizedElement = (ParameterizedElement<?>)theEObject;
				T result = caseParameterizedElement(parameterizedElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				ReturningParametersElement<?> returningParametersElement = (ReturningParametersElement<?>)theEObject;
				T result = caseReturningParametersElement(returningParametersElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				DynamicReturningParametersElement<?> dynamicReturningParametersElement = (DynamicReturningParametersElement<?>)theEObject;
				T result = caseDynamicReturningParametersElement(dynamicReturningParametersElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				Operation<?> operation = (Operation<?>)theEObject;
				T result = caseOperation(operation);
				if (result == null) result = caseParameterizedElement(operation);
				if (result == null) result = caseReturningParametersElement(operation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				Overridable overridable = (Overridable)theEObject;
				T result = caseOverridable(overridable);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 21: {
				InheritingOverridable inheritingOverridable = (InheritingOverridable)theEObject;
				T result = caseInheritingOverridable(inheritingOverridable);
				if (result == null) result = caseOverridable(inheritingOverridable);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 22: {
				ParameterBinding<?> parameterBinding = (ParameterBinding<?>)theEObject;
				T result = caseParameterBinding(parameterBinding);
				if (result == null) result = caseNamedElement(parameterBinding);
				if (result == null) result = caseModelElement(parameterBinding);
				if (result == null) result = caseElementReference(parameterBinding);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 23: {
				ParameterValueBinding<?> parameterValueBinding = (ParameterValueBinding<?>)theEObject;
				T result = caseParameterValueBinding(parameterValueBinding);
				if (result == null) result = caseParameterBinding(parameterValueBinding);
				if (result == null) result = caseNameableElement(parameterValueBinding);
				if (result == null) result = caseNamedElement(parameterValueBinding);
				if (result == null) result = caseModelElement(parameterValueBinding);
				if (result == null) result = caseElementReference(parameterValueBinding);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 24: {
				ParametersBindingElement<?, ?> parametersBindingElement = (ParametersBindingElement<?, ?>)theEObject;
				T result = caseParametersBindingElement(parametersBindingElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 25: {
				ReturningParametersBindingElement<?, ?> returningParametersBindingElement = (ReturningParametersBindingElement<?, ?>)theEObject;
				T result = caseReturningParametersBindingElement(returningParametersBindingElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 26: {
				ElementReference<?> elementReference = (ElementReference<?>)theEObject;
				T result = caseElementReference(elementReference);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 27: {
				NamedElementReference<?> namedElementReference = (NamedElementReference<?>)theEObject;
				T result = caseNamedElementReference(namedElementReference);
				if (result == null) result = caseElementReference(namedElementReference);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 28: {
				DynamicElementReference dynamicElementReference = (DynamicElementReference)theEObject;
				T result = caseDynamicElementReference(dynamicElementReference);
				if (result == null) result = caseElementReference(dynamicElementReference);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 29: {
				StrictElement strictElement = (StrictElement)theEObject;
				T result = caseStrictElement(strictElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 30: {
				VisibilityElement visibilityElement = (VisibilityElement)theEObject;
				T result = caseVisibilityElement(visibilityElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 31: {
				TransactionalElement transactionalElement = (TransactionalElement)theEObject;
				T result = caseTransactionalElement(transactionalElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 32: {
				Generated generated = (Generated)theEObject;
				T result = caseGenerated(generated);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 33: {
				LocalizableString localizableString = (LocalizableString)theEObject;
				T result = caseLocalizableString(localizableString);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 34: {
				VersionedElement versionedElement = (VersionedElement)theEObject;
				T result = caseVersionedElement(versionedElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 35: {
				AnnotatedElement annotatedElement = (AnnotatedElement)theEObject;
				T result = caseAnnotatedElement(annotatedElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 36: {
				Annotation annotation = (Annotation)theEObject;
				T result = caseAnnotation(annotation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 37: {
				@SuppressWarnings("unchecked") Map.Entry<String, String> eStringStringMapEntry = (Map.Entry<String, String>)theEObject;
				T result = caseEStringStringMapEntry(eStringStringMapEntry);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 38: {
				BeehiveServerVersionDependent beehiveServerVersionDependent = (BeehiveServerVersionDependent)theEObject;
				T result = caseBeehiveServerVersionDependent(beehiveServerVersionDependent);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 39: {
				LoadableElement loadableElement = (LoadableElement)theEObject;
				T result = caseLoadableElement(loadableElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 40: {
				DocumentLocation documentLocation = (DocumentLocation)theEObject;
				T result = caseDocumentLocation(documentLocation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 41: {
				DocumentLocationElement documentLocationElement = (DocumentLocationElement)theEObject;
				T result = caseDocumentLocationElement(documentLocationElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 42: {
				ResourceSetIdentifiable resourceSetIdentifiable = (ResourceSetIdentifiable)theEObject;
				T result = caseResourceSetIdentifiable(resourceSetIdentifiable);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Element Registry</em>'. <!-- begin-user-doc
	 * -->This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Element Registry</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public <E extends RegistryElement<?>> T caseElementRegistry(ElementRegistry<E> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Element Registry Container</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Element Registry Container</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseElementRegistryContainer(ElementRegistryContainer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Registry Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Registry Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public <R extends ElementRegistry<?>> T caseRegistryElement(RegistryElement<R> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Model Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Model Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseModelElement(ModelElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Named Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Named Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNamedElement(NamedElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Nameable Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Nameable Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNameableElement(NameableElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Location Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Location Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLocationElement(LocationElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Groupable Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Groupable Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseGroupableElement(GroupableElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Describable Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Describable Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDescribableElement(DescribableElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Local Referenceable Element</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Local Referenceable Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLocalReferenceableElement(LocalReferenceableElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Referenceable Element</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Referenceable Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseReferenceableElement(ReferenceableElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Referenceable Element Container</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Referenceable Element Container</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public <R extends ReferenceableElement> T caseReferenceableElementContainer(ReferenceableElementContainer<R> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Base Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Base Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseBaseElement(BaseElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Optional Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Optional Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOptionalElement(OptionalElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Parameter</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Parameter</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseParameter(Parameter object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Typed Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Typed Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTypedElement(TypedElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Parameterized Element</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Parameterized Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public <P extends Parameter> T caseParameterizedElement(ParameterizedElement<P> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Returning Parameters Element</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Returning Parameters Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public <R extends Parameter> T caseReturningParametersElement(ReturningParametersElement<R> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Dynamic Returning Parameters Element</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Dynamic Returning Parameters Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public <R extends Parameter> T caseDynamicReturningParametersElement(DynamicReturningParametersElement<R> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Operation</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Operation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public <P extends Parameter> T caseOperation(Operation<P> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Overridable</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Overridable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOverridable(Overridable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Inheriting Overridable</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Inheriting Overridable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInheritingOverridable(InheritingOverridable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Parameter Binding</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Parameter Binding</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public <P extends Parameter> T caseParameterBinding(ParameterBinding<P> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Parameter Value Binding</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Parameter Value Binding</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public <P extends Parameter> T caseParameterValueBinding(ParameterValueBinding<P> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Parameters Binding Element</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Parameters Binding Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public <P extends Parameter, B extends ParameterBinding<P>> T caseParametersBindingElement(ParametersBindingElement<P, B> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Returning Parameters Binding Element</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Returning Parameters Binding Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public <P extends Parameter, B extends ParameterBinding<P>> T caseReturningParametersBindingElement(ReturningParametersBindingElement<P, B> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Element Reference</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Element Reference</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public <R extends ReferenceableElement> T caseElementReference(ElementReference<R> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Named Element Reference</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Named Element Reference</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public <R extends ReferenceableElement> T caseNamedElementReference(NamedElementReference<R> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Dynamic Element Reference</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Dynamic Element Reference</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDynamicElementReference(DynamicElementReference object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Strict Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Strict Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStrictElement(StrictElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Visibility Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Visibility Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseVisibilityElement(VisibilityElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Transactional Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Transactional Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTransactionalElement(TransactionalElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Generated</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Generated</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseGenerated(Generated object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Localizable String</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Localizable String</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLocalizableString(LocalizableString object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Versioned Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Versioned Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseVersionedElement(VersionedElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Annotated Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Annotated Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnnotatedElement(AnnotatedElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Annotation</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Annotation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnnotation(Annotation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EString String Map Entry</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EString String Map Entry</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEStringStringMapEntry(Map.Entry<String, String> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Beehive Server Version Dependent</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Beehive Server Version Dependent</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseBeehiveServerVersionDependent(BeehiveServerVersionDependent object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Loadable Element</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Loadable Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLoadableElement(LoadableElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Document Location</em>'. <!--
	 * begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Document Location</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDocumentLocation(DocumentLocation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Document Location Element</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Document Location Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDocumentLocationElement(DocumentLocationElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Resource Set Identifiable</em>'.
	 * <!-- begin-user-doc -->This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Resource Set Identifiable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseResourceSetIdentifiable(ResourceSetIdentifiable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'. <!-- begin-user-doc
	 * -->This implementation returns null; returning a non-null result will terminate the switch, but this is the last
	 * case anyway. <!-- end-user-doc -->
	 * 
	 * @param object The target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public T defaultCase(EObject object) {
		return null;
	}

} //CoreSwitch
