package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Pipelet checks confirmation dialogs and determines messages, which have
 * to display to the user.<br>
 * This pipelet expects the form values submitted by a dialog.  Therefore it
 * uses the dictionary method <i>createFormPrefixedKeyIterator</i> to get all
 * form value which names start with <i>"Input"</i>. In the following there are
 * stored descriptions of the checks which have to perform for the associated
 * form values.
 *
 * @see PrepareFormValues
 * @see 	  com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary
 * @see       com.cyrinor.beehive.core.capi.pipeline.Pipelet
 */
public class EvaluateFormValues extends Pipelet {

    /** Separates the form value name from the attribute name */
    public final static char DELIMITER = '_';

    /** Prefix that identifies a value for the new form values */
    public final static String INPUT_PREFIX = "Input_";


/**
 * Name of the attribute describing whether a form value is mandatory.
 */

    public final static String MANDATORY = "Mandatory";

    /**
     * Describes specific a mandatory property
     */
    public final static String YES = "Yes";

    /**
     * Describes specific a not-mandatory property
     */
    public final static String NO = "No";


/**
 * Value indicating, that a form value is mandatory, but not available.
 */
    public static final String MANDATORY_VALUE_NOT_AVAILABLE = "MandatoryValueNotAvailable";

/**
 * Value indicating, that there is not a valid form value
 * available.
 */
    public static final String VALUE_NOT_AVAILABLE = "ValueNotAvailable";

    /**
     * Keyword returned by <code>checkFormValue()</code> indicating that no
     * problems were found regarding the content of the form value.
     */
    public static final String OK = "Ok";


    /**
     * Checks are on by default; only the configuration value "false" turns them off (see init).
     */
    private boolean performChecks = true;
    /**
     * Off by default; only the configuration value "true" makes execute reuse FormValues and
     * KeyErrors already in the dictionary.
     */
    private boolean useExistingFormValues = false;

    /**
     * Initializes the pipelet by reading the configuration parameters.
     */
    @Override
    public void init() {
        String useExistingFormValuesStr = (String) getConfiguration().get("useExistingFormValues");
        // Only the exact string "true" enables reuse; a missing value, "TRUE" or "yes" leave it
        // disabled.
        useExistingFormValues = "true".equals(useExistingFormValuesStr);
        String performChecksStr = (String) getConfiguration().get("performChecks");
        // Inverse rule: checks stay on unless the value is exactly "false", so a missing or
        // misspelled value still performs checks.
        performChecks = !"false".equals(performChecksStr);
    }

    /**
     * Performs the validation of the form input values of the current request
     * in accordance to the form descriptions passed as input parameters.
     * For each mandatory value a value must be supplied by the form. The values of
     * the form are passed to the output parameter <code>FormValues</code>, the found
     * errors to the output parameter <code>KeyErrors</code>. If all checks passed
     * the parameter <code>ERROR_FormValues</code> is removed from the dictionary.
     *
     * @param dict the pipeline dictionary providing the input and output parameters of the pipelet
     * @return 1 if all checks passed, 2 if errors were found
     */
    @Override
    public int execute(PipelineDictionary dict) {
        Hashtable formValues = null;
        Hashtable keyErrors = null;
        // When reusing, results are merged into the earlier tables, so entries for fields not
        // described in this request stay as they were.
        if (useExistingFormValues) {
            formValues = (Hashtable) dict.get("FormValues");
            keyErrors = (Hashtable) dict.get("KeyErrors");
        }
        if (null == formValues) {
            formValues = new Hashtable();
        }

        if (null == keyErrors) {
            keyErrors = new Hashtable();
        }

        // Keys are the base field names. For descriptor "Input_Email_Mandatory" the key is
        // "Email", and the value is read from the form field "Email".
        Hashtable descriptors = getInputDescriptors(dict);
        // read the values of the form input fields
        Enumeration e = descriptors.keys();
        while (e.hasMoreElements()) {
            String key      = (String)e.nextElement();
            String           value               = dict.getFormValue(key);
            Hashtable        attributes          = (Hashtable)descriptors.get(key);
            handleFormValue(key, value, attributes, formValues, keyErrors);
        }

        dict.put("FormValues", formValues);
        dict.put("KeyErrors", keyErrors);
        // Errors kept from a reused KeyErrors table also lead to node 2, even if every field in
        // this request passed.
        if (keyErrors.size() > 0) {
            dict.put("ERROR_FormValues", "MandatoryMissing");
            return 2;
        }
        else {
            dict.remove("ERROR_FormValues");
            return 1;
        }
    }

