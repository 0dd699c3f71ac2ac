package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.FormField;

/**
 * This pipelet sets a value for a given FormField instance.
 * 
 */
public class SetFormFieldValue extends Pipelet
{
    /**
     * The value of the form field.
     */
    public static final String DN_VALUE = "Value";

    /**
     * The form field.
     */
    public static final String DN_FORM_FIELD = "FormField";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // @pipelineparam FormField formField||The form field.
        FormField formField = (FormField) dict.get(DN_FORM_FIELD);
        if (null == formField)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter 'FormField' not available in pipeline dictionary.");
        }

        // @pipelineparam Object value||The value of the form field.
        Object value = dict.get(DN_VALUE);

        // A missing value leaves the field's current value unchanged instead of clearing it.
        if (value == null)
        {
            return PIPELET_NEXT;
        }

        // Any object is stored through its string form, e.g. Integer 5 becomes "5".
        formField.setValue(value.toString());
        return PIPELET_NEXT;
    }
}
