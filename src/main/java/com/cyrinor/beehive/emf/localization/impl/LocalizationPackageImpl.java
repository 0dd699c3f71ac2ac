package com.cyrinor.beehive.emf.localization.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.localization.LocalizationFactory;
import com.cyrinor.beehive.emf.localization.LocalizationFile;
import com.cyrinor.beehive.emf.localization.LocalizationPackage;
import com.cyrinor.beehive.emf.localization.LocalizationRegistry;
import com.cyrinor.beehive.emf.localization.LocalizationText;
import com.cyrinor.beehive.emf.localization.LocalizationTextInstance;
import com.cyrinor.beehive.emf.localization.util.LocalizationValidator;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EGenericType;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class LocalizationPackageImpl extends EPackageImpl implements LocalizationPackage {
	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private LocalizationPackageImpl() {
		super("http://www.cyrinor.de/localization/2010", LocalizationFactory.eINSTANCE);
	}

	/**
	 * A flag admitting that the creation and initialization is performed.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends. 
	 */
	public static LocalizationPackage init() {
		// Later calls return whatever the registry holds under this namespace URI instead of
		// building a second package. The flag is set before the dependent packages are touched, so
		// a re-entrant init() ends here.
		if (isInited) {
			return (LocalizationPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.cyrinor.de/localization/2010");
		}
		// Get the package object
		// if not create it
		LocalizationPackageImpl theLocalizationPackage = (LocalizationPackageImpl)(EPackage.Registry.INSTANCE.get("http://www.cyrinor.de/localization/2010") instanceof LocalizationPackageImpl ? EPackage.Registry.INSTANCE.get("http://www.cyrinor.de/localization/2010") : new LocalizationPackageImpl());
		// Mark that we are now initialized to avoid recursive invocation
		isInited = true;
		// Initialize dependent packages
		LocalizedFilePackage.eINSTANCE.eClass();
		// Create package meta-data objects
		theLocalizationPackage.createPackageContents();
		// Initialize created meta-data
		theLocalizationPackage.initializePackageContents();
		// Register model validator for this model
		EValidator.Registry.INSTANCE.put(theLocalizationPackage, new EValidator.Descriptor() {
			// The descriptor hands out the validator only when EMF asks for it, so
			// LocalizationValidator is not loaded during package init.
			public EValidator getEValidator() { return LocalizationValidator.INSTANCE;}});
		// Mark meta-data to indicate it can't be changed
		theLocalizationPackage.freeze();
		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://www.cyrinor.de/localization/2010", theLocalizationPackage);
		// From here on the meta-data is frozen and registered, and later init() calls go through
		// the registry lookup.
		return theLocalizationPackage;
	}

	/**
	 * A meta object for the <code>com.cyrinor.beehive.emf.localization.LocalizationRegistry</code> model class.
	 */
	private EClass localizationRegistryEClass = null;

	/**
	 * Returns the meta object for the <code>com.cyrinor.beehive.emf.localization.LocalizationRegistry</code> model class.
	 */
	public EClass getLocalizationRegistry() {
		return localizationRegistryEClass;
	}

	/**
	 * A meta object for the <code>com.cyrinor.beehive.emf.localization.LocalizationRegistry#texts</code> model reference.
	 */
	public EReference getLocalizationRegistry_Texts() {
		// The index is the position in this class's own feature list and follows the creation
		// order in createPackageContents. It is not the feature ID (9). Reordering the create
		// calls breaks every getter like this one.
		return (EReference)localizationRegistryEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * A meta object for the <b>LocalizationFile</b> model class.
	 */
	private EClass localizationFileEClass = null;

	/**
	 * Returns the meta object for the <b>LocalizationFile</b> model class.
	 */
	public EClass getLocalizationFile() {
		return localizationFileEClass;
	}

	/**
	 * A meta object for the <code>com.cyrinor.beehive.emf.localization.LocalizationFile#texts</code> model reference.
	 */
	public EReference getLocalizationFile_Texts() {
		return (EReference)localizationFileEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * A meta object for the <code>com.cyrinor.beehive.emf.localization.LocalizationFile#locale</code> model reference.
	 */
	public EReference getLocalizationFile_Locale() {
		return (EReference)localizationFileEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * A meta object for the <b>LocalizationText</b> model class.
	 */
	private EClass localizationTextEClass = null;

	/**
	 * Returns the meta object for the <b>LocalizationText</b> model class.
	 */
	public EClass getLocalizationText() {
		return localizationTextEClass;
	}

	/**
	 * A meta object for the <code>com.cyrinor.beehive.emf.localization.LocalizationText#texts</code> model reference.
	 */
	public EReference getLocalizationText_Texts() {
		return (EReference)localizationTextEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * A meta object for the <b>LocalizationTextInstance</b> model class.
	 */
	private EClass localizationTextInstanceEClass = null;

	/**
	 * Returns the meta object for the <b>LocalizationTextInstance</b> model class.
	 */
	public EClass getLocalizationTextInstance() {
		return localizationTextInstanceEClass;
	}

	/**
	 * A meta object for the <code>com.cyrinor.beehive.emf.localization.LocalizationTextInstance#text</code> model attribute.
	 */
	public EAttribute getLocalizationTextInstance_Text() {
		return (EAttribute)localizationTextInstanceEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * A meta object for the <code>com.cyrinor.beehive.emf.localization.LocalizationTextInstance#file</code> model reference.
	 */
	public EReference getLocalizationTextInstance_File() {
		return (EReference)localizationTextInstanceEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * A meta object for the <code>com.cyrinor.beehive.emf.localization.LocalizationTextInstance#locale</code> model reference.
	 */
	public EReference getLocalizationTextInstance_Locale() {
		return (EReference)localizationTextInstanceEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * A factory for all the classes.
	 */
	public LocalizationFactory getLocalizationFactory() {
		// This is the factory passed to the constructor. The cast holds as long as that factory
		// implements LocalizationFactory.
		return (LocalizationFactory)getEFactoryInstance();
	}

	/**
	 * A flag indicating that the meta-model objects are created.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * invoked only once for a given package instance; respecting it ensures
	 * that several requests for its creation produce the same objects.
	 */
	public void createPackageContents() {
		if (isCreated) {
			return;
		}
		isCreated = true;

		// Create classes and their features
		localizationRegistryEClass = createEClass(0);
		// The argument 9 is the registry's feature ID for texts. LocalizationRegistryImpl uses the
		// same 9 in its containment list and in its eGet, eSet, eUnset and eIsSet switches, so all
		// of them must change together.
		createEReference(localizationRegistryEClass, 9);

		localizationFileEClass = createEClass(1);
		// These calls create LocalizationFile features 2 (texts) and 3 (locale). Because they are
		// created in that order, they sit at list positions 0 and 1.
		createEReference(localizationFileEClass, 2);
		createEReference(localizationFileEClass, 3);

		localizationTextEClass = createEClass(2);
		createEReference(localizationTextEClass, 3);

		localizationTextInstanceEClass = createEClass(3);
		// The attribute is created first so that text, file and locale end up at positions 0, 1
		// and 2, matching the getters above.
		createEAttribute(localizationTextInstanceEClass, 1);
		createEReference(localizationTextInstanceEClass, 2);
		createEReference(localizationTextInstanceEClass, 3);
	}

	/**
	 * A flag indicating that the meta-model objects are initialized.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is invoked only once for a given package instance; respecting
	 * it ensures that several requests for its initialization produce the
	 * same objects. 
	 */
	public void initializePackageContents() {
		if (isInitialized) {
			return;
		}
		// Features are only configured after every class and feature exists. This lets line 262
		// name LocalizationTextInstance.file as its opposite before that feature is initialized.
		isInitialized = true;

		// Initialize package
		setName("localization");
		setNsPrefix("localization");
		setNsURI("http://www.cyrinor.de/localization/2010");

		// Obtain other dependent packages
		LocalizedFilePackage theLocalizedFilePackage = (LocalizedFilePackage)EPackage.Registry.INSTANCE.getEPackage("http://www.cyrinor.de/localizedfile/2010");
		// Both packages must already be registered under these URIs. Otherwise these lookups
		// return null and the supertype calls below fail.
		CorePackage theCorePackage = (CorePackage)EPackage.Registry.INSTANCE.getEPackage("http://www.cyrinor.de/core/2010");

		// Add supertypes to classes
		EGenericType genericType = createEGenericType(theLocalizedFilePackage.getLocalizedFileRegistry());
		// LocalizationRegistry is typed as LocalizedFileRegistry<LocalizationFile>, which matches
		// the Java superclass of LocalizationRegistryImpl.
		EGenericType typeArgument = createEGenericType(getLocalizationFile());
		genericType.getETypeArguments().add(typeArgument);
		localizationRegistryEClass.getEGenericSuperTypes().add(genericType);
		
		genericType = createEGenericType(theCorePackage.getReferenceableElementContainer());
		typeArgument = createEGenericType(getLocalizationText());
		genericType.getETypeArguments().add(typeArgument);
		localizationRegistryEClass.getEGenericSuperTypes().add(genericType);

		genericType = createEGenericType(theCorePackage.getRegistryElement());
		typeArgument = createEGenericType(getLocalizationRegistry());
		genericType.getETypeArguments().add(typeArgument);
		localizationFileEClass.getEGenericSuperTypes().add(genericType);
		
		localizationTextEClass.getESuperTypes().add(theCorePackage.getNamedElement());
		localizationTextEClass.getESuperTypes().add(theCorePackage.getReferenceableElement());
		localizationTextEClass.getESuperTypes().add(theCorePackage.getOverridable());
		
		localizationTextInstanceEClass.getESuperTypes().add(theCorePackage.getNamedElement());

		// Initialize classes and features; add operations and parameters
		initEClass(localizationRegistryEClass, LocalizationRegistry.class, "LocalizationRegistry", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Registry texts is a transient, derived containment with unbounded upper bound (-1), so
		// it is never serialized. Proxies are not resolved, so eGet can ignore the resolve flag.
		initEReference(getLocalizationRegistry_Texts(), this.getLocalizationText(), null, "texts", null, 0, -1, LocalizationRegistry.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(localizationFileEClass, LocalizationFile.class, "LocalizationFile", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// File texts and TextInstance.file are opposites. Adding an instance to a file's texts
		// sets its file, and the reverse holds too. Only this containment side is persisted,
		// because file is transient.
		initEReference(getLocalizationFile_Texts(), getLocalizationTextInstance(), this.getLocalizationTextInstance_File(), "texts", null, 0, -1, LocalizationFile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLocalizationFile_Locale(), theLocalizedFilePackage.getLocale(), null, "locale", null, 0, 1, LocalizationFile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// The signature (diagnostics, context map) is the form EMF validation expects for an
		// invariant operation on LocalizationFile.
		EOperation op = addEOperation(localizationFileEClass, ecorePackage.getEBoolean(), "validateElement", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEDiagnosticChain(), "diagnostics", 0, 1, IS_UNIQUE, IS_ORDERED);

		EGenericType g1 = createEGenericType(ecorePackage.getEMap());
		EGenericType g2 = createEGenericType(theCorePackage.getObject());
		g1.getETypeArguments().add(g2);
		// A generic type can be contained only once, so the second Object type argument needs its
		// own instance rather than reusing g2.
		g2 = createEGenericType(theCorePackage.getObject());
		g1.getETypeArguments().add(g2);
		addEParameter(op, g1, "context", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(localizationTextEClass, LocalizationText.class, "LocalizationText", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// This is a plain cross-reference, not a containment. The instances listed here stay owned
		// by their LocalizationFile.
		initEReference(getLocalizationText_Texts(), this.getLocalizationTextInstance(), null, "texts", null, 0, -1, LocalizationText.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(localizationTextInstanceEClass, LocalizationTextInstance.class, "LocalizationTextInstance", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLocalizationTextInstance_Text(), ecorePackage.getEString(), "text", null, 0, 1, LocalizationTextInstance.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLocalizationTextInstance_File(), getLocalizationFile(), getLocalizationFile_Texts(), "file", null, 0, 1, LocalizationTextInstance.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Locale is derived, volatile and not changeable: it is computed on each access and never
		// stored or set.
		initEReference(getLocalizationTextInstance_Locale(), theLocalizedFilePackage.getLocale(), null, "locale", null, 0, 1, LocalizationTextInstance.class, IS_TRANSIENT, IS_VOLATILE, !IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource("http://www.cyrinor.de/localization/2010");

		// Create annotations
		createElementDetailsAnnotations();
	}

	/**
	 * Initializes the element details annotations.
	 */
	protected void createElementDetailsAnnotations() {
		String source = "http://www.cyrinor.de/core/2011/ElementDetails";	
		// This attaches the constraint name NameMatchResource to LocalizationFile under the
		// ElementDetails annotation source.
		addAnnotation(localizationFileEClass, source,
				new String[] {
					"constraints", "NameMatchResource"
		});
	}

} //LocalizationPackageImpl
