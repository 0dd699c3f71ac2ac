package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.url.URLAction;
import com.cyrinor.beehive.core.internal.url.URLParameter;
import com.cyrinor.beehive.core.internal.url.URLParameterSet;
import com.cyrinor.beehive.core.internal.wsrp.WSRPParameterSet;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.jasper.runtime.HttpJspBase;

/**
 * TemplateURLComposition is a helper class for
 * internal template utility class <code>URLComposition</code>.
 * 
 * 
 */
public abstract class TemplateURLComposition	extends HttpJspBase
{
	/**
	 * Static, so every template instance on the same thread shares one config until it is replaced
	 * via setTemplateExecutionConfig.
	 */
	protected static ThreadLocal<TemplateExecutionConfig> context = new ThreadLocal<TemplateExecutionConfig>();

	/**
	 * Specifies a <code>PipelineProcessor</code> to be used when executing
	 * pipelines from templates.
	 */
	PipelineProcessor pipelineProcessor = null;
	
	/**
	 * Specifies a <code>DomainMgr</code> to be used when executing
	 * pipelines from templates.
	 */
	DomainMgr domainMgr = null;
	
	
	public TemplateURLComposition()
	{
		super();
		// Resolved once per instance; executePipeline depends on pipelineProcessor being set here.
		pipelineProcessor = (PipelineProcessor) NamingMgr.getInstance()
		.lookupManager("PipelineProcessor");			

		domainMgr = (DomainMgr) NamingMgr.getInstance()
		.lookupManager("DomainMgr");	
	}	
	/**
	 * Return site of current context's domain.
	 */
	public String webRoot()
	{
		return getTemplateExecutionConfig().webRoot();
	}
	

	/**
	 * Return site of current context's domain for given locale.
	 */
	public String webRoot(String serverGroup, String localeID)
	{
		return getTemplateExecutionConfig().webRoot(serverGroup, localeID);
	}
	

	/**
	 * Return site for given protocol, host and port
	 */               
	public String webRoot(String protocol, String host, String port, String serverGroup, String localeID)
	{
		return getTemplateExecutionConfig().webRoot(protocol, host, port, serverGroup, localeID);
	}


	/**
	 * Return URL of ContentID.
	 */
	public String contentURL(String contentRef)
	{
		return contentURL(contentRef, null);
	}

	/**
	 * Return URL of ContentID by given locale.
	 */
	public String contentURL(String contentRef, String localeId)
	{
		return getTemplateExecutionConfig().contentURL(contentRef, localeId);
	}

	/**
	 * Return URL of ContentID.
	 */
	public String contentURL(String contentRef, String localeId, String serverGroup)
	{
		return getTemplateExecutionConfig().contentURL(contentRef, localeId, serverGroup);
	}

	/**
	 * Return URL of ContentID.
	 */
	public String contentURL(String protocol, String host, String port, String serverGroup, String localeID, String contentRef)
	{
		return getTemplateExecutionConfig().contentURL(protocol, host, port, serverGroup, localeID, contentRef);
	}
	
	
	/**
	 * Returns URL for given URL action.
	 */
	protected String url(boolean appendSID, URLAction action)
	{
		// All url overloads end in the six-argument form and pass null for the protocol, host,
		// port or parameters they omit.
		return url(appendSID, null, null, null, action, null);
	}
	
	/**
	 * Returns URL for given URL action and parameters.
	 */
	protected String url(boolean appendSID, URLAction action, URLParameterSet params)
	{
		return url(appendSID, null, null, null, action, params);
	}
	
	
	/**
	 * Returns URL for given URL action and port
	 */
	protected String url(boolean appendSID, String protocol, String port, URLAction action)
	{
		return url(appendSID, protocol, null, port, action, null);
	}

	/**
	 * Returns URL for given URL action, parameters and port
	 */
	protected String url(boolean appendSID, String protocol, String port, URLAction action, URLParameterSet params)
	{
		return url(appendSID, protocol, null, port, action, params);
	}
	
