package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.pipeline.capi.annotation.Attribute;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;

import java.net.URI;

/**
 * The Redirect pipelet which can be used to redirect the loading site to the given URL. 
 * An example: <pre>&lt;IS-Redirect Input="/ABC/ProductList"&gt;</pre> This call forwards the browser to
 * <tt>/ABC/ProductList</tt>.
 */
@PipelineNode(
               type           = PipelineNode.Types.EndNode,
               attributes     = 
                 {@Attribute(name = "EndNodeType", value = "InteractionNode")}
              )
public class Redirect
{
    // Name under which the pipeline input is bound; the annotation on execute refers to it.
    public static final String INPUT_NAME = "Input";
    /**
     * Sends a Redirect to the user agent (web browser) with the given URL 
     * (which can be relative as described in RFC 2616).
     * @param input dictionary (e.g. PipelineDictionary)
     */
      
    @PipelineNodeInput(name    = INPUT_NAME)
    public void execute(Input input) throws Exception
    {
        // getRedirectURL must not return null, or toString fails below.
        URI redirectURL = input.getRedirectURL();

        Request request = Request.getCurrent();
        ServletResponse response = request.getServletResponse();
        
        // The URL is passed as given, so a relative URI stays relative. This needs a current
        // Request on this thread.
        response.sendRedirect(redirectURL.toString());
    }

    /**
    * Utility Interface which is used to fill the dictionary in a defined way
    */
    interface Input
    {
        URI getRedirectURL();
    }

}
