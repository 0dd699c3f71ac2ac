package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * The pipelet takes a form field (that is usually a single select) and takes a list of values and related
 * 'defaultSelected' objects passed via dictionary key and set these as 'selectable values' for the formfield. In a
 * later step these values than can be used to render an option list.
 * 
 */
public class SetFormFieldValues extends Pipelet
{
    /**
     * The form field (usually a single select) which values will be filled up with the data provided by
     * <code>DN_VALUES</code>
     */
    public static final String DN_FORM_FIELD = "FormField";

    /** The list of possible values. */
    public static final String DN_VALUES = "Values";

    /** List of selected values taken from list identified by DN_VALUES. */
    public static final String DN_SELECTED_VALUES = "SelectedValues";

    /**
     * Both inputs are read as Iterators and consumed here, so the dictionary entries are exhausted
     * after this pipelet has run.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // @pipelineparam FormField formField||The form field (usually a single select) which values will be filled up
        // with the data provided by <code>DN_VALUES</code>
        FormField formField = (FormField) dict.get(DN_FORM_FIELD);
        if (null == formField)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter 'FormField' not available in pipeline dictionary.");
        }

        // @pipelineparam Iterator<String> values||The list of possible values.
        Iterator<String> values = (Iterator<String>) dict.get(DN_VALUES);

        // nothing was defined so just leave the formfields value empty
        if (null == values || !values.hasNext())
        {
            // Without any values the field is left unchanged, and SelectedValues is not read.
            return PIPELET_NEXT;
        }

        // @pipelineparam Iterator<String> selectedValues||The selectedvalues is a subset of of the values. It contains
        // the list of 'default selected' values of the formfield.
        Iterator<String> selectedValues = (Iterator<String>) dict.get(DN_SELECTED_VALUES);

        Collection<String> selected;
        // The selected values are drained into a collection first because contains is called once
        // for each value, which a single-pass iterator cannot support.
        if (null == selectedValues || !selectedValues.hasNext())
        {
            selected = Collections.emptyList();
        }
        else
        {
            selected = Iterators.createCollection(selectedValues);
        }

        String theValue;
        boolean doSelect;

        while (values.hasNext())
        {
            theValue = values.next();
            // Selected entries that do not occur in Values have no effect.
            doSelect = selected.contains(theValue); // in case the value is
                                                    // among the selected ones
                                                    // it should appear as
                                                    // selected in the
                                                    // select-box, too
            formField.addValue(theValue, doSelect);
        }
        return PIPELET_NEXT;
    }
}