	/**
	 * Returns URL for given URL action, protocol, host and port
	 */
	protected String url(boolean appendSID, String protocol, String host, String port, URLAction action)
	{
		return url(appendSID, protocol, host, port, action, null);
	}
	
	
	/**
	 * Returns URL for given URL action, protocol, host, port and parameters
	 */
	protected String url(boolean appendSID, String protocol, String host, String port, URLAction action, URLParameterSet params)
	{
		return getTemplateExecutionConfig().url(appendSID, protocol, host, port, action, params);
		
	}
	
	/**
	 * Returns WSRP URL for given wsrpAction
	 */
	protected String wsrpUrl(String wsrpAction)
	{
		return wsrpUrl(wsrpAction, null);
	}
	
	/**
	 * Returns WSRP URL for given wsrpAction and parameters
	 */
	protected String wsrpUrl(String wsrpAction, WSRPParameterSet params)
	{
		return getTemplateExecutionConfig().wsrpUrl(wsrpAction, params);
	}
	
	/**
	 * Returns WSRP URL for given WSRP Blocking Action
	 */
	protected String wsrpBlockingAction(URLAction action)
	{
		return wsrpBlockingAction(action, null);
	}
	
	/**
	 * Returns WSRP URL for given WSRP Blocking Action and parameters
	 */
	protected String wsrpBlockingAction(URLAction action, URLParameterSet params)
	{
		return getTemplateExecutionConfig().wsrpBlockingAction(action, params);
	}
	
	/**
	 * Returns WSRP URL for given WSRP Render Action
	 */
	protected String wsrpRender(URLAction action)
	{
		return wsrpRender(action, null);
	}
	
	/**
	 * Returns WSRP URL for given WSRP Render Action and parameters
	 */
	protected String wsrpRender(URLAction action, URLParameterSet params)
	{
		return getTemplateExecutionConfig().wsrpRender(action, params);
	}
	
	/**
	 * Returns sessionless WSRP URL for given WSRP Render Action
	 */
	protected String wsrpRenderSessionless(URLAction action)
	{
		return wsrpRenderSessionless(action, null);
	}
	
	/**
	 * Returns sessionless WSRP URL for given WSRP Render Action and parameters
	 */
	protected String wsrpRenderSessionless(URLAction action, URLParameterSet params)
	{
		return getTemplateExecutionConfig().wsrpRenderSessionless(action, params);
	}
	
	/**
	 * Returns WSRP URL for given resourceUrl
	 */
	protected String wsrpResource(String resourceUrl)
	{
		return getTemplateExecutionConfig().wsrpResource(resourceUrl);
	}
	
	
	
	
	/**
	 * Returns the current instance of <code>PipelineDictionary</code>.
	 */
	public PipelineDictionary getPipelineDictionary()
	{
		return getTemplateExecutionConfig().getPipelineDictionary();
	}

	
	/**
	 * Returns the current instance of <code>Request</code>.
	 */
	public Request getRequest()
	{
		return getTemplateExecutionConfig().getRequest();
	}
	

	public void setURLRewritingEnabled(boolean flag)
	{
		getTemplateExecutionConfig().setURLRewritingEnabled(flag);
	}

	public boolean isURLRewritingEnabled()
	{
		return getTemplateExecutionConfig().isURLRewritingEnabled();
	}

	/**
	 * Get TemplateExecutionConfig from ThreadLocal
	 * 
	 * @return TemplateExecutionConfig the TemplateExecutionConfig.
	 */
	public static TemplateExecutionConfig getTemplateExecutionConfig()
	{
		TemplateExecutionConfig ret = context.get();
		if (ret == null)
		{
			// preload without servlet objects
			AppContext appContext = AppContextUtil.getCurrentAppContext();
			// A template context is created through the factory only when the app context does not
			// already hold one. The app context must then carry an ISMLTemplateContextFactory.
			if ( appContext.getVariable("CurrentTemplateContext") == null )
			{
				ISMLTemplateContextFactory tcf = (ISMLTemplateContextFactory)appContext.getVariable("ISMLTemplateContextFactory");
				Request req = Request.getCurrent();
				// Outside a servlet request there is no current Request, so the context is created
				// without servlet objects.
				if (req != null)
					tcf.create(appContext, req.getServletRequest(), req.getServletResponse(), req.getServletRequest().getServletContext());
				else
					tcf.create(appContext, null, null, null);
			}
            
            ret = new TemplateExecutionConfig(true);
            // Stored so that later calls on this thread reuse the same config instead of creating
            // another one.
            context.set(ret);
		}
		return ret;
	}
	
