package com.cyrinor.beehive.core.pipelet.url;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.url.URLPathInformationImpl;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * for the given dict entry URL it checks, if the format of the given URL is valid.
 */
public class CheckURLFormat extends Pipelet
{
    /**
     * the dictionary name of the input parameter URL.
     */
    public static final String DN_URL = "URL";


    /**
     * Executes the pipelet operation.
     *
     * @param pipelineDictionary
     *            The pipeline dictionary.
     * @return Next port for pipeline processing.
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary)
    {
        String url = (String)pipelineDictionary.getRequired(DN_URL);
        try
        {
            // Both a malformed URL and a URL whose path information is invalid end on the error
            // port; the dictionary is never modified.
            URL aURL = new URL(url);
            URLPathInformationImpl upi = new URLPathInformationImpl(aURL);
            // A syntactically valid URL can still fail this check on its path structure.
            if (upi.isValid())
            {
                return PIPELET_NEXT;
            }
        }
        // do nothing in case of malformed URL
        catch (MalformedURLException mue)
        {
            // do nothing, the error port is returned below
        }

        return PIPELET_ERROR;

    }

}
