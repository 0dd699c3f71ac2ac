package com.cyrinor.beehive.core.capi.url;

import com.google.common.base.Preconditions;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;
import com.cyrinor.beehive.core.internal.template.ParameterEntry;
import com.cyrinor.beehive.core.internal.template.ParameterList;
import com.cyrinor.beehive.core.internal.template.TemplateURLComposition;
import com.cyrinor.beehive.core.internal.template.isml.CustomTag;
import com.cyrinor.beehive.core.internal.url.URLAction;
import com.cyrinor.beehive.core.internal.url.URLParameterSet;
import com.cyrinor.beehive.core.internal.url.URLPipelineAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.PageContext;

/**
 * Custom JSP tag, which gets called in the template parsing phase. We use CustomTag
 * instead of the Tag extension, because we need startup/endup callback to acquirement
 * the PageContext object (with initialized pipelinedictionary parameters).
 * Signature is:
 * &lt;is:setcanonicallink [action="pipelineName-startNode"] [name="variablename"]
 *  [parameters="ParameterListObject"] [protocol="protocol"] [scope="scope"]&gt;
 */
public class SetCanonicalLinkTag extends CustomTag
{
    /**
     * Enumeration of the expected parameters to the canonical link tag.
     */
    private static enum Parameters
    {
        /**
         * Only ACTION and NAME are enforced by checkParameters. PARAMETERS, SCOPE and PROTOCOL may
         * be absent.
         */
        ACTION("action", true), PARAMETERS("parameters", false), NAME("name", true), SCOPE("scope", false), PROTOCOL("protocol", false);
        
        private String name;

        private boolean required;

        Parameters(String name, boolean required)
        {
            this.name = name;
            this.required = required;
        }

        /**
         * Returns the name of the parameter as exported to ISML template.
         */
        String getName()
        {
            return name;
        }

        /**
         * Return true, when this parameter is required.
         */
        boolean isRequired()
        {
            return required;
        }
    }
    
    
    /**
     * This custom tag is processed when the isml:setcanonicallink tag is started.
     * The parameters are expected from the PipelineDictionary.
     * All required parameters must be available.
     * The CanonicUrl will be evaluated from the assigned information and assigned
     * to the pipeline dictionary, if "scope" is request or not given, or to the session.
     */
    @Override
    public void processOpenTag(PageContext pageContext, ServletResponse response, AbstractTemplate template, int line) 
            throws IOException, ServletException
    {
        // This must run first: later steps use action and name without null checks, and name is
        // dereferenced when storing.
        checkParameters();

        URLAction action = getAction();

        URLParameterSet urlParameterSet = getURLParameterSet();

        // sessionAllowed is false, so no session identifier goes into the canonical link. Server
        // and port are null, so the composer supplies them.
        String canonicalLink = TemplateURLComposition.getTemplateExecutionConfig().getURLComposer()
                        .createURL(false, getProtocol(), null, null, action, urlParameterSet);

        storeCanonicalLink(canonicalLink);
    }
    
    /**
     * Stores the assigned canonical link under the assigned variable-name.
     * The store is located in the assigned scope, or in request scope
     * by default.
     * 
     * @param canonicalLink the assigned canonical link
     */
    private void storeCanonicalLink(String canonicalLink)
    {
        PipelineDictionary pd = Request.getCurrent().getPipelineDictionary();

        boolean pdStore = true;

        // All tag attributes are read from the current pipeline dictionary. A non-String scope
        // value fails this cast with ClassCastException.
        String scopeAsString = (String) pd.get(Parameters.SCOPE.getName());
        
        // "session" is matched in any case, but only lowercase "request" counts as valid.
        // "Request" logs an error and still falls back to request scope.
        if ("session".equalsIgnoreCase(scopeAsString))
        {
            pdStore = false;
        }
        else if ((scopeAsString == null) || ((scopeAsString.equals("request") && !scopeAsString.isEmpty())))
        {
            // no action, use default (request)
        }
        else
        {
            Logger.error(this, "Invalid scope - {}. Using default socope request.", scopeAsString);
        }
        
        // Safe to dereference because checkParameters has already rejected a null or empty name.
        String key = pd.get(Parameters.NAME.getName()).toString();

        if (pdStore)
        {
            pd.put(key, canonicalLink);
        }
        else
        {
            // The session key is the name prefixed with "T_": name "canonical" is stored as
            // "T_canonical". Without a session, nothing is stored at all.
            Session session = Request.getCurrent().getSession();
    
            if (session == null)
            {
                Logger.error(this, "Session store is requested but there is no current session. Nothing will be stored!");
            }
            else
            {
                // Store the canonicalLink under this key in this session
                session.putObject("T_" + key, canonicalLink);
            }
        }
    }
    