	/**
	 * Set (initialize) the threadlocal TemplateExecutionConfig instance.
	 * @param aConfig The current TemplateExecutionConfig 
	 */
	public static void setTemplateExecutionConfig(TemplateExecutionConfig aConfig)
	{
		context.set(aConfig);
	}
	
	
	/**
	 * Unlike getTemplateExecutionConfig, this only checks and never creates a config.
	 */
	public static boolean isTemplateExecutionConfig(){
		return context.get() != null;
	}
	
	/**
	 * Set the template name of the currently executed template.
	 * 
	 * @param aTemplateName
	 */
	public void setTemplateName(String aTemplateName){
		getTemplateExecutionConfig().setTemplateName(aTemplateName);
	}
	
	/**
	 * Return the name of the currently executed template.
	 * 
	 * @return The templateName.
	 */
	public String getTemplateName(){
		return getTemplateExecutionConfig().getTemplateName();
	}

    /**
     * Executes a pipeline.
     * @param alias the alias
     * @param pipeline the name of the pipeline to be executed
     * @param params the parameters
     * 
     * @return 1 on success, -1 if the pipeline finished with an exception or an interaction
     */
    protected int executePipeline(String pipeline, URLParameterSet params, String alias)
    {
    	    	
         // Return codes of this overload: 1 on success, -1 on an exception or interaction.
         int ERROR     = -1;
         int SUCCESS   = 1;
         
         
        // If no alias defined, use the pipeline fullname as alias
        if(alias == null || alias.trim().length() == 0){
        	
           // A blank or whitespace-only alias falls back to the whole pipeline string, start node
           // included, e.g. "Cart-Show".
           alias = pipeline;

        }
        
        PipelineResult result = null;
       
        Hashtable pipelineParameters = new Hashtable();
        
        if (params != null) {

             // Parameters are keyed by name; with duplicate names the later one wins.
             URLParameter[] parameters = params.toArray();
             for(int i=0; i < parameters.length; i++){
            	 
                 URLParameter aURLParameter = parameters[i];
                 
                 /*
                  * 1. Put the key/ value pair into the parameter hashtable:
                  *    -> key name == param name
                  *    -> value   == value of param
                  */
                 String key = aURLParameter.getName();
                 String value = aURLParameter.toString();
                 
                 // get the value string without the key
                 int position = value.indexOf('=');
                 // Keeps the text after the first '=', e.g. "Qty=2%20x" gives "2%20x", which is
                 // then form-decoded. Without '=', indexOf returns -1 and the whole string is
                 // kept.
                 value = value.substring(position+1, value.length());

                 // 1. Put the key/ value pair into the parameter hashtable:
                 pipelineParameters.put(key, HTTPUtils.decodeFormParameter(value));

             }// for(int i=0; i < parameters.length; i++)             
             
        }// if params != null        

     // (3) execute pipeline:
        String pipelineName = null;
        String pipelineStartNode = null;
        // Requires a current Request; the execution site of that request is the domain the
        // pipeline runs in.
        Domain pipelineDomain = Request.getCurrent().getExecutionSite();
        // Splits at the first '-': "Cart-Show" gives "Cart" and "Show", "A-B-C" gives "A" and
        // "B-C". Without '-', the start node is "Start".
        int position = pipeline.indexOf('-');
        if(position < 0)
        {
           pipelineName = pipeline;
           pipelineStartNode = "Start";
        }
        else
        {
           pipelineName = pipeline.substring(0,position);
           pipelineStartNode = pipeline.substring(position+1, pipeline.length());
        }

                 
        // Saved before execution because only the interaction branch puts it back. The exception
        // branch leaves whatever the pipeline set.
        PipelineDictionary oldDict = Request.getCurrent().getPipelineDictionary();
        result = pipelineProcessor.executePipeline(pipelineDomain, pipelineName, 
        		                                   pipelineStartNode, 0, 
        		                                   pipelineParameters, true);
        
        
        // On an exception nothing is stored under the alias, so the template sees no result
        // dictionary.
        if(result.hasFinishedWithException())
        {
            Exception e = result.getException();
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2559", e);
            return ERROR;
        }
        else if(result.hasFinishedWithInteraction())
        {
           if(oldDict != null)
           {
              Request.getCurrent().setPipelineDictionary(oldDict);
           }

           Logger.error(this, "ISPIPELINE finished with Interaction.");
           return ERROR;
        }
        else
        {
            // On success the result dictionary is stored in the template's dictionary under the
            // alias, replacing any earlier value with that alias.
            PipelineDictionary resultPD = result.getPipelineDictionary();
            PipelineDictionary templatePD = getPipelineDictionary();
            
            // Add resultPD as templatePipelineDicts value
            templatePD.put(alias, resultPD);
            
        }// else
        
        return SUCCESS;
    }
    
