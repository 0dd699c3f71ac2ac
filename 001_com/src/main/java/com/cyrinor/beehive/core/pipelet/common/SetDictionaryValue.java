package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * This Pipelet sets a Dictionary Value
 * <p>
 * <p>
 * The following configuration parameters should be used:
 * <ul>
 * <li><B>Name</B>Name of the Value to be set</li>
 * <li><B>Value</B>Value to be set</li>
 * <li><B>ValueType</B>Value Type of the Value to be set</li>
 * </ul>
 */
public class SetDictionaryValue extends Pipelet
{
    /**
     * Name of the Value to be set
     */
    private String cfg_name;

    /**
     * Value to be set
     */
    private String cfg_value;

    /**
     * Value Type of the Value to be set
     */
    private String cfg_valueType;

    /**
     * Key for the valueType dictionary value
     */
    private final static String DICTIONARY_VALUE = "Dictionary Value";

    /**
     * Key for the valueType from the input form
     */
    private final static String FORM_VALUE = "Form Value";

    /**
     * Key for the valueType from the form where values are appended to the end
     * of form value array
     */
    private final static String APPEND_FORM_VALUE = "Append Form Value";

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    public void init() throws PipelineInitializationException, SystemException
    {
        cfg_name = (String)getConfiguration().get("Name");

        if ((cfg_name == null) || (cfg_name.trim().length() == 0))
            throw new PipelineInitializationException("Mandatory attribute 'Name' was not found in pipelet "
                                                      + "configuration.");

        cfg_value = (String)getConfiguration().get("Value");
        cfg_valueType = (String)getConfiguration().get("ValueType");

        // A missing Value becomes the empty string, so null is never set.
        if (cfg_value == null)
            cfg_value = "";

        // ValueType defaults to "Dictionary Value". Any other text must match one of the three
        // names exactly, case included, or init fails.
        if (cfg_valueType == null)
            cfg_valueType = DICTIONARY_VALUE;
        else if (!cfg_valueType.equals(DICTIONARY_VALUE)
                        && !cfg_valueType.equals(FORM_VALUE)
                        && !cfg_valueType.equals(APPEND_FORM_VALUE))
            throw new PipelineInitializationException("Optional attribute 'Value Type' has a wrong content."
                                                      + " The attribut must eihter be 'Dictionary Value' or 'Form Value'.");
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        // After init the type is non-null and one of the three names, so the final branch handles
        // only "Append Form Value".
        if (cfg_valueType.equals(DICTIONARY_VALUE))
            dict.put(cfg_name, cfg_value);
        else if (cfg_valueType.equals(FORM_VALUE))
            dict.setFormValue(cfg_name, cfg_value);
        else
        // APPEND_FORM_VALUE
        {
            // Append copies the existing array into one that is one element longer. Example: ["a",
            // "b"] with Value "c" gives ["a", "b", "c"].
            String[] formvalues = dict.getFormValues(cfg_name);

            if (formvalues != null)
            {
                String[] array = new String[formvalues.length + 1];
                System.arraycopy(formvalues, 0, array, 0, formvalues.length);
                array[array.length - 1] = cfg_value;
                // The new array replaces the stored form values; the array read above is not
                // changed.
                dict.setFormValues(cfg_name, array);
            }
            else
                dict.setFormValue(cfg_name, cfg_value);
        }

        return PIPELET_NEXT;
    }
}
