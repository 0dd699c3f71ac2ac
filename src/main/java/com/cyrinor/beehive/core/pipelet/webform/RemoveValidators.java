package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.ValidationElement;

/**
 * This pipelet removes one or all assigned validators of a given ValidationElement instance.
 */
public class RemoveValidators extends Pipelet
{
    /** Name of the dictionary key for the defined validator. Optional. id of the attached validator. */
    public static final String DN_VALIDATOR = "Validator";

    /**
     * The form field.
     */
    public static final String DN_VALIDATION_ELEMENT = "ValidationElement";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // @pipelineparam ValidationElement validationElement||The form field
        ValidationElement validationElement = (ValidationElement) dict.get(DN_VALIDATION_ELEMENT);
        // The element is mandatory; the validator ID is optional.
        if (null == validationElement)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter 'ValidationElement' not available in pipeline dictionary.");
        }

        // @pipelineparam String validator||The validator to remove. If not provided, all validators are removed.
        String validator = (String) dict.get(DN_VALIDATOR);

        // Null or empty removes every validator; any other string, including whitespace only, is
        // taken as the ID of the single validator to remove.
        if (validator == null || "".equals(validator))
        {
            // remove all validators
            validationElement.removeValidators();
        }
        else
        { // remove specific validator only
            validationElement.removeValidator(validator);
        }

        return PIPELET_NEXT;
    }
}
