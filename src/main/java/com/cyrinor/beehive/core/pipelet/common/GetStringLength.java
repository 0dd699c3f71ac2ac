package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * This pipelet checks if the length of a string is equal, or shorter than a configurated maximum length.
 * 
 */
public class GetStringLength extends Pipelet
{
    /**
     * Object Configuration Name (Integer) the maximum length
     */
    public static final String CN_MAX_LENGTH = "MaxLength";

    /**
     * This 0 holds only until init runs, because init fails when MaxLength is not configured.
     */
    private int cfg_maxLength = 0;

    /**
     * The length of the input string see {@link GetStringLength#DN_FILLED_STRING}.
     */
    public static final String DN_LENGTH = "Length";

    /**
     * Input string
     */
    public static final String DN_FILLED_STRING = "FilledString";

    /**
     * Execute method gets called to perform the business logic of this pipelet.
     * 
     * @param dict
     * @return <code>1</code>, or <code>2</code> if the maximum length is exceeded
     */
    public int execute(PipelineDictionary dict)
    {
        String filledString = (String) dict.get(DN_FILLED_STRING);
        int stringLength = 0;
        // A missing input string counts as length 0.
        if (filledString != null)
        {
            stringLength = filledString.length();
        }
        // A length equal to the maximum passes. On exit 2, Length is not written to the
        // dictionary.
        if (stringLength > cfg_maxLength)
        {
            // next state 2 says: Max length exceeded!
            return 2;
        }

        dict.put(DN_LENGTH, new Integer(stringLength));
        return 1;
    }

    /**
     * initialisation method gets called to perform the startup of this pipelet.
     * 
     * @exception PipelineInitializationException
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        try
        {
            // read out the configured maximum length
            String stringRepresentation = null;

            stringRepresentation = (String) getConfiguration().get(CN_MAX_LENGTH);

            if (stringRepresentation == null)
            {
                throw new PipelineInitializationException("Mandatory attribute '" + CN_MAX_LENGTH + "' is invalid.");
            }
            // The value is not trimmed, so " 5" throws NumberFormatException, which is reported as
            // an init failure. A negative maximum sends every input, even a missing one, to exit
            // 2.
            cfg_maxLength = Integer.valueOf(stringRepresentation).intValue();

        }
        catch (NumberFormatException e)
        {
            throw new PipelineInitializationException(e.getMessage());
        }
    }

}
