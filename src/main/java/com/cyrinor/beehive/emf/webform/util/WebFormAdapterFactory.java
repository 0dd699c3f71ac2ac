package com.cyrinor.beehive.emf.webform.util;

import com.cyrinor.beehive.emf.core.DescribableElement;
import com.cyrinor.beehive.emf.core.ElementReference;
import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.LoadableElement;
import com.cyrinor.beehive.emf.core.LocalReferenceableElement;
import com.cyrinor.beehive.emf.core.LocationElement;
import com.cyrinor.beehive.emf.core.ModelElement;
import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.NamedElement;
import com.cyrinor.beehive.emf.core.OptionalElement;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.beehive.emf.core.ParameterBinding;
import com.cyrinor.beehive.emf.core.ParameterizedElement;
import com.cyrinor.beehive.emf.core.ParametersBindingElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.RegistryElement;
import com.cyrinor.beehive.emf.core.TypedElement;
import com.cyrinor.beehive.emf.webform.ClientValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ClientValidatorDefinition;
import com.cyrinor.beehive.emf.webform.FormDefinition;
import com.cyrinor.beehive.emf.webform.FormFieldDefinition;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
import com.cyrinor.beehive.emf.webform.FormattableElementDefinition;
import com.cyrinor.beehive.emf.webform.FormatterBindingDefinition;
import com.cyrinor.beehive.emf.webform.FormatterDefinition;
import com.cyrinor.beehive.emf.webform.FormatterParameterDefinition;
import com.cyrinor.beehive.emf.webform.ValidateableElementDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormDefinition;
import com.cyrinor.beehive.emf.webform.WebFormElementDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;
import com.cyrinor.beehive.emf.webform.WebFormRegistryDefinition;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides
 * an adapter <code>createXXX</code> method for each class of the model. <!--
 * end-user-doc -->
 * 
 * @see com.cyrinor.beehive.emf.webform.WebFormPackageDefinition
 * @generated
 */
