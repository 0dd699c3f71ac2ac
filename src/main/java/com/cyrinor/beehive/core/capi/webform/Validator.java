package com.cyrinor.beehive.core.capi.webform;

/**
 * Interface which must be implemented by all validators.
 *
 * <b>If a validator needs to validate more than one value
 * create a FormParameter to combine these values and validate this
 * with a new Validator.</b>
 *
 */
public interface Validator
{
    /**
     * enumeration of the available validation results
     */
    public enum ValidationResult
    {
        /** error: stop validation and mark form as invalid */
        FAILED,
        /** everything is ok */
        SUCCESS,
        /** error: continue validation and mark form as invalid */
        FAILED_CONTINUE,
        /** everything is ok: stop validation and mark form as valid */
        SUCCESS_STOP;
    }

    /**
     * Validate method parses and validates data of the current parameter for given context.
     *
     * @param context The validator context object.
     * @return ValidationResult The result of the validation operation.
     */
    public ValidationResult validate(ValidatorContext context);
}
