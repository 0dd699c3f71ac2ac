package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormFieldValue;
import com.cyrinor.beehive.core.capi.webform.FormParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * This pipelet fills a form (e.g. after pressing the submit button) with
 * values from the dictionary.
 * Basis of everything is the dictionary key of the form field, to find the
 * form field in the dictionary. This is necessary, because multiple pages
 * can be used to fill a form. After every submit of the form the dictionary is
 * refilled with the posted values, also after switching the page.
 */
public class FillForm extends Pipelet
{
    /**
     * Name of the dictionary key for the form.
     */
    public static final String DN_FORM = "Form";

    /**
     * When the form has instances, only the instances are filled and the outer form's own
     * parameters stay untouched; otherwise the form itself is filled.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // @pipelineparam Form form||The form
        Form form = (Form) dict.get(DN_FORM);
        if (null == form)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter 'Form' not available in pipeline dictionary.");
        }

        if (form.getInstancesCount() > 0)
        {
            Iterator<Form> formIter = form.getInstances().iterator();
            while (formIter.hasNext())
            {
                fillForm(formIter.next(), dict);
            }

        }
        else
        {
            fillForm(form, dict);
        }

        return PIPELET_NEXT;
    }

    /**
     * Writes the dictionary's posted values into every parameter of one form, looked up by
     * qualified name so that values posted from several pages reach the same form.
     */
    private void fillForm(Form form, PipelineDictionary dict)
    {
        // @pipelineparam FormParameter formParam||Form parameters
        Iterator<FormParameter> formParameters = form.getParameters().iterator();
        while (formParameters.hasNext())
        {
            FormParameter formParam = formParameters.next();
            // Parameters that have fields are filled field by field; parameters without fields
            // take their value directly.
            if (formParam.getFieldsCount() > 0)
            {
                // @pipelineparam FormField formField||Form fields
                Iterator<FormField> formFieldsIter = formParam.getFields().iterator();
                while (formFieldsIter.hasNext())
                {
                    FormField formField = formFieldsIter.next();
                    // first case - we have a select field (single select)
                    if (formField.getAllValues().size() > 0)
                    {
                        String[] values = dict.getFormValues(formField.getQualifiedName());
                        List<String> valuesAsArrayList;

                        // No posted values gives an empty list, so every value of the field is
                        // deselected.
                        if (values == null)
                        {
                            valuesAsArrayList = Collections.emptyList();
                        }
                        else
                        {
                            valuesAsArrayList = Arrays.asList(values);
                        }

                        Iterator<FormFieldValue> ffvIterator = formField.getFormFieldValues().iterator();
                        // @pipelineparam FormFieldValue value||Form field values
                        while (ffvIterator.hasNext())
                        {
                            FormFieldValue value = ffvIterator.next();
                            // this field was selected => set the select flag
                            // on true
                            // for the belonging form field value
                            if (valuesAsArrayList.contains(value.getValue()))
                            {
                                value.setSelected(true);
                            }
                            else
                            {
                                value.setSelected(false);
                            }
                        }
                    }
                    else
                    { // this is the standard case for simple form fields
                        // Overwrites whatever the field held before with the dictionary's value
                        // for the qualified name.
                        formField.setValue(dict.getFormValue(formField.getQualifiedName()));
                    }
                }
            }
            else
            {
                // Exact string match on the declared type, so a parameter declared as
                // java.util.List does not take this path.
                if ("java.util.Collection".equals(formParam.getType()))
                {
                    // filter empty entries caused by hidden input field
                    ArrayList<String> list = new ArrayList<String>();
                    String[] values = dict.getFormValues(formParam.getQualifiedName());
                    if (values != null && values.length > 0)
                    {
                        for (String value : values)
                        {
                            // Empty strings are dropped, e.g. posted ["", "a", "b"] gives [a, b].
                            if (StringUtils.isNotEmpty(value))
                            {
                                list.add(value);
                            }
                        }
                    }
                    // A list is always set, empty when nothing was posted, never null.
                    formParam.setValue(list);
                }
                else
                {
                    formParam.setValue(dict.getFormValue(formParam.getQualifiedName()));
                }
            }
        }
    }
}
