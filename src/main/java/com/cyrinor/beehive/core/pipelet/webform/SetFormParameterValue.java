package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.FormParameter;

/**
 * This Pipelet is used to set a FormParameter's value.
 */
public class SetFormParameterValue extends Pipelet
{
    /**
     * Pipeline Dictionary constant, which refers to the FormParameter The parameter gets {@link FormParameter},
     * mandatory
     */
    public static final String DN_FORM_PARAMETER = "FormParameter";

    /**
     * Pipeline Dictionary constant, which refers to the value of the FormParameter The parameter should be set
     */
    public static final String DN_VALUE = "Value";

    /**
     * Standard constructor.
     */
    public SetFormParameterValue()
    {
        super();
    }

    /**
     * Sets the value of the FormParameter in the dictionary. Only FormParameter is mandatory: a
     * missing Value passes null into setValue and still takes the next exit.
     */
    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        final Object value = dict.get(DN_VALUE);
        // Throws ClassCastException if the entry under FormParameter is present but is not a
        // FormParameter.
        final FormParameter formParameter = (FormParameter) dict.get(DN_FORM_PARAMETER);

        if (null == formParameter)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter " + '\'' + DN_FORM_PARAMETER + '\'' + " not available in pipeline dictionary.");
        }
        formParameter.setValue(value);
        return PIPELET_NEXT;
    }
}
