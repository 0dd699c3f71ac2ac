/*
 * Declares the metadata contract for the core Ecore model. It holds one shared package instance,
 * integer IDs for each classifier and each structural feature, and accessors that return the
 * matching EClass, EAttribute, EReference, EEnum and EDataType objects. A Literals interface
 * caches those same objects as constants. Reflective code switches on the integer IDs, while typed
 * code calls the accessors or reads Literals. The shared instance is built by the implementation's
 * init method when this interface is first initialized, and every Literals constant reads through
 * it, so the package must initialize before any of those constants can be used.
 */
package com.cyrinor.beehive.emf.core;

import com.cyrinor.beehive.emf.core.impl.CorePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Extending EPackage brings in Ecore's reflective lookup of classifiers by name and ID; the
 * members below add typed access to this model's classes, features, enums and data types on top of
 * that.
 */
public interface CorePackage extends EPackage
{
	/**
	 * Name, namespace URI and prefix identify the package. Documents written by EMF's XML
	 * resources record the namespace URI, so changing it stops older files from being matched to
	 * this model.
	 */
	String eNAME = "core";

	String eNS_URI = "http://www.cyrinor.de/core/2010";
	String eNS_PREFIX = "core";

	/**
	 * Evaluated once, when this interface is first initialized, by the implementation's static
	 * init. Every accessor below returns a metaobject owned by this single instance, so callers
	 * compare metaobjects by identity against it.
	 */
	CorePackage eINSTANCE = com.cyrinor.beehive.emf.core.impl.CorePackageImpl.init();

