/*
 * Renders the template named in the pipeline dictionary into the current servlet response. Both
 * entry points lead to the two-argument method. That method reads the template identifier, resets
 * the response buffer and default content type, and makes sure the application context has a
 * template context. It then hands the template, the current request and response and an execution
 * config to the template manager found at construction. Checked failures from that work are turned
 * into InteractionProcessorException.
 */
package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.internal.template.ISMLTemplateContextFactory;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;

import java.io.IOException;

import javax.servlet.ServletException;

public class TemplateInteractionProcessor implements InteractionProcessor {

    /**
     * The template manager.
     */
    private TemplateMgr templateMgr;

    /**
     * Constructor. Retrieves template manager.
     */
    public TemplateInteractionProcessor() {
        super();
        // Looked up once per instance; every later executeInteraction call reuses this manager.
        templateMgr = NamingMgr.getManager(TemplateMgr.class);
    }


    /**
     * Executes the template specified in the pipeline dictionary.
     * 
     * @throws InteractionProcessorException all else
     */
    @Override
    public void executeInteraction(PipelineDictionary aPipelineDictionary)
            throws InteractionProcessorException {
        executeInteraction(aPipelineDictionary, null);
    }

    /**
     * Executes the template specified in the pipeline dictionary. 
     * @param aPipelineDictionary the pipeline dictionary
     * @param templateExecutionConfig template execution config
     * @throws InteractionProcessorException all other errors
     */
    public void executeInteraction(PipelineDictionary aPipelineDictionary, TemplateExecutionConfig templateExecutionConfig)
            throws InteractionProcessorException {

        // The servlet request and response used below come from this current framework request,
        // not from the dictionary.
        Request fwRequest = Request.getCurrent();

        try {
            TemplateIdentifier template = aPipelineDictionary.getTemplate();
            // Checked before the response is touched, so a missing template leaves the buffer and
            // content type unchanged.
            if (template == null) {
                throw new InteractionProcessorException("No template set in pipeline dictionary.");
            }

            // Discards output buffered earlier in this response so that only the template's output
            // is written.
            fwRequest.getServletResponse().clearBuffer();
            fwRequest.getServletResponse().setDefaultContentType("text/html");

            /* 
             * create template context at this point, if it has not been created 
             */
            AppContext appContext = AppContextUtil.getCurrentAppContext();
            // A template context is created only when none is stored under CurrentTemplateContext,
            // so one already present in this application context is reused rather than replaced.
            if (appContext.getVariable("CurrentTemplateContext") == null)
            {
            	final ISMLTemplateContextFactory tcf = (ISMLTemplateContextFactory)appContext.getVariable("ISMLTemplateContextFactory");
            	tcf.create(appContext, fwRequest.getServletRequest(), fwRequest.getServletResponse(), fwRequest.getServletRequest().getServletContext());
            }        
            TemplateExecutionConfig tec = null; 
            // Without a caller-supplied config, a fresh one built with true and null is used for
            // each call.
            if (templateExecutionConfig == null) {
            	tec = new TemplateExecutionConfig(true, null);
            }
            else {
            	tec = templateExecutionConfig;
            }
            templateMgr.executeTemplate(template,
                    fwRequest.getServletRequest(),
                    fwRequest.getServletResponse(),
                    tec);
        } catch (InteractionProcessorException ie) {
            // Rethrown as is, so the missing-template message is not wrapped again by the handlers
            // below.
            throw ie;
        }
        catch (SystemException re) {
            // Only the message of the SystemException is kept and the original exception is not
            // attached as a cause; the IOException handler below does the same.
            throw new InteractionProcessorException("com.cyrinor.beehive.core.capi.common.SystemException: " + re.getMessage());
        }
        catch (IOException io) {
            throw new InteractionProcessorException("java.io.IOException: " + io.getMessage());
        }
        catch (ServletException se) {
            Throwable cause = se.getRootCause();
            // Uses the root cause as the wrapped cause when it is an Exception; if it is absent or
            // an Error, the ServletException itself is attached instead.
            if (cause != null && cause instanceof Exception) {
                throw new InteractionProcessorException("javax.servlet.ServletException: " + se.getMessage(), (Exception)cause);
            }
            throw new InteractionProcessorException("javax.servlet.ServletException: " + se.getMessage(), se);
        } 
    }
}
