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

import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.cyrinor.beehive.emf.core.CorePackage
 * @generated
 */
public class CoreAdapterFactory extends AdapterFactoryImpl
{
    /**
     * The cached model package
     */
    protected static CorePackage modelPackage;

    /**
     * Creates an instance of the adapter factory.
     */
    public CoreAdapterFactory()
    {
        if (modelPackage == null)
        {
            modelPackage = CorePackage.eINSTANCE;
        }
    }

    /**
     * Returns whether this factory is applicable for the type of the object.
     * <!-- begin-user-doc -->
     * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
     * <!-- end-user-doc -->
     * @return whether this factory is applicable for the type of the object.
     */
    public boolean isFactoryForType(Object object)
    {
        if (object == modelPackage)
        {
            return true;
        }
        if (object instanceof EObject)
        {
            return ((EObject)object).eClass().getEPackage() == modelPackage;
        }
        return false;
    }

    /**
     * The switch the delegates to the <code>createXXX</code> methods.
     * <!-- begin-user-doc -->
     * This provides and overridable access to the EMF generated switch.
     * <!-- end-user-doc -->
     */
    protected CoreSwitch<Adapter> modelSwitch = new CoreSwitch<Adapter>()
    {
        public <E extends RegistryElement<?>> Adapter caseElementRegistry(ElementRegistry<E> object)
        {
            return createElementRegistryAdapter();
        }
        public Adapter caseElementRegistryContainer(ElementRegistryContainer object)
        {
            return createElementRegistryContainerAdapter();
        }
        public <R extends ElementRegistry<?>> Adapter caseRegistryElement(RegistryElement<R> object)
        {
            return createRegistryElementAdapter();
        }
        public Adapter caseModelElement(ModelElement object)
        {
            return createModelElementAdapter();
        }
        public Adapter caseNamedElement(NamedElement object)
        {
            return createNamedElementAdapter();
        }
        public Adapter caseNameableElement(NameableElement object)
        {
            return createNameableElementAdapter();
        }
        public Adapter caseLocationElement(LocationElement object)
        {
            return createLocationElementAdapter();
        }
        public Adapter caseGroupableElement(GroupableElement object)
        {
            return createGroupableElementAdapter();
        }
        public Adapter caseDescribableElement(DescribableElement object)
        {
            return createDescribableElementAdapter();
        }
        public Adapter caseLocalReferenceableElement(LocalReferenceableElement object)
        {
            return createLocalReferenceableElementAdapter();
        }
        public Adapter caseReferenceableElement(ReferenceableElement object)
        {
            return createReferenceableElementAdapter();
        }
        public <R extends ReferenceableElement> Adapter caseReferenceableElementContainer(ReferenceableElementContainer<R> object)
        {
            return createReferenceableElementContainerAdapter();
        }
        public Adapter caseBaseElement(BaseElement object)
        {
            return createBaseElementAdapter();
        }
        public Adapter caseOptionalElement(OptionalElement object)
        {
            return createOptionalElementAdapter();
        }
        public Adapter caseParameter(Parameter object)
        {
            return createParameterAdapter();
        }
        public Adapter caseTypedElement(TypedElement object)
        {
            return createTypedElementAdapter();
        }
        public <P extends Parameter> Adapter caseParameterizedElement(ParameterizedElement<P> object)
        {
            return createParameterizedElementAdapter();
        }
        public <R extends Parameter> Adapter caseReturningParametersElement(ReturningParametersElement<R> object)
        {
            return createReturningParametersElementAdapter();
        }
        public <R extends Parameter> Adapter caseDynamicReturningParametersElement(DynamicReturningParametersElement<R> object)
        {
            return createDynamicReturningParametersElementAdapter();
        }
        public <P extends Parameter> Adapter caseOperation(Operation<P> object)
        {
            return createOperationAdapter();
        }
        public Adapter caseOverridable(Overridable object)
        {
            return createOverridableAdapter();
        }
        public Adapter caseInheritingOverridable(InheritingOverridable object)
        {
            return createInheritingOverridableAdapter();
        }
        public <P extends Parameter> Adapter caseParameterBinding(ParameterBinding<P> object)
        {
            return createParameterBindingAdapter();
        }
        public <P extends Parameter> Adapter caseParameterValueBinding(ParameterValueBinding<P> object)
        {
            return createParameterValueBindingAdapter();
        }
        public <P extends Parameter, B extends ParameterBinding<P>> Adapter caseParametersBindingElement(ParametersBindingElement<P, B> object)
        {
            return createParametersBindingElementAdapter();
        }
        public <P extends Parameter, B extends ParameterBinding<P>> Adapter caseReturningParametersBindingElement(ReturningParametersBindingElement<P, B> object)
        {
            return createReturningParametersBindingElementAdapter();
        }
        public <R extends ReferenceableElement> Adapter caseElementReference(ElementReference<R> object)
        {
            return createElementReferenceAdapter();
        }
        public <R extends ReferenceableElement> Adapter caseNamedElementReference(NamedElementReference<R> object)
        {
            return createNamedElementReferenceAdapter();
        }
        public Adapter caseDynamicElementReference(DynamicElementReference object)
        {
            return createDynamicElementReferenceAdapter();
        }
        public Adapter caseStrictElement(StrictElement object)
        {
            return createStrictElementAdapter();
        }
        public Adapter caseVisibilityElement(VisibilityElement object)
        {
            return createVisibilityElementAdapter();
        }
        public Adapter caseTransactionalElement(TransactionalElement object)
        {
            return createTransactionalElementAdapter();
        }
        public Adapter caseGenerated(Generated object)
        {
            return createGeneratedAdapter();
        }
        public Adapter caseLocalizableString(LocalizableString object)
        {
            return createLocalizableStringAdapter();
        }
        public Adapter caseVersionedElement(VersionedElement object)
        {
            return createVersionedElementAdapter();
        }
        public Adapter caseAnnotatedElement(AnnotatedElement object)
        {
            return createAnnotatedElementAdapter();
        }
        public Adapter caseAnnotation(Annotation object)
        {
            return createAnnotationAdapter();
        }
        public Adapter caseEStringStringMapEntry(Map.Entry<String, String> object)
        {
            return createEStringStringMapEntryAdapter();
        }
        public Adapter caseBeehiveServerVersionDependent(BeehiveServerVersionDependent object)
        {
            return createBeehiveServerVersionDependentAdapter();
        }
        public Adapter caseLoadableElement(LoadableElement object)
        {
            return createLoadableElementAdapter();
        }
        public Adapter caseDocumentLocation(DocumentLocation object)
        {
            return createDocumentLocationAdapter();
        }
        public Adapter caseDocumentLocationElement(DocumentLocationElement object)
        {
            return createDocumentLocationElementAdapter();
        }
        public Adapter caseResourceSetIdentifiable(ResourceSetIdentifiable object)
        {
            return createResourceSetIdentifiableAdapter();
        }
        public Adapter defaultCase(EObject object)
        {
            return createEObjectAdapter();
        }
    };

