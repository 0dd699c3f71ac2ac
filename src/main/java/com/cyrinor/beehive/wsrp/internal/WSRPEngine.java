package com.cyrinor.beehive.wsrp.internal;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainConstants;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.SecurePGIDEncoder;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.internal.pipeline.PipelineResultImpl;
import com.cyrinor.beehive.core.internal.request.RequestInformationImpl;
import com.cyrinor.beehive.core.internal.request.StorefrontSession;
import com.cyrinor.beehive.wsrp.capi.description.DescriptionMgr;
import com.cyrinor.beehive.wsrp.capi.util.NavigationalState;
import com.cyrinor.beehive.wsrp.internal.exception.WSRPException;
import com.cyrinor.beehive.wsrp.internal.exception.WSRPXHelper;
import com.cyrinor.beehive.wsrp.internal.log.WSRPLogHelper;
import com.cyrinor.beehive.wsrp.internal.provider.Provider;
import com.cyrinor.beehive.wsrp.internal.provider.ProviderFactory;
import com.cyrinor.beehive.wsrp.internal.util.LocaleHelper;
import com.cyrinor.beehive.wsrp.internal.util.ParameterChecker;
import com.cyrinor.beehive.wsrp.internal.util.ServletAccess;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oasis.names.tc.wsrp.v1.intf.WSRP_v1_Markup_PortType;
import oasis.names.tc.wsrp.v1.intf.WSRP_v1_PortletManagement_PortType;
import oasis.names.tc.wsrp.v1.intf.WSRP_v1_Registration_PortType;
import oasis.names.tc.wsrp.v1.intf.WSRP_v1_ServiceDescription_PortType;
import oasis.names.tc.wsrp.v1.types.BlockingInteractionResponse;
import oasis.names.tc.wsrp.v1.types.CacheControl;
import oasis.names.tc.wsrp.v1.types.ClonePortlet;
import oasis.names.tc.wsrp.v1.types.DestroyPortlets;
import oasis.names.tc.wsrp.v1.types.DestroyPortletsResponse;
import oasis.names.tc.wsrp.v1.types.GetMarkup;
import oasis.names.tc.wsrp.v1.types.GetPortletDescription;
import oasis.names.tc.wsrp.v1.types.GetPortletProperties;
import oasis.names.tc.wsrp.v1.types.GetPortletPropertyDescription;
import oasis.names.tc.wsrp.v1.types.GetServiceDescription;
import oasis.names.tc.wsrp.v1.types.InitCookie;
import oasis.names.tc.wsrp.v1.types.MarkupContext;
import oasis.names.tc.wsrp.v1.types.MarkupParams;
import oasis.names.tc.wsrp.v1.types.MarkupResponse;
import oasis.names.tc.wsrp.v1.types.MarkupType;
import oasis.names.tc.wsrp.v1.types.ModifyRegistration;
import oasis.names.tc.wsrp.v1.types.NamedString;
import oasis.names.tc.wsrp.v1.types.PerformBlockingInteraction;
import oasis.names.tc.wsrp.v1.types.PortletContext;
import oasis.names.tc.wsrp.v1.types.PortletDescription;
import oasis.names.tc.wsrp.v1.types.PortletDescriptionResponse;
import oasis.names.tc.wsrp.v1.types.PortletPropertyDescriptionResponse;
import oasis.names.tc.wsrp.v1.types.PropertyList;
import oasis.names.tc.wsrp.v1.types.RegistrationContext;
import oasis.names.tc.wsrp.v1.types.RegistrationData;
import oasis.names.tc.wsrp.v1.types.RegistrationState;
import oasis.names.tc.wsrp.v1.types.ReleaseSessions;
import oasis.names.tc.wsrp.v1.types.ReturnAny;
import oasis.names.tc.wsrp.v1.types.ServiceDescription;
import oasis.names.tc.wsrp.v1.types.SetPortletProperties;
import oasis.names.tc.wsrp.v1.types.UpdateResponse;

/**
 * The WSRPEngine class implements the four interfaces for the WSRP service.
 * 
 * @see WSRP_v1_PortletManagement_PortType
 * @see WSRP_v1_Markup_PortType
 * @see WSRP_v1_Registration_PortType
 * @see WSRP_v1_ServiceDescription_PortType
 */
