package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.webform.validator.XssValidator;
import com.cyrinor.beehive.core.internal.webform.loader.WebformEMFEngineContextFactory;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.webform.ValidateableElementDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract base class for all form elements that perform data validation upon
 * submission of a form.
 */
public abstract class ValidationElement implements ContextTarget, ClientValidatable
{

    /**
     * Error IDs in insertion order; setError keeps them unique.
     */
    private List<String> errors = new ArrayList<String>();
    /**
     * Can be true while the error list is empty; isInvalid checks both.
     */
    private boolean validationFailed = false;

    /**
     * ID of this form element
     */
    protected String id;

    /**
     * Transient property used to configure optionality
     */
    protected Boolean optional = null;

    /**
     * The form this element belongs to
     */
    protected Form form;

    /**
     * Corresponding webform model element that drives all of this
     */
    protected ValidateableElementDefinition definition;

    /**
     * List of failed validators
     */
    private List<Validator> failedValidators = new ArrayList<Validator>();

    /**
     * Collection of bound validators
     */
    private List<ValidatorBindingDefinition> validatorBindings = new ArrayList<ValidatorBindingDefinition>();

    /**
     * Holds the EMFEngine from the CMgr
     */
    private final EMFEngine MODEL_ENGINE = getModelEngine();

    /**
     * Helper that deals with submission data validation
     */
    private ValidationHandler validationHandler = new ValidationHandler(this, WebformEMFEngineContextFactory.INSTANCE,
                    WebFormPackageDefinition.eINSTANCE, MODEL_ENGINE);
    /**
     * Get an instance of the emf engine.
     */
    private EMFEngine getModelEngine()
    {
        // Called from a field initializer, so it runs before the constructor body; MODEL_ENGINE is
        // declared before validationHandler so it is already assigned when passed to it.
        ComponentMgr cMgr = NamingMgr.getManager(ComponentMgr.class);
        return (EMFEngine) cMgr.getComponent(EMFEngine.class.getSimpleName());
    }

    /**
     * Creates instance
     * @param definition Not <code>null</code>.
     * @throws NullPointerException if definition is <code>null</code>.
     */
    protected ValidationElement(ValidateableElementDefinition definition) throws NullPointerException
    {
        super();
        if (definition == null)
        {
            throw new NullPointerException("Form element definition is null.");
        }
        this.definition = definition;
        // set id from definition
        this.id = definition.getName();
        // init with bindings from definition
        this.validatorBindings.addAll(definition.getValidatorBindings());
    }

    /**
     * Creates instance
     * @param definition Not <code>null</code>.
     * @param id must be unique across definition
     * @throws NullPointerException if definition is <code>null</code>.
     */
    protected ValidationElement(ValidateableElementDefinition definition, String id, Boolean optional) throws NullPointerException
    {
        super();
        if (definition == null)
        {
            throw new NullPointerException("Form element definition is null.");
        }
        this.definition = definition;
        // override name attribute
        if (id != null && !id.isEmpty())
        {
            // A null or empty id falls back to the definition name, as in the other constructor.
            this.id = id;
        }
        else
        {
            this.id = definition.getName();
        }
        // A null argument keeps optional null, so isOptional then decides from the bindings alone.
        if (optional != null)
        {
            this.optional = optional;
        }

        // init with bindings from definition
        this.validatorBindings.addAll(definition.getValidatorBindings());
    }

    /**
     * Returns the id of this form element.
     *
     * @return ID of this form element.
     */
    public String getID()
    {
        return id;
    }

    /**
     * Get the form this parameter belongs to.
     *
     * @return The form.
     */
    public Form getForm()
    {
        return form;
    }

    /**
     * Get errors.
     *
     * @return The iterator over the error IDs.
     */
    public Iterator<String> getErrors()
    {
        return errors.iterator();
    }

    /**
     * Set an error.
     *
     * @param errorId
     *            The error to set.
     */
    public void setError(String errorId)
    {
        // Null IDs and duplicates are ignored, so setting the same error twice keeps a single
        // entry.
        if ((errorId != null) && !errors.contains(errorId))
        {
            errors.add(errorId);
        }
    }

    /**
     * Get errors.
     *
     * @return The Collection
     */
    protected List<String> getErrorsList()
    {
        // Returns the live list; changes made through it change this element's errors.
        return errors;
    }

    /**
     * Are there any errors.
     *
     * @param errorId
     *            The errorID to check.
     * @return Return <code>true</code> when there is an error.
     */
    public boolean isError(String errorId)
    {
        return errors.contains(errorId);
    }

    /**
     * Is the parameter invalid. Doesn't indicate an invalid Form!
     *
     * @return Return <code>true</code> when there are errors.
     */
    public boolean isInvalid()
    {
        return validationFailed || (errors.size() > 0);
    }

    /**
     * Marks the validation process as failed.
     */
    public void setValidationFailed()
    {
        this.validationFailed = true;
    }

