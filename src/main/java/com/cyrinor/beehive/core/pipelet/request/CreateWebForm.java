/*
 * Builds a WebForm with a configured ID and up to MAX configured parameter definitions, sets its
 * status to INITIAL, and stores it in the current session under "WebForm_" plus the ID. It also
 * puts the form in the dictionary as "WebForm". Configuration is read once in init, and each
 * execute creates a new WebForm that reuses the same definition objects.
 */
package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.ParameterDefinition;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.request.WebForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * Create a WebForm object that can be used to track form usage. It will be added to the session scope.
 * The ID of the WebForm is configurable to differentiate between distinct forms.
 */
public class CreateWebForm extends Pipelet
{
    @Inject
    private SessionMgr sessionMgr;

    /**
     * Highest index read, so keys param.1 through param.20 are checked; indexes without a name are
     * skipped.
     */
    public final static int MAX = 20;
    
    private String webFormID;
    private List<ParameterDefinition> parameterDefinitions = new ArrayList<ParameterDefinition>();
    
    public void init() throws PipelineInitializationException
    {
        webFormID = (String) getConfiguration().get("webform-id");
        // The form ID is mandatory because it names the session entry; initialization fails
        // without it.
        if (webFormID == null)
            throw new PipelineInitializationException("Could not get WebForm ID");
        
        // build the parameter definitions from the configured "param.<n>.*" entries
        for (int i = 1; i <= MAX; i++)
        {
            String name = (String) getConfiguration().get("param." + i + ".name");
            if (name != null)
            {
                String requiredStr = (String) getConfiguration().get("param." + i + ".required");
                if (requiredStr == null)
                {
                    throw new PipelineInitializationException("Configuration parameter 'param." + i + ".required' is missing.");
                }
                
                // Boolean.valueOf gives true only for "true" in any letter case; any other value
                // makes the parameter optional.
                boolean required = Boolean.valueOf(requiredStr);
                // The rule may be absent, in which case null is passed to ParameterDefinition.
                String exprStr = (String) getConfiguration().get("param." + i + ".rule");
                
                parameterDefinitions.add(new ParameterDefinition(name, required, exprStr));
                Logger.debug(this, "<CreateWebForm> Created ParameterDefinition for parameter {}", name);
            }
        }
    }
    
    public int execute(PipelineDictionary dictionary) throws SystemException
    {
        WebForm webform = new WebForm(webFormID);
        
        // Each execute starts a new form at INITIAL, so running the pipelet again replaces any
        // earlier form stored under the same session key.
        webform.setStatus(WebForm.INITIAL);
        
        Iterator<ParameterDefinition> definitions = parameterDefinitions.iterator();
        while (definitions.hasNext())
        {
            ParameterDefinition definition = definitions.next();
            webform.addDefinition(definition);
        }
        
        Session session = sessionMgr.getCurrentSession();
        // Without a current session, the form is placed only in the dictionary. For example, ID
        // "contact" is stored in the session as "WebForm_contact".
        if (session != null)
        {
            session.putObject("WebForm_" + webFormID, webform);
            // The change flag is set only when the form was actually put into the session.
            session.setDictChanged(true);
        }
        
        dictionary.put("WebForm", webform);
        
        return PIPELET_NEXT;
    }
}
