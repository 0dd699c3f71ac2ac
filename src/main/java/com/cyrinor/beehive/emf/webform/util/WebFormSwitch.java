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

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Dispatches on the model class of an EObject from the web form package. Subclasses override the
 * caseXXX methods they need. doSwitch tries those methods from the object's own class toward its
 * supertypes and returns the first non-null result. Every method here returns null, so an
 * unmodified switch yields null for any input.
 */
public class WebFormSwitch<T>
{
    /**
     * The cached model package
     */
    protected static WebFormPackageDefinition modelPackage;

    /**
     * Creates an instance of the switch.
     */
    public WebFormSwitch()
    {
        // The package is held in a static field that all instances share and that the first
        // construction fills in. Two threads constructing at once may both assign it, but each
        // stores the same WebFormPackageDefinition.eINSTANCE value.
        if (modelPackage == null)
        {
            modelPackage = WebFormPackageDefinition.eINSTANCE;
        }
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     * 
     * @param theEObject
     *            the object to switch on
     * @return the first non-null result returned by a <code>caseXXX</code> call
     */
    public T doSwitch(EObject theEObject)
    {
        // Starts from the object's own EClass. A null object throws a NullPointerException here,
        // before any case method runs.
        return doSwitch(theEObject.eClass(), theEObject);
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     * 
     * @param theEClass
     *            the meta object to start switching from
     * @param theEObject
     *            the object on which to switch
     * @return the first non-null result returned by a <code>caseXXX</code> call
     */
    protected T doSwitch(EClass theEClass, EObject theEObject)
    {
        // This is an identity comparison: classifier IDs are switched on only for classes owned by
        // this package instance. A class from another package, such as a subclass defined outside
        // this model, is walked upward until a class of this package is found.
        if (theEClass.eContainer() == modelPackage)
        {
            // The integer passed on is the classifier ID within this package. The case labels
            // below must keep matching the ID each class has in the package. If the IDs shift, a
            // cast below throws ClassCastException or the wrong case methods are called.
            return doSwitch(theEClass.getClassifierID(), theEObject);
        }
        else
        {
            // Only the first supertype is followed. A class that reaches this package only through
            // its second or later supertype never gets there and ends in defaultCase. A class with
            // no supertypes goes straight to defaultCase.
            List<EClass> eSuperTypes = theEClass.getESuperTypes();
            return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(eSuperTypes.get(0), theEObject);
        }
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     * 
     * @param theClassifierID
     *            the classifier of the type
     * @param theEObject
     *            the object on which to switch
     * @return the first non-null result returned by a <code>caseXXX</code> call
     */
    protected T doSwitch(int theClassifierID, EObject theEObject)
    {
        // Each branch casts to the interface of its classifier. It asks the most specific case
        // method first and the more general ones after, and stops at the first non-null result. A
        // type reachable by several inheritance paths is asked only once per branch. IDs outside 0
        // to 15 go straight to defaultCase.
        switch (theClassifierID)
        {
            case 0:
            {
                WebFormRegistryDefinition webFormRegistry = (WebFormRegistryDefinition) theEObject;
                T result = caseWebFormRegistry(webFormRegistry);
                // An override of caseWebFormRegistry takes precedence over every case below.
                // Returning null from it hands the registry to caseElementRegistry and then to the
                // named, location, model and loadable cases, in that order.
                if (result == null)
                {
                    result = caseElementRegistry(webFormRegistry);
                }
                if (result == null)
                {
                    result = caseNamedElement(webFormRegistry);
                }
                if (result == null)
                {
                    result = caseLocationElement(webFormRegistry);
                }
                if (result == null)
                {
                    result = caseModelElement(webFormRegistry);
                }
                if (result == null)
                {
                    result = caseLoadableElement(webFormRegistry);
                }
                if (result == null)
                {
                    // defaultCase is the last step in every branch. It only sees objects for which
                    // every matching case returned null.
                    result = defaultCase(theEObject);
                }
                return result;
            }
            // A web form is asked as a registry element first, then as describable, nameable,
            // referenceable, named and local referenceable. It is never passed to
            // caseWebFormElement.
            case 1:
            {
                WebFormDefinition webForm = (WebFormDefinition) theEObject;
                T result = caseWebForm(webForm);
                if (result == null)
                {
                    result = caseRegistryElement(webForm);
                }
                if (result == null)
                {
                    result = caseDescribableElement(webForm);
                }
                if (result == null)
                {
                    result = caseNameableElement(webForm);
                }
                if (result == null)
                {
                    result = caseReferenceableElement(webForm);
                }
                if (result == null)
                {
                    result = caseNamedElement(webForm);
                }
                if (result == null)
                {
                    result = caseLocalReferenceableElement(webForm);
                }
                if (result == null)
                {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            // caseWebFormElement is asked here only for objects whose class is exactly this one.
            // Subtypes reach it later, inside their own branches.
            case 2:
            {
                WebFormElementDefinition webFormElement = (WebFormElementDefinition) theEObject;
                T result = caseWebFormElement(webFormElement);
                if (result == null)
                {
                    result = caseNamedElement(webFormElement);
                }
                if (result == null)
                {
                    result = caseDescribableElement(webFormElement);
                }
                if (result == null)
                {
                    result = caseNameableElement(webFormElement);
                }
                if (result == null)
                {
                    result = caseElementReference(webFormElement);
                }
                if (result == null)
                {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            case 3:
            {
                ValidatorDefinition validator = (ValidatorDefinition) theEObject;
                T result = caseValidator(validator);
                if (result == null)
                {
                    result = caseTypedElement(validator);
                }
                if (result == null)
                {
                    // For validators the typed element case runs before caseWebFormElement. An
                    // override of caseTypedElement that returns non-null therefore hides the web
                    // form element case for validators.
                    result = caseWebFormElement(validator);
                }
                if (result == null)
                {
                    result = caseParameterizedElement(validator);
                }
                if (result == null)
                {
                    result = caseReferenceableElement(validator);
                }
                if (result == null)
                {
                    result = caseNamedElement(validator);
                }
                if (result == null)
                {
                    result = caseDescribableElement(validator);
                }
                if (result == null)
                {
                    result = caseNameableElement(validator);
                }
                if (result == null)
                {
                    result = caseElementReference(validator);
                }
                if (result == null)
                {
                    result = caseLocalReferenceableElement(validator);
                }
                if (result == null)
                {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            // Validator bindings are tried only as parameter binding elements and element
            // references. No named, describable or web form element case runs for them.
            case 4:
            {
                ValidatorBindingDefinition validatorBinding = (ValidatorBindingDefinition) theEObject;
                T result = caseValidatorBinding(validatorBinding);
                if (result == null)
                {
                    result = caseParametersBindingElement(validatorBinding);
                }
                if (result == null)
                {
                    result = caseElementReference(validatorBinding);
                }
                if (result == null)
                {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            // This uses the same order as the formatter parameter branch: parameter, typed,
            // optional, referenceable, describable, model, named, then local referenceable.
            case 5:
            {
                ValidatorParameterDefinition validatorParameter = (ValidatorParameterDefinition) theEObject;
                T result = caseValidatorParameter(validatorParameter);
                if (result == null)
                {
                    result = caseParameter(validatorParameter);
                }
                if (result == null)
                {
                    result = caseTypedElement(validatorParameter);
                }
                if (result == null)
                {
                    result = caseOptionalElement(validatorParameter);
                }
                if (result == null)
                {
                    result = caseReferenceableElement(validatorParameter);
                }
                if (result == null)
                {
                    result = caseDescribableElement(validatorParameter);
                }
                if (result == null)
                {
                    result = caseModelElement(validatorParameter);
                }
                if (result == null)
                {
                    result = caseNamedElement(validatorParameter);
                }
                if (result == null)
                {
                    result = caseLocalReferenceableElement(validatorParameter);
                }
                if (result == null)
                {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            case 6:
            {
                ValidateableElementDefinition validateableElement = (ValidateableElementDefinition) theEObject;
                T result = caseValidateableElement(validateableElement);
                if (result == null)
                {
                    result = caseWebFormElement(validateableElement);
                }
                if (result == null)
                {
                    result = caseNamedElement(validateableElement);
                }
                if (result == null)
                {
                    result = caseDescribableElement(validateableElement);
                }
                if (result == null)
                {
                    result = caseNameableElement(validateableElement);
                }
                if (result == null)
                {
                    result = caseElementReference(validateableElement);
                }
                if (result == null)
                {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            // This mirrors the validator branch, with caseFormatter asked first and the general
            // cases following in the same order.
            case 7:
            {
                FormatterDefinition formatter = (FormatterDefinition) theEObject;
                T result = caseFormatter(formatter);
                if (result == null)
                {
                    result = caseTypedElement(formatter);
                }
                if (result == null)
                {
                    result = caseWebFormElement(formatter);
                }
                if (result == null)
                {
                    result = caseParameterizedElement(formatter);
                }
                if (result == null)
                {
                    result = caseReferenceableElement(formatter);
                }
                if (result == null)
                {
                    result = caseNamedElement(formatter);
                }
                if (result == null)
                {
                    result = caseDescribableElement(formatter);
                }
                if (result == null)
                {
                    result = caseNameableElement(formatter);
                }
                if (result == null)
                {
                    result = caseElementReference(formatter);
                }
                if (result == null)
                {
                    result = caseLocalReferenceableElement(formatter);
                }
                if (result == null)
                {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            case 8:
            {
                FormatterParameterDefinition formatterParameter = (FormatterParameterDefinition) theEObject;
                T result = caseFormatterParameter(formatterParameter);
                if (result == null)
                {
                    result = caseParameter(formatterParameter);
                }
                if (result == null)
                {
                    result = caseTypedElement(formatterParameter);
                }
                if (result == null)
                {
                    result = caseOptionalElement(formatterParameter);
                }
                if (result == null)
                {
                    result = caseReferenceableElement(formatterParameter);
                }
                if (result == null)
                {
                    result = caseDescribableElement(formatterParameter);
                }
                if (result == null)
                {
                    result = caseModelElement(formatterParameter);
                }
                if (result == null)
                {
                    result = caseNamedElement(formatterParameter);
                }
                if (result == null)
                {
                    result = caseLocalReferenceableElement(formatterParameter);
                }
                if (result == null)
                {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            // This mirrors the validator binding branch. Only the parameters binding and element
            // reference cases follow caseFormatterBinding.
            case 9:
            {
                FormatterBindingDefinition formatterBinding = (FormatterBindingDefinition) theEObject;
                T result = caseFormatterBinding(formatterBinding);
                if (result == null)
                {
                    result = caseParametersBindingElement(formatterBinding);
                }
                if (result == null)
                {
                    result = caseElementReference(formatterBinding);
                }
                if (result == null)
                {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            case 10:
            {
                FormattableElementDefinition formattableElement = (FormattableElementDefinition) theEObject;
                T result = caseFormattableElement(formattableElement);
                if (result == null)
                {
                    result = caseWebFormElement(formattableElement);
                }
                if (result == null)
                {
                    result = caseNamedElement(formattableElement);
                }
                if (result == null)
                {
                    result = caseDescribableElement(formattableElement);
                }
                if (result == null)
                {
                    result = caseNameableElement(formattableElement);
                }
                if (result == null)
                {
                    result = caseElementReference(formattableElement);
                }
                if (result == null)
                {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            // A form is asked as validateable before parameterized, so caseValidateableElement
            // wins over caseParameterizedElement when both return non-null. caseWebFormElement is
            // asked only after the referenceable case.
            case 11:
            {
                FormDefinition form = (FormDefinition) theEObject;
                T result = caseForm(form);
                if (result == null)
                {
                    result = caseValidateableElement(form);
                }
                if (result == null)
                {
                    result = caseParameterizedElement(form);
                }
                if (result == null)
                {
                    result = caseReferenceableElement(form);
                }
                if (result == null)
                {
                    result = caseWebFormElement(form);
                }
                if (result == null)
                {
                    result = caseLocalReferenceableElement(form);
                }
                if (result == null)
                {
                    result = caseNamedElement(form);
                }
                if (result == null)
                {
                    result = caseDescribableElement(form);
                }
                if (result == null)
                {
                    result = caseNameableElement(form);
                }
                if (result == null)
                {
                    result = caseElementReference(form);
                }
                if (result == null)
                {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            // A form parameter has the longest chain. The parameter case runs before the
            // validateable and formattable cases. caseWebFormElement comes only after
            // caseModelElement.
            case 12:
            {
                FormParameterDefinition formParameter = (FormParameterDefinition) theEObject;
                T result = caseFormParameter(formParameter);
                if (result == null)
                {
                    result = caseParameter(formParameter);
                }
                if (result == null)
                {
                    result = caseValidateableElement(formParameter);
                }
                if (result == null)
                {
                    // Validateable is asked before formattable. If both are overridden, the
                    // validateable result is the one returned for form parameters.
                    result = caseFormattableElement(formParameter);
                }
                if (result == null)
                {
                    result = caseTypedElement(formParameter);
                }
                if (result == null)
                {
                    result = caseOptionalElement(formParameter);
                }
                if (result == null)
                {
                    result = caseReferenceableElement(formParameter);
                }
                if (result == null)
                {
                    result = caseModelElement(formParameter);
                }
                if (result == null)
                {
                    result = caseWebFormElement(formParameter);
                }
                if (result == null)
                {
                    result = caseNamedElement(formParameter);
                }
                if (result == null)
                {
                    result = caseLocalReferenceableElement(formParameter);
                }
                if (result == null)
                {
                    result = caseDescribableElement(formParameter);
                }
                if (result == null)
                {
                    result = caseNameableElement(formParameter);
                }
                if (result == null)
                {
                    result = caseElementReference(formParameter);
                }
                if (result == null)
                {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            // Form fields are asked as validateable before formattable, as form parameters are.
            // They are not parameters, so caseParameter is never tried for them.
            case 13:
            {
                FormFieldDefinition formField = (FormFieldDefinition) theEObject;
                T result = caseFormField(formField);
                if (result == null)
                {
                    result = caseValidateableElement(formField);
                }
                if (result == null)
                {
                    result = caseFormattableElement(formField);
                }
                if (result == null)
                {
                    result = caseWebFormElement(formField);
                }
                if (result == null)
                {
                    result = caseNamedElement(formField);
                }
                if (result == null)
                {
                    result = caseDescribableElement(formField);
                }
                if (result == null)
                {
                    result = caseNameableElement(formField);
                }
                if (result == null)
                {
                    result = caseElementReference(formField);
                }
                if (result == null)
                {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            // Client validators are tried as typed, referenceable, named and local referenceable
            // elements. Unlike validators, they are not passed to caseWebFormElement,
            // caseDescribableElement or caseParameterizedElement.
            case 14:
            {
                ClientValidatorDefinition clientValidator = (ClientValidatorDefinition) theEObject;
                T result = caseClientValidator(clientValidator);
                if (result == null)
                {
                    result = caseTypedElement(clientValidator);
                }
                if (result == null)
                {
                    result = caseReferenceableElement(clientValidator);
                }
                if (result == null)
                {
                    result = caseNamedElement(clientValidator);
                }
                if (result == null)
                {
                    result = caseLocalReferenceableElement(clientValidator);
                }
                if (result == null)
                {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            // Only the element reference case follows. An override of caseParametersBindingElement
            // never sees client validator bindings.
            case 15:
            {
                ClientValidatorBindingDefinition clientValidatorBinding = (ClientValidatorBindingDefinition) theEObject;
                T result = caseClientValidatorBinding(clientValidatorBinding);
                if (result == null)
                {
                    result = caseElementReference(clientValidatorBinding);
                }
                if (result == null)
                {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            // Reached for a classifier ID that has no branch above.
            default:
                return defaultCase(theEObject);
        }
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Web Form Registry'.
     */
    public T caseWebFormRegistry(WebFormRegistryDefinition theObject)
    {
        // Returning null here means "not handled" and lets the next, more general case run. For
        // that reason null cannot serve as a real result of the switch.
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Web Form'.
     */
    public T caseWebForm(WebFormDefinition theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Web Form Element'.
     */
    public T caseWebFormElement(WebFormElementDefinition theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Validator'.
     */
    public T caseValidator(ValidatorDefinition theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Validator Binding'.
     */
    public T caseValidatorBinding(ValidatorBindingDefinition theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Validator Parameter'.
     */
    public T caseValidatorParameter(ValidatorParameterDefinition theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Validateable Element'.
     */
    public T caseValidateableElement(ValidateableElementDefinition theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Formatter'.
     */
    public T caseFormatter(FormatterDefinition theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Formatter Parameter'.
     */
    public T caseFormatterParameter(FormatterParameterDefinition theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Formatter Binding'.
     */
    public T caseFormatterBinding(FormatterBindingDefinition theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Formattable Element'.
     */
    public T caseFormattableElement(FormattableElementDefinition theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Form'.
     */
    public T caseForm(FormDefinition theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Form Parameter'.
     */
    public T caseFormParameter(FormParameterDefinition theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Form Field'.
     */
    public T caseFormField(FormFieldDefinition theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Client Validator'.
     */
    public T caseClientValidator(ClientValidatorDefinition theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Client Validator Binding'.
     */
    public T caseClientValidatorBinding(ClientValidatorBindingDefinition theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Named Element'.
     */
    public T caseNamedElement(NamedElement theObject)
    {
        // Every branch reaches this case except the validator, formatter and client validator
        // binding branches.
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Location Element'.
     */
    public T caseLocationElement(LocationElement theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Model Element'.
     */
    public T caseModelElement(ModelElement theObject)
    {
        // Only the registry, validator parameter, formatter parameter and form parameter branches
        // reach this case.
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Loadable Element'.
     */
    public T caseLoadableElement(LoadableElement theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Element Registry'.
     */
    public <E extends RegistryElement<?>> T caseElementRegistry(ElementRegistry<E> theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Registry Element'.
     */
    public <R extends ElementRegistry<?>> T caseRegistryElement(RegistryElement<R> theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Describable Element'.
     */
    public T caseDescribableElement(DescribableElement theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Nameable Element'.
     */
    public T caseNameableElement(NameableElement theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Local Referenceable Element'.
     */
    public T caseLocalReferenceableElement(LocalReferenceableElement theObject) 
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Referenceable Element'.
     */
    public T caseReferenceableElement(ReferenceableElement theObject) 
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Element Reference'.
     */
    public <R extends ReferenceableElement> T caseElementReference(ElementReference<R> theObject) 
    {
        // Reached by web form elements, validators, formatters, all three binding kinds,
        // validateable and formattable elements, forms, form parameters and form fields. It is not
        // reached by registries, web forms, validator or formatter parameters, or client
        // validators.
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Typed Element'.
     */
    public T caseTypedElement(TypedElement theObject)
    {
        // Reached by validators, formatters, client validators and the validator, formatter and
        // form parameters.
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Parameterized Element'.
     */
    public <P extends Parameter> T caseParameterizedElement(ParameterizedElement<P> theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Parameters Binding Element'.
     */
    public <P extends Parameter, B extends ParameterBinding<P>> T caseParametersBindingElement(
                    ParametersBindingElement<P, B> theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Optional Element'.
     */
    public T caseOptionalElement(OptionalElement theObject)
    {
        return null;
    }

    /**
     * This implementation returns null; returning a non-null result will terminate the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'Parameter'.
     */
    public T caseParameter(Parameter theObject)
    {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of 'EObject'. This implementation returns null; returning a non-null result will terminate
     * the switch.
     * 
     * @param theObject
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of 'EObject'
     */
    public T defaultCase(EObject theObject)
    {
        // This is the final fallback on every path. That includes classes outside this package
        // whose first-supertype chain never reaches it. Returning null makes doSwitch return null.
        return null;
    }
}
