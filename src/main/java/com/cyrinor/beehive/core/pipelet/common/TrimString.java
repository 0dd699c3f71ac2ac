package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet trims the leading and trailing whitespace from the input
 * string and returns the trimmed string.
 */
public class TrimString extends Pipelet
{
	/**
	 * Name of dictionary field for optional input parameter holding
	 * the string to be trimmed.
	 * @attribute_type String
	 * @optional
	 * @pipevar String
	 */
    public static final String DN_STRING =
        "String";

	/**
	 * Name of dictionary field for output parameter holding the
	 * trimmed string.
	 * @attribute_type String
	 * @pipevar TrimmedString
	 */
    public static final String DN_TRIMMED_STRING =
        "TrimmedString";

    /**
     * This method is called by the runtime system for every execution of the
     * pipelet. The method is the universal way of passing execution control
     * to the pipelet. Therefore all arguments are passed from the runtime
     * system as field of the pipelet dictionary.
     *
     * @param dict Pipelet dictionary with data used in pipelet
     * @return Pipelet execution result
     */
    public int execute(PipelineDictionary dict)
    {
		// inputs, optional optional parameters and state
		String string = (String) dict.get(DN_STRING);
		// if there was the string, add trimmed string to the dictionary with the name DN_TRIMMED_STRING otherwise do nothing
		if(string != null)
			dict.put(DN_TRIMMED_STRING, string.trim());
        // Without an input string, TrimmedString is not set at all, so a value from an earlier
        // step remains. String.trim removes only characters up to U+0020.
        return PIPELET_NEXT;
    }
}
