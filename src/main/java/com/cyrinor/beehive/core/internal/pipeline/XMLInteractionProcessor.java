/*
 * Renders an XML DOM from the pipeline dictionary through an XSLT stylesheet into the current
 * servlet response. It first checks that the current request has a servlet request and response,
 * clears the response buffer and fixes the content type to UTF-8 HTML. It then passes the XML
 * document, the stylesheet, the dictionary and the servlet objects to XMLRenderer. The overload is
 * chosen by whether the stylesheet entry is a compiled Templates object or a DOM Document. Missing
 * entries, an unsupported stylesheet type and TransformerException all end as
 * InteractionProcessorException.
 */
package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.internal.template.XMLRenderer;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class XMLInteractionProcessor implements InteractionProcessor {

    /**
     * Dictionary key whose value must be the source XML as a DOM Document.
     */
    public static final String DN_XML_DOM          = "DN_XML_DOM";
    /**
     * Dictionary key whose value must be the stylesheet, either a Templates object or a DOM
     * Document.
     */
    public static final String DN_XSLT_DOM         = "DN_XSLT_DOM";
    public static final String DN_XSLT_PARAM_MAP   = "DN_XSLT_PARAM_MAP";


    public XMLInteractionProcessor() {
        super();
    }

    /**
     * Executes the XSLT case
     * @param aPipelineDictionary a pipeline dictionary
     */
    @Override
    public void executeInteraction(PipelineDictionary aPipelineDictionary)
            throws InteractionProcessorException {
        Request fwRequest = Request.getCurrent();
        ServletRequest aRequest = fwRequest.getServletRequest();
        ServletResponse aResponse = fwRequest.getServletResponse();

        if (aRequest == null) {
            throw new InteractionProcessorException("XMLInteractionProcessor: ServletRequest of current request is null");
        }


        if (aResponse == null) {
            throw new InteractionProcessorException("XMLInteractionProcessor: ServletResponse of current request is null");
        }
        // Runs only after both null checks, so a missing request or response fails before any
        // response state changes.
        aResponse.clearBuffer();
        // default: text/html encoded in UTF-8
        aResponse.setDefaultContentType("text/html; charset=UTF-8");
        aResponse.setContentType("text/html; charset=UTF-8");

        // do XSLT transformation, use lazy writer
        StreamResult sr = null;
        sr = new StreamResult(new LazyWriter(aResponse));

        // Both entries must be non-null; otherwise nothing is rendered and the else branch throws.
        if (aPipelineDictionary.get(DN_XML_DOM) != null
                && aPipelineDictionary.get(DN_XSLT_DOM) != null) {
            try {
                // Templates is tested first, and a stylesheet of any other type than Templates or
                // Document is rejected below; the XML entry is cast to Document without a check,
                // so another type fails with ClassCastException.
                if (aPipelineDictionary.get(DN_XSLT_DOM) instanceof Templates) {
                    // use an XSLT handle (cached template)
                    Logger.debug(this,"XMLInteractionProcessor: processing XSLT as Templates object");
                    XMLRenderer.render((Document)aPipelineDictionary.get(DN_XML_DOM),
                                       (Templates)aPipelineDictionary.get(DN_XSLT_DOM),
                                       sr, aPipelineDictionary, aRequest, aResponse);
                } else if (aPipelineDictionary.get(DN_XSLT_DOM) instanceof Document) {
                    // directly use XSLT document
                    Logger.debug(this,"XMLInteractionProcessor: processing XSLT as DOM Document");
                    XMLRenderer.render((Document)aPipelineDictionary.get(DN_XML_DOM),
                                       (Document)aPipelineDictionary.get(DN_XSLT_DOM),
                                       sr, aPipelineDictionary, aRequest, aResponse);
                } else {
                    // Thrown inside the try but not caught there, because the handler only catches
                    // TransformerException.
                    throw new InteractionProcessorException("XMLInteractionProcessor: Pipeline dictionary entry for DN_XSLT_DOM must contain DOM Document or Templates object");
                }
            } catch (TransformerException e) {
                // Only the transformer's message is kept; the TransformerException is not attached
                // as a cause.
                throw new InteractionProcessorException("XMLInteractionProcessor: Could not render result: " + e.getMessage());
            }
        } else {
            throw new InteractionProcessorException("XMLInteractionProcessor: entries for XML or XSLT in pipeline dictionary do not exist or are null");
        }
    }
}