public class WSRPEngine implements WSRP_v1_PortletManagement_PortType, WSRP_v1_Markup_PortType,
                WSRP_v1_Registration_PortType,
                WSRP_v1_ServiceDescription_PortType
{
    /**
     * Factory for provider instance.
     */
    private final static String PROVIDER_FACTORY =
                    "com.cyrinor.beehive.wsrp.internal.provider.ProviderFactoryImpl";
    
    /**
     * Singleton instance.
     */
    private static WSRPEngine instance = null;
    
    /**
     * Provider instance to be use.
     */
    private Provider provider = null;
    
    /**
     * Parameter checker instance to verify input parameters.
     */
    private ParameterChecker paramCheck = new ParameterChecker();
    
    /**
     * Helper for logging functionality.
     */
    private WSRPLogHelper logger = new WSRPLogHelper();
    
    private boolean runFinalizationAfterEachRequest;
    
    /**
     * Uses the provider factory to get the provider instance for further use.
     *  
     * If no valid provider can be retrieved, the instantiation is not complete 
     * and all service requests must be rejected with a SOAP fault.
     */
    private WSRPEngine()
    {
        final String MN = "Constructor";
        logger.entry(LogScope.DEBUG, MN);
        try
        {
            Class cl = Class.forName(PROVIDER_FACTORY);
            ProviderFactory factory = (ProviderFactory) cl.newInstance();
            provider = factory.getProvider();
        }
        catch (Exception e)
        {
            WSRPXHelper.throwX(LogScope.ERROR, MN, 1001, e);
        }
        // ensure a non-null provider:
        if (provider == null) 
        {
            WSRPXHelper.throwX(LogScope.ERROR, MN, 1001);
        }
        logger.exit(LogScope.DEBUG, MN);
    }
    
    /**
     * @return Singleton instance
     */
    public synchronized static WSRPEngine getInstance()
    {
        if(instance == null) 
        {
            instance = new WSRPEngine();
        }
        return instance;
    }

    // Service_Description-interface methods:
    
    public ServiceDescription getServiceDescription(
                    GetServiceDescription request) throws RemoteException
    {
        final String MN = "getServiceDescription";
        logger.entry(LogScope.DEBUG, MN);
        ServiceDescription description = null;
        try
        {
            paramCheck.check(request);
            DescriptionMgr descriptionMgr = (DescriptionMgr)NamingMgr.getInstance().lookupManager("DescriptionMgr");
            description = descriptionMgr.getServiceDescription();
        }
        catch (WSRPException e)
        {
            WSRPXHelper.handleWSRPException(e);
        }
        logger.exit(LogScope.DEBUG, MN, description);
        return description;
    }

    // Registration-interface methods:
        
    /**
     * Register with the producer
     * TODO: Check
     */
    public RegistrationContext register(RegistrationData request)
    {
        final String MN = "register";
        logger.entry(LogScope.DEBUG, MN);
        RegistrationContext regContext = null;
        logger.exit(LogScope.DEBUG, MN, regContext);
        return regContext;
    }

    /**
     * Deregister with the producer
     * TODO: Check
     */
    public ReturnAny deregister(RegistrationContext request)
    {
        final String MN = "deregister";
        logger.entry(LogScope.DEBUG, MN);

        logger.exit(LogScope.DEBUG, MN);
        return new ReturnAny();
    }
    
    /**
    * Modify registration
    * TODO: Check 
    */
    public RegistrationState modifyRegistration(ModifyRegistration request)
    {
        final String MN = "modifyRegistration";
        logger.entry(LogScope.DEBUG, MN);
        RegistrationState regState = null;
        logger.exit(LogScope.DEBUG, MN, regState);
        return regState;
    }

    // Portlet_Mangement-interface methods:

    /**
     * Clone a portlet
     * TODO: Check
     */
    public PortletContext clonePortlet(ClonePortlet request)
    {
        final String MN = "clonePortlet";
        logger.entry(LogScope.DEBUG, MN);
        PortletContext portletContext = null;
        logger.exit(LogScope.DEBUG, MN, portletContext);
        return portletContext;
    }

    /**
     * Destroy portlets
     * TODO: Check
     */
    public DestroyPortletsResponse destroyPortlets(DestroyPortlets request)
    {
        final String MN = "destroyPortlets";
        logger.entry(LogScope.DEBUG, MN);
        DestroyPortletsResponse response = new DestroyPortletsResponse();
        logger.exit(LogScope.DEBUG, MN, response);
        return response;
    }

    /**
     * Set portlet properties
     * TODO: Check
     */
    public PortletContext setPortletProperties(SetPortletProperties request)
    {
        final String MN = "setPortletProperties";
        logger.entry(LogScope.DEBUG, MN);
        PortletContext portletContext = null;
        logger.exit(LogScope.DEBUG, MN, portletContext);
        return portletContext;
    }

    /**
     * Get portlet properties
     * TODO: Check
     */
    public PropertyList getPortletProperties(GetPortletProperties request)
    {
        final String MN = "getPortletProperties";
        logger.entry(LogScope.DEBUG, MN);
        PropertyList propertyList = null;
        logger.exit(LogScope.DEBUG, MN, propertyList);
        return propertyList;
    }

    /**
     * Get portlet properties description
     * TODO: Check
     */
    public PortletPropertyDescriptionResponse getPortletPropertyDescription(
                    GetPortletPropertyDescription request)
    {
        final String MN = "getPortletPropertyDescription";
        logger.entry(LogScope.DEBUG, MN);
        PortletPropertyDescriptionResponse response = null;
        logger.exit(LogScope.DEBUG, MN, response);
        return response;
    }

    /**
     * Get portlet description
     * TODO: Check
     */
    public PortletDescriptionResponse getPortletDescription(GetPortletDescription request)
    {
        final String MN = "getPortletDescription";
        logger.entry(LogScope.DEBUG, MN);
        PortletDescriptionResponse response = null;
        logger.exit(LogScope.DEBUG, MN, response);
        return response;
    }
    
    /**
     * Initialize cookie
     * TODO: Check
     */
    public ReturnAny initCookie(InitCookie request)
    {
        final String MN = "initCookie";
        logger.entry(LogScope.DEBUG, MN);

        logger.exit(LogScope.DEBUG, MN);
        return new ReturnAny();
    }

    /**
     * Release sessions
     * TODO: Check
     */
    public ReturnAny releaseSessions(ReleaseSessions request)
    {
        final String MN = "releaseSessions";
        logger.entry(LogScope.DEBUG, MN);

        logger.exit(LogScope.DEBUG, MN);
        return new ReturnAny();
    }
    
    // Markup-interface methods:

    /**
     * Handles a render request for a given portlet, for given 
     * markup params (mime type, mode, window state) and locales.
     * This also wraps all other calls to the WSRPServices that may be necessary to construct the response.
     * All WSRPExceptions are caught here and handled with the error page / error logging.
     * 
     * @param request The Markup request
     * @return The Markup response
     */    
    public MarkupResponse getMarkup(GetMarkup request) throws RemoteException
    {
        final String MN = "getMarkup";
        logger.entry(LogScope.DEBUG, MN);
        MarkupResponse markupResponse = null;
        MarkupContext markupContext = null;
        WSRPServletResponse enfinityResponse = null;
        
        try
        {
            // get the original and the enfinity wrapped response
            HttpServletResponse originalResponse = ServletAccess.getServletResponse();
            enfinityResponse = new WSRPServletResponse(originalResponse);

            // check the incoming parameters:
            paramCheck.check(request);

            MarkupParams markupParams = request.getMarkupParams();
            
            DescriptionMgr descriptionMgr = provider.getDescriptionMgr();
            
            // parse the required portlet params from navigation state
            NavigationalState navigationalState = null;
            try
            {
                navigationalState = new NavigationalState(markupParams.getNavigationalState());
            }
            catch (IllegalArgumentException e)
            {
                Logger.log(LogScope.ERROR, "wsrp", this, "ISH-WSRP-1");
                navigationalState = descriptionMgr.getInitialNavigationalState(request.getPortletContext().getPortletHandle());
                if(navigationalState == null) 
                {
                    // no valid navigational state - stop processing
                    WSRPXHelper.throwX(LogScope.ERROR, MN, 1003);
                }
            }
            
            // check the Markup params for compatibility:
            PortletDescription portletDescription = 
                            descriptionMgr.getPortletDescription(request.getPortletContext().getPortletHandle());
    
            MarkupType markupType = checkMarkupParams(portletDescription, request.getMarkupParams());
    
            // setting the values of the markup params
            // Because of cyrinor's language behaviour, only the first locale is used
            request.getMarkupParams().setLocales(markupType.getLocales());
            request.getMarkupParams().setMimeTypes(new String[] {markupType.getMimeType()});
            request.getMarkupParams().setMode(markupType.getModes()[0]);
            request.getMarkupParams().setWindowState(markupType.getWindowStates()[0]);
            request.getMarkupParams().setWindowState(markupType.getWindowStates()[0]);
            
            // setting the values of the markup params in the parameters map
            Hashtable parameters = new Hashtable();
            parameters.put("wsrp_locale", request.getMarkupParams().getLocales());
            parameters.put("wsrp_mimeType", request.getMarkupParams().getMimeTypes());
            parameters.put("wsrp_mode", request.getMarkupParams().getMode());
            parameters.put("wsrp_windowState", request.getMarkupParams().getWindowState());
            
            if (request.getRegistrationContext() != null) 
            {
                parameters.put("wsrp_RegistrationContext", request.getRegistrationContext());
            }
            
            parameters.put("wsrp_PortletContext", request.getPortletContext());
            parameters.put("wsrp_RuntimeContext", request.getRuntimeContext());
            if (request.getUserContext() != null) 
            {
                parameters.put("wsrp_UserContext", request.getUserContext());
            }
            parameters.put("wsrp_MarkupParams", request.getMarkupParams());
            
            // add the storefront parameters to the pipeline parameters
            parameters.putAll(navigationalState.getParameterMap());
            
            // the wrapper request to get request information for request creation
            HttpServletRequest originalRequest = ServletAccess.getServletRequest();
            WSRPServletRequestWrapper wrappedRequest = new WSRPServletRequestWrapper(originalRequest, navigationalState);
                        
            // the request information to get header parameter for request creation
            RequestInformationImpl requestInfo = new RequestInformationImpl(wrappedRequest);

            ServletContext servletContext = ServletAccess.getServletContext();
            ServletConfig servletConfig = ServletAccess.getServletConfig();
            
            // instantiate storefront request
            final ServletRequest enfinityRequest = new ServletRequest(wrappedRequest, servletContext, servletConfig);

            // putting the status of the site to the servlet response to enable the request manager to
            // retrieve this information while creating the storefront framework request.
            String siteStatus = retrieveSiteStatusString(navigationalState.getDomain());
            enfinityResponse.setHeader("X-IS-SITESTATUS", siteStatus);
            
            // instantiate  storefront framework request
            Request frameworkRequest = null;
            try
            {
                frameworkRequest = provider.getRequestMgr().createStorefrontRequest(enfinityRequest, enfinityResponse, navigationalState.getDomain());

                Hashtable params = requestInfo.getHeaderParameters();

                // add header parameter
                for(Enumeration keys = params.keys(); keys.hasMoreElements();)
                {
                    Object key = keys.nextElement();
                    frameworkRequest.putObject((String)key, params.get(key));
                }

                String requestID = (String)params.get("_REQUESTID");

                // tries to conserve the requestID
                if(null != requestID)
                {
                    frameworkRequest.setRequestID(requestID);
                }

                // puts the DomainName, Language and TemplateSet to the request
                frameworkRequest.putObject("DomainName", navigationalState.getDomainName());
                frameworkRequest.putObject("_Language", navigationalState.getLanguage());
                frameworkRequest.putObject("_TemplateSet", navigationalState.getTemplateSet());
                
                // putting pipeline and start node for execution of the pipeline
                String pipelineName = null;
                String startNodeName = null;
                int domainStatus = retrieveDomainStatus(navigationalState.getDomain());
                // status 3 means the site is disabled
                if(domainStatus != DomainConstants.STATUS_DISABLED)
                {
                    pipelineName = navigationalState.getPipeline();
                    startNodeName = navigationalState.getStartNode();        
                }
                else
                {
                    // putting a different pipeline and start node for execution
                    // to display "site-disabled" status page.
                    pipelineName = "ShowSiteDisabledStatus";
                    startNodeName = "Start";
                }
                
                // get the session for the framework
                Session session = frameworkRequest.getSession();
                
                // if a new session was created, then some initial session data 
                // has to be set (currently, it is the personalization group id).
                if(session instanceof StorefrontSession)
                {
                    StorefrontSession storefrontSession = (StorefrontSession)session;
                    if(storefrontSession.isNew())
                    {
                        // setting the servlet context
                    	storefrontSession.setServletContext(servletContext);
                        
                        // retrieve PGID from headers
                        String pgid = (String)frameworkRequest.getObject("_PGID");
                        if(null != pgid)
                        {
                        	storefrontSession.setPersonalizationGroupID(pgid);
                        }
                    }
                }
                
                // set the locale on the request for pipeline buffer
                Request.getCurrent().setLocale(determineLocale(markupParams, navigationalState));
                
                // set the currency on the request for pipeline buffer
                Request.getCurrent().setCurrency(determineCurrency(session, navigationalState));
                
                // finally execute the pipeline according to the data in the navigation state
                PipelineResultImpl pipelineResult = null;
                try
                {
                    PipelineProcessor pipelineProcessor = provider.getPipelineProcessor();
                    pipelineResult = (PipelineResultImpl)(Object)pipelineProcessor.executePipeline(navigationalState.getDomain().getDefaultApplication(),
                                    pipelineName,
                                    startNodeName,
                                    navigationalState.getPipelineDictionaryId(),
                                    parameters,
                                    false);
                    
                    // disables the page caching on the response 
                    if(pipelineResult.isPageCachingDisabled())
                    {
                    	enfinityResponse.preventPageCaching();
                    }
                    
                    // handle unhandled exception in the PipelineProcessor
                    if(pipelineResult.hasFinishedWithException())
                    {
                        Exception e = pipelineResult.getException();
                        WSRPXHelper.throwX(LogScope.ERROR, MN, 1004, e);
                    }
                    
                    else if(pipelineResult.hasFinishedWithEnd())
                    {
                    	// handle unexpected redirect
                        WSRPXHelper.throwX(LogScope.ERROR, MN, 1005);
                    }

                    else if(pipelineResult.hasFinishedWithInteraction())
                    {
                    	// put page cache key to the dictionary, to enable handling over wsrp protocol
                    	if(enfinityResponse.containsHeader("X-IS-CACHEEXPIRE"))
                    	{
                    		// retrieve cache expire date
                    		Date expireTime = null;
                    		try 
                    		{
                    			String timeString = getResponseHeaderValue(enfinityResponse, "X-IS-CACHEEXPIRE");
                    			long time = Long.parseLong(timeString) * 1000;
                    			expireTime = new Date(time);
                    		}
                    		catch (Exception e)
                    		{
                    			Logger.debug(this, e.getMessage(), e);
                    		}
                    		List keywords = (List)pipelineResult.getPipelineDictionary().get("PagecacheKeywords");
                    		// if cache expire date and keywords available, build page cache key
                    		if(keywords != null && !keywords.isEmpty() && expireTime != null)
                    		{
                    			Iterator<String> keywordsIterator = keywords.iterator();
                    			// add all keywords to the source of the pagecache key
                    			StringBuffer keywordsHeader = new StringBuffer();
                    			while (keywordsIterator.hasNext()) 
                    			{
                    				String keyword = keywordsIterator.next();
                    				keywordsHeader.append(keyword);
                    				if (keywordsIterator.hasNext()) keywordsHeader.append(';');
								}

                    			// add keywords as a new page cache header
                    			String encodedKeywords = keywordsHeader.toString().replaceAll("\\s+", ";");
                    			enfinityResponse.setHeader("X-IS-KEYWORDS", encodedKeywords);
                    		}
                    	}
                    	
                    	// handle personalization group id data
                        String pgid = session.getPersonalizationGroupID();
                        if(null != pgid)
                        {
                            enfinityResponse.setHeader("X-IS-SPGID", SecurePGIDEncoder.signPGID(pgid, session.getSessionID()));
                        }
                    	
                        // retrieve Cyrinor content
                        String markup = enfinityResponse.getContent();
                        
                        // build markup context
                        if (markup != null) 
                        {
                            markupContext = new MarkupContext();
                            markupContext.setMarkupString(markup);
                            // retrieve mime type from cyrinor content
                            markupContext.setMimeType(enfinityResponse.getContentType());
                            // retrieve locale from cyrinor content
                            markupContext.setLocale(Request.getCurrent().getLocale().getLanguage());
                            markupContext.setRequiresUrlRewriting(Boolean.TRUE);
                            
                            // handle marked/enabled cache
                            if(enfinityResponse.getHeaderValues("X-IS-CACHEEXPIRE") != null)
                            {
                            	CacheControl cacheControl = new CacheControl();
                            	cacheControl.setUserScope("wsrp:perUser");
                            	cacheControl.setExpires(0);
                            	markupContext.setCacheControl(cacheControl);
                            }
                        }
                        
                        // finally write the headers to the original response
                        enfinityResponse.prepareHeaders();
                    }
                }
                catch (Throwable t)
                {
                    WSRPXHelper.throwX(LogScope.ERROR, MN, 1006, t);
                }
    
                // create the response
                markupResponse = new MarkupResponse();
    
                if(markupContext != null) {
                    markupResponse.setMarkupContext(markupContext);
                }
            }
            finally
            {
                provider.getRequestMgr().removeCurrentRequest();
            }
        }
        catch (WSRPException e)
        {
        	// write errors to response headers
        	enfinityResponse.setErrorHeader();
        	// write headers to original response
        	enfinityResponse.prepareHeaders();
            WSRPXHelper.handleWSRPException(e);
        }
        catch (Throwable t)
        {
        	// write errors to response headers
        	enfinityResponse.setErrorHeader();
        	// write headers to original response
        	enfinityResponse.prepareHeaders();
            Logger.error(this, "Unexpected throwable!", t);
        }
        logger.exit(LogScope.DEBUG, MN, markupResponse);
        return markupResponse;
    }
    
    /**
     * Handle form submission / link clicks.
     * 
     * @param request Interaction request
     * @return UpdateResponse The wsrp update response
     */
    public BlockingInteractionResponse performBlockingInteraction(PerformBlockingInteraction request) throws RemoteException
    {
        final String MN = "performBlockingInteraction";
        logger.entry(LogScope.DEBUG, MN);
        BlockingInteractionResponse interactionResponse = null;
        UpdateResponse updateResponse = null;
        MarkupContext markupContext = null;
        
        try
        {
            // check the incoming parameters:
            paramCheck.check(request);    
    
            MarkupParams markupParams = request.getMarkupParams();
    
            DescriptionMgr descriptionMgr = provider.getDescriptionMgr();
                    
            // parse the required portlet params from navigation state
            NavigationalState navigationalState = null;

            try
            {
                navigationalState = new NavigationalState(markupParams.getNavigationalState());
            }
            catch (IllegalArgumentException e)
            {
                WSRPXHelper.throwX(LogScope.ERROR, MN, 1002, e);
            }
            
            // check the Markup params for compatibility:
            PortletDescription portletDescription = 
                            descriptionMgr.getPortletDescription(request.getPortletContext().getPortletHandle());
    
            MarkupType markupType = checkMarkupParams(portletDescription, request.getMarkupParams());
    
            // setting the values of the markup params
            // Because of cyrinor's language behaviour, only the first locale is used
            request.getMarkupParams().setLocales(markupType.getLocales());
            request.getMarkupParams().setMimeTypes(new String[] {markupType.getMimeType()});
            request.getMarkupParams().setMode(markupType.getModes()[0]);
            request.getMarkupParams().setWindowState(markupType.getWindowStates()[0]);
            
            // setting the values of the markup params in the parameters map
            Hashtable parameters = new Hashtable();
            parameters.put("wsrp_locale", request.getMarkupParams().getLocales());
            parameters.put("wsrp_mimeType", request.getMarkupParams().getMimeTypes());
            parameters.put("wsrp_mode", request.getMarkupParams().getMode());
            parameters.put("wsrp_windowState", request.getMarkupParams().getWindowState());
            if (request.getRegistrationContext() != null) 
            {
                parameters.put("wsrp_RegistrationContext", request.getRegistrationContext());
            }
            parameters.put("wsrp_PortletContext", request.getPortletContext());
            parameters.put("wsrp_RuntimeContext", request.getRuntimeContext());
            if (request.getUserContext() != null) 
            {
                parameters.put("wsrp_UserContext", request.getUserContext());
            }
    
            parameters.put("wsrp_MarkupParams", request.getMarkupParams());
            parameters.put("wsrp_InteractionParams", request.getInteractionParams());
            
            // add the storefront parameters to the pipeline parameters
            parameters.putAll(navigationalState.getParameterMap());
    
            // putting the http form parameters to the pipeline parameters
            NamedString[] formParams = request.getInteractionParams().getFormParameters();
            if(formParams != null)
            {
                for (int i = 0; i < formParams.length; i++)
                {
                    String key = formParams[i].getName();
                    String value = formParams[i].getValue();
    
                    // pipeline parameters cannot contain null values, so we check this in that way
                    if(key != null && key.trim().length() > 0 && value != null && key.trim().length() > 0)
                    {
                        parameters.put(key, value);
                    }
                }
            }
            
            // the wrapper request to get request information for request creation
            HttpServletRequest originalRequest = ServletAccess.getServletRequest();
            WSRPServletRequestWrapper wrappedRequest = new WSRPServletRequestWrapper(originalRequest, navigationalState);
         
            // the request information to get header parameter for request creation
            RequestInformationImpl requestInfo = new RequestInformationImpl(wrappedRequest);
    
            ServletContext servletContext = ServletAccess.getServletContext();
            ServletConfig servletConfig = ServletAccess.getServletConfig();
    
            // instantiate storefront request
            final ServletRequest enfinityRequest = new ServletRequest(wrappedRequest, servletContext, servletConfig);
            
            // put the incoming servlet response 
            HttpServletResponse originalResponse = ServletAccess.getServletResponse();    

            // get the original and the enfinity wrapped response
            WSRPServletResponse enfinityResponse = new WSRPServletResponse(originalResponse);

            // putting the status of the site to the servlet response to enable the request manager to
            // retrieve this information while creating the storefront framework request.
            String siteStatus = retrieveSiteStatusString(navigationalState.getDomain());
            enfinityResponse.setHeader("X-IS-SITESTATUS", siteStatus);
            
            // instantiate the cyrinor4ML request
            Request frameworkRequest = null;
            try
            {
                frameworkRequest = provider.getRequestMgr().createStorefrontRequest(enfinityRequest, enfinityResponse, navigationalState.getDomain());
    
                Hashtable params = requestInfo.getHeaderParameters();
    
                // add header parameter
                for(Enumeration keys = params.keys(); keys.hasMoreElements();)
                {
                    Object key = keys.nextElement();
                    frameworkRequest.putObject((String)key, params.get(key));
                }
    
                String requestID = (String)params.get("_REQUESTID");
    
                // tries to conserve the requestID
                if(null != requestID)
                {
                    frameworkRequest.setRequestID(requestID);
                }
                // puts the DomainName, Language and TemplateSet to the request
                frameworkRequest.putObject("DomainName", navigationalState.getDomainName());
                frameworkRequest.putObject("_Language", navigationalState.getLanguage());
                frameworkRequest.putObject("_TemplateSet", navigationalState.getTemplateSet());
                // putting pipeline and start node for execution of the pipeline
                String pipelineName = null;
                String startNodeName = null;
                int domainStatus = retrieveDomainStatus(navigationalState.getDomain());
                // status 3 means the site is disabled
                if(domainStatus != DomainConstants.STATUS_DISABLED)
                {
                    pipelineName = navigationalState.getPipeline();
                    startNodeName = navigationalState.getStartNode();        
                }
                else
                {
                    // putting a different pipeline and start node for execution
                    // to display "site-disabled" status page.
                    pipelineName = "ShowSiteDisabledStatus";
                    startNodeName = "Start";
                }
                // get the session for the framework
                Session session = frameworkRequest.getSession();
                // if a new session was created, then some initial session data 
                // has to be set (currently, it is the personalization group id).
                if(session instanceof StorefrontSession)
                {
                    StorefrontSession storefrontSession = (StorefrontSession)session;
                    if(storefrontSession.isNew())
                    {
                        // setting the servlet context
                        storefrontSession.setServletContext(servletContext);
                        
                        // retrieve PGID from headers
                        String pgid = (String)frameworkRequest.getObject("_PGID");
                        if(null != pgid)
                        {
                            storefrontSession.setPersonalizationGroupID(pgid);
                        }
                    }
                }
                
                // set the locale on the request for pipeline buffer
                Request.getCurrent().setLocale(determineLocale(markupParams, navigationalState));
                // set the currency on the request for pipeline buffer
                Request.getCurrent().setCurrency(determineCurrency(session, navigationalState));
                
                // finally execute the pipeline according to the data in the navigation state
                PipelineResultImpl pipelineResult = null;

                try
                {
                    PipelineProcessor pipelineProcessor = provider.getPipelineProcessor();
                    pipelineResult = (PipelineResultImpl)(Object)pipelineProcessor.executePipeline(
                                    navigationalState.getDomain().getDefaultApplication(), 
                                    pipelineName,
                                    startNodeName, 
                                    navigationalState.getPipelineDictionaryId(),
                                    parameters,
                                    false);
        
                    // disables the page caching on the response 
                    if(pipelineResult.isPageCachingDisabled())
                    {
                    	enfinityResponse.preventPageCaching();
                    }
                    
                    // handle unhandled exception in the PipelineProcessor
                    if(pipelineResult.hasFinishedWithException())
                    {
                        Exception e = pipelineResult.getException();
                        WSRPXHelper.throwX(LogScope.ERROR, MN, 1004, e);
                    }

                    if(pipelineResult.hasFinishedWithEnd())
                    {
                        // Find out whether the new NS has been set by the pipeline
                        String navState = (String)pipelineResult.getPipelineDictionary().get("wsrp_navigationalState");
                        if(navState != null) 
                        {
                            updateResponse = new UpdateResponse();
                            updateResponse.setNavigationalState(navState);
                        }
                    }
                    else if(pipelineResult.hasFinishedWithInteraction())
                    {
                        // put page cache key to the dictionary, to enable handling over wsrp protocol
                    	if(enfinityResponse.containsHeader("X-IS-CACHEEXPIRE"))
                    	{
                    		// retrieve cache expire date
                    		Date expireTime = null;
                    		try 
                    		{
                    			String timeString = getResponseHeaderValue(enfinityResponse, "X-IS-CACHEEXPIRE");
                    			long time = Long.parseLong(timeString) * 1000;
                    			expireTime = new Date(time);
                    		}
                    		catch (Exception e)
                    		{
                    			Logger.debug(this, e.getMessage(), e);
                    		}

                    		List keywords = (List)pipelineResult.getPipelineDictionary().get("PagecacheKeywords");
                    		// if cache expire date and keywords available, build page cache key
                    		if(keywords != null && !keywords.isEmpty() && expireTime != null)
                    		{
                    			Iterator<String> keywordsIterator = keywords.iterator();
                    			// add all keywords to the source of the pagecache key
                    			StringBuffer keywordsHeader = new StringBuffer();
                    			while (keywordsIterator.hasNext()) 
                    			{
                    				String keyword = keywordsIterator.next();
                    				keywordsHeader.append(keyword);
                    				if (keywordsIterator.hasNext()) keywordsHeader.append(';');
								}

                    			// add keywords as a new page cache header
                    			String encodedKeywords = keywordsHeader.toString().replaceAll("\\s+", ";");
                    			enfinityResponse.setHeader("X-IS-KEYWORDS", encodedKeywords);
                    		}
                    	}

                    	// handle personalization group id data
                        String pgid = session.getPersonalizationGroupID();
                        if(null != pgid)
                        {
                            originalResponse.setHeader("X-IS-SPGID", SecurePGIDEncoder.signPGID(pgid, session.getSessionID()));
                        }
    
                        // retrieve Cyrinor content
                        String markup = enfinityResponse.getContent();
                        
                        // build markup context
                        if (markup != null) 
                        {
                            updateResponse = new UpdateResponse();
                            markupContext = new MarkupContext();
                            markupContext.setMarkupString(markup);
                            // retrieve mime type from cyrinor content 
                            markupContext.setMimeType(enfinityResponse.getContentType());
                            // retrieve locale from cyrinor content 
                            markupContext.setLocale(Request.getCurrent().getLocale().getLanguage());
                        }
                
                        // finally write all data from the enfinity response to the original response
                        enfinityResponse.prepareHeaders();
                    }
                }
                catch (Throwable t)
                {
                    WSRPXHelper.throwX(LogScope.ERROR, MN, 1007, t);
                }
    
                // create the WSRP BlockingInteractionResponse
                interactionResponse = new BlockingInteractionResponse();
    
                if (updateResponse != null) 
                {
                    interactionResponse.setUpdateResponse(updateResponse);
                }
                else 
                {
                    WSRPXHelper.throwX(LogScope.ERROR, MN, 1008);
                }
                             
                // attach the markup context to the update response
                if (markupContext != null) 
                {
                    updateResponse.setMarkupContext(markupContext);
                }
                }
            finally
            {
                provider.getRequestMgr().removeCurrentRequest();
            }

            if(runFinalizationAfterEachRequest) {
                System.runFinalization();
            }
        }
        catch (WSRPException e)
        {
            WSRPXHelper.handleWSRPException(e);
        }
        catch (Throwable t)
        {
            Logger.error(this, "Unexpected throwable.", t);
        }
    
        logger.exit(LogScope.DEBUG, MN, interactionResponse);
        return interactionResponse;
    }
    
    /**
     * This method checks whether the supported markup types of the given portlet in the given portlet
     * description match the requested mime types, mode, window state and locales.
     * If a match is found, it is returned. Otherwise a WSRPException is thrown that
     * tells which of the parameters did not match.
     * @param portletDescription The portletDescription retrieved from the WSRP database.
     * @param markupParams The requested markup params.
     * @throws WSRPException
     * @return The matching markup type.
     */    
    private MarkupType checkMarkupParams(PortletDescription portletDescription, 
                    MarkupParams markupParams) 
                    throws WSRPException 
    {
        final String MN = "checkMarkupParams"; 
        logger.entry(LogScope.DEBUG, MN);
        MarkupType match = new MarkupType();
        String[] reqMimeTypes = markupParams.getMimeTypes();
        String reqMode = markupParams.getMode();
        String reqWindowState = markupParams.getWindowState();
        String[] reqLocales = markupParams.getLocales();

        boolean foundMode = false;
        boolean foundWindow = false;
        boolean foundMime = false;

        MarkupType[] markupTypes = portletDescription.getMarkupTypes();

        // iterate over markup types
        for (int i = 0; i < markupTypes.length; i++) 
        {
            // same mime
            String mimeType = markupTypes[i].getMimeType();
            for (int j = 0; j < reqMimeTypes.length; j++) 
            {
                if (mimeType.equalsIgnoreCase(reqMimeTypes[j])) 
                {
                    foundMime = true;
                    match.setMimeType(mimeType);

                    // same mode
                    String[] modes = markupTypes[i].getModes();
                    for (int k = 0; k < modes.length; k++) 
                    {
                        if (modes[k].equalsIgnoreCase(reqMode)) 
                        {
                            foundMode = true;
                            match.setModes(new String[] { reqMode });
                            
                            // same window state
                            String[] windowStates = markupTypes[i].getWindowStates();
                            for (int l = 0; l < windowStates.length; l++) 
                            {
                                if (windowStates[l].equalsIgnoreCase(reqWindowState)) 
                                {
                                    foundWindow = true;
                                    match.setWindowStates(new String[] { reqWindowState });

                                    // same locales
                                    String[] locales = markupTypes[i].getLocales();
                                    // if MarkupType has no locales (is this possible?) use locale from the request
                                    // the portal can realize, that only one locale was supported and only one locale is saved 
                                    // in portlet description 
                                    if(locales == null) 
                                    {
                                        logger.exit(LogScope.DEBUG, MN, match);
                                        return match;
                                    }
                                    for (int m = 0; m < locales.length; m++) 
                                    {
                                        for (int n = 0; n < reqLocales.length; n++) 
                                        {
                                            if (locales[m].equalsIgnoreCase(reqLocales[n])) 
                                            {
                                                match.setLocales(new String[] { locales[m] });
                                                logger.exit(LogScope.DEBUG, MN, match);
                                                return match;
                                            }
                                            else if (
                                                LocaleHelper.getLanguageCode(locales[m]).equalsIgnoreCase(
                                                LocaleHelper.getLanguageCode(reqLocales[n]))) 
                                            {
                                                match.setLocales(new String[] { LocaleHelper.getLanguageCode(locales[m]) });
                                                logger.exit(LogScope.DEBUG, MN, match);
                                                return match;
                                            }
                                        }
                                   }
                                }
                            }
                        }
                    }
                }
            }
        }
        logger.exit(LogScope.DEBUG, MN);
        
        // we are still here - no compatibility is given, check why
        if (!foundMime) 
        {
            WSRPXHelper.throwX(1111);
        }

        if (!foundMode) 
        {
            WSRPXHelper.throwX(1112);
        }

        if (!foundWindow) 
        {
            WSRPXHelper.throwX(1113);
        }

        WSRPXHelper.throwX(1110);
        return null;
    }
    
    /**
     * Determine the locale to use according to the wsrp request and the navigational state.
     * If the navigational state contains a different locale, this has been changed by the user
     * and this change is accepted.
     * @param markupParams
     * @param navState
     * @return the locale information to use, or null
     */
    private LocaleInformation determineLocale(MarkupParams markupParams, NavigationalState navState)
    {
        LocaleInformation localeInformation = null;
    
        final LocaleMgr localeMgr = provider.getLocaleMgr();
        try
        {
            String wsrpLocale = null;
            if (markupParams.getLocales() != null && markupParams.getLocales().length > 0)
            {
                wsrpLocale = markupParams.getLocales()[0];
            }
            String enfinityLocale = navState.getLanguage();
            // without a language in the nav state the user chose none, and the consumer's locale is used
            boolean chosen = enfinityLocale != null && !enfinityLocale.equals("-");
            // replace "-" on lead locale. this happens, if not language parameter is available in the nav state
            if(!chosen)
            {
                enfinityLocale = localeMgr.getLeadLocale().getLanguage();
            }
    
            if (wsrpLocale != null && !wsrpLocale.equals(enfinityLocale))
            {
                localeInformation = localeMgr.getLocaleBy(chosen ? enfinityLocale : wsrpLocale);
            }
        }
        catch (SystemException e)
        {
            Logger.log(LogScope.ERROR, "wsrp", this, "ISH-WSRP-6", e);
       }
        return localeInformation;
    }
    
    /**
     * This method determines the currency to use. If the navigational state contains
     * a different currency than the one set in the current session, the navigational state
     * wins.
     * @param session
     * @param navState
     * @return the currency encoded in the navigational state if different from the current one, else the lead currency
     */
    private Currency determineCurrency(Session session, NavigationalState navState)
    {
        Currency currency = null;
    
        CurrencyMgr currencyMgr = provider.getCurrencyMgr();
        try
        {
            String requestedCode = navState.getCurrency();
            if (requestedCode != null && !"-".equals(requestedCode))
            {
                // in any other case we just ignore the NavigationalState
                String currentCode = Request.getCurrent().getCurrencyCode();
                if (!requestedCode.equals(currentCode)
                        && currencyMgr.validateCurrencyMnemonic(requestedCode, navState.getDomain()))
                {
                    currency = currencyMgr.getCurrency(requestedCode);
                }
            }
        }
        catch (SystemException e)
        {
            Logger.log(LogScope.ERROR, "wsrp", this, "ISH-WSRP-5", e);
        }
        if(currency == null)
        {
            // otherwise set the currency to the default currency (lead currency)
            currency = currencyMgr.getLeadCurrency();
        }
        return currency;
    }
    
    /* Internal helper methods */
    
    /**
     * Retrieves the status of the given domain and converts it to the
     * corresponding String representation. If the status cannot be determined,
     * the site is regarded to be disabled.
     * 
     * @param site The current domain
     * @return The String representation of the domain status
     */
    private String retrieveSiteStatusString(Domain site)
    {
        try
        {
            switch(provider.getDomainMgr().getDomainStatus(site))
            {
                case 1:
                    return "live";
    
                case 2:
                    return "maintenance";
    
                case 3:
                    return "disabled";
    
                default:
                    // return "disabled"
                    Logger.log(LogScope.ERROR, "wsrp", this, "ISH-WSRP-4", site.getDomainName());
                    break;
            }
        }
        catch(SystemException e)
        {
            Logger.log(LogScope.ERROR, "wsrp", this, "ISH-WSRP-3", e);
        }
        return "disabled";
    }

    /**
     * Retrieves the status of the given domain. If the status cannot be
     * determined, the site is regarded to be disabled.
     * 
     * @param domain The current domain
     * @return The status of the domain
     */
    private int retrieveDomainStatus(Domain domain)
    {
        try
        {
            return provider.getDomainMgr().getDomainStatus(domain);
        }
        catch(SystemException e)
        {
            Logger.log(LogScope.ERROR, "wsrp", this, "ISH-WSRP-2", domain.getDomainName(), e);
        }
        return DomainConstants.STATUS_DISABLED;
    }	

    /**
     * Returns the response header value for the given header name
     * 
     * @param response      the ServletResponse to access the header values from
     * @param name          the name of the header
     * @return String       the header value or null
     */
    private String getResponseHeaderValue(ServletResponse response, String name) 
    {
        Vector values = response.getHeaderValues(name);
        if(values == null || values.size() == 0)
        {
            return null;
        }
        return (String)values.elementAt(0);
    }
}