	/**
	 * Classifier IDs run from 0 to 42 for classes, 43 and 44 for enums and 45 to 57 for data
	 * types; NamedElement takes 4 even though it is listed first. Each class numbers its features
	 * from 0, and its FEATURE_COUNT is one past the highest slot, so for NamedElement, name is 0
	 * and the count is 1.
	 */
	int NAMED_ELEMENT = 4;
	int NAMED_ELEMENT__NAME = 0;
	int NAMED_ELEMENT_FEATURE_COUNT = 1;
	/**
	 * ElementRegistry reuses NamedElement's name slot at 0 and places location, loaded, loading,
	 * elements, owned elements, file extension and cartridge at 1 to 7, giving a count of 8. A new
	 * feature here would take slot 8, and the count would have to become 9.
	 */
	int ELEMENT_REGISTRY = 0;
	int ELEMENT_REGISTRY__NAME = NAMED_ELEMENT__NAME;
	int ELEMENT_REGISTRY__LOCATION = 1;
	int ELEMENT_REGISTRY__LOADED = 2;
	int ELEMENT_REGISTRY__LOADING = 3;
	int ELEMENT_REGISTRY__ELEMENTS = 4;
	int ELEMENT_REGISTRY__OWNED_ELEMENTS = 5;
	int ELEMENT_REGISTRY__FILE_EXTENSION = 6;
	int ELEMENT_REGISTRY__CARTRIDGE = 7;
	int ELEMENT_REGISTRY_FEATURE_COUNT = 8;
	/**
	 * The container has one feature, its registries list, at slot 0.
	 */
	int ELEMENT_REGISTRY_CONTAINER = 1;
	int ELEMENT_REGISTRY_CONTAINER__ELEMENT_REGISTRIES = 0;
	int ELEMENT_REGISTRY_CONTAINER_FEATURE_COUNT = 1;
	/**
	 * RegistryElement also borrows slot 0 from NamedElement's name and adds its registry link at
	 * 1, for a count of 2.
	 */
	int REGISTRY_ELEMENT = 2;
	int REGISTRY_ELEMENT__NAME = NAMED_ELEMENT__NAME;
	int REGISTRY_ELEMENT__REGISTRY = 1;
	int REGISTRY_ELEMENT_FEATURE_COUNT = 2;
	/**
	 * A count of 0 means the class adds no features under its own prefix;
	 * ReferenceableElementContainer, DynamicReturningParametersElement and Overridable below are
	 * the same.
	 */
	int MODEL_ELEMENT = 3;
	int MODEL_ELEMENT_FEATURE_COUNT = 0;
	/**
	 * NameableElement, LocationElement, GroupableElement, DescribableElement and
	 * LocalReferenceableElement each number their own features from 0, with counts of 1, 1, 1, 2
	 * and 1.
	 */
	int NAMEABLE_ELEMENT = 5;
	int NAMEABLE_ELEMENT__DISPLAY_NAME = 0;
	int NAMEABLE_ELEMENT_FEATURE_COUNT = 1;
	int LOCATION_ELEMENT = 6;
	int LOCATION_ELEMENT__LOCATION = 0;
	int LOCATION_ELEMENT_FEATURE_COUNT = 1;
	int GROUPABLE_ELEMENT = 7;
	int GROUPABLE_ELEMENT__DISPLAY_GROUP = 0;
	int GROUPABLE_ELEMENT_FEATURE_COUNT = 1;
	int DESCRIBABLE_ELEMENT = 8;
	int DESCRIBABLE_ELEMENT__DESCRIPTION = 0;
	int DESCRIBABLE_ELEMENT__DOCUMENTATION = 1;
	int DESCRIBABLE_ELEMENT_FEATURE_COUNT = 2;
	int LOCAL_REFERENCEABLE_ELEMENT = 9;
	int LOCAL_REFERENCEABLE_ELEMENT__ID = 0;
	int LOCAL_REFERENCEABLE_ELEMENT_FEATURE_COUNT = 1;
	/**
	 * ReferenceableElement puts name, id and qualified name at 0 to 2, and BaseElement keeps that
	 * order, then adds display name, description and documentation at 3 to 5, for a count of 6.
	 */
	int REFERENCEABLE_ELEMENT = 10;
	int REFERENCEABLE_ELEMENT__NAME = 0;
	int REFERENCEABLE_ELEMENT__ID = 1;
	int REFERENCEABLE_ELEMENT__QUALIFIED_NAME = 2;
	int REFERENCEABLE_ELEMENT_FEATURE_COUNT = 3;
	int REFERENCEABLE_ELEMENT_CONTAINER = 11;
	int REFERENCEABLE_ELEMENT_CONTAINER_FEATURE_COUNT = 0;
	int BASE_ELEMENT = 12;
	int BASE_ELEMENT__NAME = 0;
	int BASE_ELEMENT__ID = 1;
	int BASE_ELEMENT__QUALIFIED_NAME = 2;
	int BASE_ELEMENT__DISPLAY_NAME = 3;
	int BASE_ELEMENT__DESCRIPTION = 4;
	int BASE_ELEMENT__DOCUMENTATION = 5;
	int BASE_ELEMENT_FEATURE_COUNT = 6;
	int OPTIONAL_ELEMENT = 13;
	int OPTIONAL_ELEMENT__OPTIONAL = 0;
	int OPTIONAL_ELEMENT_FEATURE_COUNT = 1;
	/**
	 * Parameter's IDs run 0 to 8 in the order listed, with a count of 9. Only slot 0 is defined
	 * through BaseElement's constant, so reflective code working on a Parameter must use the
	 * PARAMETER__ constants, not BaseElement's, for every other slot.
	 */
	int PARAMETER = 14;
	int PARAMETER__NAME = BASE_ELEMENT__NAME;
	int PARAMETER__TYPE = 1;
	int PARAMETER__OPTIONAL = 2;
	int PARAMETER__ID = 3;
	int PARAMETER__QUALIFIED_NAME = 4;
	int PARAMETER__DESCRIPTION = 5;
	int PARAMETER__DOCUMENTATION = 6;
	int PARAMETER__PARAMETERIZED_ELEMENT = 7;
	int PARAMETER__RETURN_PARAMETERS_ELEMENT = 8;
	int PARAMETER_FEATURE_COUNT = 9;
	/**
	 * TypedElement, ParameterizedElement and ReturningParametersElement each define one feature at
	 * 0.
	 */
	int TYPED_ELEMENT = 15;
	int TYPED_ELEMENT__TYPE = 0;
	int TYPED_ELEMENT_FEATURE_COUNT = 1;
	int PARAMETERIZED_ELEMENT = 16;
	int PARAMETERIZED_ELEMENT__PARAMETERS = 0;
	int PARAMETERIZED_ELEMENT_FEATURE_COUNT = 1;
	int RETURNING_PARAMETERS_ELEMENT = 17;
	int RETURNING_PARAMETERS_ELEMENT__RETURN_VALUES = 0;
	int RETURNING_PARAMETERS_ELEMENT_FEATURE_COUNT = 1;
	int DYNAMIC_RETURNING_PARAMETERS_ELEMENT = 18;
	int DYNAMIC_RETURNING_PARAMETERS_ELEMENT_FEATURE_COUNT = 0;
	int OPERATION = 19;
	/**
	 * Operation's IDs are derived. Parameters reuses slot 0 from ParameterizedElement, return
	 * values sits at 1, and the count is RETURNING_PARAMETERS_ELEMENT_FEATURE_COUNT + 1, which
	 * evaluates to 1 + 1 = 2.
	 */
	int OPERATION__PARAMETERS = PARAMETERIZED_ELEMENT__PARAMETERS;
	int OPERATION__RETURN_VALUES = 1;
	int OPERATION_FEATURE_COUNT = RETURNING_PARAMETERS_ELEMENT_FEATURE_COUNT + 1;
	int OVERRIDABLE = 20;
	int OVERRIDABLE_FEATURE_COUNT = 0;
	int INHERITING_OVERRIDABLE = 21;
	/**
	 * Both values are derived from Overridable's count of 0, so override mode gets 0 + 0 = 0 and
	 * the count is 0 + 1 = 1. Adding a feature to Overridable would shift both.
	 */
	int INHERITING_OVERRIDABLE__OVERRIDE_MODE = OVERRIDABLE_FEATURE_COUNT + 0;
	int INHERITING_OVERRIDABLE_FEATURE_COUNT = OVERRIDABLE_FEATURE_COUNT + 1;
	int PARAMETER_BINDING = 22;
	int PARAMETER_BINDING__NAME = 0;
	int PARAMETER_BINDING__RESOLVED = 1;
	int PARAMETER_BINDING_FEATURE_COUNT = 2;
	int PARAMETER_VALUE_BINDING = 23;
	/**
	 * Keeps name and resolved at 0 and 1 from ParameterBinding, then appends after its count of 2:
	 * display name at 2 + 0 = 2, value at 2 + 1 = 3, and a count of 2 + 2 = 4.
	 */
	int PARAMETER_VALUE_BINDING__NAME = PARAMETER_BINDING__NAME;
	int PARAMETER_VALUE_BINDING__RESOLVED = PARAMETER_BINDING__RESOLVED;
	int PARAMETER_VALUE_BINDING__DISPLAY_NAME = PARAMETER_BINDING_FEATURE_COUNT + 0;
	int PARAMETER_VALUE_BINDING__VALUE = PARAMETER_BINDING_FEATURE_COUNT + 1;
	int PARAMETER_VALUE_BINDING_FEATURE_COUNT = PARAMETER_BINDING_FEATURE_COUNT + 2;
	/**
	 * Each binding holder has a single list feature at slot 0.
	 */
	int PARAMETERS_BINDING_ELEMENT = 24;
	int PARAMETERS_BINDING_ELEMENT__PARAMETER_BINDINGS = 0;
	int PARAMETERS_BINDING_ELEMENT_FEATURE_COUNT = 1;
	int RETURNING_PARAMETERS_BINDING_ELEMENT = 25;
	int RETURNING_PARAMETERS_BINDING_ELEMENT__RETURN_VALUE_BINDINGS = 0;
	int RETURNING_PARAMETERS_BINDING_ELEMENT_FEATURE_COUNT = 1;
	int ELEMENT_REFERENCE = 26;
	int ELEMENT_REFERENCE__RESOLVED = 0;
	int ELEMENT_REFERENCE_FEATURE_COUNT = 1;
	int NAMED_ELEMENT_REFERENCE = 27;
	/**
	 * Named and dynamic references both keep resolved at slot 0 and append one feature at
	 * ELEMENT_REFERENCE_FEATURE_COUNT + 0 = 1, so each has a count of 1 + 1 = 2.
	 */
	int NAMED_ELEMENT_REFERENCE__RESOLVED = ELEMENT_REFERENCE__RESOLVED;
	int NAMED_ELEMENT_REFERENCE__REFERENCED_NAME = ELEMENT_REFERENCE_FEATURE_COUNT + 0;
	int NAMED_ELEMENT_REFERENCE_FEATURE_COUNT = ELEMENT_REFERENCE_FEATURE_COUNT + 1;
	int DYNAMIC_ELEMENT_REFERENCE = 28;
	int DYNAMIC_ELEMENT_REFERENCE__RESOLVED = ELEMENT_REFERENCE__RESOLVED;
	int DYNAMIC_ELEMENT_REFERENCE__ELEMENT_TYPE = ELEMENT_REFERENCE_FEATURE_COUNT + 0;
	int DYNAMIC_ELEMENT_REFERENCE_FEATURE_COUNT = ELEMENT_REFERENCE_FEATURE_COUNT + 1;
	/**
	 * Strict, visibility, transactional, generated and versioned elements below each have one
	 * feature at slot 0 and a count of 1.
	 */
	int STRICT_ELEMENT = 29;
	int STRICT_ELEMENT__STRICT = 0;
	int STRICT_ELEMENT_FEATURE_COUNT = 1;
	int VISIBILITY_ELEMENT = 30;
	int VISIBILITY_ELEMENT__VISIBILITY = 0;
	int VISIBILITY_ELEMENT_FEATURE_COUNT = 1;
	int TRANSACTIONAL_ELEMENT = 31;
	int TRANSACTIONAL_ELEMENT__TRANSACTION_REQUIRED = 0;
	int TRANSACTIONAL_ELEMENT_FEATURE_COUNT = 1;
	int GENERATED = 32;
	int GENERATED__GENERATED = 0;
	int GENERATED_FEATURE_COUNT = 1;
	/**
	 * LocalizableString puts values at 0 and text at 1.
	 */
	int LOCALIZABLE_STRING = 33;
	int LOCALIZABLE_STRING__VALUES = 0;
	int LOCALIZABLE_STRING__TEXT = 1;
	int LOCALIZABLE_STRING_FEATURE_COUNT = 2;
	int VERSIONED_ELEMENT = 34;
	int VERSIONED_ELEMENT__VERSION = 0;
	int VERSIONED_ELEMENT_FEATURE_COUNT = 1;
	int ANNOTATED_ELEMENT = 35;
	int ANNOTATED_ELEMENT__ANNOTATIONS = 0;
	int ANNOTATED_ELEMENT_FEATURE_COUNT = 1;
	/**
	 * Annotation has four features, with source, details, contents and references at 0 to 3.
	 */
	int ANNOTATION = 36;
	int ANNOTATION__SOURCE = 0;
	int ANNOTATION__DETAILS = 1;
	int ANNOTATION__CONTENTS = 2;
	int ANNOTATION__REFERENCES = 3;
	int ANNOTATION_FEATURE_COUNT = 4;
	int ESTRING_STRING_MAP_ENTRY = 37;
	int ESTRING_STRING_MAP_ENTRY__KEY = 0;
	int ESTRING_STRING_MAP_ENTRY__VALUE = 1;
	int ESTRING_STRING_MAP_ENTRY_FEATURE_COUNT = 2;
	int BEEHIVE_SERVER_VERSION_DEPENDENT = 38;
	int BEEHIVE_SERVER_VERSION_DEPENDENT__SINCE = 0;
	int BEEHIVE_SERVER_VERSION_DEPENDENT__UNUSED_SINCE = 1;
	int BEEHIVE_SERVER_VERSION_DEPENDENT_FEATURE_COUNT = 2;
	/**
	 * LoadableElement puts loaded and loading at 0 and 1, while ElementRegistry gives its own
	 * loaded and loading slots 2 and 3.
	 */
	int LOADABLE_ELEMENT = 39;
	int LOADABLE_ELEMENT__LOADED = 0;
	int LOADABLE_ELEMENT__LOADING = 1;
	int LOADABLE_ELEMENT_FEATURE_COUNT = 2;
	/**
	 * DocumentLocation numbers line number, offset, length and feature name from 0 to 3, and
	 * DocumentLocationElement at ID 41 holds one reference to such a location at slot 0.
	 */
	int DOCUMENT_LOCATION = 40;
	int DOCUMENT_LOCATION__LINE_NR = 0;
	int DOCUMENT_LOCATION__OFFSET = 1;
	int DOCUMENT_LOCATION__LENGTH = 2;
	int DOCUMENT_LOCATION__FEATURE_NAME = 3;
	int DOCUMENT_LOCATION_FEATURE_COUNT = 4;
	int DOCUMENT_LOCATION_ELEMENT = 41;
	int DOCUMENT_LOCATION_ELEMENT__DOCUMENT_LOCATION = 0;
	int DOCUMENT_LOCATION_ELEMENT_FEATURE_COUNT = 1;
	/**
	 * ID 42 is the last class ID; the IDs after it belong to enums and data types.
	 */
	int RESOURCE_SET_IDENTIFIABLE = 42;
	int RESOURCE_SET_IDENTIFIABLE__RESOURCE_SET_ID = 0;
	int RESOURCE_SET_IDENTIFIABLE_FEATURE_COUNT = 1;
	/**
	 * Enums take 43 and 44 and data types take 45 to 57. None of these have feature constants,
	 * since in Ecore only classes carry structural features.
	 */
	int OVERRIDABLE_MODE = 43;
	int VISIBILITY_KIND = 44;
	int OBJECT = 45;
	int OBJECT_PATH = 46;
	int OBJECT_PATH_CONSTANT = 47;
	int QUALIFIED_ELEMENT_TYPE = 48;
	int JAVA_TYPE_NAME = 49;
	int ELEMENT_NAME = 50;
	int EXPRESSION = 51;
	int REG_EX = 52;
	int VERSION = 53;
	int PATH = 54;
	int PROGRESS_MONITOR = 55;
	int STATUS = 56;
	int CORE_EXCEPTION = 57;