    protected int executePipeline(String pipeline, String alias)
    {
    	// The cast binds this call to the URLParameterSet overload with a null parameter set. It
    	// does not bind to the Object dispatcher, which would throw for null.
    	return executePipeline(pipeline, (URLParameterSet)null, alias);
    	
    }
    
    
	/**
	 * Unlike the URLParameterSet variant, a blank alias is not replaced by the pipeline name, and
	 * no status is returned.
	 */
	protected void executePipeline(String pipeline, Map params, String alias)
	{
		PipelineResult result;
		String pipelineName = null;
		String pipelineStartNode = null;
		// (1) check if <code>params<code> is a map. It is a map...
		
        Domain pipelineDomain = Request.getCurrent().getExecutionSite();
		
		// (2) split input string pipeline = <pipeline>-<startnode> or start
		// "Start"
		int position = pipeline.indexOf('-');
		if(position < 0)
		{
			pipelineName = pipeline;
			pipelineStartNode = "Start";
		}
		else
		{
			pipelineName = pipeline.substring(0, position);
			pipelineStartNode = pipeline.substring(position+1,pipeline.length());
		}

		// (3) execute pipeline:
		Hashtable<String, Object> pipelineParams = new Hashtable();
		for (Iterator it = params.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry)it.next();
			Object key = e.getKey();
			Object value = e.getValue();
			// Entries with non-String keys or null values are dropped, since the Hashtable rejects
			// null values.
			if ((key instanceof String) && value != null)
			{
				pipelineParams.put((String)key, value);
			}
		}

		PipelineDictionary oldDict = Request.getCurrent().getPipelineDictionary();
		
		result = pipelineProcessor.executePipeline(pipelineDomain, pipelineName, 
				                                   pipelineStartNode, 0, 
				                                   pipelineParams, null, true);
		
		if(result.hasFinishedWithException())
		{
		    Exception e = result.getException();
		    Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2614", e);
		    return;
		}
		else if( result.hasFinishedWithInteraction())
		{
		    if(oldDict != null)
		    {
		        Request.getCurrent().setPipelineDictionary(oldDict);
		    }
			Logger.error(this, "ISPIPELINE finished with Interaction.");
			return;
		}// else if(result.hasFinishedWithInteraction())
		
		else
		{
			// Add resultPD as templatePipelineDicts value
			(getPipelineDictionary()).put(alias, result.getPipelineDictionary());
		}// else (result.hasFinishedWithInteraction())
    }// executePipeline(...) 

	/*
	 * this is a simple dispatching function: 
	 * It has to delegate to the real implementation depending on the type...
	*/
	protected void executePipeline(String pipeline, Object params, String alias)
	{
		// A null params value fails both instanceof checks and ends in the RuntimeException.
		if (params instanceof Map)
		{
			executePipeline(pipeline,(Map)params,alias);
		}
		else if (params instanceof URLParameterSet)
		{
			executePipeline(pipeline,(URLParameterSet)params,alias);
		}
		else
		{
			throw new RuntimeException("Unknown object type of attribute \"params\" in ISPIPELINE.");
		}
	}	
	
}
