package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.ValidationElement;

/**
 * This pipelet sets an error message for a given target object, which can be a Form, FormParameter or FormField. The
 * error message defines the the message that is shown to the user as a result of the validation.
 * 
 */

public class SetFormError extends Pipelet
{
    /**
     * Mandatory parameter. The target object for setting the error message. Can be from type Form, FormParameter or
     * FormField.
     */
    public static final String DN_TARGET_OBJECT = "TargetObject";
    /** Mandatory parameter. The name of the error message, e.g. "multiple_errors" */
    public static final String DN_ERROR_MSG = "ErrorMsg";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Mandatory input data.
        // @pipelineparam String errorCode||The error message, e.g. "multiple_errors"
        String errorCode = (String) dict.get(DN_ERROR_MSG);
        // @pipelineparam Object targetObject||The target object for setting the error message
        Object targetObject = dict.get(DN_TARGET_OBJECT);

        // Only the target is checked. The error code is not, so a missing ErrorMsg passes null on
        // to setError.
        if (null == targetObject)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter 'TargetObject' not available in pipeline dictionary.");
        }

        // check if correct target objcet passed to pipelet
        if (targetObject instanceof ValidationElement)
        {
            // Any ValidationElement is accepted. The error message names Form, FormParameter and
            // FormField as the expected types.
            ValidationElement validationElement = (ValidationElement) targetObject;
            validationElement.setError(errorCode);
        }
        else
        {
            // A target of any other type fails the pipelet rather than being ignored.
            throw new PipeletExecutionException(
                String.format(
                    "Input parameter 'TargetObject' have to be an instance of '%s', '%s' or '%s'."
                    , Form.class, FormParameter.class, FormField.class
                    )
            );
        }
        return PIPELET_NEXT;
    }
}