    /**
     * Return the "protocol" parameter assigned to the tag.
     * @return the protocol, null if nothing assigned.
     */
    private String getProtocol()
    {
        String protocol = (String) Request.getCurrent().getPipelineDictionary()
                        .get(Parameters.PROTOCOL.getName());
     
        // Only the case of http/https is normalized. Any other value, including null, is passed to
        // the composer as given.
        if ("http".equalsIgnoreCase(protocol))
        {
            protocol = "http";
        }
        else if ("https".equalsIgnoreCase(protocol))
        {
            protocol = "https";
        }

        return protocol;
    }
    
    /**
     * Returns a new created pipeline action
     * @return the pipeline action created
     */
    private URLAction getAction()
    {
        String action = (String) Request.getCurrent().getPipelineDictionary()
                        .get(Parameters.ACTION.getName());

        URLPipelineAction urlPipelineAction = new URLPipelineAction(action);
        // PGID appending is switched off for this action before the URL is composed.
        urlPipelineAction.setAppendPGID(false);

        return urlPipelineAction;
    }

    /**
     * Returns the URL parameter set that has been given to this tag by an parameter list.
     * 
     * @return a new created url parameter set
     */
    private URLParameterSet getURLParameterSet()
    {
        Object obj = Request.getCurrent().getPipelineDictionary().get(Parameters.PARAMETERS.getName());
        // A value that is not a ParameterList fails this cast with ClassCastException.
        ParameterList parameters = (ParameterList) obj;

        URLParameterSet urlParameterSet = new URLParameterSet();

        if (parameters != null)
        {
            for (Object o :  parameters.toArray())
            {
                if (o instanceof ParameterEntry)
                {
                    ParameterEntry parameterEntry = (ParameterEntry) o;
                    
                    // Entries without a key are skipped with a warning, and non-ParameterEntry
                    // items are skipped with an error, so composition continues.
                    if (null != parameterEntry.getKey())
                    {
                        // Key and value are converted with toString, so the value of a keyed entry
                        // must be non-null here.
                        urlParameterSet.addURLParameter(parameterEntry.getKey().toString(), parameterEntry.getValue().toString());
                    }
                    else
                    {
                        Logger.warn(this, "The parameter list contains entry without a key!");
                    }
                }
                else
                {
                    Logger.error(this, "The parameter list contains unexpected entries. Expecter parameter entry but got {} ", o != null ? o.getClass() : null);
                }
            }
        }
        else
        {
            Logger.debug(this, "No parameters are needed to compose this canonical URL");            
        }

        return urlParameterSet;
    }

    /**
     * Checks that all required parameters are present in the pipeline dictionary of the current request.
     * 
     * @throws IllegalArgumentException when a required parameter is missing or empty.
     */
    private void checkParameters()
    {
        Request request = Request.getCurrent();
        
        // Preconditions.checkNotNull throws NullPointerException, not the IllegalArgumentException
        // used for missing parameters below.
        Preconditions.checkNotNull(request, "No request found!");
        
        PipelineDictionary pd = request.getPipelineDictionary();
        
        Preconditions.checkNotNull(pd, "No pipeline dictionary found!");

        for (Parameters parameter : Parameters.values())
        {
            if (parameter.isRequired())
            {
                Object value = pd.get(parameter.getName());
                // A value whose toString is empty counts as missing, just like null.
                if ((value == null) || value.toString().isEmpty())
                {
                    throw new IllegalArgumentException("Required parameter " + parameter.getName()
                                    + " is missing or empty!");
                }
            }
        }
    }
}
