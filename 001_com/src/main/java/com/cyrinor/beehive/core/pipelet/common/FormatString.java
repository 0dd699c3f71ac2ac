package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Replaces placeholders in a string by the given values.<br />
 * Dictionary values: <br />
 * <table border="1">
 * <tr>
 * <td>DictionaryField</td>
 * <td>OBJType</td>
 * <td>read / write</td>
 * <td>purpose</td>
 * </tr>
 * <tr>
 * <td>InputString</td>
 * <td>String</td>
 * <td>r</td>
 * <td>holds the string that will be formated</td>
 * </tr>
 * <tr>
 * <td>Placeholders</td>
 * <td>Map</td>
 * <td>r</td>
 * <td>holds the values which will be replaced in the input string</td>
 * </tr>
 * <tr>
 * <td>OutputString</td>
 * <td>String</td>
 * <td>w</td>
 * <td>The string that has been formatted.</td>
 * </tr>
 * </table>
 * Example of an input string:<br />
 * <pre>
 * &lt;isinclude template="fails"&gt;
 *  The following products failed to update: #FailedExportProducts#
 * &lt;/isinclude&gt;
 * </pre>
 *
 * The example dictionary will contain something like:
 *
 * <pre>
 *  InputString     = &quot;The following products failed to update: #FailedExportProducts#&quot;
 *  Placeholders    = new HashMap&quot;PlaceholerName&quot;, String&quot;PlaceholderValue&quot;&gt;()
 * </pre>
 *
 * The output string will be:<br />
 *
 * <pre>
 * &lt;isinclude template=&#39;fails&#39;&gt;
 *  The following products failed to update: products
 * &lt;/isinclude&gt;
 * </pre>
 *
 */
public class FormatString extends Pipelet {

    /** "InputString" is a java.lang.String */
    public static final String DN_INPUT_STRING = "InputString";

    /** "Placeholders" is a Map<String, String> */
    public static final String DN_PLACEHOLDERS = "Placeholders";

    /** "OutputString" is a java.lang.String */
    public static final String DN_OUTPUT_STRING = "OutputString";

    /**
     * Method execute.
     *
     * @param dict
     * @return
     * @throws PipeletExecutionException
     */
    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict)
            throws PipeletExecutionException {

        Map<String, String> placeholders = (Map<String, String>) dict.get(DN_PLACEHOLDERS);
        if (null == placeholders) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PLACEHOLDERS
                    + "' not available in pipeline dictionary.");
        }

        String inputString = (String) dict.get(DN_INPUT_STRING);
        String outputString = inputString;
        if (null == inputString) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_INPUT_STRING
                    + "' not available in pipeline dictionary.");
        }

        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            String replacement = String.format("%s", entry.getValue());
            outputString = StringUtils.replaceEach(outputString, new String[] { entry.getKey() },
                    new String[] { replacement });
        }

        dict.put(DN_OUTPUT_STRING, outputString);
        return PIPELET_NEXT;
    }

}