	/**
	 * Each accessor returns the metaobject held by eINSTANCE. Feature accessors are declared only
	 * for some slots: ElementRegistry has getters for elements, owned elements, file extension and
	 * cartridge, but none under its own prefix for its name, location, loaded and loading slots.
	 */
	EClass getElementRegistry();

	EReference getElementRegistry_Elements();

	EReference getElementRegistry_OwnedElements();

	EAttribute getElementRegistry_FileExtension();

	EReference getElementRegistry_Cartridge();

	EClass getElementRegistryContainer();

	EReference getElementRegistryContainer_ElementRegistries();

	/**
	 * RegistryElement exposes only its registry reference under its own prefix; its slot 0 name
	 * has no getter named for it.
	 */
	EClass getRegistryElement();

	EReference getRegistryElement_Registry();

	EClass getModelElement();

	EClass getNamedElement();

	EAttribute getNamedElement_Name();

	EClass getNameableElement();

	EReference getNameableElement_DisplayName();

	EClass getLocationElement();

	EAttribute getLocationElement_Location();

	EClass getGroupableElement();

	EReference getGroupableElement_DisplayGroup();

	EClass getDescribableElement();

	EReference getDescribableElement_Description();

	EAttribute getDescribableElement_Documentation();

	EClass getLocalReferenceableElement();

