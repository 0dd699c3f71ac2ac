/*
 * Copies values from a map of FormParameter to value in the pipeline dictionary onto each
 * parameter. When a parameter's type string is "java.util.Collection" and its value is an
 * Iterator, the value is turned into a collection with Iterators.createCollection first; every
 * other value is set as given. A missing map aborts with PipeletExecutionException, while an empty
 * map sets nothing and still takes the next exit.
 */
package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Iterator;
import java.util.Map;

/**
 * This Pipelet is used to set a FormParameter's value for multiple FormParameters.
 */
public class SetFormParameterValues extends Pipelet
{
    /**
     * Pipeline Dictionary constant, which refers to the FormParameter-Value-map. The parameter gets Map, mandatory
     */
    public static final String DN_FORM_PARAMETER_VALUES_MAP = "FormParameterValuesMap";

    /**
     * Standard constructor.
     */
    public SetFormParameterValues()
    {
        super();
    }

    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        // The cast is unchecked, so a map with keys of another type fails only when the loop reads
        // a key as a FormParameter.
        @SuppressWarnings("unchecked")
        final Map<FormParameter, Object> paramValues = (Map<FormParameter, Object>) dict.get(DN_FORM_PARAMETER_VALUES_MAP);

        if (null == paramValues)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter " + '\'' + DN_FORM_PARAMETER_VALUES_MAP + '\'' + " not available in pipeline dictionary.");
        }

        for (final Map.Entry<FormParameter, Object> entry : paramValues.entrySet())
        {
            // Both conditions must hold: an Iterator given for a non-Collection parameter, or a
            // plain value for a Collection parameter, goes to the direct assignment below.
            if ((entry.getKey().getType().equals("java.util.Collection")) && entry.getValue() instanceof Iterator)
            {
                entry.getKey().setValue(Iterators.createCollection((Iterator<?>) entry.getValue()));
            }
            else
            {
                entry.getKey().setValue(entry.getValue());
            }
        }
        return PIPELET_NEXT;
    }
}
