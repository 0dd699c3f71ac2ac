package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Verifies, if an URL string represents a well-formed <code>java.net.URL</code> object. 
 * <p>The pipelet takes the following steps to verify the URL:
 * <ul>
 *    <li>If <i>URLString</i> parameter does not exists, an exception will be thrown.</li>
 *    <li>It tries to instantiate a <i>java.net.URL</i> object from the given string. 
 *        If a <i>MalformedURLException</i> will be thrown, <i>PIPELET_QUIET_NEXT</i> will be 
 *        returned to the pipeline, otherwise control will go to <i>PIPELET_NEXT</i>.</li>
 * </ul>
 */
public class VerifyURL extends Pipelet
{
    /**
     * Pipeline dictionary parameter name for an URL string, which should be verified.
     * It is a mandatory input parameter.
     */
    public static final String DN_URLSTRING = "URLString";

    /**
     * The verified <code>URL</code> parameter will be returned in this parameter,
     * if verification passes. 
     */
    public static final String DN_URL = "URL";

    /**
     * Verifies if an URL string represents a well-formed <code>java.net.URL</code>.
     *
     * @param dict The call by reference argument for this pipelet call is
     * the pipeline dictionary. It's used to provide data to this pipelet
     * and will receive data to be used within the pipeline back. Thus
     * using the pipeline dictionary some values can be provided while
     * some others will be provided within this method.
     *
     * @return <i>PIPELET_NEXT</i>, if the verification was successful, 
     * otherwise <i>PIPELET_QUIET_NEXT</i> or an exception will be thrown.
     *
     * @exception PipeletExecutionException   Current operation cannot be
     * completed. The recovery depends on the Pipeline configuration.
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        // Only null is rejected. A blank string goes to the URL constructor and ends in result 2.
        String uRLString = (String) dict.get(DN_URLSTRING);

        if (null == uRLString)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter '" + DN_URLSTRING + "' not available in pipeline dictionary.");
        }

        URL url = null;

        // preparing the URL to be verified for a check
        try
        {
            // The URL constructor checks only syntax and a known protocol; the host is not
            // contacted. A string with no protocol throws MalformedURLException.
            url = new URL(uRLString);
        }
        catch (MalformedURLException e)
        {
            // On failure no URL entry is written, so a URL value already in the dictionary from
            // earlier stays unchanged.
            return 2;
        }

        // URL is written only after a successful parse, and with result 1.
        dict.put(DN_URL, url);
        return 1;

    }
}