	EAttribute getLocalReferenceableElement_Id();

	/**
	 * Only the qualified name is offered under this prefix, even though name and id also have
	 * ReferenceableElement IDs.
	 */
	EClass getReferenceableElement();

	EAttribute getReferenceableElement_QualifiedName();

	EClass getReferenceableElementContainer();

	/**
	 * BaseElement has a class accessor but no feature accessor of its own.
	 */
	EClass getBaseElement();

	EClass getOptionalElement();

	EAttribute getOptionalElement_Optional();

	/**
	 * Parameter has getters only for its two owner links; slot 0 is defined through BaseElement's
	 * name constant, and type and optional share names with TypedElement's and OptionalElement's
	 * getters.
	 */
	EClass getParameter();

	EReference getParameter_ParameterizedElement();

	EReference getParameter_ReturnParametersElement();

	EClass getTypedElement();

	EAttribute getTypedElement_Type();

	EClass getParameterizedElement();

	EReference getParameterizedElement_Parameters();

	EClass getReturningParametersElement();

	EReference getReturningParametersElement_ReturnValues();

	EClass getDynamicReturningParametersElement();

	/**
	 * Operation, Overridable and ParameterBinding are exposed only as classes here.
	 */
	EClass getOperation();

	EClass getOverridable();

	EClass getInheritingOverridable();