    /**
     * Reads the descriptors from the form and stores them in an internal
     * datastructure for later processing.
     * The datastructure contains a hashtable for every value and the hashtable contains the
     * values the descriptors for that value.
     *
     * @param dict the pipeline dictionary providing the input form values of the pipelet
     * @return Hashtable containing Descriptor - Attributes pairs.
     */
    private Hashtable getInputDescriptors(PipelineDictionary dict) {
        Hashtable hash = new Hashtable();
        for (Iterator i=dict.createFormPrefixedKeyIterator(INPUT_PREFIX); i.hasNext(); ) {
            String key = (String) i.next();
            int index = key.indexOf(DELIMITER);
            // The split is at the first '_', which must be neither the first nor the last
            // character; keys without one are ignored. "Email_Max_Len" gives base "Email" and
            // attribute "Max_Len", so base names cannot contain '_'.
            if (0 < index && index < key.length()-1) {
                String      keyBase  = key.substring(0,index);
                String      keyAttrib = key.substring(index+1);
                // The iterator returns names without "Input_", so the full form field name is
                // rebuilt to read the descriptor's value.
                String inputValue = dict.getFormValue(INPUT_PREFIX+keyBase+DELIMITER+keyAttrib);
                Hashtable   settings = (Hashtable) hash.get(keyBase);
                if (null == settings) {
                    settings = new Hashtable();
                    hash.put(keyBase, settings);
                }
                settings.put(keyAttrib, inputValue);
            }
        }
        return hash;
    }

    /**
     * Handles the form value. The form value depends on the configuration and/or the
     * input value.
     *
     * @param key           the key of the form value
     * @param value         the consumer input value
     * @param attributes    the attributes of the form value
     * @param formValues    the result will be stored in this hashtables
     * @param keyErrors     the result will be stored in this hashtables
     */
    private void handleFormValue(String key, String value, Hashtable attributes,
            Hashtable formValues, Hashtable keyErrors) {
        String err = checkFormValue(value, attributes);
        // A passing field clears any error left from an earlier run in a reused KeyErrors table.
        if (OK.equals(err)) {
            // check was ok, remove previous error entry
            keyErrors.remove(key);
        }
        else if (!VALUE_NOT_AVAILABLE.equals(err)) {
            // mandatory value missing, record the error
            keyErrors.put(key, err);
        }


        // Every described field gets an entry in FormValues; a missing value is stored as "" so
        // later lookups never see null.
        if (null != value) {
            formValues.put(key, value);
        }
        else {
            formValues.put(key, "");
        }
    }


    /**
     * Validates the value of the current Form and returns the first error
     * message for this form. If the form contains no check failures it
     * returns the keyword <code>OK</code>.
     *
     * @param formValue    the value of the associated form field
     * @param attributes   the attributes for the form value
     * @return the keyword for the first check, which failed or OK.
     */
    private String checkFormValue(String formValue, Hashtable attributes) {

        if (!isValidString(formValue)) {
            // With checks off, an empty value is never an error, even for a field marked Mandatory
            // "Yes".
            if (performChecks) {
                String mandatory = (String) attributes.get(MANDATORY);
                // Only the exact value "Yes" makes a field mandatory; "No", "yes" or a missing
                // attribute do not.
                if (YES.equals(mandatory)) {
                    return MANDATORY_VALUE_NOT_AVAILABLE;
                }
                else {
                    return VALUE_NOT_AVAILABLE;
                }
            } else {
                return VALUE_NOT_AVAILABLE;
            }
        }

        // ready to go
        return OK;
    }

    /**
     * Checks the string whether it is null or only spaces.
     *
     * @param str the string to be checked
     * @return True, if the string is valid otherwise False is returned.
     */
    private boolean isValidString(String str) {
        // Whitespace-only input counts as missing, because trim removes all leading and trailing
        // characters up to and including the space character.
        return (null!=str && str.trim().length() > 0);
    }
}
