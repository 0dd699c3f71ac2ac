package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.AnnotatedElement;
import com.cyrinor.beehive.emf.core.Annotation;
import com.cyrinor.beehive.emf.core.BaseElement;
import com.cyrinor.beehive.emf.core.BeehiveServerVersionDependent;
import com.cyrinor.beehive.emf.core.CoreFactory;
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
import com.cyrinor.beehive.emf.core.OverridableMode;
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
import com.cyrinor.beehive.emf.core.VisibilityKind;
import com.cyrinor.beehive.emf.core.util.CoreValidator;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EGenericType;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.ETypeParameter;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class CorePackageImpl extends EPackageImpl implements CorePackage {
	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 * @generated
	 */
	private CorePackageImpl() {
		super("http://www.cyrinor.de/core/2010", CoreFactory.eINSTANCE);
	}
	private static boolean isInited = false;
	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static CorePackage init() {
		if (isInited) return (CorePackage)EPackage.Registry.INSTANCE.getEPackage("http://www.cyrinor.de/core/2010");

		// Obtain or create and register package
		CorePackageImpl theCorePackage = (CorePackageImpl)(EPackage.Registry.INSTANCE.get("http://www.cyrinor.de/core/2010") instanceof CorePackageImpl ? EPackage.Registry.INSTANCE.get("http://www.cyrinor.de/core/2010") : new CorePackageImpl());

		isInited = true;

		// Create package meta-data objects
		theCorePackage.createPackageContents();

		// Initialize created meta-data
		theCorePackage.initializePackageContents();

		// Register package validator
		EValidator.Registry.INSTANCE.put
			(theCorePackage, 
			 new EValidator.Descriptor() {
				 public EValidator getEValidator() {
					 return CoreValidator.INSTANCE;
				 }
			 });

		// Mark meta-data to indicate it can't be changed
		theCorePackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://www.cyrinor.de/core/2010", theCorePackage);
		return theCorePackage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass elementRegistryEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass elementRegistryContainerEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass registryElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass modelElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass namedElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass nameableElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass locationElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass groupableElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass describableElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass localReferenceableElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass referenceableElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass referenceableElementContainerEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass baseElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass optionalElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass parameterEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass typedElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass parameterizedElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass returningParametersElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass dynamicReturningParametersElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass operationEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass overridableEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass inheritingOverridableEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass parameterBindingEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass parameterValueBindingEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass parametersBindingElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass returningParametersBindingElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass elementReferenceEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass namedElementReferenceEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass dynamicElementReferenceEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass strictElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass visibilityElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass transactionalElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass generatedEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass localizableStringEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass versionedElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass annotatedElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass annotationEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass eStringStringMapEntryEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass beehiveServerVersionDependentEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass loadableElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass documentLocationEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass documentLocationElementEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass resourceSetIdentifiableEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EEnum overridableModeEEnum = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EEnum visibilityKindEEnum = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EDataType objectEDataType = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EDataType objectPathEDataType = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EDataType objectPathConstantEDataType = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EDataType qualifiedElementTypeEDataType = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EDataType javaTypeNameEDataType = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EDataType elementNameEDataType = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EDataType expressionEDataType = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EDataType regExEDataType = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EDataType versionEDataType = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EDataType pathEDataType = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EDataType progressMonitorEDataType = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EDataType statusEDataType = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EDataType coreExceptionEDataType = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getElementRegistry() {
		return elementRegistryEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getElementRegistry_Elements() {
		return (EReference)elementRegistryEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getElementRegistry_OwnedElements() {
		return (EReference)elementRegistryEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getElementRegistry_FileExtension() {
		return (EAttribute)elementRegistryEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getElementRegistry_Cartridge() {
		return (EReference)elementRegistryEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getElementRegistryContainer() {
		return elementRegistryContainerEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getElementRegistryContainer_ElementRegistries() {
		return (EReference)elementRegistryContainerEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getRegistryElement() {
		return registryElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getRegistryElement_Registry() {
		return (EReference)registryElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getModelElement() {
		return modelElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getNamedElement() {
		return namedElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getNamedElement_Name() {
		return (EAttribute)namedElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getNameableElement() {
		return nameableElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getNameableElement_DisplayName() {
		return (EReference)nameableElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getLocationElement() {
		return locationElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getLocationElement_Location() {
		return (EAttribute)locationElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getGroupableElement() {
		return groupableElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getGroupableElement_DisplayGroup() {
		return (EReference)groupableElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getDescribableElement() {
		return describableElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getDescribableElement_Description() {
		return (EReference)describableElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getDescribableElement_Documentation() {
		return (EAttribute)describableElementEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getLocalReferenceableElement() {
		return localReferenceableElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getLocalReferenceableElement_Id() {
		return (EAttribute)localReferenceableElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getReferenceableElement() {
		return referenceableElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getReferenceableElement_QualifiedName() {
		return (EAttribute)referenceableElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getReferenceableElementContainer() {
		return referenceableElementContainerEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getBaseElement() {
		return baseElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getOptionalElement() {
		return optionalElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getOptionalElement_Optional() {
		return (EAttribute)optionalElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getParameter() {
		return parameterEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getParameter_ParameterizedElement() {
		return (EReference)parameterEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getParameter_ReturnParametersElement() {
		return (EReference)parameterEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getTypedElement() {
		return typedElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getTypedElement_Type() {
		return (EAttribute)typedElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getParameterizedElement() {
		return parameterizedElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getParameterizedElement_Parameters() {
		return (EReference)parameterizedElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getReturningParametersElement() {
		return returningParametersElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getReturningParametersElement_ReturnValues() {
		return (EReference)returningParametersElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getDynamicReturningParametersElement() {
		return dynamicReturningParametersElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getOperation() {
		return operationEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getOverridable() {
		return overridableEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getInheritingOverridable() {
		return inheritingOverridableEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getInheritingOverridable_OverrideMode() {
		return (EAttribute)inheritingOverridableEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getParameterBinding() {
		return parameterBindingEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getParameterValueBinding() {
		return parameterValueBindingEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getParameterValueBinding_Value() {
		return (EAttribute)parameterValueBindingEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getParametersBindingElement() {
		return parametersBindingElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getParametersBindingElement_ParameterBindings() {
		return (EReference)parametersBindingElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getReturningParametersBindingElement() {
		return returningParametersBindingElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getReturningParametersBindingElement_ReturnValueBindings() {
		return (EReference)returningParametersBindingElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getElementReference() {
		return elementReferenceEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getElementReference_Resolved() {
		return (EReference)elementReferenceEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getNamedElementReference() {
		return namedElementReferenceEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getNamedElementReference_ReferencedName() {
		return (EAttribute)namedElementReferenceEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getDynamicElementReference() {
		return dynamicElementReferenceEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getDynamicElementReference_ElementType() {
		return (EAttribute)dynamicElementReferenceEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getStrictElement() {
		return strictElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getStrictElement_Strict() {
		return (EAttribute)strictElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getVisibilityElement() {
		return visibilityElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getVisibilityElement_Visibility() {
		return (EAttribute)visibilityElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getTransactionalElement() {
		return transactionalElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getTransactionalElement_TransactionRequired() {
		return (EAttribute)transactionalElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getGenerated() {
		return generatedEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getGenerated_Generated() {
		return (EAttribute)generatedEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getLocalizableString() {
		return localizableStringEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getLocalizableString_Values() {
		return (EReference)localizableStringEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getLocalizableString_Text() {
		return (EAttribute)localizableStringEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getVersionedElement() {
		return versionedElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getVersionedElement_Version() {
		return (EAttribute)versionedElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getAnnotatedElement() {
		return annotatedElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getAnnotatedElement_Annotations() {
		return (EReference)annotatedElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getAnnotation() {
		return annotationEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getAnnotation_Source() {
		return (EReference)annotationEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getAnnotation_Details() {
		return (EReference)annotationEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getAnnotation_Contents() {
		return (EReference)annotationEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getAnnotation_References() {
		return (EReference)annotationEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getEStringStringMapEntry() {
		return eStringStringMapEntryEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getEStringStringMapEntry_Key() {
		return (EAttribute)eStringStringMapEntryEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getEStringStringMapEntry_Value() {
		return (EAttribute)eStringStringMapEntryEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getBeehiveServerVersionDependent() {
		return beehiveServerVersionDependentEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getBeehiveServerVersionDependent_Since() {
		return (EAttribute)beehiveServerVersionDependentEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getBeehiveServerVersionDependent_UnusedSince() {
		return (EAttribute)beehiveServerVersionDependentEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getLoadableElement() {
		return loadableElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getLoadableElement_Loaded() {
		return (EAttribute)loadableElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getLoadableElement_Loading() {
		return (EAttribute)loadableElementEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getDocumentLocation() {
		return documentLocationEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getDocumentLocation_LineNr() {
		return (EAttribute)documentLocationEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getDocumentLocation_Offset() {
		return (EAttribute)documentLocationEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getDocumentLocation_Length() {
		return (EAttribute)documentLocationEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getDocumentLocation_FeatureName() {
		return (EAttribute)documentLocationEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getDocumentLocationElement() {
		return documentLocationElementEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getDocumentLocationElement_DocumentLocation() {
		return (EReference)documentLocationElementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getResourceSetIdentifiable() {
		return resourceSetIdentifiableEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getResourceSetIdentifiable_ResourceSetId() {
		return (EAttribute)resourceSetIdentifiableEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EEnum getOverridableMode() {
		return overridableModeEEnum;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EEnum getVisibilityKind() {
		return visibilityKindEEnum;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EDataType getObject() {
		return objectEDataType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EDataType getObjectPath() {
		return objectPathEDataType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EDataType getObjectPathConstant() {
		return objectPathConstantEDataType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EDataType getQualifiedElementType() {
		return qualifiedElementTypeEDataType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EDataType getJavaTypeName() {
		return javaTypeNameEDataType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EDataType getElementName() {
		return elementNameEDataType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EDataType getExpression() {
		return expressionEDataType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EDataType getRegEx() {
		return regExEDataType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EDataType getVersion() {
		return versionEDataType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EDataType getPath() {
		return pathEDataType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EDataType getProgressMonitor() {
		return progressMonitorEDataType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EDataType getStatus() {
		return statusEDataType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EDataType getCoreException() {
		return coreExceptionEDataType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public CoreFactory getCoreFactory() {
		return (CoreFactory)getEFactoryInstance();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		elementRegistryEClass = createEClass(0);
		createEReference(elementRegistryEClass, 4);
		createEReference(elementRegistryEClass, 5);
		createEAttribute(elementRegistryEClass, 6);
		createEReference(elementRegistryEClass, 7);

		elementRegistryContainerEClass = createEClass(1);
		createEReference(elementRegistryContainerEClass, 0);

		registryElementEClass = createEClass(2);
		createEReference(registryElementEClass, 1);

		modelElementEClass = createEClass(3);

		namedElementEClass = createEClass(4);
		createEAttribute(namedElementEClass, 0);

		nameableElementEClass = createEClass(5);
		createEReference(nameableElementEClass, 0);

		locationElementEClass = createEClass(6);
		createEAttribute(locationElementEClass, 0);

		groupableElementEClass = createEClass(7);
		createEReference(groupableElementEClass, 0);

		describableElementEClass = createEClass(8);
		createEReference(describableElementEClass, 0);
		createEAttribute(describableElementEClass, 1);

		localReferenceableElementEClass = createEClass(9);
		createEAttribute(localReferenceableElementEClass, 0);

		referenceableElementEClass = createEClass(10);
		createEAttribute(referenceableElementEClass, 2);

		referenceableElementContainerEClass = createEClass(11);

		baseElementEClass = createEClass(12);

		optionalElementEClass = createEClass(13);
		createEAttribute(optionalElementEClass, 0);

		parameterEClass = createEClass(14);
		createEReference(parameterEClass, 7);
		createEReference(parameterEClass, 8);

		typedElementEClass = createEClass(15);
		createEAttribute(typedElementEClass, 0);

		parameterizedElementEClass = createEClass(16);
		createEReference(parameterizedElementEClass, 0);

		returningParametersElementEClass = createEClass(17);
		createEReference(returningParametersElementEClass, 0);

		dynamicReturningParametersElementEClass = createEClass(18);

		operationEClass = createEClass(19);

		overridableEClass = createEClass(20);

		inheritingOverridableEClass = createEClass(21);
		createEAttribute(inheritingOverridableEClass, 0);

		parameterBindingEClass = createEClass(22);

		parameterValueBindingEClass = createEClass(23);
		createEAttribute(parameterValueBindingEClass, 3);

		parametersBindingElementEClass = createEClass(24);
		createEReference(parametersBindingElementEClass, 0);

		returningParametersBindingElementEClass = createEClass(25);
		createEReference(returningParametersBindingElementEClass, 0);

		elementReferenceEClass = createEClass(26);
		createEReference(elementReferenceEClass, 0);

		namedElementReferenceEClass = createEClass(27);
		createEAttribute(namedElementReferenceEClass, 1);

		dynamicElementReferenceEClass = createEClass(28);
		createEAttribute(dynamicElementReferenceEClass, 1);

		strictElementEClass = createEClass(29);
		createEAttribute(strictElementEClass, 0);

		visibilityElementEClass = createEClass(30);
		createEAttribute(visibilityElementEClass, 0);

		transactionalElementEClass = createEClass(31);
		createEAttribute(transactionalElementEClass, 0);

		generatedEClass = createEClass(32);
		createEAttribute(generatedEClass, 0);

		localizableStringEClass = createEClass(33);
		createEReference(localizableStringEClass, 0);
		createEAttribute(localizableStringEClass, 1);

		versionedElementEClass = createEClass(34);
		createEAttribute(versionedElementEClass, 0);

		annotatedElementEClass = createEClass(35);
		createEReference(annotatedElementEClass, 0);

		annotationEClass = createEClass(36);
		createEReference(annotationEClass, 0);
		createEReference(annotationEClass, 1);
		createEReference(annotationEClass, 2);
		createEReference(annotationEClass, 3);

		eStringStringMapEntryEClass = createEClass(37);
		createEAttribute(eStringStringMapEntryEClass, 0);
		createEAttribute(eStringStringMapEntryEClass, 1);

		beehiveServerVersionDependentEClass = createEClass(38);
		createEAttribute(beehiveServerVersionDependentEClass, 0);
		createEAttribute(beehiveServerVersionDependentEClass, 1);

		loadableElementEClass = createEClass(39);
		createEAttribute(loadableElementEClass, 0);
		createEAttribute(loadableElementEClass, 1);

		documentLocationEClass = createEClass(40);
		createEAttribute(documentLocationEClass, 0);
		createEAttribute(documentLocationEClass, 1);
		createEAttribute(documentLocationEClass, 2);
		createEAttribute(documentLocationEClass, 3);

		documentLocationElementEClass = createEClass(41);
		createEReference(documentLocationElementEClass, 0);

		resourceSetIdentifiableEClass = createEClass(42);
		createEAttribute(resourceSetIdentifiableEClass, 0);

		// Create enums
		overridableModeEEnum = createEEnum(43);
		visibilityKindEEnum = createEEnum(44);

		// Create data types
		objectEDataType = createEDataType(45);
		objectPathEDataType = createEDataType(46);
		objectPathConstantEDataType = createEDataType(47);
		qualifiedElementTypeEDataType = createEDataType(48);
		javaTypeNameEDataType = createEDataType(49);
		elementNameEDataType = createEDataType(50);
		expressionEDataType = createEDataType(51);
		regExEDataType = createEDataType(52);
		versionEDataType = createEDataType(53);
		pathEDataType = createEDataType(54);
		progressMonitorEDataType = createEDataType(55);
		statusEDataType = createEDataType(56);
		coreExceptionEDataType = createEDataType(57);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("core");
		setNsPrefix("core");
		setNsURI("http://www.cyrinor.de/core/2010");

		// Create type parameters
		ETypeParameter elementRegistryEClass_E = addETypeParameter(elementRegistryEClass, "E");
		ETypeParameter registryElementEClass_R = addETypeParameter(registryElementEClass, "R");
		ETypeParameter referenceableElementContainerEClass_R = addETypeParameter(referenceableElementContainerEClass, "R");
		ETypeParameter parameterizedElementEClass_P = addETypeParameter(parameterizedElementEClass, "P");
		ETypeParameter returningParametersElementEClass_R = addETypeParameter(returningParametersElementEClass, "R");
		ETypeParameter dynamicReturningParametersElementEClass_R = addETypeParameter(dynamicReturningParametersElementEClass, "R");
		ETypeParameter operationEClass_P = addETypeParameter(operationEClass, "P");
		ETypeParameter parameterBindingEClass_P = addETypeParameter(parameterBindingEClass, "P");
		ETypeParameter parameterValueBindingEClass_P = addETypeParameter(parameterValueBindingEClass, "P");
		ETypeParameter parametersBindingElementEClass_P = addETypeParameter(parametersBindingElementEClass, "P");
		ETypeParameter parametersBindingElementEClass_B = addETypeParameter(parametersBindingElementEClass, "B");
		ETypeParameter returningParametersBindingElementEClass_P = addETypeParameter(returningParametersBindingElementEClass, "P");
		ETypeParameter returningParametersBindingElementEClass_B = addETypeParameter(returningParametersBindingElementEClass, "B");
		ETypeParameter elementReferenceEClass_R = addETypeParameter(elementReferenceEClass, "R");
		ETypeParameter namedElementReferenceEClass_R = addETypeParameter(namedElementReferenceEClass, "R");

		// Set bounds for type parameters
		EGenericType g1 = createEGenericType(this.getRegistryElement());
		EGenericType g2 = createEGenericType();
		g1.getETypeArguments().add(g2);
		elementRegistryEClass_E.getEBounds().add(g1);
		g1 = createEGenericType(this.getElementRegistry());
		g2 = createEGenericType();
		g1.getETypeArguments().add(g2);
		registryElementEClass_R.getEBounds().add(g1);
		g1 = createEGenericType(this.getReferenceableElement());
		referenceableElementContainerEClass_R.getEBounds().add(g1);
		g1 = createEGenericType(this.getParameter());
		parameterizedElementEClass_P.getEBounds().add(g1);
		g1 = createEGenericType(this.getParameter());
		returningParametersElementEClass_R.getEBounds().add(g1);
		g1 = createEGenericType(this.getParameter());
		dynamicReturningParametersElementEClass_R.getEBounds().add(g1);
		g1 = createEGenericType(this.getParameter());
		operationEClass_P.getEBounds().add(g1);
		g1 = createEGenericType(this.getParameter());
		parameterBindingEClass_P.getEBounds().add(g1);
		g1 = createEGenericType(this.getParameter());
		parameterValueBindingEClass_P.getEBounds().add(g1);
		g1 = createEGenericType(this.getParameter());
		parametersBindingElementEClass_P.getEBounds().add(g1);
		g1 = createEGenericType(this.getParameterBinding());
		g2 = createEGenericType(parametersBindingElementEClass_P);
		g1.getETypeArguments().add(g2);
		parametersBindingElementEClass_B.getEBounds().add(g1);
		g1 = createEGenericType(this.getParameter());
		returningParametersBindingElementEClass_P.getEBounds().add(g1);
		g1 = createEGenericType(this.getParameterBinding());
		g2 = createEGenericType(returningParametersBindingElementEClass_P);
		g1.getETypeArguments().add(g2);
		returningParametersBindingElementEClass_B.getEBounds().add(g1);
		g1 = createEGenericType(this.getReferenceableElement());
		elementReferenceEClass_R.getEBounds().add(g1);
		g1 = createEGenericType(this.getReferenceableElement());
		namedElementReferenceEClass_R.getEBounds().add(g1);

		// Add supertypes to classes
		elementRegistryEClass.getESuperTypes().add(this.getNamedElement());
		elementRegistryEClass.getESuperTypes().add(this.getLocationElement());
		elementRegistryEClass.getESuperTypes().add(this.getModelElement());
		elementRegistryEClass.getESuperTypes().add(this.getLoadableElement());
		registryElementEClass.getESuperTypes().add(this.getNamedElement());
		referenceableElementEClass.getESuperTypes().add(this.getNamedElement());
		referenceableElementEClass.getESuperTypes().add(this.getLocalReferenceableElement());
		baseElementEClass.getESuperTypes().add(this.getNamedElement());
		baseElementEClass.getESuperTypes().add(this.getReferenceableElement());
		baseElementEClass.getESuperTypes().add(this.getNameableElement());
		baseElementEClass.getESuperTypes().add(this.getDescribableElement());
		baseElementEClass.getESuperTypes().add(this.getModelElement());
		parameterEClass.getESuperTypes().add(this.getNamedElement());
		parameterEClass.getESuperTypes().add(this.getTypedElement());
		parameterEClass.getESuperTypes().add(this.getOptionalElement());
		parameterEClass.getESuperTypes().add(this.getReferenceableElement());
		parameterEClass.getESuperTypes().add(this.getDescribableElement());
		parameterEClass.getESuperTypes().add(this.getModelElement());
		g1 = createEGenericType(this.getParameterizedElement());
		g2 = createEGenericType(operationEClass_P);
		g1.getETypeArguments().add(g2);
		operationEClass.getEGenericSuperTypes().add(g1);
		g1 = createEGenericType(this.getReturningParametersElement());
		g2 = createEGenericType(operationEClass_P);
		g1.getETypeArguments().add(g2);
		operationEClass.getEGenericSuperTypes().add(g1);
		inheritingOverridableEClass.getESuperTypes().add(this.getOverridable());
		g1 = createEGenericType(this.getNamedElement());
		parameterBindingEClass.getEGenericSuperTypes().add(g1);
		g1 = createEGenericType(this.getModelElement());
		parameterBindingEClass.getEGenericSuperTypes().add(g1);
		g1 = createEGenericType(this.getElementReference());
		g2 = createEGenericType(parameterBindingEClass_P);
		g1.getETypeArguments().add(g2);
		parameterBindingEClass.getEGenericSuperTypes().add(g1);
		g1 = createEGenericType(this.getParameterBinding());
		g2 = createEGenericType(parameterValueBindingEClass_P);
		g1.getETypeArguments().add(g2);
		parameterValueBindingEClass.getEGenericSuperTypes().add(g1);
		g1 = createEGenericType(this.getNameableElement());
		parameterValueBindingEClass.getEGenericSuperTypes().add(g1);
		g1 = createEGenericType(this.getElementReference());
		g2 = createEGenericType(namedElementReferenceEClass_R);
		g1.getETypeArguments().add(g2);
		namedElementReferenceEClass.getEGenericSuperTypes().add(g1);
		g1 = createEGenericType(this.getElementReference());
		g2 = createEGenericType(this.getReferenceableElement());
		g1.getETypeArguments().add(g2);
		dynamicElementReferenceEClass.getEGenericSuperTypes().add(g1);

		// Initialize classes, features, and operations; add parameters
		initEClass(elementRegistryEClass, ElementRegistry.class, "ElementRegistry", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		g1 = createEGenericType(elementRegistryEClass_E);
		initEReference(getElementRegistry_Elements(), g1, null, "elements", null, 0, -1, ElementRegistry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		g1 = createEGenericType(elementRegistryEClass_E);
		initEReference(getElementRegistry_OwnedElements(), g1, null, "ownedElements", null, 0, -1, ElementRegistry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getElementRegistry_FileExtension(), ecorePackage.getEString(), "fileExtension", null, 0, 1, ElementRegistry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getElementRegistry_Cartridge(), this.getElementRegistryContainer(), this.getElementRegistryContainer_ElementRegistries(), "cartridge", null, 1, 1, ElementRegistry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(elementRegistryContainerEClass, ElementRegistryContainer.class, "ElementRegistryContainer", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		g1 = createEGenericType(this.getElementRegistry());
		g2 = createEGenericType();
		g1.getETypeArguments().add(g2);
		initEReference(getElementRegistryContainer_ElementRegistries(), g1, this.getElementRegistry_Cartridge(), "elementRegistries", null, 0, -1, ElementRegistryContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(registryElementEClass, RegistryElement.class, "RegistryElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		g1 = createEGenericType(registryElementEClass_R);
		initEReference(getRegistryElement_Registry(), g1, null, "registry", null, 0, 1, RegistryElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(modelElementEClass, ModelElement.class, "ModelElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		EOperation op = addEOperation(modelElementEClass, ecorePackage.getEBoolean(), "validateElement", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEDiagnosticChain(), "diagnostics", 0, 1, IS_UNIQUE, IS_ORDERED);
		g1 = createEGenericType(ecorePackage.getEMap());
		g2 = createEGenericType(this.getObject());
		g1.getETypeArguments().add(g2);
		g2 = createEGenericType(this.getObject());
		g1.getETypeArguments().add(g2);
		addEParameter(op, g1, "context", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(namedElementEClass, NamedElement.class, "NamedElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getNamedElement_Name(), this.getElementName(), "name", null, 1, 1, NamedElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(nameableElementEClass, NameableElement.class, "NameableElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getNameableElement_DisplayName(), this.getLocalizableString(), null, "displayName", null, 0, 1, NameableElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(locationElementEClass, LocationElement.class, "LocationElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLocationElement_Location(), this.getPath(), "location", null, 1, 1, LocationElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(groupableElementEClass, GroupableElement.class, "GroupableElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getGroupableElement_DisplayGroup(), this.getLocalizableString(), null, "displayGroup", null, 0, 1, GroupableElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(describableElementEClass, DescribableElement.class, "DescribableElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDescribableElement_Description(), this.getLocalizableString(), null, "description", null, 0, 1, DescribableElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getDescribableElement_Documentation(), ecorePackage.getEString(), "documentation", null, 0, 1, DescribableElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(localReferenceableElementEClass, LocalReferenceableElement.class, "LocalReferenceableElement", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLocalReferenceableElement_Id(), ecorePackage.getEString(), "id", "", 1, 1, LocalReferenceableElement.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, IS_ID, IS_UNIQUE, IS_DERIVED, !IS_ORDERED);
		addEOperation(localReferenceableElementEClass, ecorePackage.getEString(), "getLocalId", 1, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(referenceableElementEClass, ReferenceableElement.class, "ReferenceableElement", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getReferenceableElement_QualifiedName(), ecorePackage.getEString(), "qualifiedName", null, 1, 1, ReferenceableElement.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(referenceableElementContainerEClass, ReferenceableElementContainer.class, "ReferenceableElementContainer", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		op = addEOperation(referenceableElementContainerEClass, null, "getReferenceables", 0, -1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, this.getProgressMonitor(), "monitor", 0, 1, IS_UNIQUE, IS_ORDERED);
		g1 = createEGenericType(referenceableElementContainerEClass_R);
		initEOperation(op, g1);

		initEClass(baseElementEClass, BaseElement.class, "BaseElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(optionalElementEClass, OptionalElement.class, "OptionalElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getOptionalElement_Optional(), ecorePackage.getEBoolean(), "optional", null, 0, 1, OptionalElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(parameterEClass, Parameter.class, "Parameter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		g1 = createEGenericType(this.getParameterizedElement());
		g2 = createEGenericType();
		g1.getETypeArguments().add(g2);
		initEReference(getParameter_ParameterizedElement(), g1, this.getParameterizedElement_Parameters(), "parameterizedElement", null, 0, 1, Parameter.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		g1 = createEGenericType(this.getReturningParametersElement());
		g2 = createEGenericType();
		g1.getETypeArguments().add(g2);
		initEReference(getParameter_ReturnParametersElement(), g1, this.getReturningParametersElement_ReturnValues(), "returnParametersElement", null, 0, 1, Parameter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(typedElementEClass, TypedElement.class, "TypedElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTypedElement_Type(), this.getJavaTypeName(), "type", null, 1, 1, TypedElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(parameterizedElementEClass, ParameterizedElement.class, "ParameterizedElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		g1 = createEGenericType(parameterizedElementEClass_P);
		initEReference(getParameterizedElement_Parameters(), g1, this.getParameter_ParameterizedElement(), "parameters", null, 0, -1, ParameterizedElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		getParameterizedElement_Parameters().getEKeys().add(this.getNamedElement_Name());

		initEClass(returningParametersElementEClass, ReturningParametersElement.class, "ReturningParametersElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		g1 = createEGenericType(returningParametersElementEClass_R);
		initEReference(getReturningParametersElement_ReturnValues(), g1, this.getParameter_ReturnParametersElement(), "returnValues", null, 0, -1, ReturningParametersElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		getReturningParametersElement_ReturnValues().getEKeys().add(this.getNamedElement_Name());

		initEClass(dynamicReturningParametersElementEClass, DynamicReturningParametersElement.class, "DynamicReturningParametersElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(operationEClass, Operation.class, "Operation", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(overridableEClass, Overridable.class, "Overridable", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(inheritingOverridableEClass, InheritingOverridable.class, "InheritingOverridable", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getInheritingOverridable_OverrideMode(), this.getOverridableMode(), "overrideMode", null, 0, 1, InheritingOverridable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(parameterBindingEClass, ParameterBinding.class, "ParameterBinding", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(parameterValueBindingEClass, ParameterValueBinding.class, "ParameterValueBinding", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getParameterValueBinding_Value(), ecorePackage.getEString(), "value", null, 1, 1, ParameterValueBinding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(parametersBindingElementEClass, ParametersBindingElement.class, "ParametersBindingElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		g1 = createEGenericType(parametersBindingElementEClass_B);
		initEReference(getParametersBindingElement_ParameterBindings(), g1, null, "parameterBindings", null, 0, -1, ParametersBindingElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(returningParametersBindingElementEClass, ReturningParametersBindingElement.class, "ReturningParametersBindingElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		g1 = createEGenericType(returningParametersBindingElementEClass_B);
		initEReference(getReturningParametersBindingElement_ReturnValueBindings(), g1, null, "returnValueBindings", null, 0, -1, ReturningParametersBindingElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(elementReferenceEClass, ElementReference.class, "ElementReference", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		g1 = createEGenericType(elementReferenceEClass_R);
		initEReference(getElementReference_Resolved(), g1, null, "resolved", null, 0, -1, ElementReference.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		addEOperation(elementReferenceEClass, ecorePackage.getEString(), "getReferencedElementName", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(namedElementReferenceEClass, NamedElementReference.class, "NamedElementReference", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getNamedElementReference_ReferencedName(), ecorePackage.getEString(), "referencedName", null, 0, 1, NamedElementReference.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(dynamicElementReferenceEClass, DynamicElementReference.class, "DynamicElementReference", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getDynamicElementReference_ElementType(), ecorePackage.getEString(), "elementType", null, 0, 1, DynamicElementReference.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(strictElementEClass, StrictElement.class, "StrictElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStrictElement_Strict(), ecorePackage.getEBoolean(), "strict", null, 0, 1, StrictElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(visibilityElementEClass, VisibilityElement.class, "VisibilityElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getVisibilityElement_Visibility(), this.getVisibilityKind(), "visibility", null, 0, 1, VisibilityElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(transactionalElementEClass, TransactionalElement.class, "TransactionalElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTransactionalElement_TransactionRequired(), ecorePackage.getEBoolean(), "transactionRequired", null, 0, 1, TransactionalElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(generatedEClass, Generated.class, "Generated", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getGenerated_Generated(), ecorePackage.getEBoolean(), "generated", null, 0, 1, Generated.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(localizableStringEClass, LocalizableString.class, "LocalizableString", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getLocalizableString_Values(), this.getEStringStringMapEntry(), null, "values", null, 0, -1, LocalizableString.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLocalizableString_Text(), ecorePackage.getEString(), "text", null, 0, 1, LocalizableString.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		op = addEOperation(localizableStringEClass, ecorePackage.getEString(), "get", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEString(), "locale", 0, 1, IS_UNIQUE, IS_ORDERED);

		op = addEOperation(localizableStringEClass, null, "set", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEString(), "locale", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEString(), "value", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(versionedElementEClass, VersionedElement.class, "VersionedElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getVersionedElement_Version(), this.getVersion(), "version", null, 0, 1, VersionedElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(annotatedElementEClass, AnnotatedElement.class, "AnnotatedElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getAnnotatedElement_Annotations(), this.getAnnotation(), this.getAnnotation_Source(), "annotations", null, 0, -1, AnnotatedElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(annotationEClass, Annotation.class, "Annotation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getAnnotation_Source(), this.getAnnotatedElement(), this.getAnnotatedElement_Annotations(), "source", null, 0, 1, Annotation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAnnotation_Details(), this.getEStringStringMapEntry(), null, "details", null, 0, -1, Annotation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAnnotation_Contents(), ecorePackage.getEObject(), null, "contents", null, 0, -1, Annotation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAnnotation_References(), ecorePackage.getEObject(), null, "references", null, 0, -1, Annotation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(eStringStringMapEntryEClass, Map.Entry.class, "EStringStringMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEStringStringMapEntry_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEStringStringMapEntry_Value(), ecorePackage.getEString(), "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(beehiveServerVersionDependentEClass, BeehiveServerVersionDependent.class, "BeehiveServerVersionDependent", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getBeehiveServerVersionDependent_Since(), ecorePackage.getEString(), "since", null, 0, 1, BeehiveServerVersionDependent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBeehiveServerVersionDependent_UnusedSince(), ecorePackage.getEString(), "unusedSince", null, 0, 1, BeehiveServerVersionDependent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(loadableElementEClass, LoadableElement.class, "LoadableElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLoadableElement_Loaded(), ecorePackage.getEBoolean(), "loaded", null, 0, 1, LoadableElement.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLoadableElement_Loading(), ecorePackage.getEBoolean(), "loading", null, 0, 1, LoadableElement.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		op = addEOperation(loadableElementEClass, null, "load", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEObject(), "context", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, this.getProgressMonitor(), "monitor", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEException(op, this.getCoreException());

		initEClass(documentLocationEClass, DocumentLocation.class, "DocumentLocation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getDocumentLocation_LineNr(), ecorePackage.getEInt(), "lineNr", "-1", 0, 1, DocumentLocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDocumentLocation_Offset(), ecorePackage.getEInt(), "offset", "-1", 0, 1, DocumentLocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDocumentLocation_Length(), ecorePackage.getEInt(), "length", "-1", 0, 1, DocumentLocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDocumentLocation_FeatureName(), ecorePackage.getEString(), "featureName", null, 0, 1, DocumentLocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(documentLocationElementEClass, DocumentLocationElement.class, "DocumentLocationElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDocumentLocationElement_DocumentLocation(), this.getDocumentLocation(), null, "documentLocation", null, 0, 1, DocumentLocationElement.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		op = addEOperation(documentLocationElementEClass, this.getDocumentLocation(), "getDocumentLocation", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, this.getObject(), "setting", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(resourceSetIdentifiableEClass, ResourceSetIdentifiable.class, "ResourceSetIdentifiable", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getResourceSetIdentifiable_ResourceSetId(), ecorePackage.getEString(), "resourceSetId", null, 1, 1, ResourceSetIdentifiable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(overridableModeEEnum, OverridableMode.class, "OverridableMode");
		addEEnumLiteral(overridableModeEEnum, OverridableMode.REPLACE);
		addEEnumLiteral(overridableModeEEnum, OverridableMode.INHERIT);

		initEEnum(visibilityKindEEnum, VisibilityKind.class, "VisibilityKind");
		addEEnumLiteral(visibilityKindEEnum, VisibilityKind.PUBLIC);
		addEEnumLiteral(visibilityKindEEnum, VisibilityKind.PRIVATE);
		addEEnumLiteral(visibilityKindEEnum, VisibilityKind.PROTECTED);
		addEEnumLiteral(visibilityKindEEnum, VisibilityKind.CARTRIDGE);

		// Initialize data types
		initEDataType(objectEDataType, Object.class, "Object", !IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(objectPathEDataType, String.class, "ObjectPath", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(objectPathConstantEDataType, String.class, "ObjectPathConstant", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(qualifiedElementTypeEDataType, String.class, "QualifiedElementType", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(javaTypeNameEDataType, String.class, "JavaTypeName", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(elementNameEDataType, String.class, "ElementName", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(expressionEDataType, String.class, "Expression", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(regExEDataType, String.class, "RegEx", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(versionEDataType, String.class, "Version", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(pathEDataType, IPath.class, "Path", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(progressMonitorEDataType, IProgressMonitor.class, "ProgressMonitor", !IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(statusEDataType, IStatus.class, "Status", !IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(coreExceptionEDataType, CoreException.class, "CoreException", !IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource("http://www.cyrinor.de/core/2010");

		// Create annotations
		// http://org/eclipse/emf/ecore/util/ExtendedMetaData
		createExtendedMetaDataAnnotations();
		createElementDetailsAnnotations();
	}

	/**
	 * Initializes the annotations for <b>org/eclipse/emf/ecore/util/ExtendedMetaData</b>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void createExtendedMetaDataAnnotations() {
		String source = "http://org/eclipse/emf/ecore/util/ExtendedMetaData";		
		addAnnotation
		  (describableElementEClass, 
		   source, 
		   new String[] {
			 "kind", "mixed"
		   });		
		addAnnotation
		  (getDescribableElement_Documentation(), 
		   source, 
		   new String[] {
			 "kind", "elementWildcard"
		   });
	}

	/**
	 * Initializes the element details annotations.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void createElementDetailsAnnotations() {
		String source = "http://www.cyrinor.de/core/2011/ElementDetails";		
		addAnnotation
		  (parameterBindingEClass, 
		   source, 
		   new String[] {
			 "constraints", "NameUniqueInBrothers"
		   });
	}

} //CorePackageImpl
