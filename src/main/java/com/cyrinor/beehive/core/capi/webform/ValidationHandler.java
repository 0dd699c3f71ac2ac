package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.WebForm;
import com.cyrinor.beehive.core.internal.webform.loader.WebformEMFEngineContextFactory;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.beehive.emf.webform.ValidateableElementDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;

import java.util.HashMap;
import java.util.List;

/**
 * ValidationHandler helps with the validation of a form
 */
public class ValidationHandler
{
    /**
     * Used as the message key for both required checks, whatever message the definition carries.
     */
    private static final String ERROR_REQUIRED = "error.required";
    public static final String GLOBAL_VALIDATORS_REQUIRED = "GlobalValidators-required";

    private WebformEMFEngineContextFactory wfEngineCtxFactory;
    private WebFormPackageDefinition wfPackageDefinition;
    private ValidationElement validationElement;
    private EMFEngine modelEngine;

    /**
     * Creates a ValidationHandler instance.
     *
     * @param validationElement The ValidationElement instance to be validated.
     * @param wfEngineCtxFactory The WebFormEMFEngine context factory.
     * @param wfPackageDefinition The WebFormPackageDefinition holding all validator definition.
     * @param modelEngine The model engine.
     */
    public ValidationHandler(ValidationElement validationElement, WebformEMFEngineContextFactory wfEngineCtxFactory,
                    WebFormPackageDefinition wfPackageDefinition, EMFEngine modelEngine)
    {
        this.wfEngineCtxFactory = wfEngineCtxFactory;
        this.wfPackageDefinition = wfPackageDefinition;
        this.validationElement = validationElement;
        this.modelEngine = modelEngine;
    }

    /**
     * This method performs validation on the appropriate form and resolves all associated validators.
     * To finish the validation the form violation object is checked and if a Validator did not
     * validate successfully, the message key is pushed to it for further use.<br>
     * @param failedValidators list of failed validators (output)
     * @param validatorBindings a Collection of ValidatorBindingDefinition
     * @param form The current form being processed.
     * @param definition corresponding ValidateableElementDefinition
     */
    public void validate(List<Validator> failedValidators, List<ValidatorBindingDefinition> validatorBindings,
                    Form form, ValidateableElementDefinition definition)
    {
        // Resets the element's errors and failed flag so the result reflects only this run;
        // failedValidators is appended to, not cleared.
        validationElement.resetValidationFailed();

        // Filtering runs before the required check and before every bound validator.
        if (validationElement.isXssValidationEnabled())
        {
            validationElement.preventXssAttack();
        }

        // use empty context for required check
        ValidatorContext context = new ValidatorContext(form, validationElement, new HashMap<String, String>());
        // handle required field
        if (!validationElement.isOptional())
        {
            // Runs before the bound validators with an empty parameter map: SUCCESS_STOP ends
            // validation as valid, FAILED ends it, and FAILED_CONTINUE records the error and goes
            // on.
            Validator validator = new ValidationMethods.RequiredValidator();

            Validator.ValidationResult result = validator.validate(context);

            if (this.handleResult(failedValidators, validator, result, ERROR_REQUIRED))
            {
                return;
            }
            else
            if (result == Validator.ValidationResult.FAILED)
            {
                return;
            }
        }

        // run all bound validators
        for (ValidatorBindingDefinition vbd : validatorBindings)
        {
            EMFEngineContext ctx = wfEngineCtxFactory.createContext();
            ValidatorDefinition validatorDefinition = (ValidatorDefinition) modelEngine.getReferencable(WebForm.class,
                            wfPackageDefinition.getValidator(), vbd.getValidator(), ctx);

            if (validatorDefinition != null)
            {
                Validator validator = null;
                try
                {
                    validator = this.getValidator(validatorDefinition);

                    Validator.ValidationResult result = this.getValidationResult(vbd, validator);

                    // SUCCESS_STOP skips the remaining validators and the final required check.
                    if (this.handleResult(failedValidators, validator, result,
                                    validatorDefinition.getMessage()))
                    {
                        // important: stop validation
                        return;
                    }
                    else
                    if (result == Validator.ValidationResult.FAILED)
                    {
                        // Unlike return, break still reaches the final required check below, so a
                        // FAILED bound validator can be followed by an "error.required" entry.
                        break;
                    }
                }
                catch (Exception ex)
                {
                    // Any exception from loading or running a validator marks the element failed,
                    // records the message with the exception class and text as an error ID, and
                    // the loop goes on with the next binding.
                    final String errorMessage = String.format("Validation error in form '%s', parameter '%s', validator '%s'", form.getID(), definition.getName(), vbd.getValidator());
                    Logger.error(this, errorMessage, ex);
                    validationElement.setValidationFailed();
                    validationElement.setError(errorMessage + " Exception: '" + ex.getClass().getSimpleName() + "' with exception message: '" + ex.getMessage()
                                    + "'");
                    // validator is still null when the class could not be loaded or created, and
                    // that null is added to the list.
                    failedValidators.add(validator);
                }
            }
            else
            {
                // An unresolved validator ID is only logged; it does not make the element invalid.
                Logger.warn(this, "Unable to resolve validator '{}'", vbd.getValidator());
                continue;
            }
        }
        // end for

        // handle fields with required validators and no parameter values
        if (isRequired(validatorBindings))
        {
            // Runs after all bound validators, because getValidationResult lets them pass on a
            // missing optional value; isOptional is false whenever a required binding exists,
            // unless optional is explicitly false.
            Validator validator = new ValidationMethods.RequiredValidator();

            Validator.ValidationResult result = validator.validate(context);

            // If the first required check returned FAILED_CONTINUE and this one fails again,
            // failedValidators gets a second RequiredValidator entry while the error list stays
            // unique.
            if (handleResult(failedValidators, validator, result, ERROR_REQUIRED))
            {
                return;
            }
        }

    }