	EAttribute getInheritingOverridable_OverrideMode();

	EClass getParameterBinding();

	/**
	 * ParameterValueBinding exposes only its value attribute at slot 3; display name at slot 2 has
	 * no getter under this prefix.
	 */
	EClass getParameterValueBinding();

	EAttribute getParameterValueBinding_Value();

	EClass getParametersBindingElement();

	EReference getParametersBindingElement_ParameterBindings();

	EClass getReturningParametersBindingElement();

	EReference getReturningParametersBindingElement_ReturnValueBindings();

	/**
	 * Resolved is typed as a reference on ElementReference, while the named and dynamic variants
	 * add attributes for the referenced name and the element type.
	 */
	EClass getElementReference();

	EReference getElementReference_Resolved();

	EClass getNamedElementReference();

	EAttribute getNamedElementReference_ReferencedName();

	EClass getDynamicElementReference();

	EAttribute getDynamicElementReference_ElementType();

	EClass getStrictElement();

	EAttribute getStrictElement_Strict();

	EClass getVisibilityElement();

	EAttribute getVisibilityElement_Visibility();

	EClass getTransactionalElement();

	EAttribute getTransactionalElement_TransactionRequired();

	EClass getGenerated();

	EAttribute getGenerated_Generated();

	EClass getLocalizableString();

	EReference getLocalizableString_Values();

	EAttribute getLocalizableString_Text();

	EClass getVersionedElement();

	EAttribute getVersionedElement_Version();

	EClass getAnnotatedElement();

	EReference getAnnotatedElement_Annotations();

	/**
	 * The four annotation members are all typed as EReference here, including details.
	 */
	EClass getAnnotation();

	EReference getAnnotation_Source();

	EReference getAnnotation_Details();

	EReference getAnnotation_Contents();

	EReference getAnnotation_References();

	EClass getEStringStringMapEntry();

	EAttribute getEStringStringMapEntry_Key();

	EAttribute getEStringStringMapEntry_Value();

	EClass getBeehiveServerVersionDependent();

	EAttribute getBeehiveServerVersionDependent_Since();

	EAttribute getBeehiveServerVersionDependent_UnusedSince();

	EClass getLoadableElement();

	EAttribute getLoadableElement_Loaded();

	EAttribute getLoadableElement_Loading();

	/**
	 * The four DocumentLocation accessors follow slot order 0 to 3.
	 */
	EClass getDocumentLocation();

	EAttribute getDocumentLocation_LineNr();

