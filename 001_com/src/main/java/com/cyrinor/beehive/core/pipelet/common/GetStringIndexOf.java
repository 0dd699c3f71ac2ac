package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Finds the position of the SubString in the MainString by calling indexOf and puts the index in the
 * dictionary entry IndexOf. If the SubString is not found it will return with PIPELET_ERROR. If a
 * parameter is missing the pipelet will return with an exception.
 *
 */
public class GetStringIndexOf extends Pipelet
{
    /**
     * Main String
     */
    public static final String DN_MAIN_STRING = "MainString";

    /**
     * Sub String
     */
    public static final String DN_SUB_STRING = "SubString";

    /**
     * Index of Sub String inside Main String
     */
    public static final String DN_INDEX_OF = "IndexOf";


    /**
     * Search for the SubString inside the MainString by calling indexOf method. The index will be
     * inserted inside the dictionary.
     *
     * @param dict
     *            the dict
     * @return an int
     * @throws PipeletExecutionException
     *             the pipelet execution exception
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // get Substring
        String subString = (String)dict.get(DN_SUB_STRING);
        // SubString is checked before MainString, so when both are missing the message names
        // SubString.
        if (null == subString)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_SUB_STRING
                                                + "' not available in pipeline dictionary.");
        }

        // search String
        String mainString = (String)dict.get(DN_MAIN_STRING);
        if (null == mainString)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_MAIN_STRING
                                                + "' not available in pipeline dictionary.");
        }

        // search for the substring in main string
        Integer indexOf = Integer.valueOf(mainString.indexOf(subString));
        // IndexOf is written before the port is chosen, so the error branch also sees it, holding
        // -1.
        dict.put(DN_INDEX_OF, indexOf);

        // An empty SubString is found at 0 and always takes the next port.
        if (indexOf.intValue() == -1)
        {
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }
}