    /**
     * Resets the validation failed flag and clears all errors from the queue.
     */
    public void resetValidationFailed()
    {
        // ValidationHandler.validate calls this first, so errors from an earlier run do not carry
        // over.
        this.validationFailed = false;
        this.errors.clear();
    }

    /**
     * Method to get a validator context object that holds additional
     * context information
     *
     * @param vbDef The validator binding whose parameters are put into the context object
     */
    public ValidatorContext getValidatorContext(ValidatorBindingDefinition vbDef)
    {
        Map<String, String> properties = new HashMap<String, String>();

        for (ParameterValueBinding<ValidatorParameterDefinition> pvb : vbDef.getParameterBindings())
        {
            // If two parameter bindings share a name, the later one wins.
            properties.put(pvb.getName(), pvb.getValue_2());
        }

        // A new map is built per call, so a validator sees only its own binding's parameters.
        return new ValidatorContext(form, this, properties);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.webform.ClientValidatable#validate()
     */
    public void validate()
    {
        validationHandler.validate(failedValidators, validatorBindings, form, definition);
    }

    /**
     * Retrieves a value to check whether Xss validation is enabled.
     *
     * @return      a boolean value indicating  if Xss validation is enabled.
     *
     */
    boolean isXssValidationEnabled()
    {
        Configuration config = ConfigurationMgr.getInstance().getConfiguration(Application.getCurrent());

        // False when the configuration has no value for "webform.validation.xss".
        return config.getBoolean("webform.validation.xss", Boolean.valueOf(false));
    }

    /**
     * Filters a parameter from leaking input an XSS validator.
     */
    void preventXssAttack()
    {
        // filter out all scripts, therefore using the most secure policy
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("behavior", XssValidator.Behavior.FILTER.toString());
        parameters.put("policy", XssValidator.Policies.NOTHING.toString());

        ValidatorContext context = new ValidatorContext(form, this, parameters);
        XssValidator validator = new XssValidator();
        // The returned result is not inspected here.
        validator.validate(context);
    }

    /**
     * Returns the failed validators.
     *
     * @return List of failed validators
     */
    public List<Validator> getFailedValidators()
    {
        return failedValidators;
    }

    /**
     * @return iterator of validator IDs
     */
    public Iterator<String> createValidatorsIterator()
    {
        return getValidatorIds().iterator();
    }

    private List<String> getValidatorIds()
    {
        List<String> ids = new ArrayList<String>();
        for (ValidatorBindingDefinition v : validatorBindings)
        {
            ids.add(v.getValidator());
        }
        return ids;
    }

    /**
     * Removes all validators from operation list.
     */
    public void removeValidators()
    {
        // Only this element's copy is cleared; the constructor copied the bindings, so the
        // definition keeps its own.
        validatorBindings.clear();
    }

    /**
     * @return true if form parameter contains the specified validator; otherwise false.
     */
    public boolean containsValidator(String validatorID)
    {
        return getValidatorIds().contains(validatorID);
    }

    /**
     * Removes a validator from operation list.
     * This method will be slow because of lineare search!
     *
     * @param validatorID ID of the removed validator
     */
    public void removeValidator(String validatorID)
    {
        ValidatorBindingDefinition rem = null;
        for (ValidatorBindingDefinition v : validatorBindings)
        {
            // Only the first binding with this validator ID is removed; any later duplicates stay.
            if (v.getValidator().equals(validatorID))
            {
                rem = v;
                break;
            }
        }
        if (rem != null)
        {
            validatorBindings.remove(rem);
        }
    }

    /**
     * Checks if this is an optional parameter that can be ignored,
     * if there is no value given.
     *
     * @return <code>false</code> if required validator (or "optional=false") attribute exists
     */
    public boolean isOptional()
    {
        // check required validator
        if (Boolean.FALSE != optional && getValidatorBindings().stream().anyMatch(v -> ValidationHandler.GLOBAL_VALIDATORS_REQUIRED.equals(v.getValidator())))
        {
            // A required binding makes the element non-optional unless optional is explicitly
            // false; an explicit true does not override the required binding.
            return false;
        }
        // not a required field, check optionality
        if (optional != null)
        {
            return optional;
        }
        else
        {
            // With no required binding and no explicit setting, an element is optional.
            return true;
        }
    }

    /**
     * Retuns the message from form.xml
     * @see com.cyrinor.beehive.core.capi.webform.ClientValidatable#getMessage()
     */
    public String getMessage()
    {
        return definition.getMessage();
    }

    /**
     *
     * creates the ClientValidationBuilder for validation
     *
     * @param type client validation type, may be null
     */
    protected ClientValidationBuilder getClientValidationBuilder(String type)
    {
        ClientValidatorMgr cvMgr = NamingMgr.getManager(ClientValidatorMgr.class);
        return cvMgr.getClientValidationBuilder(this, type);
    }

    /**
     * Returns the validator bindings.
     *
     * @return collection of ValidatorBindingDefinition
     */
    public Collection<ValidatorBindingDefinition> getValidatorBindings()
    {
        // Returns the live list, so changes through it alter which validators run.
        return validatorBindings;
    }

}
