package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.log.Logger;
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
 * This Pipelet is used to fulfill some extra internal webform mechanisms.
 */
public class ValidateForm extends Pipelet
{
    /**
     * Configuration constant, which refers to the switch for erasing whitespaces at beginning or the end of a value
     * string
     */
    public static final String CN_TRIM = "Trim";

    /**
     * Pipeline Dictionary constant, which refers to the Form itself The parameter gets {@link Form}, mandatory
     */
    public static final String DN_FORM = "Form";

    /**
     * Indicating, whether erasing of Whitespaces should be done or not
     */
    private boolean cfg_trim = true;

    /**
     * Standard constructor.
     */
    public ValidateForm()
    {
        super();
    }

    /**
     * Reads the submitted request values into the form and validates it. When the form has
     * instances, each non-null instance is validated and the form itself is not filled directly.
     * The form is marked submitted before the check, so it counts as submitted even when the error
     * exit is taken.
     */
    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        final Form form = (Form) dict.get(DN_FORM);
        if (null == form)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter " + '\'' + DN_FORM + '\'' + " not available in pipeline dictionary.");
        }

        if (form.getInstancesCount() > 0)
        {
            final Iterator<Form> instances = form.createInstancesIterator();
            while (instances.hasNext())
            {
                final Form sub = instances.next();
                if (sub != null)
                {
                    validateForm(sub, dict);
                }
            }
        }
        else
        {
            validateForm(form, dict);
        }

        form.setSubmitted(true);

        if (form.isInvalid())
        {
            logError(form);
            return PIPELET_ERROR;
        }
        return PIPELET_NEXT;
    }

    /**
     * Trimming stays on unless Trim is configured. Boolean.parseBoolean treats any value other
     * than "true" (ignoring case) as false, so "yes" turns trimming off.
     */
    @Override
    public void init()
    {
        // get Configuration-Parameter
        final String trimValue = (String) getConfiguration().get(CN_TRIM);
        if (null != trimValue)
        {
            this.cfg_trim = Boolean.parseBoolean(trimValue);
        }
    }

    /**
     * Checks for a defined configuration-entry for {@link #CN_TRIM} and calls {@link String#trim()} if flag is true
     * 
     * @param value
     *            the value to be trimmed
     * @return the trimmed value in case flag is set. Otherwise (if flag is false) the exact copy of the param value is
     *         returned.
     */
    private String trim(final String value)
    {
        // Null is passed through so that a field without a submitted value keeps a null value.
        if (null != value)
        {
            return this.cfg_trim ? value.trim() : value;
        }
        return value;
    }

    /**
     * Creates a very simple formatted debug log entry, that contains {@link Form#getID()} and the error messages
     * 
     * @param form
     *            the invalid form to log
     */
    private void logError(final Form form)
    {
        // Error messages are joined with no separator.
        final StringBuilder sb = new StringBuilder();
        final Iterator<String> errors = form.getErrors();
        while (errors.hasNext())
        {
            sb.append(errors.next());
        }
        Logger.debug(this, "Error validation of {} with message {}", form.getID(), sb);
    }

    /**
     * Validates the Form and its included parameters and values
     * 
     * @param form
     *            form, which should be validated
     * @param dict
     *            Pipeline-Dictionary
     */
    private void validateForm(final Form form, final PipelineDictionary dict)
    {
        // Fields are filled and validated before their parameter, and all parameters before the
        // form itself.
        for (final FormParameter formParam : form.getParameters())
        {
            if (formParam.getFieldsCount() > 0)
            {
                for (final FormField formField : formParam.getFields())
                {
                    // A field with predefined values is treated as a selection. Each value is
                    // marked selected exactly when it appears among the submitted values. If
                    // nothing was submitted, every value is deselected.
                    if (formField.getAllValues().size() > 0)
                    {
                        final String[] values = dict.getFormValues(formField.getQualifiedName());
                        final List<String> valuesAsArrayList;
                        if (values == null)
                        {
                            valuesAsArrayList = Collections.<String> emptyList();
                        }
                        else
                        {
                            valuesAsArrayList = Arrays.asList(values);
                        }

                        for (final FormFieldValue value : formField.getFormFieldValues())
                        {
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
                    {
                        // A free-text field takes a single submitted value, trimmed when trimming
                        // is on.
                        formField.setValue(trim(dict.getFormValue(formField.getQualifiedName())));
                    }
                    formField.validate();
                }
            }

            // some parameters are submitted as Array or Collection, so trimming needs some special handling
            if ("java.util.Collection".equals(formParam.getType()))
            {
                final List<String> list = new ArrayList<String>();
                final String[] values = dict.getFormValues(formParam.getQualifiedName());

                // Blank entries are dropped after trimming. With trimming on, [" a ", "", "  "]
                // becomes ["a"]. With it off, "  " stays because only empty strings are removed.
                // When nothing was submitted the value is an empty list, never null.
                if (values != null && values.length > 0)
                {
                    for (String value : values)
                    {
                        value = trim(value);
                        if (StringUtils.isNotEmpty(value))
                        {
                            list.add(value);
                        }
                    }
                }
                formParam.setValue(list);
            }
            else
            {
                formParam.setValue(trim(dict.getFormValue(formParam.getQualifiedName())));
            }

            formParam.validate();

            // The value type is checked only when the parameter passed its own validation.
            if (!formParam.isInvalid())
            {
                formParam.validateValueType();
            }
        }
        form.validate();
    }
}
