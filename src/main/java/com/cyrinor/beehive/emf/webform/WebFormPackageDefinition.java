/*
 * Declares the metamodel of the web form model: a numeric class ID for each of the sixteen model
 * types, a list of feature IDs per class closed by a FEATURE_COUNT, getters for EClass, EAttribute
 * and EReference meta objects, and a Literals interface caching those objects as constants. The
 * singleton eINSTANCE comes from WebFormPackageDefinitionImpl.init(), and every Literals constant
 * is read from it. Feature IDs are indices within one class, so the same feature can carry
 * different numbers in different classes.
 */
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.webform.impl.WebFormPackageDefinitionImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface WebFormPackageDefinition extends EPackage {
	
	/**
	 * The package name.
	 */
	String eNAME = "webform";

	/**
	 * The package namespace URI.
	 */
	String eNS_URI = "http://www.cyrinor.de/webform/2010";

	/**
	 * The package namespace prefix.
	 */
	String eNS_PREFIX = "webform";
	
	/**
	 * The singleton instance of the package.
	 */
	WebFormPackageDefinition eINSTANCE = WebFormPackageDefinitionImpl.init();

	// webform registry
	int	WEB_FORM_REGISTRY = 0;
	
	/**
	 * IDs 0 to 7 index the registry's eight features in order; code that reads features by ID
	 * depends on these exact positions.
	 */
	int WEB_FORM_REGISTRY__NAME = 0;
	
	int	WEB_FORM_REGISTRY__LOCATION = 1;
	
	int	WEB_FORM_REGISTRY__LOADED = 2;
	
	int WEB_FORM_REGISTRY__LOADING = 3;
	
	int WEB_FORM_REGISTRY__ELEMENTS = 4;
	
	int	WEB_FORM_REGISTRY__OWNED_ELEMENTS = 5;
	
	int	WEB_FORM_REGISTRY__FILE_EXTENSION = 6;
	
	int	WEB_FORM_REGISTRY__CARTRIDGE = 7;
	
	/**
	 * One past the highest feature ID, 7 + 1 = 8; every FEATURE_COUNT below follows the same rule.
	 */
	int WEB_FORM_REGISTRY_FEATURE_COUNT = 8;
	
	// cyrinor webform
	int	WEB_FORM = 1;
	
	int WEB_FORM__NAME = 0;
	
	/**
	 * REGISTRY sits between NAME and DESCRIPTION, so WEB_FORM IDs do not line up with
	 * WEB_FORM_ELEMENT IDs: DESCRIPTION is 2 here but 1 there.
	 */
	int	WEB_FORM__REGISTRY = 1;
	
	int	WEB_FORM__DESCRIPTION = 2;
	
	int WEB_FORM__DOCUMENTATION = 3;
	
	int WEB_FORM__DISPLAY_NAME = 4;
	
	int WEB_FORM__ID = 5;
	
	int	WEB_FORM__QUALIFIED_NAME = 6;
	
	/**
	 * The four list features take IDs 7 to 10 in the order of WebFormDefinition's getValidators,
	 * getFormatters, getForms and getClientValidators.
	 */
	int	WEB_FORM__VALIDATORS = 7;
	
	int WEB_FORM__FORMATTERS = 8;
	
	int WEB_FORM__FORMS = 9;
	
	int WEB_FORM__CLIENT_VALIDATORS = 10;
	
	int WEB_FORM_FEATURE_COUNT = 11;
	
	// cyrinor web form element
	int WEB_FORM_ELEMENT = 2;
	
	/**
	 * These six IDs, 0 to 5, recur unchanged in VALIDATEABLE_ELEMENT, FORMATTABLE_ELEMENT, FORM
	 * and FORM_FIELD, which only append features after MESSAGE.
	 */
	int WEB_FORM_ELEMENT__NAME = 0;
	
	int WEB_FORM_ELEMENT__DESCRIPTION = 1;
	
	int WEB_FORM_ELEMENT__DOCUMENTATION = 2;
	
	int WEB_FORM_ELEMENT__DISPLAY_NAME = 3;
	
	int WEB_FORM_ELEMENT__RESOLVED = 4;
	
	int WEB_FORM_ELEMENT__MESSAGE = 5;
	
	int WEB_FORM_ELEMENT_FEATURE_COUNT = 6;
	
	// cyrinor validator
	int VALIDATOR = 3;
	
	/**
	 * TYPE takes ID 0, so the element features that follow are shifted by one against
	 * WEB_FORM_ELEMENT: NAME is 1 here and 0 there, MESSAGE 6 instead of 5.
	 */
	int VALIDATOR__TYPE = 0;
	
	int VALIDATOR__NAME = 1;
	
	int VALIDATOR__DESCRIPTION = 2;
	
	int VALIDATOR__DOCUMENTATION = 3;
	
	int VALIDATOR__DISPLAY_NAME = 4;
	
	int VALIDATOR__RESOLVED = 5;
	
	int VALIDATOR__MESSAGE = 6;
	
	/**
	 * FORMATTER uses exactly this layout, so VALIDATOR__X equals FORMATTER__X for each feature X.
	 */
	int VALIDATOR__PARAMETERS = 7;
	
	int VALIDATOR__ID = 8;
	
	int VALIDATOR__QUALIFIED_NAME = 9;
	
	int VALIDATOR_FEATURE_COUNT = 10;
	
	// cyrinor validator binding
	int VALIDATOR_BINDING = 4;
	
	/**
	 * VALIDATOR_BINDING and FORMATTER_BINDING share this layout: PARAMETER_BINDINGS 0, RESOLVED 1,
	 * then the name string at 2.
	 */
	int VALIDATOR_BINDING__PARAMETER_BINDINGS = 0;
	
	int VALIDATOR_BINDING__RESOLVED = 1;
	
	int VALIDATOR_BINDING__VALIDATOR = 2;
	
	int VALIDATOR_BINDING_FEATURE_COUNT = 3;
	
	// cyrinor validator parameter
	int VALIDATOR_PARAMETER = 5;
	
	/**
	 * VALIDATOR_PARAMETER, FORMATTER_PARAMETER and the first nine IDs of FORM_PARAMETER use the
	 * same layout, 0 to 8.
	 */
	int VALIDATOR_PARAMETER__NAME = 0;
	
	int VALIDATOR_PARAMETER__TYPE = 1;
	
	int VALIDATOR_PARAMETER__OPTIONAL = 2;
	
	int VALIDATOR_PARAMETER__ID = 3;
	
	int VALIDATOR_PARAMETER__QUALIFIED_NAME = 4;
	
	int VALIDATOR_PARAMETER__DESCRIPTION = 5;
	
	int VALIDATOR_PARAMETER__DOCUMENTATION = 6;
	
	int VALIDATOR_PARAMETER__PARAMETERIZED_ELEMENT = 7;
	
	int VALIDATOR_PARAMETER__RETURN_PARAMETERS_ELEMENT = 8;
	
	int VALIDATOR_PARAMETER_FEATURE_COUNT = 9;
	
	// cyrinor validateable element
	int VALIDATEABLE_ELEMENT = 6;
		
	/**
	 * WEB_FORM_ELEMENT's six IDs plus VALIDATOR_BINDINGS at 6; FORM and FORM_FIELD keep it at 6,
	 * but FORM_PARAMETER moves it to 12.
	 */
	int VALIDATEABLE_ELEMENT__NAME = 0;
	
	int VALIDATEABLE_ELEMENT__DESCRIPTION = 1;
			
	int VALIDATEABLE_ELEMENT__DOCUMENTATION = 2;
	
	int VALIDATEABLE_ELEMENT__DISPLAY_NAME = 3;
	
	int VALIDATEABLE_ELEMENT__RESOLVED = 4;
	
	int VALIDATEABLE_ELEMENT__MESSAGE = 5;
	
	int VALIDATEABLE_ELEMENT__VALIDATOR_BINDINGS = 6;
	
	int VALIDATEABLE_ELEMENT_FEATURE_COUNT = 7;
	
	// cyrinor formatter
	int	FORMATTER = 7;
	
	/**
	 * Same IDs as VALIDATOR, position by position.
	 */
	int	FORMATTER__TYPE = 0;
	
	int	FORMATTER__NAME = 1;
	
	int	FORMATTER__DESCRIPTION = 2;
	
	int FORMATTER__DOCUMENTATION = 3;
	
	int FORMATTER__DISPLAY_NAME = 4;
	
	int FORMATTER__RESOLVED = 5;
	
	int FORMATTER__MESSAGE = 6;
	
	int FORMATTER__PARAMETERS = 7;
	
	int FORMATTER__ID = 8;
	
	int FORMATTER__QUALIFIED_NAME = 9;
	
	int FORMATTER_FEATURE_COUNT = 10;
	
	// cyrinor formatter parameter
	int FORMATTER_PARAMETER = 8;
	
	int FORMATTER_PARAMETER__NAME = 0;
	
	int FORMATTER_PARAMETER__TYPE = 1;
	
	int FORMATTER_PARAMETER__OPTIONAL = 2;
	
	int FORMATTER_PARAMETER__ID = 3;
	
	int FORMATTER_PARAMETER__QUALIFIED_NAME = 4;
	
	int FORMATTER_PARAMETER__DESCRIPTION = 5;
	
	int FORMATTER_PARAMETER__DOCUMENTATION = 6;
	
	int FORMATTER_PARAMETER__PARAMETERIZED_ELEMENT = 7;
	
	int FORMATTER_PARAMETER__RETURN_PARAMETERS_ELEMENT = 8;
	
	int FORMATTER_PARAMETER_FEATURE_COUNT = 9;
	
	// cyrinor formatter binding
	int FORMATTER_BINDING = 9;
	
	int FORMATTER_BINDING__PARAMETER_BINDINGS = 0;
	
	int FORMATTER_BINDING__RESOLVED = 1;
	
	int FORMATTER_BINDING__FORMATTER = 2;
	
	int FORMATTER_BINDING_FEATURE_COUNT = 3;
	
	// cyrinor formattable element
	int FORMATTABLE_ELEMENT = 10;
		
	int FORMATTABLE_ELEMENT__NAME = 0;
	
	int FORMATTABLE_ELEMENT__DESCRIPTION = 1;
			
	int FORMATTABLE_ELEMENT__DOCUMENTATION = 2;
	
	int FORMATTABLE_ELEMENT__DISPLAY_NAME = 3;
	
	int FORMATTABLE_ELEMENT__RESOLVED = 4;
	
	int FORMATTABLE_ELEMENT__MESSAGE = 5;
	
	/**
	 * FORMATTER_BINDING is 6 here, 7 in FORM_FIELD where VALIDATOR_BINDINGS takes 6 first, and 13
	 * in FORM_PARAMETER; look the ID up through the concrete class in use.
	 */
	int FORMATTABLE_ELEMENT__FORMATTER_BINDING = 6;
	
	int FORMATTABLE_ELEMENT_FEATURE_COUNT = 7;

	// cyrinor form
	int FORM = 11;
	
	int FORM__NAME = 0;
	
	int FORM__DESCRIPTION = 1;
			
	int FORM__DOCUMENTATION = 2;
	
	int FORM__DISPLAY_NAME = 3;
	
	int FORM__RESOLVED = 4;
	
	int FORM__MESSAGE = 5;
	
	int FORM__VALIDATOR_BINDINGS = 6;
	
	/**
	 * FORM keeps VALIDATEABLE_ELEMENT's IDs 0 to 6 and appends PARAMETERS, then ID and
	 * QUALIFIED_NAME.
	 */
	int FORM__PARAMETERS = 7;
	
	int FORM__ID = 8;
	
	int FORM__QUALIFIED_NAME = 9;
	
	int FORM_FEATURE_COUNT = 10;

	// cyrinor form parameter
	int FORM_PARAMETER = 12;
	
	/**
	 * FORM_PARAMETER opens with the parameter layout 0 to 8, which already holds NAME, DESCRIPTION
	 * and DOCUMENTATION, so from 9 on only the element features not yet present follow, ending
	 * with FIELDS; MESSAGE thus becomes 11 here against 5 in WEB_FORM_ELEMENT.
	 */
	int FORM_PARAMETER__NAME = 0;
	
	int FORM_PARAMETER__TYPE = 1;
	
	int FORM_PARAMETER__OPTIONAL = 2;
	
	int FORM_PARAMETER__ID = 3;
	
	int FORM_PARAMETER__QUALIFIED_NAME = 4;
	
	int FORM_PARAMETER__DESCRIPTION = 5;
	
	int FORM_PARAMETER__DOCUMENTATION = 6;
	
	int FORM_PARAMETER__PARAMETERIZED_ELEMENT = 7;
	
	int FORM_PARAMETER__RETURN_PARAMETERS_ELEMENT = 8;
	
	int FORM_PARAMETER__DISPLAY_NAME = 9;
	
	int FORM_PARAMETER__RESOLVED = 10;
	
	int FORM_PARAMETER__MESSAGE = 11;
	
	int FORM_PARAMETER__VALIDATOR_BINDINGS = 12;
	
	int FORM_PARAMETER__FORMATTER_BINDING = 13;
	
	int FORM_PARAMETER__FIELDS = 14;
	
	int FORM_PARAMETER_FEATURE_COUNT = 15;

	// cyrinor form field
	int FORM_FIELD = 13;
	
	int FORM_FIELD__NAME = 0;
	
	int FORM_FIELD__DESCRIPTION = 1;
			
	int FORM_FIELD__DOCUMENTATION = 2;
	
	int FORM_FIELD__DISPLAY_NAME = 3;
	
	int FORM_FIELD__RESOLVED = 4;
	
	int FORM_FIELD__MESSAGE = 5;
	
	int FORM_FIELD__VALIDATOR_BINDINGS = 6;
	
	/**
	 * VALIDATEABLE_ELEMENT's IDs 0 to 6 with FORMATTER_BINDING appended at 7, giving a count of 8.
	 */
	int FORM_FIELD__FORMATTER_BINDING = 7;
	
	int FORM_FIELD_FEATURE_COUNT = 8;

	// cyrinor client validator
	int	CLIENT_VALIDATOR = 14;
	
	/**
	 * There are no DESCRIPTION, DOCUMENTATION, DISPLAY_NAME, RESOLVED or MESSAGE IDs here,
	 * matching ClientValidatorDefinition, which does not extend WebFormElementDefinition.
	 */
	int	CLIENT_VALIDATOR__TYPE = 0;
	
	int	CLIENT_VALIDATOR__NAME = 1;
	
	int	CLIENT_VALIDATOR__ID = 2;
	
	int	CLIENT_VALIDATOR__QUALIFIED_NAME = 3;
	
	int	CLIENT_VALIDATOR__CLIENT_VALIDATOR_BINDINGS = 4;
	
	int CLIENT_VALIDATOR_FEATURE_COUNT = 5;
	
	// cyrinor client validator binding
	int CLIENT_VALIDATOR_BINDING = 15;
	
	/**
	 * Unlike the other two binding classes there is no PARAMETER_BINDINGS feature, so RESOLVED is
	 * 0 rather than 1.
	 */
	int CLIENT_VALIDATOR_BINDING__RESOLVED = 0;
	
	int	CLIENT_VALIDATOR_BINDING__PATTERN = 1;
	
	int	CLIENT_VALIDATOR_BINDING__VALIDATOR = 2;
	
	int CLIENT_VALIDATOR_BINDING_FEATURE_COUNT = 3;
	
	/*
	 * cyrinor web form
	 */	
	//	Registry
	EClass getWebFormRegistry();

	// WebForm
	/**
	 * Returns the meta object for the web form class.
	 */
	EClass getWebForm();
	
	/**
	 * Read once into Literals.WEB_FORM__VALIDATORS; each meta object getter below feeds the
	 * Literals constant of the same name.
	 */
	EReference getWebForm_Validators();
	
	EReference  getWebForm_Formatters();
	
	EReference getWebForm_Forms();
	
	EReference getWebForm_ClientValidators();
	
	// WebFormElement
	EClass getWebFormElement();
	
	EAttribute getWebFormElement_Message();
	
	// Validator
	EClass getValidator();
	
	// Validator Binding
	EClass getValidatorBinding();
	
	EAttribute getValidatorBinding_Validator();
	
	// ValidatorParameter
	EClass getValidatorParameter();
	
	// ValidateableElement
	EClass getValidateableElement();
	
	EReference getValidateableElement_ValidatorBindings();
	
	// Formatter
	EClass getFormatter();
	
	// Formatter Parameter
	EClass getFormatterParameter();
	
	EClass getFormatterBinding();
	
	EAttribute getFormatterBinding_Formatter();
	
	// Formattable Element
	EClass getFormattableElement();
	
	EReference getFormattableElement_FormatterBinding();
	
	EClass getForm();
	
	EClass getFormParameter();
	
	/**
	 * The only per-feature getter for FORM_PARAMETER, whose other fourteen IDs have none here.
	 */
	EReference getFormParameter_Fields();
	
	EClass	getFormField();
	
	// ClientValidator
	EClass getClientValidator();
	
	EReference getClientValidator_ClientValidatorBindings();
	
	// ClientValidatorBinding
	EClass getClientValidatorBinding();	
	
	EAttribute getClientValidatorBinding_Pattern();
	
	EAttribute getClientValidatorBinding_Validator();
	
	/**
	 * Returns the factory that creates the instances of the model.
	 * @return the factory that creates the instances of the model.
	 */
	WebFormFactoryDefinition getWebFormFactory();

	/**
	 * Constants computed from eINSTANCE when Literals is first initialized; referring to eINSTANCE
	 * first runs WebFormPackageDefinitionImpl.init(), so each constant holds whatever the matching
	 * getter returned then.
	 */
	interface Literals {
		
		// Registry
		EClass WEB_FORM_REGISTRY = eINSTANCE.getWebFormRegistry();

		// Webform
		EClass WEB_FORM = eINSTANCE.getWebForm();
		
		EReference WEB_FORM__VALIDATORS = eINSTANCE.getWebForm_Validators();
		
		EReference WEB_FORM__FORMATTERS = eINSTANCE.getWebForm_Formatters();
		
		EReference WEB_FORM__FORMS = eINSTANCE.getWebForm_Forms();
		
		EReference WEB_FORM__CLIENT_VALIDATORS = eINSTANCE.getWebForm_ClientValidators();
		
		// WebFormElement
		EClass WEB_FORM_ELEMENT = eINSTANCE.getWebFormElement();
		
		EAttribute WEB_FORM_ELEMENT__MESSAGE = eINSTANCE.getWebFormElement_Message();
		
		// Validator
		EClass VALIDATOR = eINSTANCE.getValidator();
		
		// Validator Binding
		EClass VALIDATOR_BINDING = eINSTANCE.getValidatorBinding();
		
		/**
		 * Inside Literals this name is an EAttribute that shadows the outer int
		 * VALIDATOR_BINDING__VALIDATOR, whose value is 2; qualify the name to pick the meaning you
		 * want.
		 */
		EAttribute VALIDATOR_BINDING__VALIDATOR = eINSTANCE.getValidatorBinding_Validator();
		
		// ValidatorParameter
		EClass VALIDATOR_PARAMETER = eINSTANCE.getValidatorParameter();
		
		// ValidateableElement
		EClass VALIDATEABLE_ELEMENT = eINSTANCE.getValidateableElement();
		
		EReference VALIDATEABLE_ELEMENT__VALIDATOR_BINDINGS = eINSTANCE.getValidateableElement_ValidatorBindings();
		
		// Formatter
		EClass FORMATTER = eINSTANCE.getFormatter();
		
		// Formatter Parameter
		EClass FORMATTER_PARAMETER = eINSTANCE.getFormatterParameter();
		
		// Formatter Binding
		EClass FORMATTER_BINDING = eINSTANCE.getFormatterBinding();
		
		EAttribute FORMATTER_BINDING__FORMATTER = eINSTANCE.getFormatterBinding_Formatter();
		
		// Formattable Element
		EClass FORMATTABLE_ELEMENT = eINSTANCE.getFormattableElement();
		
		EReference FORMATTABLE_ELEMENT__FORMATTER_BINDING = eINSTANCE.getFormattableElement_FormatterBinding();
		
		// Form
		EClass FORM = eINSTANCE.getForm();
		
		// Form Parameter
		EClass FORM_PARAMETER = eINSTANCE.getFormParameter();
		
		EReference FORM_PARAMETER__FIELDS = eINSTANCE.getFormParameter_Fields();
		
		// Form Field
		EClass FORM_FIELD = eINSTANCE.getFormField();
		
		// Client Validator
		EClass CLIENT_VALIDATOR = eINSTANCE.getClientValidator();
		
		EReference CLIENT_VALIDATOR__CLIENT_VALIDATOR_BINDINGS = eINSTANCE.getClientValidator_ClientValidatorBindings();
		
		// ClientValidatorBinding
		EClass CLIENT_VALIDATOR_BINDING = eINSTANCE.getClientValidatorBinding();	
		
		EAttribute CLIENT_VALIDATOR_BINDING__PATTERN = eINSTANCE.getClientValidatorBinding_Pattern();
		
		/**
		 * Shares its name with the int ID 2 above, so use
		 * Literals.CLIENT_VALIDATOR_BINDING__VALIDATOR when the meta object is meant.
		 */
		EAttribute CLIENT_VALIDATOR_BINDING__VALIDATOR = eINSTANCE.getClientValidatorBinding_Validator();		
	}	
}
