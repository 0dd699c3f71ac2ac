package com.cyrinor.beehive.smc.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Pipelet puts the submitted form values of a parameter into the pipeline dictionary.
 */
public class GetFormSelection extends Pipelet {
    /**
     * Input dictionary value that defines the parameter name in dynamic mode.
     */
    public static final String IO_PARAMETERNAME_NAME = "ParameterName";
    /**
     * Output dictionary value that defines the list of selected values.
     */
    public static final String IO_SELECTION_NAME = "Selection";

    private String cfg_defaultParameterName;

    /** Reads the default parameter name from the pipelet configuration. */
    @Override
    public void init() throws PipelineInitializationException, SystemException {
        cfg_defaultParameterName = ((String) getConfiguration().get("DefaultParameterName"));
    }

    /**
     * Puts the form values of the parameter defined by a dictionary input value, or by
     * the cfg_defaultParameterName otherwise, into the dictionary as an iterator.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException {
        String parameterName = (String) dict.get(IO_PARAMETERNAME_NAME);
        // The dictionary value wins whenever it is non-null, even if blank. A blank dynamic name
        // then fails the check below instead of falling back to the configured default.
        String name = (parameterName != null) ? parameterName : cfg_defaultParameterName;
        if ((name != null) && (name.trim().length() != 0)) {
            Iterator selection = null;
            String[] values = dict.getFormValues(name);
            // A parameter missing from the form still gives an empty iterator, so Selection is
            // always set when the pipelet continues.
            if (values != null) {
                selection = Iterators.createIterator(Arrays.asList(values));
            } else {
                selection = Iterators.createEmptyIterator();
            }
            dict.put(IO_SELECTION_NAME, selection);
            return PIPELET_NEXT;
        } else {
            // Reached only when neither source gives a non-blank name. This is a hard failure, not
            // an error exit.
            throw new PipeletExecutionException(
                            "Neither dynamic nor static form parameter name configured for the pipelet.");
        }
    }
}
