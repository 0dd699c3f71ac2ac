package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Prepares values from the form for the display in JSP pages. The prefix
 * Value_ is used for storing the context values in the pipeline dictionary.
 * Consequently all previous values with that prefix are removed before the new
 * values are added.
 *
 * @see com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary
 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet
 */
public class PrepareFormValues extends Pipelet
{
/** Delimiting string used for building the key String */
    public static final String DELIMITER = "_";

/** Prefix string used for building the elements names o values to be passed to the user interface */
    public static final String FORM_VALUE_PREFIX = "Value_";

    /**
     * Prefix string used for building the elements names for error values in
     * the dictionary
     */
    public static final String ERROR_VALUE_PREFIX = "Error_";


    /**
     * Extracts the desired form values from the input dictionary, collects
     * them together with the information about these values and stores
     * this information in a form accessible for the JSP applications.
     *
     * @param dict     the PipeletDictionary.
     * @return the status code from the pipelet processing
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        // clean up before proceeding
        removeValues(PrepareFormValues.FORM_VALUE_PREFIX, dict);
        // Old "Value_" and "Error_" entries are cleared first, so fields missing from the current
        // tables do not show stale values.
        removeValues(PrepareFormValues.ERROR_VALUE_PREFIX, dict);

        // Put FormValues
        Hashtable formValues = (Hashtable) dict.get("FormValues");
        // A missing table is skipped, which leaves no prefixed entries at all. Keys become, for
        // example, "Value_Email" and "Error_Email".
        if (formValues != null) {
            putValues(formValues, PrepareFormValues.FORM_VALUE_PREFIX, dict);
        }

        // Put KeyErrors
        Hashtable keyErrors = (Hashtable) dict.get("KeyErrors");
        if (keyErrors != null) {
            putValues(keyErrors, PrepareFormValues.ERROR_VALUE_PREFIX, dict);
        }

        return PIPELET_NEXT;
    }

    private void putValues(Hashtable values, String prefix, PipelineDictionary dict) {
        Enumeration keys = values.keys();

        while (keys.hasMoreElements()) {
            String elementKey = (String) keys.nextElement();
            String  key = prefix + elementKey;
            // Values are cast to String; the tables built by EvaluateFormValues hold only String
            // values.
            String  valueString = (String) values.get(elementKey);
            dict.put(key,valueString);
        }
    }

    /**
     * Removes the values from the pipeline dictionary having key with the given prefix
     *
     * @param prefix String containing the prefix a key should match to be removed
     * @param dict the pipeline dictionary
     */
    private void removeValues(String prefix, PipelineDictionary dict) {
        // remove all previous keys starting with the prefix
        for (Iterator i=dict.createKeyIterator(); i.hasNext(); /* no increment */) {
            String key = (String)i.next();
            // Any dictionary key starting with the prefix is removed, including keys that other
            // pipelets set. The match is case-sensitive.
            if (key.startsWith(prefix)) {
                dict.remove(key);
            }
        }
    }
}
