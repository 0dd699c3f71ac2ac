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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 *
 * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage
 * @generated
 */
public class LocalizedFileAdapterFactory extends AdapterFactoryImpl {
    /**
     * The cached model package.
     *
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    protected static LocalizedFilePackage modelPackage;

    /**
     * Creates an instance of the adapter factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public LocalizedFileAdapterFactory() {
        if (modelPackage == null) {
            modelPackage = LocalizedFilePackage.eINSTANCE;
        }
    }

    /**
     * Returns whether this factory is applicable for the type of the object.
     * <!-- begin-user-doc -->
     * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
     * <!-- end-user-doc -->
     *
     * @return whether this factory is applicable for the type of the object.
     * @see org.eclipse.emf.common.notify.AdapterFactory#isFactoryForType(java.lang.Object)
     * @generated
     */
    @Override
    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            return ((EObject)object).eClass().getEPackage() == modelPackage;
        }
        return false;
    }

    /**
     * The switch that delegates to the <code>createXXX</code> methods.
     *
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    protected LocalizedFileSwitch<Adapter> modelSwitch =
        new LocalizedFileSwitch<Adapter>() {
            @Override
            public <F extends RegistryElement<?>> Adapter caseLocalizedFileRegistry(LocalizedFileRegistry<F> object) {
                return createLocalizedFileRegistryAdapter();
            }
            @Override
            public Adapter caseStaticFileRegistry(StaticFileRegistry object) {
                return createStaticFileRegistryAdapter();
            }
            @Override
            public <I extends LocalizedFileInstance> Adapter caseLocalizedFile(LocalizedFile<I> object) {
                return createLocalizedFileAdapter();
            }
            @Override
            public Adapter caseLocalizedFileInstance(LocalizedFileInstance object) {
                return createLocalizedFileInstanceAdapter();
            }
            @Override
            public Adapter caseLocale(Locale object) {
                return createLocaleAdapter();
            }
            @Override
            public Adapter caseLocalizedContentFileInstance(LocalizedContentFileInstance object) {
                return createLocalizedContentFileInstanceAdapter();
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
            public Adapter caseLocalReferenceableElement(LocalReferenceableElement object) {
                return createLocalReferenceableElementAdapter();
            }
            @Override
            public Adapter caseReferenceableElement(ReferenceableElement object) {
                return createReferenceableElementAdapter();
            }
            @Override
            public Adapter caseOverridable(Overridable object) {
                return createOverridableAdapter();
            }
            @Override
            public Adapter defaultCase(EObject object) {
                return createEObjectAdapter();
            }
        };

    /**
     * Creates an adapter for the <code>target</code>.
     *
     * @param target the object to adapt.
     * @return the adapter for the <code>target</code>.
     * @generated
     */
    @Override
    public Adapter createAdapter(Notifier target) {
        return modelSwitch.doSwitch((EObject)target);
    }


    /**
     * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry <em>Localized File Registry</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     *
     * @return the new adapter.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry
     * @generated
     */
    public Adapter createLocalizedFileRegistryAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.localizedfile.StaticFileRegistry <em>Static File Registry</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     *
     * @return the new adapter.
     * @see com.cyrinor.beehive.emf.localizedfile.StaticFileRegistry
     * @generated
     */
    public Adapter createStaticFileRegistryAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.localizedfile.LocalizedFile <em>Localized File</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     *
     * @return the new adapter.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFile
     * @generated
     */
    public Adapter createLocalizedFileAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance <em>Localized File Instance</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     *
     * @return the new adapter.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance
     * @generated
     */
    public Adapter createLocalizedFileInstanceAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.localizedfile.Locale <em>Locale</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     *
     * @return the new adapter.
     * @see com.cyrinor.beehive.emf.localizedfile.Locale
     * @generated
     */
    public Adapter createLocaleAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance <em>Localized Content File Instance</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     *
     * @return the new adapter.
     * @see com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance
     * @generated
     */
    public Adapter createLocalizedContentFileInstanceAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.NamedElement <em>Named Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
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
     * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.LocationElement <em>Location Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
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
     * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.ModelElement <em>Model Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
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
     * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.LoadableElement <em>Loadable Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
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
     * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.ElementRegistry <em>Element Registry</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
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
     * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.ReferenceableElement <em>Referenceable Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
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
     * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.Overridable <em>Overridable</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     *
     * @return the new adapter.
     * @see com.cyrinor.beehive.emf.core.Overridable
     * @generated
     */
    public Adapter createOverridableAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.RegistryElement <em>Registry Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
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
     * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.LocalReferenceableElement <em>Local Referenceable Element</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     *
     * @return the new adapter.
     * @see com.cyrinor.beehive.emf.core.LocalReferenceableElement
     * @generated
     */
    public Adapter createLocalReferenceableElementAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for the default case.
     * <!-- begin-user-doc -->
     * This default implementation returns null.
     * <!-- end-user-doc -->
     *
     * @return the new adapter.
     * @generated
     */
    public Adapter createEObjectAdapter() {
        return null;
    }

} //LocalizedFileAdapterFactory
