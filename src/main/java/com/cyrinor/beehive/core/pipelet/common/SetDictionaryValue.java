/*
 * Writes one configured string under a configured name each time the pipelet runs, in one of three
 * modes chosen at init. The modes are a plain dictionary entry, the single form value, or a value
 * appended to the existing form values. init checks the settings and fills in defaults, so execute
 * needs no null checks.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * <P>
 *       Sets the configured value as dictionary value, as form value, or
 *       appends it to the existing form values of the configured name.
 * </P>
 */
public class SetDictionaryValue
extends Pipelet
{
    private   String  cfg_name;
    private   String  cfg_value;
    private   String  cfg_valueType;

    private static final String DICTIONARY_VALUE = "Dictionary Value";
    private static final String FORM_VALUE = "Form Value";
    private static final String APPEND_FORM_VALUE = "Append Form Value";
    

    /**
     * Initialisiert die Konfigurationsparameter des Pipelets
     */
    @Override
    public void init ( )
    throws PipelineInitializationException, SystemException
    {
        cfg_name  = (String)getConfiguration().get( "Name"  );

        if( ( cfg_name == null ) || ( cfg_name.trim().length() == 0 ) )
            throw new PipelineInitializationException( "Mandatory attribute 'Name' was not found in pipelet configuration." );

        cfg_value = (String)getConfiguration().get( "Value" );
        cfg_valueType = (String)getConfiguration().get( "ValueType" );

        
        
        // A missing Value becomes the empty string, so the written value is never null.
        if ( cfg_value == null )
            cfg_value = "";

        // A missing ValueType selects the plain dictionary mode. Any other text must match one of
        // the three mode names exactly, including case, or init fails.
        if ( cfg_valueType == null )
            cfg_valueType = DICTIONARY_VALUE;
        else 
        {
            if (!cfg_valueType.equals(DICTIONARY_VALUE) && 
                !cfg_valueType.equals(FORM_VALUE) &&
                !cfg_valueType.equals(APPEND_FORM_VALUE))
            {
                throw new PipelineInitializationException( "Optional attribute 'Value Type' has a wrong content. The attribut must eihter be 'Dictionary Value' or 'Form Value'." );
            }
        }
    }

    /**
     * This method executes all logic this pipelet implements
     *
     * @param dict the PipelineDictionary
     * @return PIPELET_NEXT
     */
    public int execute(PipelineDictionary dict)
    throws PipeletExecutionException, SystemException
    {
        // The final else branch is the append mode, since init leaves only three possible mode
        // values.
        if (cfg_valueType.equals(DICTIONARY_VALUE))
           dict.put(cfg_name, cfg_value);
        else if (cfg_valueType.equals(FORM_VALUE))
           dict.setFormValue(cfg_name, cfg_value);
        else {
            String[] formvalues = dict.getFormValues(cfg_name);
            // With no existing form values, the configured value becomes the only one, just as in
            // form mode.
            if (formvalues != null) {
                // The existing values are copied into an array one longer, and the configured
                // value goes last: existing {a, b} with Value c become {a, b, c}.
                String[] array = new String[formvalues.length+1];
                System.arraycopy(formvalues, 0, array, 0, formvalues.length);
                array[array.length-1] = cfg_value;
                dict.setFormValues(cfg_name, array);
            } else
                dict.setFormValue(cfg_name, cfg_value);
        }

        return PIPELET_NEXT;
    }

}