public class WebFormAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected static WebFormPackageDefinition modelPackage;

	/**
	 * Creates an instance of the adapter factory. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public WebFormAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = WebFormPackageDefinition.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc --> This implementation returns <code>true</code> if
	 * the object is either the model's package or is an instance object of the
	 * model. <!-- end-user-doc -->
	 * 
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject) object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected WebFormSwitch<Adapter> modelSwitch = new WebFormSwitch<Adapter>() {
		@Override
		public Adapter caseWebFormRegistry(WebFormRegistryDefinition object) {
			return createWebFormRegistryAdapter();
		}

		@Override
		public Adapter caseWebForm(WebFormDefinition object) {
			return createWebFormAdapter();
		}

		@Override
		public Adapter caseWebFormElement(WebFormElementDefinition object) {
			return createWebFormElementAdapter();
		}

		@Override
		public Adapter caseValidator(ValidatorDefinition object) {
			return createValidatorAdapter();
		}

		@Override
		public Adapter caseValidatorBinding(ValidatorBindingDefinition object) {
			return createValidatorBindingAdapter();
		}

		@Override
		public Adapter caseValidatorParameter(ValidatorParameterDefinition object) {
			return createValidatorParameterAdapter();
		}

		@Override
		public Adapter caseValidateableElement(ValidateableElementDefinition object) {
			return createValidateableElementAdapter();
		}

		@Override
		public Adapter caseFormatter(FormatterDefinition object) {
			return createFormatterAdapter();
		}

		@Override
		public Adapter caseFormatterParameter(FormatterParameterDefinition object) {
			return createFormatterParameterAdapter();
		}

		@Override
		public Adapter caseFormatterBinding(FormatterBindingDefinition object) {
			return createFormatterBindingAdapter();
		}

		@Override
		public Adapter caseFormattableElement(FormattableElementDefinition object) {
			return createFormattableElementAdapter();
		}

		@Override
		public Adapter caseForm(FormDefinition object) {
			return createFormAdapter();
		}

		@Override
		public Adapter caseFormParameter(FormParameterDefinition object) {
			return createFormParameterAdapter();
		}

		@Override
		public Adapter caseFormField(FormFieldDefinition object) {
			return createFormFieldAdapter();
		}

		@Override
		public Adapter caseClientValidator(ClientValidatorDefinition object) {
			return createClientValidatorAdapter();
		}

		@Override
		public Adapter caseClientValidatorBinding(ClientValidatorBindingDefinition object) {
			return createClientValidatorBindingAdapter();
		}

		@Override
		public Adapter caseNamedElement(NamedElement object) {
			return createNamedElementAdapter();
		}

		@Override
		public Adapter caseLocationElement(LocationElement object) {
			return createLocationElementAdapter();
		}

		@Override
		public Adapter caseModelElement(ModelElement object) {
			return createModelElementAdapter();
		}

		@Override
		public Adapter caseLoadableElement(LoadableElement object) {
			return createLoadableElementAdapter();
		}

		@Override
		public <E extends RegistryElement<?>> Adapter caseElementRegistry(ElementRegistry<E> object) {
			return createElementRegistryAdapter();
		}

		@Override
		public <R extends ElementRegistry<?>> Adapter caseRegistryElement(RegistryElement<R> object) {
			return createRegistryElementAdapter();
		}

		@Override
		public Adapter caseDescribableElement(DescribableElement object) {
			return createDescribableElementAdapter();
		}

		@Override
		public Adapter caseNameableElement(NameableElement object) {
			return createNameableElementAdapter();
		}

		@Override
		public Adapter caseLocalReferenceableElement(LocalReferenceableElement object) {
			return createLocalReferenceableElementAdapter();
		}

		@Override
		public Adapter caseReferenceableElement(ReferenceableElement object) {
			return createReferenceableElementAdapter();
		}

		@Override
		public <R extends ReferenceableElement> Adapter caseElementReference(ElementReference<R> object) {
			return createElementReferenceAdapter();
		}

		@Override
		public Adapter caseTypedElement(TypedElement object) {
			return createTypedElementAdapter();
		}

		@Override
		public <P extends Parameter> Adapter caseParameterizedElement(ParameterizedElement<P> object) {
			return createParameterizedElementAdapter();
		}

		@Override
		public <P extends Parameter, B extends ParameterBinding<P>> Adapter caseParametersBindingElement(
				ParametersBindingElement<P, B> object) {
			return createParametersBindingElementAdapter();
		}

		@Override
		public Adapter caseOptionalElement(OptionalElement object) {
			return createOptionalElementAdapter();
		}

		@Override
		public Adapter caseParameter(Parameter object) {
			return createParameterAdapter();
		}

		@Override
		public Adapter defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an adapter for the <code>target</code>. <!-- begin-user-doc -->
	 * This default implementation performs the routing to the specific
	 * <code>createXXX</code> methods. <!-- end-user-doc -->
	 * 
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @see org.eclipse.emf.common.notify.Adapter
	 * @see org.eclipse.emf.common.notify.Notifier
	 * @generated
	 */
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.WebFormRegistryDefinition
	 * <em>Web Form Registry</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.WebFormRegistryDefinition
	 * @generated
	 */
	public Adapter createWebFormRegistryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.WebFormDefinition
	 * <em>Web Form</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.WebFormDefinition
	 * @generated
	 */
	public Adapter createWebFormAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.WebFormElementDefinition
	 * <em>Web Form Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.WebFormElementDefinition
	 * @generated
	 */
	public Adapter createWebFormElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.ValidatorDefinition
	 * <em>Validator</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.ValidatorDefinition
	 * @generated
	 */
	public Adapter createValidatorAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition
	 * <em>Validator Binding</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition
	 * @generated
	 */
	public Adapter createValidatorBindingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition
	 * <em>Validator Parameter</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition
	 * @generated
	 */
	public Adapter createValidatorParameterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.ValidateableElementDefinition
	 * <em>Validateable Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.ValidateableElementDefinition
	 * @generated
	 */
	public Adapter createValidateableElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.FormatterDefinition
	 * <em>Formatter</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.FormatterDefinition
	 * @generated
	 */
	public Adapter createFormatterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.FormatterParameterDefinition
	 * <em>Formatter Parameter</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.FormatterParameterDefinition
	 * @generated
	 */
	public Adapter createFormatterParameterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.FormatterBindingDefinition
	 * <em>Formatter Binding</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.FormatterBindingDefinition
	 * @generated
	 */
	public Adapter createFormatterBindingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.FormattableElementDefinition
	 * <em>Formattable Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.FormattableElementDefinition
	 * @generated
	 */
	public Adapter createFormattableElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.FormDefinition
	 * <em>Form</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.FormDefinition
	 * @generated
	 */
	public Adapter createFormAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.FormParameterDefinition
	 * <em>Form Parameter</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.FormParameterDefinition
	 * @generated
	 */
	public Adapter createFormParameterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.FormFieldDefinition
	 * <em>Form Field</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.FormFieldDefinition
	 * @generated
	 */
	public Adapter createFormFieldAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.ClientValidatorDefinition
	 * <em>Client Validator</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.ClientValidatorDefinition
	 * @generated
	 */
	public Adapter createClientValidatorAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.webform.ClientValidatorBindingDefinition
	 * <em>Client Validator Binding</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.webform.ClientValidatorBindingDefinition
	 * @generated
	 */
	public Adapter createClientValidatorBindingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.NamedElement
	 * <em>Named Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.NamedElement
	 * @generated
	 */
	public Adapter createNamedElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.LocationElement
	 * <em>Location Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.LocationElement
	 * @generated
	 */
	public Adapter createLocationElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.ModelElement
	 * <em>Model Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.ModelElement
	 * @generated
	 */
	public Adapter createModelElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.LoadableElement
	 * <em>Loadable Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.LoadableElement
	 * @generated
	 */
	public Adapter createLoadableElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.ElementRegistry
	 * <em>Element Registry</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.ElementRegistry
	 * @generated
	 */
	public Adapter createElementRegistryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.RegistryElement
	 * <em>Registry Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.RegistryElement
	 * @generated
	 */
	public Adapter createRegistryElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.DescribableElement
	 * <em>Describable Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.DescribableElement
	 * @generated
	 */
	public Adapter createDescribableElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.NameableElement
	 * <em>Nameable Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.NameableElement
	 * @generated
	 */
	public Adapter createNameableElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.LocalReferenceableElement
	 * <em>Local Referenceable Element</em>}'. <!-- begin-user-doc --> This
	 * default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases
	 * anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.LocalReferenceableElement
	 * @generated
	 */
	public Adapter createLocalReferenceableElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.ReferenceableElement
	 * <em>Referenceable Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.ReferenceableElement
	 * @generated
	 */
	public Adapter createReferenceableElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.ElementReference
	 * <em>Element Reference</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.ElementReference
	 * @generated
	 */
	public Adapter createElementReferenceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.TypedElement
	 * <em>Typed Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.TypedElement
	 * @generated
	 */
	public Adapter createTypedElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.ParameterizedElement
	 * <em>Parameterized Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.ParameterizedElement
	 * @generated
	 */
	public Adapter createParameterizedElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.ParametersBindingElement
	 * <em>Parameters Binding Element</em>}'. <!-- begin-user-doc --> This
	 * default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases
	 * anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.ParametersBindingElement
	 * @generated
	 */
	public Adapter createParametersBindingElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.OptionalElement
	 * <em>Optional Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.OptionalElement
	 * @generated
	 */
	public Adapter createOptionalElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.Parameter <em>Parameter</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.Parameter
	 * @generated
	 */
	public Adapter createParameterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case. <!-- begin-user-doc --> This
	 * default implementation returns null. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} // WebFormAdapterFactory