    /**
     * Check the ValidationResult - set error messages and the failed state.
     * @param failedValidators list of failed validators
     * @param validator currently executed validator
     * @param result result of validation
     * @param errorMessage error message to set
     * @return <code>true</code> if validation must be stopped
     */
    private boolean handleResult(List<Validator> failedValidators, Validator validator, Validator.ValidationResult result, String errorMessage)
    {
        // FAILED and FAILED_CONTINUE are recorded the same way here; the caller decides whether to
        // stop by checking for FAILED. Only SUCCESS_STOP returns true.
        boolean successStop = false;
        switch (result)
        {
        case FAILED:
        case FAILED_CONTINUE:
            validationElement.setValidationFailed();
            validationElement.setError(errorMessage);
            failedValidators.add(validator);
            break;
        case SUCCESS_STOP:
            successStop = true;
            break;
        case SUCCESS:
            break;
        }
        return successStop;
    }

    /**
     * Returns the result of a validating operation denoted by Validator.ValidationResult.
     *
     * @param vbd the used ValidatorBindingDefinition
     * @param validator A validator instance
     * @return  the required Validator.ValidationResult
     */
    private Validator.ValidationResult getValidationResult(ValidatorBindingDefinition vbd, Validator validator)
    {
        ValidatorContext context = validationElement.getValidatorContext(vbd);
        ContextTarget target = context.getTarget();
        // target null check needed to support validation of empty ValidationElements
        final Object value = target == null ? null : target.getValue();
        // check data in optional form parameter
        if (validationElement.isOptional() && ValidationMethods.isValueMissing(value))
        {
            // A FormParameter skips the validator only if it reports the value missing for its own
            // data type; any other target skips it as soon as the value is missing.
            if (target instanceof FormParameter)
            {
                FormParameter formParam = (FormParameter) target;
                // check missing value for all data types
                if (formParam.isValueMissing())
                {
                    return Validator.ValidationResult.SUCCESS;
                }
            }
            else
            {
                return Validator.ValidationResult.SUCCESS;
            }
        }

        return validator.validate(context);

    }

    /**
     * Final check for required fields, must be execute after all validators.
     * This fix is needed if optional validator (max, min, ...) comes before required validator
     *
     * @param validatorBindings the used ValidatorBindingDefinition
     */
    protected boolean isRequired(List<ValidatorBindingDefinition> validatorBindings)
    {
        // required field
        return (!validationElement.isOptional() || validatorBindings.stream()
                        .anyMatch(v -> GLOBAL_VALIDATORS_REQUIRED.equals(v.getValidator())));
    }

    /**
     * Retrieves an adequate validator instance for a given ValidatorDefinition.
     *
     * @param validatorDefinition The ValidatorDefinition for the validator to be retrieved.
     * @return  A validator instance.
     * @throws  ClassNotFoundException  when the validator class does not exist.
     * @throws  IllegalAccessException  when the validator object cannot be instantiated.
     * @throws  InstantiationException when the validator object cannot be instantiated.
     */
    protected Validator getValidator(ValidatorDefinition validatorDefinition) throws ClassNotFoundException,
                    InstantiationException, IllegalAccessException
    {
        // The class name comes from the definition's type and is loaded by this class's loader; a
        // new instance is made per validation through the public no-argument constructor.
        final Class<?> validatorClass = this.getClass().getClassLoader().loadClass(validatorDefinition.getType());
        return (Validator) validatorClass.newInstance();
    }

}
