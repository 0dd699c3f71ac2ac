package com.cyrinor.beehive.core.pipelet.url;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandlerMgr;

import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Inject;

/**
 * The pipelet expands the logical URL contained in a request. The request is passed as dictionary entry. It
 * returns <code>PIPELET_ERROR</code> if there's no URL mapping or the expanded URL is invalid.
 */
public class ExpandURL extends Pipelet
{
    /**
     * The dictionary parameter name of the target URL.
     */
    public static final String DN_TARGET_URL = "TargetURL";

    /**
     * The URL rewrite handler.
     */
    @Inject
    private URLRewriteHandlerMgr urlMgr;

    /**
     * The dictionary parameter name of the request.
     */
    public static final String DN_REQUEST = "Request";
    
    /**
     * Executes the pipelet operation.
     * 
     * @param dict
     *            Dictionary containing all required parameter.
     * @return <code>PIPELET_NEXT</code> on success, otherwise <code>PIPELET_ERROR</code>.
     * @throws PipeletExecutionException
     *             A non-recoverable error.
     */
    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        final Request request = (Request) dict.getRequired(DN_REQUEST);

        // Null means no URL mapping exists for this request, which is reported through the error
        // port.
        final String targetURL = this.urlMgr.getExpandedURL(request);
        
        if (targetURL == null)
        {
            return PIPELET_ERROR;
        }        

        URI validateURL = null;
        // validate to standard.
        try
        {
            // Parsed only to check the syntax. The stored value is this URI's string form, and
            // nothing is written to the dictionary on failure.
            validateURL = new URI(targetURL);
        }
        catch (URISyntaxException e)
        {
            return PIPELET_ERROR;
        }
        
        dict.put(DN_TARGET_URL, validateURL.toString());
        return PIPELET_NEXT;   
    }
}
