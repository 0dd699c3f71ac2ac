/*
 * Wraps an internal URLPipelineAction built from whichever arguments a constructor receives;
 * URLComposition, in the same package, reads it through the protected getter and passes it to a
 * URLComposer's createURL.
 */
package com.cyrinor.beehive.core.capi.url;

import com.cyrinor.beehive.core.internal.url.URLAction;
import com.cyrinor.beehive.core.internal.url.URLPipelineAction;

/**
 * Transfer object used to carry information to compose a URL. An instance of this bean is handed over to the
 * URLComposition.createURL() method to compose a URL identifying an application action.
 */
public class Action
{
    /**
     * Set once by the chosen constructor and never reassigned, so every Action holds a pipeline
     * action, including one made with no arguments.
     */
    private URLAction urlAction;

    /**
     * Complete constructor.
     */
    public Action(String action, String serverGroup, String domain, String locale, String currency, String appUrlIdentifier, Integer pipelineDictionaryID)
    {
        urlAction = new URLPipelineAction(action, serverGroup, domain, locale, currency, appUrlIdentifier, pipelineDictionaryID);
    }
    
    /**
     * Each shorter constructor drops trailing arguments and forwards the rest to the matching
     * URLPipelineAction constructor, which decides how omitted values are handled.
     */
    public Action(String action, String serverGroup, String domain, String locale, String currency, String appUrlIdentifier)
    {
        urlAction = new URLPipelineAction(action, serverGroup, domain, locale, currency, appUrlIdentifier);
    }
  
    public Action(String action, String serverGroup, String domain, String locale, String currency)
    {
        urlAction = new URLPipelineAction(action, serverGroup, domain, locale, currency);
    }
  
    public Action(String action, String serverGroup, String domain, String locale)
    {
        urlAction = new URLPipelineAction(action, serverGroup, domain, locale);
    }

    public Action(String action, String serverGroup, String domain)
    {
        urlAction = new URLPipelineAction(action, serverGroup, domain);
    }

    public Action(String action, String serverGroup)
    {
        urlAction = new URLPipelineAction(action, serverGroup);
    }

    public Action(String action)
    {
        urlAction = new URLPipelineAction(action);
    }

    public Action()
    {
        urlAction = new URLPipelineAction();
    }

    /**
     * Protected, so only same-package code and subclasses reach the internal action; it returns
     * the held instance, not a copy.
     */
    protected URLAction getURLAction()
    {
        return urlAction;
    }
}
