package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * <P>
 * Searches for a SubString within a string and returns the index of the first occurrence. If the MainString doesn't
 * contain the SubString returns Next State NotFound.
 * </P>
 */
public class GetStringIndexOf extends Pipelet
{
    /**
     * The mainstring to be searched.
     */
    public static final String DN_MAIN_STRING = "MainString";

    /**
     * The substring to search for.
     */
    public static final String DN_SUB_STRING = "SubString";

    /**
     * The dictionary name of the position of the substring. -1 if the mainstring doesn't contain the substring.
     */
    public static final String DN_INDEX_OF = "IndexOf";

    /**
     * This method executes the pipelet.
     * 
     * @param dict
     *            the pipeline dictionary
     * 
     * @throws com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     *             if a mandatory input parameter is missing
     * 
     * @return <ul>
     *         <li>1 if subString found in mainString</li>
     *         <li>2 if subString not found in mainString</li>
     *         </ul>
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Integer indexOf = null;

        // SubString is checked before MainString, so if both are missing the error names
        // SubString.
        String subString = (String) dict.get(DN_SUB_STRING);
        if (null == subString)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_SUB_STRING
                            + "' not available in pipeline dictionary.");
        }

        String mainString = (String) dict.get(DN_MAIN_STRING);
        if (null == mainString)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_MAIN_STRING
                            + "' not available in pipeline dictionary.");
        }

        // An empty SubString is found at index 0 and leads to exit 1.
        indexOf = Integer.valueOf(mainString.indexOf(subString));

        // The index is stored before branching, so IndexOf holds -1 when the pipelet takes exit 2.
        dict.put(DN_INDEX_OF, indexOf);
        if (indexOf.intValue() == -1)
        {
            return 2;
        }

        return 1;
    }

}