	EAttribute getDocumentLocation_Offset();

	EAttribute getDocumentLocation_Length();

	EAttribute getDocumentLocation_FeatureName();

	EClass getDocumentLocationElement();

	EReference getDocumentLocationElement_DocumentLocation();

	EClass getResourceSetIdentifiable();

	EAttribute getResourceSetIdentifiable_ResourceSetId();

	/**
	 * Enum accessors return EEnum objects for IDs 43 and 44, and the data type accessors after
	 * them cover IDs 45 to 57.
	 */
	EEnum getOverridableMode();

	EEnum getVisibilityKind();

	EDataType getObject();

	EDataType getObjectPath();

	EDataType getObjectPathConstant();

	EDataType getQualifiedElementType();

	EDataType getJavaTypeName();

	EDataType getElementName();

	EDataType getExpression();

	EDataType getRegEx();

	EDataType getVersion();

	EDataType getPath();

	EDataType getProgressMonitor();

	EDataType getStatus();

	EDataType getCoreException();

	/**
	 * Returns the factory paired with this package; reflective creation of model instances goes
	 * through it rather than through implementation constructors.
	 */
	CoreFactory getCoreFactory();

	/**
	 * Each constant is read once from eINSTANCE when Literals is first initialized, so touching
	 * any constant first forces the package itself to initialize. Every constant here mirrors an
	 * accessor above, and no constants exist for features that lack an accessor.
	 */
	interface Literals
	{
		/**
		 * The ElementRegistry constants cover only the four features that have getters.
		 */
		EClass ELEMENT_REGISTRY = eINSTANCE.getElementRegistry();
		EReference ELEMENT_REGISTRY__ELEMENTS = eINSTANCE.getElementRegistry_Elements();
		EReference ELEMENT_REGISTRY__OWNED_ELEMENTS = eINSTANCE.getElementRegistry_OwnedElements();
		EAttribute ELEMENT_REGISTRY__FILE_EXTENSION = eINSTANCE.getElementRegistry_FileExtension();
		EReference ELEMENT_REGISTRY__CARTRIDGE = eINSTANCE.getElementRegistry_Cartridge();
		EClass ELEMENT_REGISTRY_CONTAINER = eINSTANCE.getElementRegistryContainer();
		EReference ELEMENT_REGISTRY_CONTAINER__ELEMENT_REGISTRIES = eINSTANCE.getElementRegistryContainer_ElementRegistries();
		EClass REGISTRY_ELEMENT = eINSTANCE.getRegistryElement();
		EReference REGISTRY_ELEMENT__REGISTRY = eINSTANCE.getRegistryElement_Registry();
		EClass MODEL_ELEMENT = eINSTANCE.getModelElement();
		EClass NAMED_ELEMENT = eINSTANCE.getNamedElement();
		EAttribute NAMED_ELEMENT__NAME = eINSTANCE.getNamedElement_Name();
		EClass NAMEABLE_ELEMENT = eINSTANCE.getNameableElement();
		EReference NAMEABLE_ELEMENT__DISPLAY_NAME = eINSTANCE.getNameableElement_DisplayName();
		EClass LOCATION_ELEMENT = eINSTANCE.getLocationElement();
		EAttribute LOCATION_ELEMENT__LOCATION = eINSTANCE.getLocationElement_Location();
		EClass GROUPABLE_ELEMENT = eINSTANCE.getGroupableElement();
		EReference GROUPABLE_ELEMENT__DISPLAY_GROUP = eINSTANCE.getGroupableElement_DisplayGroup();
		EClass DESCRIBABLE_ELEMENT = eINSTANCE.getDescribableElement();
		EReference DESCRIBABLE_ELEMENT__DESCRIPTION = eINSTANCE.getDescribableElement_Description();
		EAttribute DESCRIBABLE_ELEMENT__DOCUMENTATION = eINSTANCE.getDescribableElement_Documentation();
		EClass LOCAL_REFERENCEABLE_ELEMENT = eINSTANCE.getLocalReferenceableElement();
		EAttribute LOCAL_REFERENCEABLE_ELEMENT__ID = eINSTANCE.getLocalReferenceableElement_Id();
		EClass REFERENCEABLE_ELEMENT = eINSTANCE.getReferenceableElement();
		EAttribute REFERENCEABLE_ELEMENT__QUALIFIED_NAME = eINSTANCE.getReferenceableElement_QualifiedName();
		EClass REFERENCEABLE_ELEMENT_CONTAINER = eINSTANCE.getReferenceableElementContainer();
		EClass BASE_ELEMENT = eINSTANCE.getBaseElement();
		EClass OPTIONAL_ELEMENT = eINSTANCE.getOptionalElement();
		EAttribute OPTIONAL_ELEMENT__OPTIONAL = eINSTANCE.getOptionalElement_Optional();
		/**
		 * The Parameter constants hold just the class and its two owner references.
		 */
		EClass PARAMETER = eINSTANCE.getParameter();
		EReference PARAMETER__PARAMETERIZED_ELEMENT = eINSTANCE.getParameter_ParameterizedElement();
		EReference PARAMETER__RETURN_PARAMETERS_ELEMENT = eINSTANCE.getParameter_ReturnParametersElement();
		EClass TYPED_ELEMENT = eINSTANCE.getTypedElement();
		EAttribute TYPED_ELEMENT__TYPE = eINSTANCE.getTypedElement_Type();
		EClass PARAMETERIZED_ELEMENT = eINSTANCE.getParameterizedElement();
		EReference PARAMETERIZED_ELEMENT__PARAMETERS = eINSTANCE.getParameterizedElement_Parameters();
		EClass RETURNING_PARAMETERS_ELEMENT = eINSTANCE.getReturningParametersElement();
		EReference RETURNING_PARAMETERS_ELEMENT__RETURN_VALUES = eINSTANCE.getReturningParametersElement_ReturnValues();
		EClass DYNAMIC_RETURNING_PARAMETERS_ELEMENT = eINSTANCE.getDynamicReturningParametersElement();
		/**
		 * Operation, Overridable and DynamicReturningParametersElement appear here only as
		 * classes.
		 */
		EClass OPERATION = eINSTANCE.getOperation();
		EClass OVERRIDABLE = eINSTANCE.getOverridable();
		EClass INHERITING_OVERRIDABLE = eINSTANCE.getInheritingOverridable();
		EAttribute INHERITING_OVERRIDABLE__OVERRIDE_MODE = eINSTANCE.getInheritingOverridable_OverrideMode();
		EClass PARAMETER_BINDING = eINSTANCE.getParameterBinding();
		EClass PARAMETER_VALUE_BINDING = eINSTANCE.getParameterValueBinding();
		EAttribute PARAMETER_VALUE_BINDING__VALUE = eINSTANCE.getParameterValueBinding_Value();
		EClass PARAMETERS_BINDING_ELEMENT = eINSTANCE.getParametersBindingElement();
		EReference PARAMETERS_BINDING_ELEMENT__PARAMETER_BINDINGS = eINSTANCE.getParametersBindingElement_ParameterBindings();
		EClass RETURNING_PARAMETERS_BINDING_ELEMENT = eINSTANCE.getReturningParametersBindingElement();
		EReference RETURNING_PARAMETERS_BINDING_ELEMENT__RETURN_VALUE_BINDINGS = eINSTANCE.getReturningParametersBindingElement_ReturnValueBindings();
		/**
		 * Resolved is an EReference constant, while the named and dynamic reference constants
		 * below are EAttributes.
		 */
		EClass ELEMENT_REFERENCE = eINSTANCE.getElementReference();
		EReference ELEMENT_REFERENCE__RESOLVED = eINSTANCE.getElementReference_Resolved();
		EClass NAMED_ELEMENT_REFERENCE = eINSTANCE.getNamedElementReference();
		EAttribute NAMED_ELEMENT_REFERENCE__REFERENCED_NAME = eINSTANCE.getNamedElementReference_ReferencedName();
		EClass DYNAMIC_ELEMENT_REFERENCE = eINSTANCE.getDynamicElementReference();
		EAttribute DYNAMIC_ELEMENT_REFERENCE__ELEMENT_TYPE = eINSTANCE.getDynamicElementReference_ElementType();
		EClass STRICT_ELEMENT = eINSTANCE.getStrictElement();
		EAttribute STRICT_ELEMENT__STRICT = eINSTANCE.getStrictElement_Strict();
		EClass VISIBILITY_ELEMENT = eINSTANCE.getVisibilityElement();
		EAttribute VISIBILITY_ELEMENT__VISIBILITY = eINSTANCE.getVisibilityElement_Visibility();
		EClass TRANSACTIONAL_ELEMENT = eINSTANCE.getTransactionalElement();
		EAttribute TRANSACTIONAL_ELEMENT__TRANSACTION_REQUIRED = eINSTANCE.getTransactionalElement_TransactionRequired();
		EClass GENERATED = eINSTANCE.getGenerated();
		EAttribute GENERATED__GENERATED = eINSTANCE.getGenerated_Generated();
		EClass LOCALIZABLE_STRING = eINSTANCE.getLocalizableString();
		EReference LOCALIZABLE_STRING__VALUES = eINSTANCE.getLocalizableString_Values();
		EAttribute LOCALIZABLE_STRING__TEXT = eINSTANCE.getLocalizableString_Text();
		EClass VERSIONED_ELEMENT = eINSTANCE.getVersionedElement();
		EAttribute VERSIONED_ELEMENT__VERSION = eINSTANCE.getVersionedElement_Version();
		EClass ANNOTATED_ELEMENT = eINSTANCE.getAnnotatedElement();
		EReference ANNOTATED_ELEMENT__ANNOTATIONS = eINSTANCE.getAnnotatedElement_Annotations();
		/**
		 * All four annotation constants are EReference.
		 */
		EClass ANNOTATION = eINSTANCE.getAnnotation();
		EReference ANNOTATION__SOURCE = eINSTANCE.getAnnotation_Source();
		EReference ANNOTATION__DETAILS = eINSTANCE.getAnnotation_Details();
		EReference ANNOTATION__CONTENTS = eINSTANCE.getAnnotation_Contents();
		EReference ANNOTATION__REFERENCES = eINSTANCE.getAnnotation_References();
		EClass ESTRING_STRING_MAP_ENTRY = eINSTANCE.getEStringStringMapEntry();
		EAttribute ESTRING_STRING_MAP_ENTRY__KEY = eINSTANCE.getEStringStringMapEntry_Key();
		EAttribute ESTRING_STRING_MAP_ENTRY__VALUE = eINSTANCE.getEStringStringMapEntry_Value();
		EClass BEEHIVE_SERVER_VERSION_DEPENDENT = eINSTANCE.getBeehiveServerVersionDependent();
		EAttribute BEEHIVE_SERVER_VERSION_DEPENDENT__SINCE = eINSTANCE.getBeehiveServerVersionDependent_Since();
		EAttribute BEEHIVE_SERVER_VERSION_DEPENDENT__UNUSED_SINCE = eINSTANCE.getBeehiveServerVersionDependent_UnusedSince();
		EClass LOADABLE_ELEMENT = eINSTANCE.getLoadableElement();
		EAttribute LOADABLE_ELEMENT__LOADED = eINSTANCE.getLoadableElement_Loaded();
		EAttribute LOADABLE_ELEMENT__LOADING = eINSTANCE.getLoadableElement_Loading();
		/**
		 * The DocumentLocation attribute constants follow slot order 0 to 3.
		 */
		EClass DOCUMENT_LOCATION = eINSTANCE.getDocumentLocation();
		EAttribute DOCUMENT_LOCATION__LINE_NR = eINSTANCE.getDocumentLocation_LineNr();
		EAttribute DOCUMENT_LOCATION__OFFSET = eINSTANCE.getDocumentLocation_Offset();
		EAttribute DOCUMENT_LOCATION__LENGTH = eINSTANCE.getDocumentLocation_Length();
		EAttribute DOCUMENT_LOCATION__FEATURE_NAME = eINSTANCE.getDocumentLocation_FeatureName();
		EClass DOCUMENT_LOCATION_ELEMENT = eINSTANCE.getDocumentLocationElement();
		EReference DOCUMENT_LOCATION_ELEMENT__DOCUMENT_LOCATION = eINSTANCE.getDocumentLocationElement_DocumentLocation();
		EClass RESOURCE_SET_IDENTIFIABLE = eINSTANCE.getResourceSetIdentifiable();
		EAttribute RESOURCE_SET_IDENTIFIABLE__RESOURCE_SET_ID = eINSTANCE.getResourceSetIdentifiable_ResourceSetId();
		/**
		 * The enum and data type constants close the interface and follow IDs 43 to 57 in order.
		 */
		EEnum OVERRIDABLE_MODE = eINSTANCE.getOverridableMode();
		EEnum VISIBILITY_KIND = eINSTANCE.getVisibilityKind();
		EDataType OBJECT = eINSTANCE.getObject();
		EDataType OBJECT_PATH = eINSTANCE.getObjectPath();
		EDataType OBJECT_PATH_CONSTANT = eINSTANCE.getObjectPathConstant();
		EDataType QUALIFIED_ELEMENT_TYPE = eINSTANCE.getQualifiedElementType();
		EDataType JAVA_TYPE_NAME = eINSTANCE.getJavaTypeName();
		EDataType ELEMENT_NAME = eINSTANCE.getElementName();
		EDataType EXPRESSION = eINSTANCE.getExpression();
		EDataType REG_EX = eINSTANCE.getRegEx();
		EDataType VERSION = eINSTANCE.getVersion();
		EDataType PATH = eINSTANCE.getPath();
		EDataType PROGRESS_MONITOR = eINSTANCE.getProgressMonitor();
		EDataType STATUS = eINSTANCE.getStatus();
		/**
		 * The last data type constant, matching ID 57.
		 */
		EDataType CORE_EXCEPTION = eINSTANCE.getCoreException();
	}
}
