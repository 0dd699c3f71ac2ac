/*
 * Builds the Ecore metamodel for web form definitions and publishes it in the global EPackage
 * registry as one shared package. The static init method is the entry point. It reuses a
 * registered instance or constructs one, forces the localization package to load, and then calls
 * createPackageContents, which makes sixteen empty classes with their own feature slots. Next,
 * initializePackageContents names the classes, wires their supertypes, sets multiplicities and
 * adds annotations, and the package is then frozen. The feature getters read each class's own
 * feature list by position, so they depend on the order in which createPackageContents adds
 * features.
 */
package com.cyrinor.beehive.emf.webform.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.localization.LocalizationPackage;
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
import com.cyrinor.beehive.emf.webform.WebFormFactoryDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;
import com.cyrinor.beehive.emf.webform.WebFormRegistryDefinition;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EGenericType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class WebFormPackageDefinitionImpl extends EPackageImpl implements WebFormPackageDefinition {
    /**
     * Each EClass field stays null until createPackageContents runs, so its getter returns null
     * before then; the fields are filled in the same order as their class ids, 0 to 15.
     */
    private EClass webFormRegistryEClass = null;

    private EClass webFormEClass = null;

    private EClass webFormElementEClass = null;

    private EClass validatorEClass = null;

    private EClass validatorBindingEClass = null;

    private EClass validatorParameterEClass = null;

    private EClass validateableElementEClass = null;

    private EClass formatterEClass = null;

    private EClass formatterParameterEClass = null;

    private EClass formatterBindingEClass = null;

    private EClass formattableElementEClass = null;

    private EClass formEClass = null;

    private EClass formParameterEClass = null;

    private EClass formFieldEClass = null;

    private EClass clientValidatorEClass = null;

    private EClass clientValidatorBindingEClass = null;

    /**
     * Creates an instance of the model <b>Package</b>, registered with
     * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package URI value.
     * <p>
     * Note: the correct way to create the package is via the static factory method {@link #init
     * init()}, which also performs initialization of the package, or returns the registered package,
     * if one already exists.
     * 
     * @see org.eclipse.emf.ecore.EPackage.Registry
     * @see #init()
     */
    private WebFormPackageDefinitionImpl() {
        // Passes the namespace URI and the factory singleton to EPackageImpl, whose constructor
        // registers the new package under that URI, so a nested registry lookup already finds this
        // instance.
        super("http://www.cyrinor.de/webform/2010", WebFormFactoryDefinition.eINSTANCE);
    }

    /**
     * Static, so it marks initialization for the whole class rather than for one instance; once
     * true, init does no building and only looks the package up in the registry.
     */
    private static boolean isInited = false;

    /**
     * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon
     * which it depends. Simple dependencies are satisfied by calling this method on all dependent
     * packages before doing anything else. This method drives initialization for interdependent
     * packages directly, in parallel with this package, itself.
     * <p>
     * Of this package and its interdependencies, all packages which have not yet been registered by
     * their URI values are first created and registered. The packages are then initialized in two
     * steps: meta-model objects for all of the packages are created before any are initialized,
     * since one package's meta-model objects may refer to those of another.
     * 
     * @see #createPackageContents()
     * @see #initializePackageContents()
     */
    public static WebFormPackageDefinition init() {
        // Later calls return the registry entry, which may be a package that an earlier call is
        // still building.
        if (isInited) {
            return (WebFormPackageDefinition) EPackage.Registry.INSTANCE
                            .getEPackage("http://www.cyrinor.de/webform/2010");
        }

        // Obtain or create and register package
        WebFormPackageDefinitionImpl theWebFormPackage = (WebFormPackageDefinitionImpl) (EPackage.Registry.INSTANCE
                        .get("http://www.cyrinor.de/webform/2010") instanceof WebFormPackageDefinitionImpl
                                        ? EPackage.Registry.INSTANCE.get("http://www.cyrinor.de/webform/2010")
                                        : new WebFormPackageDefinitionImpl());

        // Set before the dependency and content steps, so a call to init made while they run goes
        // through the registry branch above instead of starting a second build.
        isInited = true;

        // Obtain or create and register interdependencies
        // init dependend packages, where necessary
        LocalizationPackage.eINSTANCE.eClass();

        // Create package meta-data objects
        theWebFormPackage.createPackageContents();

        // Initialize created meta-data
        theWebFormPackage.initializePackageContents();

        // Mark meta-data to indicate it can't be changed
        theWebFormPackage.freeze();

        // Update the registry and return the package
        EPackage.Registry.INSTANCE.put("http://www.cyrinor.de/webform/2010", theWebFormPackage);
        return theWebFormPackage;
    }

    @Override
    public EClass getWebFormRegistry() {
        return webFormRegistryEClass;
    }

    @Override
    public EClass getWebForm() {
        return webFormEClass;
    }

    @Override
    public EReference getWebForm_Validators() {
        // Index 0 is a position in this class's own feature list, not a feature id.
        // createPackageContents adds validators, formatters, forms and clientValidators in that
        // order, so they sit at positions 0 to 3 while their ids are 7 to 10.
        return (EReference) webFormEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getWebForm_Formatters() {
        return (EReference) webFormEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EReference getWebForm_Forms() {
        return (EReference) webFormEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EReference getWebForm_ClientValidators() {
        return (EReference) webFormEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EClass getWebFormElement() {
        return webFormElementEClass;
    }

    @Override
    public EAttribute getWebFormElement_Message() {
        // The message attribute is the only own feature of WebFormElement, hence position 0 even
        // though its feature id is 5.
        return (EAttribute) webFormElementEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getValidator() {
        return validatorEClass;
    }

    @Override
    public EClass getValidatorBinding() {
        return validatorBindingEClass;
    }

    @Override
    public EAttribute getValidatorBinding_Validator() {
        // Position 0 holds the string attribute validator, the single own feature of
        // ValidatorBinding.
        return (EAttribute) validatorBindingEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getValidatorParameter() {
        return validatorParameterEClass;
    }

    @Override
    public EClass getValidateableElement() {
        return validateableElementEClass;
    }

    @Override
    public EReference getValidateableElement_ValidatorBindings() {
        return (EReference) validateableElementEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getFormatter() {
        return formatterEClass;
    }

    @Override
    public EClass getFormatterParameter() {
        return formatterParameterEClass;
    }

    @Override
    public EClass getFormatterBinding() {
        return formatterBindingEClass;
    }

    @Override
    public EAttribute getFormatterBinding_Formatter() {
        return (EAttribute) formatterBindingEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getFormattableElement() {
        return formattableElementEClass;
    }

    @Override
    public EReference getFormattableElement_FormatterBinding() {
        // Position 0 holds formatterBinding, the only own feature of FormattableElement.
        return (EReference) formattableElementEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getForm() {
        return formEClass;
    }

    @Override
    public EClass getFormParameter() {
        return formParameterEClass;
    }

    @Override
    public EReference getFormParameter_Fields() {
        // Position 0 holds fields, the only own reference of FormParameter, whose feature id is
        // 14.
        return (EReference) formParameterEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getFormField() {
        return formFieldEClass;
    }

    @Override
    public EClass getClientValidator() {
        return clientValidatorEClass;
    }

    @Override
    public EReference getClientValidator_ClientValidatorBindings() {
        return (EReference) clientValidatorEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getClientValidatorBinding() {
        return clientValidatorBindingEClass;
    }

    @Override
    public EAttribute getClientValidatorBinding_Pattern() {
        return (EAttribute) clientValidatorBindingEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getClientValidatorBinding_Validator() {
        // Pattern is created before validator in createPackageContents, so they sit at positions 0
        // and 1; swapping those two createEAttribute calls would swap what these two getters
        // return.
        return (EAttribute) clientValidatorBindingEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public WebFormFactoryDefinition getWebFormFactory() {
        // Returns the factory handed to the EPackageImpl constructor, typed as the web form
        // factory.
        return (WebFormFactoryDefinition) getEFactoryInstance();
    }

    /**
     * A per-instance guard, unlike the static isInited; with the check below, it makes repeat
     * calls do nothing, so class and feature objects are never created twice for one package.
     */
    private boolean isCreated = false;

    /**
     * Creates the meta-model objects for the package. This method is guarded to have no effect on any
     * invocation but its first.
     */

    public void createPackageContents() {
        if (isCreated) {
            return;
        }
        isCreated = true;

        // Create classes and their features (class ids and feature ids)
        webFormRegistryEClass = createEClass(0);

        // The second argument is a feature id, counted over all features of the class including
        // the ones it inherits, so WebForm's four own references get ids 7 to 10. The getters
        // above use their own-list positions, 0 to 3, instead.
        webFormEClass = createEClass(1);
        createEReference(webFormEClass, 7);
        createEReference(webFormEClass, 8);
        createEReference(webFormEClass, 9);
        createEReference(webFormEClass, 10);

        webFormElementEClass = createEClass(2);
        // The message attribute of WebFormElement takes id 5.
        createEAttribute(webFormElementEClass, 5);

        validatorEClass = createEClass(3);

        validatorBindingEClass = createEClass(4);
        createEAttribute(validatorBindingEClass, 2);

        validatorParameterEClass = createEClass(5);

        validateableElementEClass = createEClass(6);
        // ValidateableElement has WebFormElement as its only supertype, and that supertype's
        // message attribute has id 5, so this class's own reference takes the next id, 6.
        createEReference(validateableElementEClass, 6);

        formatterEClass = createEClass(7);

        formatterParameterEClass = createEClass(8);

        formatterBindingEClass = createEClass(9);
        createEAttribute(formatterBindingEClass, 2);

        formattableElementEClass = createEClass(10);
        // This gets the same id, 6, as the validatorBindings reference for the same reason; ids
        // are counted per class, so equal ids in different classes do not clash.
        createEReference(formattableElementEClass, 6);

        formEClass = createEClass(11);

        formParameterEClass = createEClass(12);
        createEReference(formParameterEClass, 14);

        formFieldEClass = createEClass(13);

        clientValidatorEClass = createEClass(14);
        createEReference(clientValidatorEClass, 4);

        clientValidatorBindingEClass = createEClass(15);
        // The pattern and validator attributes take ids 1 and 2 and positions 0 and 1, matching
        // the getters.
        createEAttribute(clientValidatorBindingEClass, 1);
        createEAttribute(clientValidatorBindingEClass, 2);
    }

    private boolean isInitialized = false;

    /**
     * Complete the initialization of the package and its meta-model. This method is guarded to have no
     * effect on any invocation but its first.
     */

    public void initializePackageContents() {
        // Guarded like createPackageContents, and it must run after it, because every class and
        // feature object configured below is created there.
        if (isInitialized) {
            return;
        }
        isInitialized = true;

        // Initialize package
        setName("webform");
        setNsPrefix("webform");
        // This URI is the same one the constructor registers and init looks up, so the three must
        // stay in step.
        setNsURI("http://www.cyrinor.de/webform/2010");

        // Obtain other dependent packages
        CorePackage theCorePackage = (CorePackage) EPackage.Registry.INSTANCE
                        .getEPackage("http://www.cyrinor.de/core/2010");
        // Both packages are only looked up here, not initialized. init loads the localization
        // package first, but the core package must already be registered, because its classes are
        // dereferenced right below.
        LocalizationPackage theLocalizationPackage = (LocalizationPackage) EPackage.Registry.INSTANCE
                        .getEPackage("http://www.cyrinor.de/localization/2010");

        // Add supertypes to classes
        EGenericType g1 = createEGenericType(theCorePackage.getElementRegistry());
        // WebFormRegistry extends ElementRegistry with the type argument WebForm, and the next
        // block gives WebForm the supertype RegistryElement with the argument WebFormRegistry, so
        // the two classes refer to each other through their generic supertypes.
        EGenericType g2 = createEGenericType(this.getWebForm());
        g1.getETypeArguments().add(g2);
        webFormRegistryEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getRegistryElement());
        g2 = createEGenericType(this.getWebFormRegistry());
        g1.getETypeArguments().add(g2);
        webFormEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getDescribableElement());
        webFormEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getNameableElement());
        webFormEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getReferenceableElement());
        webFormEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getNamedElement());
        webFormElementEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getDescribableElement());
        webFormElementEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getNameableElement());
        webFormElementEClass.getEGenericSuperTypes().add(g1);
        // The fourth supertype of WebFormElement is ElementReference, parameterized with the
        // localization package's LocalizationText class.
        g1 = createEGenericType(theCorePackage.getElementReference());
        g2 = createEGenericType(theLocalizationPackage.getLocalizationText());
        g1.getETypeArguments().add(g2);
        webFormElementEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getTypedElement());
        validatorEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(this.getWebFormElement());
        validatorEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getParameterizedElement());
        g2 = createEGenericType(this.getValidatorParameter());
        g1.getETypeArguments().add(g2);
        validatorEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getReferenceableElement());
        validatorEClass.getEGenericSuperTypes().add(g1);
        // Builds ParametersBindingElement<ValidatorParameter,
        // ParameterValueBinding<ValidatorParameter>>. g3 is attached to g2 after g2 has already
        // been added to g1, which works because g1 holds that same g2 object.
        g1 = createEGenericType(theCorePackage.getParametersBindingElement());
        g2 = createEGenericType(this.getValidatorParameter());
        g1.getETypeArguments().add(g2);
        g2 = createEGenericType(theCorePackage.getParameterValueBinding());
        g1.getETypeArguments().add(g2);
        EGenericType g3 = createEGenericType(this.getValidatorParameter());
        g2.getETypeArguments().add(g3);
        validatorBindingEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getElementReference());
        g2 = createEGenericType(this.getValidator());
        g1.getETypeArguments().add(g2);
        validatorBindingEClass.getEGenericSuperTypes().add(g1);
        // Supertypes that need no type arguments are added directly as EClasses instead of through
        // EGenericType.
        validatorParameterEClass.getESuperTypes().add(theCorePackage.getParameter());
        validateableElementEClass.getESuperTypes().add(this.getWebFormElement());
        g1 = createEGenericType(theCorePackage.getTypedElement());
        formatterEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(this.getWebFormElement());
        formatterEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getParameterizedElement());
        g2 = createEGenericType(this.getFormatterParameter());
        g1.getETypeArguments().add(g2);
        formatterEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getReferenceableElement());
        formatterEClass.getEGenericSuperTypes().add(g1);
        formatterParameterEClass.getESuperTypes().add(theCorePackage.getParameter());
        // FormatterBinding mirrors ValidatorBinding, with the formatter classes in place of the
        // validator ones.
        g1 = createEGenericType(theCorePackage.getParametersBindingElement());
        g2 = createEGenericType(this.getFormatterParameter());
        g1.getETypeArguments().add(g2);
        g2 = createEGenericType(theCorePackage.getParameterValueBinding());
        g1.getETypeArguments().add(g2);
        g3 = createEGenericType(this.getFormatterParameter());
        g2.getETypeArguments().add(g3);
        formatterBindingEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getElementReference());
        g2 = createEGenericType(this.getFormatter());
        g1.getETypeArguments().add(g2);
        formatterBindingEClass.getEGenericSuperTypes().add(g1);
        formattableElementEClass.getESuperTypes().add(this.getWebFormElement());
        g1 = createEGenericType(this.getValidateableElement());
        formEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getParameterizedElement());
        g2 = createEGenericType(this.getFormParameter());
        g1.getETypeArguments().add(g2);
        formEClass.getEGenericSuperTypes().add(g1);
        g1 = createEGenericType(theCorePackage.getReferenceableElement());
        formEClass.getEGenericSuperTypes().add(g1);
        formParameterEClass.getESuperTypes().add(theCorePackage.getParameter());
        // FormParameter and FormField both combine ValidateableElement and FormattableElement, and
        // these two share the supertype WebFormElement, so WebFormElement is reached through two
        // paths.
        formParameterEClass.getESuperTypes().add(this.getValidateableElement());
        formParameterEClass.getESuperTypes().add(this.getFormattableElement());
        formFieldEClass.getESuperTypes().add(this.getValidateableElement());
        formFieldEClass.getESuperTypes().add(this.getFormattableElement());
        clientValidatorEClass.getESuperTypes().add(theCorePackage.getTypedElement());
        clientValidatorEClass.getESuperTypes().add(theCorePackage.getNamedElement());
        clientValidatorEClass.getESuperTypes().add(theCorePackage.getReferenceableElement());
        // ClientValidatorBinding refers to Validator, not ClientValidator, through its
        // ElementReference supertype.
        g1 = createEGenericType(theCorePackage.getElementReference());
        g2 = createEGenericType(this.getValidator());
        g1.getETypeArguments().add(g2);
        clientValidatorBindingEClass.getEGenericSuperTypes().add(g1);

        // Initialize classes and features; add operations and parameters
        initEClass(webFormRegistryEClass, WebFormRegistryDefinition.class, "WebFormRegistry", false, false, true);

        // The last three initEClass arguments are abstract, interface and generated; only
        // WebFormElement, ValidateableElement and FormattableElement pass true for abstract.
        initEClass(webFormEClass, WebFormDefinition.class, "WebForm", false, false, true);
        // Lower bound 0 and upper bound -1 make this an unbounded list. The flags mark it
        // changeable, containment, proxy-resolving, unique and ordered, and not transient,
        // volatile, unsettable or derived, so a web form owns its validators; the three lists
        // below use the same flags.
        initEReference(getWebForm_Validators(), getValidator(), null, "validators", null, 0, -1,
                        WebFormDefinition.class, false, false, true, true, true, false, true, false, true);
        initEReference(getWebForm_Formatters(), getFormatter(), null, "formatters", null, 0, -1,
                        WebFormDefinition.class, false, false, true, true, true, false, true, false, true);
        initEReference(getWebForm_Forms(), getForm(), null, "forms", null, 0, -1, WebFormDefinition.class, false,
                        false, true, true, true, false, true, false, true);
        initEReference(getWebForm_ClientValidators(), getClientValidator(), null, "clientValidators", null, 0, -1,
                        WebFormDefinition.class, false, false, true, true, true, false, true, false, true);

        initEClass(webFormElementEClass, WebFormElementDefinition.class, "WebFormElement", true, false, true);
        // The attribute flags mark it changeable, unique and ordered, and not transient, volatile,
        // unsettable, ID or derived; the bounds 0..1 make the message optional.
        initEAttribute(getWebFormElement_Message(), ecorePackage.getEString(), "message", null, 0, 1,
                        WebFormElementDefinition.class, false, false, true, false, false, true, false, true);

        initEClass(validatorEClass, ValidatorDefinition.class, "Validator", false, false, true);

        initEClass(validatorBindingEClass, ValidatorBindingDefinition.class, "ValidatorBinding", false, false, true);
        // Lower bound 1 makes this validator attribute required, unlike the formatter attribute of
        // FormatterBinding, which is 0..1.
        initEAttribute(getValidatorBinding_Validator(), ecorePackage.getEString(), "validator", null, 1, 1,
                        ValidatorBindingDefinition.class, false, false, true, false, false, true, false, true);

        initEClass(validatorParameterEClass, ValidatorParameterDefinition.class, "ValidatorParameter", false, false,
                        true);

        initEClass(validateableElementEClass, ValidateableElementDefinition.class, "ValidateableElement", true,
                        false, true);
        initEReference(getValidateableElement_ValidatorBindings(), getValidatorBinding(), null, "validatorBindings",
                        null, 0, -1, ValidateableElementDefinition.class, false, false, true, true, true, false, true,
                        false, true);

        initEClass(formatterEClass, FormatterDefinition.class, "Formatter", false, false, true);

        initEClass(formatterParameterEClass, FormatterParameterDefinition.class, "FormatterParameter", false, false,
                        true);

        initEClass(formatterBindingEClass, FormatterBindingDefinition.class, "FormatterBinding", false, false, true);
        initEAttribute(getFormatterBinding_Formatter(), ecorePackage.getEString(), "formatter", null, 0, 1,
                        FormatterBindingDefinition.class, false, false, true, false, false, true, false, true);

        initEClass(formattableElementEClass, FormattableElementDefinition.class, "FormattableElement", true,
                        false, true);
        // Upper bound 1 makes formatterBinding a single contained value rather than a list, so an
        // element carries at most one formatter binding, while validatorBindings is unbounded.
        initEReference(getFormattableElement_FormatterBinding(), getFormatterBinding(), null, "formatterBinding", null,
                        0, 1, FormattableElementDefinition.class, false, false, true, true, true, false, true, false,
                        true);

        initEClass(formEClass, FormDefinition.class, "Form", false, false, true);

        initEClass(formParameterEClass, FormParameterDefinition.class, "FormParameter", false, false, true);
        // Fields is an unbounded containment list, so a form parameter owns its form fields.
        initEReference(getFormParameter_Fields(), getFormField(), null, "fields", null, 0, -1,
                        FormParameterDefinition.class, false, false, true, true, true, false, true, false, true);

        initEClass(formFieldEClass, FormFieldDefinition.class, "FormField", false, false, true);

        initEClass(clientValidatorEClass, ClientValidatorDefinition.class, "ClientValidator", false, false, true);
        initEReference(getClientValidator_ClientValidatorBindings(), getClientValidatorBinding(), null,
                        "clientValidatorBindings", null, 0, -1, ClientValidatorDefinition.class, false, false, true,
                        true, true, false, true, false, true);

        initEClass(clientValidatorBindingEClass, ClientValidatorBindingDefinition.class, "ClientValidatorBinding",
                        false, false, true);
        // Both attributes of ClientValidatorBinding are required strings, with bounds 1..1.
        initEAttribute(getClientValidatorBinding_Pattern(), ecorePackage.getEString(), "pattern", null, 1, 1,
                        ClientValidatorBindingDefinition.class, false, false, true, false, false, true, false, true);
        initEAttribute(getClientValidatorBinding_Validator(), ecorePackage.getEString(), "validator", null, 1, 1,
                        ClientValidatorBindingDefinition.class, false, false, true, false, false, true, false, true);

        // Create resource
        createResource("http://www.cyrinor.de/webform/2010");

        // Create annotations
        // http://www.cyrinor.de/core/2011/ElementDetails
        createElementDetailsAnnotations();
    }

    /**
     * Initializes the annotations for <b>http://www.cyrinor.de/core/2011/ElementDetails</b>.
     */

    protected void createElementDetailsAnnotations() {
        String source = "http://www.cyrinor.de/core/2011/ElementDetails";
        // Each details array is read in pairs, key then value, so every annotation here has the
        // single key constraints with the following text as its value. Seven classes are
        // annotated: WebForm, WebFormElement, Validator, Formatter, the two parameter classes and
        // ClientValidator.
        addAnnotation(webFormEClass, source, new String[] { "constraints", "NameMatchResource" });
        addAnnotation(webFormElementEClass, source, new String[] { "constraints", "NameUniqueInBrothers" });
        // The text after TypeImplements= names a Java interface, and the formatter and client
        // validator entries below follow the same pattern.
        addAnnotation(validatorEClass, source,
                        new String[] { "constraints",
                                        "TypeImplements=com.cyrinor.beehive.core.capi.webform.Validator" });
        addAnnotation(validatorParameterEClass, source, new String[] { "constraints", "TypeSimple" });
        addAnnotation(formatterEClass, source,
                        new String[] { "constraints",
                                        "TypeImplements=com.cyrinor.beehive.core.capi.webform.Formatter" });
        addAnnotation(formatterParameterEClass, source, new String[] { "constraints", "TypeSimple" });
        addAnnotation(clientValidatorEClass, source,
                        new String[] { "constraints",
                                        "TypeImplements=com.cyrinor.beehive.core.capi.webform.ClientValidationBuilder" });
    }

}
