package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * Determines the length of a string.
 *
 */
public class GetStringLength extends Pipelet
{
    /**
     * Configuration name of the maximum length
     */
    public static final String CN_MAX_LENGTH = "MaxLength";

    /**
     * the maximum String length is read during init and kept as member
     */
    private int cfg_maxLength = 0;

    /**
     * out
     * The length of the passed input string.
     */
    public static final String DN_LENGTH = "Length";

    /**
     * in
     * The input param. If null is handed over, length is determined as zero.
     */
    public static final String DN_FILLED_STRING = "FilledString";


    /**
     * Default Constructor
     */
    public GetStringLength()
    {
        super();
    }

    /**
     * Determine the string length of the calculated string and return the result into the PipelineDictionary.
     *
     * @param   dict
     * The current PipelineDictionary.
     * @return int
     * Result code; the error port if the length exceeds the configured maximum.
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        String filledString = (String)dict.get(DN_FILLED_STRING);

        // A missing or null FilledString counts as length zero and is still checked against the
        // maximum.
        int stringLength = 0;

        /* if given string is null, length is given as zero, so doing nothing will suffice */
        if (filledString != null)
        {
            stringLength = filledString.length();
        }

        // The check is strictly greater: with MaxLength 5, "hello" goes on with Length 5 and
        // "hello!" takes the error port. A negative maximum sends every input to the error port.
        if (stringLength > cfg_maxLength)
        {
            // Length is not written on this branch.
            return PIPELET_ERROR;
        }

        dict.put(DN_LENGTH, new Integer(stringLength));

        return PIPELET_NEXT;
    }

    /**
     * Remember maximum string length
     */
    @Override
    public void init()
    throws PipelineInitializationException
    {
        try
        {
            // MaxLength is mandatory. A missing value and a non-numeric one both fail
            // initialization; the latter carries the NumberFormatException message.
            // Integer.valueOf does not trim, so " 5" is rejected.
            String stringRepresentation = (String)getConfiguration().get(CN_MAX_LENGTH);
            if (stringRepresentation == null)
            {
                throw new PipelineInitializationException("Mandatory attribute '"
                                                          + CN_MAX_LENGTH + "' is invalid.");
            }
            cfg_maxLength = Integer.valueOf(stringRepresentation).intValue();
        }
        catch (NumberFormatException e)
        {
            throw new PipelineInitializationException(e.getMessage());
        }
    }
}
