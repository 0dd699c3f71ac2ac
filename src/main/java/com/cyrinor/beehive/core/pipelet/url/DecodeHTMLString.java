package com.cyrinor.beehive.core.pipelet.url;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

/**
 * The <code>DecodeHTMLString</code> pipelet decodes a form parameter string and adds the result to the pipeline
 * dictionary. If the provided string is <code>null</code> or empty nothing will be added to the pipeline dictionary.
 */
public class DecodeHTMLString
               extends Pipelet
{
    /**
     * The dictionary parameter name of the encoded string.
     */
    public static final String DN_ENCODED = "Encoded";

    /**
     * The dictionary parameter name of the decoded string.
     */
    public static final String DN_DECODED = "Decoded";

    /**
     * Executes the pipelet operation.
     *
     * @param dict Dictionary containing all required parameter.
     * @return Always returns {@link Pipelet#PIPELET_NEXT}.
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        // decode parameter if provided
        final String encoded = (String) dict.getOptional(DN_ENCODED);
        // A missing or empty input leaves Decoded untouched, so a value put there by an earlier
        // step stays in the dictionary.
        if (encoded != null && !encoded.isEmpty())
        {
            dict.put(DN_DECODED, HTTPUtils.decodeFormParameter(encoded));
        }

        // execution is always OK
        return PIPELET_NEXT;
    }
}