    /**
     * Creates an adapter for the <code>target</code>.
     * <!-- begin-user-doc -->
     * This default implementation delegates to the switch.
     * <!-- end-user-doc -->
     * @param target the object to adapt.
     * @return the adapter for the <code>target</code>.
     */
    public Adapter createAdapter(Notifier target)
    {
        return modelSwitch.doSwitch((EObject)target);
    }


    /**
     * Creates a new adapter for an object of class '{@link ElementRegistry <em>Element Registry</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see ElementRegistry
     * @generated
     */
    public Adapter createElementRegistryAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link ElementRegistryContainer <em>Element Registry Container</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see ElementRegistryContainer
     * @generated
     */
    public Adapter createElementRegistryContainerAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link RegistryElement <em>Registry Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see RegistryElement
     * @generated
     */
    public Adapter createRegistryElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link ModelElement <em>Model Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see ModelElement
     * @generated
     */
    public Adapter createModelElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link NamedElement <em>Named Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see NamedElement
     * @generated
     */
    public Adapter createNamedElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link NameableElement <em>Nameable Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see NameableElement
     * @generated
     */
    public Adapter createNameableElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link LocationElement <em>Location Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see LocationElement
     * @generated
     */
    public Adapter createLocationElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link GroupableElement <em>Groupable Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see GroupableElement
     * @generated
     */
    public Adapter createGroupableElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link DescribableElement <em>Describable Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see DescribableElement
     * @generated
     */
    public Adapter createDescribableElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link LocalReferenceableElement <em>Local Referenceable Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see LocalReferenceableElement
     * @generated
     */
    public Adapter createLocalReferenceableElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link ReferenceableElement <em>Referenceable Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see ReferenceableElement
     * @generated
     */
    public Adapter createReferenceableElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link ReferenceableElementContainer <em>Referenceable Element Container</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see ReferenceableElementContainer
     * @generated
     */
    public Adapter createReferenceableElementContainerAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link BaseElement <em>Base Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see BaseElement
     * @generated
     */
    public Adapter createBaseElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link OptionalElement <em>Optional Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see OptionalElement
     * @generated
     */
    public Adapter createOptionalElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link Parameter <em>Parameter</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see Parameter
     * @generated
     */
    public Adapter createParameterAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link TypedElement <em>Typed Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see TypedElement
     * @generated
     */
    public Adapter createTypedElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link ParameterizedElement <em>Parameterized Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see ParameterizedElement
     * @generated
     */
    public Adapter createParameterizedElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link ReturningParametersElement <em>Returning Parameters Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see ReturningParametersElement
     * @generated
     */
    public Adapter createReturningParametersElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link DynamicReturningParametersElement <em>Dynamic Returning Parameters Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see DynamicReturningParametersElement
     * @generated
     */
    public Adapter createDynamicReturningParametersElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link Operation <em>Operation</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see Operation
     * @generated
     */
    public Adapter createOperationAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link Overridable <em>Overridable</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see Overridable
     * @generated
     */
    public Adapter createOverridableAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link InheritingOverridable <em>Inheriting Overridable</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see InheritingOverridable
     * @generated
     */
    public Adapter createInheritingOverridableAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link ParameterBinding <em>Parameter Binding</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see ParameterBinding
     * @generated
     */
    public Adapter createParameterBindingAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link ParameterValueBinding <em>Parameter Value Binding</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see ParameterValueBinding
     * @generated
     */
    public Adapter createParameterValueBindingAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link ParametersBindingElement <em>Parameters Binding Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see ParametersBindingElement
     * @generated
     */
    public Adapter createParametersBindingElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link ReturningParametersBindingElement <em>Returning Parameters Binding Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see ReturningParametersBindingElement
     * @generated
     */
    public Adapter createReturningParametersBindingElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link ElementReference <em>Element Reference</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see ElementReference
     * @generated
     */
    public Adapter createElementReferenceAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link NamedElementReference <em>Named Element Reference</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see NamedElementReference
     * @generated
     */
    public Adapter createNamedElementReferenceAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link DynamicElementReference <em>Dynamic Element Reference</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see DynamicElementReference
     * @generated
     */
    public Adapter createDynamicElementReferenceAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link StrictElement <em>Strict Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see StrictElement
     * @generated
     */
    public Adapter createStrictElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link VisibilityElement <em>Visibility Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see VisibilityElement
     * @generated
     */
    public Adapter createVisibilityElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link TransactionalElement <em>Transactional Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see TransactionalElement
     * @generated
     */
    public Adapter createTransactionalElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link Generated <em>Generated</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see Generated
     * @generated
     */
    public Adapter createGeneratedAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link LocalizableString <em>Localizable String</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see LocalizableString
     * @generated
     */
    public Adapter createLocalizableStringAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link VersionedElement <em>Versioned Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see VersionedElement
     * @generated
     */
    public Adapter createVersionedElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link AnnotatedElement <em>Annotated Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see AnnotatedElement
     * @generated
     */
    public Adapter createAnnotatedElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link Annotation <em>Annotation</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see Annotation
     * @generated
     */
    public Adapter createAnnotationAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link java.util.Map.Entry <em>EString String Map Entry</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see java.util.Map.Entry
     * @generated
     */
    public Adapter createEStringStringMapEntryAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link BeehiveServerVersionDependent <em>Beehive Server Version Dependent</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see BeehiveServerVersionDependent
     * @generated
     */
    public Adapter createBeehiveServerVersionDependentAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link LoadableElement <em>Loadable Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see LoadableElement
     * @generated
     */
    public Adapter createLoadableElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link DocumentLocation <em>Document Location</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see DocumentLocation
     * @generated
     */
    public Adapter createDocumentLocationAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link DocumentLocationElement <em>Document Location Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see DocumentLocationElement
     * @generated
     */
    public Adapter createDocumentLocationElementAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link ResourceSetIdentifiable <em>Resource Set Identifiable</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it is useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see ResourceSetIdentifiable
     * @generated
     */
    public Adapter createResourceSetIdentifiableAdapter()
    {
        return null;
    }

    /**
     * Creates a new adapter for the default case.
     * <!-- begin-user-doc -->
     * This default implementation returns null.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @generated
     */
    public Adapter createEObjectAdapter()
    {
        return null;
    }

}
