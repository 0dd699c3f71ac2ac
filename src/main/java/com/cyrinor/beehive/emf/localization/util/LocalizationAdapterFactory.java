package com.cyrinor.beehive.emf.localization.util;

import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.LoadableElement;
import com.cyrinor.beehive.emf.core.LocalReferenceableElement;
import com.cyrinor.beehive.emf.core.LocationElement;
import com.cyrinor.beehive.emf.core.ModelElement;
import com.cyrinor.beehive.emf.core.NamedElement;
import com.cyrinor.beehive.emf.core.Overridable;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.ReferenceableElementContainer;
import com.cyrinor.beehive.emf.core.RegistryElement;
import com.cyrinor.beehive.emf.localization.LocalizationFile;
import com.cyrinor.beehive.emf.localization.LocalizationPackage;
import com.cyrinor.beehive.emf.localization.LocalizationRegistry;
import com.cyrinor.beehive.emf.localization.LocalizationText;
import com.cyrinor.beehive.emf.localization.LocalizationTextInstance;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The Adapter Factory for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * @generated
 */
public class LocalizationAdapterFactory extends AdapterFactoryImpl
{
	/**
	 * The cached model package.
	 * @generated
	 */
	protected static LocalizationPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 */
	public LocalizationAdapterFactory()
	{
		if (modelPackage == null)
		{
			modelPackage = LocalizationPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return whether this factory is applicable for the type of the object.
	 */
	@Override
	public boolean isFactoryForType(Object object)
	{
		if (object == modelPackage)
		{
			return true;
		}
		if (object instanceof EObject)
		{
			return ((EObject) object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected LocalizationSwitch<Adapter> modelSwitch = new LocalizationSwitch<Adapter>()
	{

		@Override
		public Adapter caseLocalizationRegistry(LocalizationRegistry object)
		{
			return createLocalizationRegistryAdapter();
		}

		@Override
		public Adapter caseLocalizationFile(LocalizationFile object)
		{
			return createLocalizationFileAdapter();
		}

		@Override
		public Adapter caseLocalizationText(LocalizationText object)
		{
			return createLocalizationTextAdapter();
		}

		@Override
		public Adapter caseLocalizationTextInstance(LocalizationTextInstance object)
		{
			return createLocalizationTextInstanceAdapter();
		}

		@Override
		public Adapter caseNamedElement(NamedElement object)
		{
			return createNamedElementAdapter();
		}

		@Override
		public Adapter caseLocationElement(LocationElement object)
		{
			return createLocationElementAdapter();
		}

		@Override
		public Adapter caseModelElement(ModelElement object)
		{
			return createModelElementAdapter();
		}

		@Override
		public Adapter caseLoadableElement(LoadableElement object)
		{
			return createLoadableElementAdapter();
		}

		@Override
		public <E extends RegistryElement<?>> Adapter caseElementRegistry(ElementRegistry<E> object)
		{
			return createElementRegistryAdapter();
		}

		@Override
		public <F extends RegistryElement<?>> Adapter caseLocalizedFileRegistry(LocalizedFileRegistry<F> object)
		{
			return createLocalizedFileRegistryAdapter();
		}

		@Override
		public <R extends ReferenceableElement> Adapter caseReferenceableElementContainer(ReferenceableElementContainer<R> object)
		{
			return createReferenceableElementContainerAdapter();
		}

		@Override
		public <R extends ElementRegistry<?>> Adapter caseRegistryElement(RegistryElement<R> object)
		{
			return createRegistryElementAdapter();
		}

		@Override
		public Adapter caseLocalReferenceableElement(LocalReferenceableElement object)
		{
			return createLocalReferenceableElementAdapter();
		}

		@Override
		public Adapter caseReferenceableElement(ReferenceableElement object)
		{
			return createReferenceableElementAdapter();
		}

		@Override
		public Adapter caseOverridable(Overridable object)
		{
			return createOverridableAdapter();
		}

		@Override
		public Adapter defaultCase(EObject object)
		{
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target)
	{
		return modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.localization.LocalizationRegistry <em>Registry</em>}'.
	 * <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.localization.LocalizationRegistry
	 */
	public Adapter createLocalizationRegistryAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.localization.LocalizationFile <em>File</em>}'.
	 * <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.localization.LocalizationFile
	 */
	public Adapter createLocalizationFileAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.localization.LocalizationText <em>Text</em>}'.
	 * <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.localization.LocalizationText
	 */
	public Adapter createLocalizationTextAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.localization.LocalizationTextInstance <em>Text
	 * Instance</em>}'. <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case
	 * when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.localization.LocalizationTextInstance
	 */
	public Adapter createLocalizationTextInstanceAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.NamedElement <em>Named Element</em>}'.
	 * <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.NamedElement
	 */
	public Adapter createNamedElementAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.LocationElement <em>Location Element</em>}'.
	 * <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.LocationElement
	 */
	public Adapter createLocationElementAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.ModelElement <em>Model Element</em>}'.
	 * <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.ModelElement
	 */
	public Adapter createModelElementAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.LoadableElement <em>Loadable Element</em>}'.
	 * <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.LoadableElement
	 */
	public Adapter createLoadableElementAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.ElementRegistry <em>Element Registry</em>}'.
	 * <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.ElementRegistry
	 */
	public Adapter createElementRegistryAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry <em>Localized File
	 * Registry</em>}'. <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore
	 * a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry
	 */
	public Adapter createLocalizedFileRegistryAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.ReferenceableElementContainer <em>Referenceable Element
	 * Container</em>}'. <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore
	 * a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.ReferenceableElementContainer
	 */
	public Adapter createReferenceableElementContainerAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.ReferenceableElement <em>Referenceable Element</em>}'.
	 * <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.ReferenceableElement
	 */
	public Adapter createReferenceableElementAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.Overridable <em>Overridable</em>}'.
	 * <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.Overridable
	 */
	public Adapter createOverridableAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.RegistryElement <em>Registry Element</em>}'.
	 * <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.RegistryElement
	 */
	public Adapter createRegistryElementAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.cyrinor.beehive.emf.core.LocalReferenceableElement <em>Local Referenceable
	 * Element</em>}'. <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore
	 * a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.cyrinor.beehive.emf.core.LocalReferenceableElement
	 */
	public Adapter createLocalReferenceableElementAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for the default case. <!-- begin-user-doc -->
	 * This default implementation returns null. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter()
	{
		return null;
	}

}
