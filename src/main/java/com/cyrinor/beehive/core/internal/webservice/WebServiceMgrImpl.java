package com.cyrinor.beehive.core.internal.webservice;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.webservice.configuration.WSDDUtils;
import com.cyrinor.beehive.core.internal.webservice.configuration.WebServiceEngineConfiguration;
import com.cyrinor.beehive.core.internal.webservice.model.WebService;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceIdentifier;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceSetIdentifier;
import com.cyrinor.beehive.core.internal.webservice.pipeline.EnfinityPipelineWSDDProvider;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.xml.namespace.QName;

import org.apache.axis.deployment.wsdd.WSDDProvider;

/**
 * The WebServiceMgr provides access to WSDD configurations and manages
 * load, unload and reload of web services.
 */

public class WebServiceMgrImpl implements WebServiceMgr, EventHandler
{
    /**
     * The web service channel
     */
    public static final String WEB_SERVICE_CHANNEL = "webservice";

    // configuration property prefix for the site statuses that allow web service
    // execution, given as a semicolon separated list; the property without suffix
    // holds the general setting, a suffix ".<web service name>" a specific one
    private final static String EXECUTION_ALLOWED_STATUSES_PROPERTY =
            "cyrinor.webservice.soap.allowedSiteStatuses";

    private WebServiceEngineConfiguration configuration = null;
    private final Map<String, Map<String, WebService>> webServiceSets =
            new ConcurrentHashMap<>();
    private List<String> executionAllowedSiteStatusesGeneral =
            new ArrayList<>();
    private final Map<String, List<String>> executionAllowedSiteStatuses =
            new HashMap<>();

    @Inject
    private CartridgeMgr cartridgeMgr;

    @Inject
    private DomainMgr domainMgr;

    @Inject
    private EventMgr eventMgr;
    
    @Inject
    private ConfigurationMgr configurationMgr;


    /**
     * Returns the MgrImpl instance, contained in the core area.
     *
     * @deprecated The instance must be injected.
     *
     * @return WebServiceMgr
     */
    @Deprecated
    public static WebServiceMgr getInstance()
    {
        return NamingMgr.getObjectGraph().getInstance(WebServiceMgr.class);
    }

    /**
     * Registers the engine configuration factory and the pipeline provider
     * and reads the allowed site statuses.
     */
    @PostConstruct
    protected void initialize()

    {
        Logger.debug(this, "WebServiceMgr onInitHook starts.");

        //register the engine configuration to be used by axis
        System.getProperties().put("axis.EngineConfigFactory",
            "com.cyrinor.beehive.core.internal.webservice.configuration.DefaultEngineConfigurationFactory");

        //register the enfinity pipeline provider
        WSDDProvider.registerProvider(
            new QName("http://www.cyrinor.com/enfinity", "Pipeline"),
            new EnfinityPipelineWSDDProvider());

        parseAllowedSiteStatusesProperties();

        Logger.debug(this, "WebServiceMgr onInitHook ends.");
    }


    /**
     * This method is called from the EventMgr
     *
     * @param event
     *            object that has to be handled
     */
    @Override
    public void handleEvent(Serializable event, String channel)
                                                               throws SystemException
    {
        if (event instanceof WebServiceEvent && WEB_SERVICE_CHANNEL.equals(channel))
        {
            Logger.debug(this, "Web service event received.");

            WebServiceEvent we = (WebServiceEvent)event;

            if (we.isAction(WebServiceEvent.RELOAD_WEB_SERVICE))
            {
                reloadWebServiceLocal(we.getWebServiceIdentifier());
            }
            else if (we.isAction(WebServiceEvent.RELOAD_WEB_SERVICE_SET))
            {
                reloadWebServicesLocal(we.getWebServiceSetIdentifier());
            }
            else if (we.isAction(WebServiceEvent.UNLOAD_WEB_SERVICE))
            {
                unloadWebServiceLocal(we.getWebServiceIdentifier());
            }
        }
        else
        {
            Logger.debug(this, "Ignoring incoming event, wrong delivery.");
        }
    }

    /**
     * Retrieves a web service engine configuration containing
     * the deployed web services.
     *
     * @return Returns the requested
     *         <strong>WebServiceEngineConfiguration</strong>.
     */
    @Override
    public synchronized WebServiceEngineConfiguration getEngineConfiguration()
    {
        if (configuration == null)
        {
            configuration = new WebServiceEngineConfiguration();
        }
        return configuration;
    }

    /**
     * Creates a new web service.
     *
     * @param service
     *            The <strong>WebService</strong> object to be created.
     * @throws WebServiceException
     *             if a web service with the same name already exists.
     */
    @Override
    public void createWebService(WebService service) throws WebServiceException, SystemException
    {
        updateWebService(null, service);
    }

    /**
     * Updates the web service with the identifier and creates a new web service based on the information returned from calling
     * the WebService identifier from the passed service (if still has the same identifier, the existing record gets updated,
     * otherwise, a new one is generated).
     *
     * @param id
     *            the identifier of the existing web service
     * @param service
     *            The new WebService based on the information from the service identifier.
     *
     * @throws WebServiceException
     *             if a web service with specified name already exists.
     * @throws SystemException
     */
    @Override
    public void updateWebService(WebServiceIdentifier id, WebService service)
                                                                             throws WebServiceException, SystemException
    {
        if (id != null)
        {
            Logger.debug(this, "Updating web service '{}'...", id.getName());
        }
        else
        {
            Logger.debug(this, "Creating web service '{}'...", service.getWebServiceIdentifier().getName());
        }

        WebServiceIdentifier newId = service.getWebServiceIdentifier();
        WebServiceSetIdentifier setId = newId.getWebServiceSetIdentifier();

        Map serviceSet = getWebServiceSet(setId);
        try
        {
            if (newId.equals(id))
            {
                // update existing
                WSDDUtils.saveWebService(service);

                // put to cache
                serviceSet.put(newId.getName(), service);
            }
            else
            {
                // check if a webservice with the new name already exists in the same set
                if (serviceSet.get(newId.getName()) != null)
                {
                    throw new WebServiceException("Web Service with the name '" + newId.getName() + "' already exists!");
                }

                // create new
                WSDDUtils.saveWebService(service);

                // put to cache
                serviceSet.put(newId.getName(), service);

                // remove the service with the old identifier
                if (id != null)
                {
                    removeWebService(id);
                }
            }
        }
        catch (IOException iox)
        {
            Logger.log(LogScope.ERROR, WEB_SERVICE_CHANNEL, this, "ISH-CORE-2552", iox);
            throw new WebServiceException(iox.getMessage());
        }
    }

    /**
     *
     * Returns the deployed web service for the given identifier.
     *
     * @param identifier
     *            The <strong>WebServiceIdentifier</strong>
     *
     * @return Returns the deployed <strong>WebService<strong> for the given identifier.
     */
    @Override
    public WebService getWebService(WebServiceIdentifier identifier)
                                                                    throws SystemException
    {
        Logger.debug(this, "Getting web service '{}'...", identifier.getName());

        WebServiceSetIdentifier setId = identifier.getWebServiceSetIdentifier();

        try
        {
            Map serviceSet = getWebServiceSet(setId);
            return (WebService)serviceSet.get(identifier.getName());
        }
        catch (WebServiceException wex)
        {
            Logger.log(LogScope.ERROR, WEB_SERVICE_CHANNEL, this, "ISH-CORE-2553", wex);
            return null;
        }
    }

    /**
     *
     * Returns the deployed web services for the given identifier.
     *
     * @param identifier
     *            The <strong>WebServiceSetIdentifer</strong>
     *
     * @return Returns the deployed <strong>WebService<strong> instances for the given identifier.
     */
    @Override
    public Iterator getWebServices(WebServiceSetIdentifier identifier)
                                                                      throws SystemException
    {
        Logger.debug(this, "Getting web service set '{}'...", identifier.getId());

        try
        {
            Map serviceSet = getWebServiceSet(identifier);
            // copy the values under the lock of the synchronized map
            synchronized (serviceSet)
            {
                return new ArrayList(serviceSet.values()).iterator();
            }
        }
        catch (WebServiceException wex)
        {
            Logger.log(LogScope.ERROR, WEB_SERVICE_CHANNEL, this, "ISH-CORE-1457", wex);
            return Iterators.createEmptyIterator();
        }
    }

    /**
     * Returns the services for the given domains.
     *
     * @param domain
     *            The <strong>Domain</strong> to get the web services for.
     * @return Iterator with the returned <strong>WebServices</strong>.
     * @throws SystemException
     *             In case of any error.
     */
    @Override
    public Iterator getWebServices(Domain domain) throws SystemException
    {
        Logger.debug(this, "Getting web services for domain '{}'...", domain.getDomainName());

        List<WebService> services = new ArrayList<>();
        Iterator domainServices;
        Iterator cartridges;

        WebServiceSetIdentifier setId = new WebServiceSetIdentifier();
        setId.setId(domain.getDomainName());
        // domain set
        setId.setType(WebServiceSetIdentifier.DOMAIN);

        domainServices = getWebServices(setId);

        while (domainServices.hasNext())
        {
            WebService s = (WebService)domainServices.next();
            services.add(s);
        }

        cartridges = domainMgr.getCartridgeNames(domain);
        while (cartridges.hasNext())
        {
            String cartridgeName = (String)cartridges.next();
            Cartridge cartridge = cartridgeMgr.getCartridge(cartridgeName);

            if (cartridge == null)
            {
                continue;
            }

            setId = new WebServiceSetIdentifier();
            setId.setId(cartridgeName);
            // cartridge set
            setId.setType(WebServiceSetIdentifier.CARTRIDGE);

            Iterator cartridgeServices = getWebServices(setId);
            while (cartridgeServices.hasNext())
            {
                WebService s = (WebService)cartridgeServices.next();
                services.add(s);
            }
        }

        return services.iterator();
    }

    /**
     * Removes the web service for the given identifier. Errors are logged only.
     */
    @Override
    public void removeWebService(WebServiceIdentifier identifier)
                                                                 throws SystemException
    {
        Logger.debug(this, "Removing web service '{}'...", identifier.getName());

        WebServiceSetIdentifier setId = identifier.getWebServiceSetIdentifier();

        try
        {
            Map serviceSet = getWebServiceSet(setId);
            WSDDUtils.removeWebService(identifier);
            serviceSet.remove(identifier.getName());
        }
        catch (IOException io)
        {
            Logger.log(LogScope.DEBUG, WEB_SERVICE_CHANNEL, this, "ISH-CORE-1222", io);
        }
        catch (WebServiceException wex)
        {
            Logger.log(LogScope.DEBUG, WEB_SERVICE_CHANNEL, this, "ISH-CORE-1223", wex);
        }
    }

    /**
     * Reloads the web service for the given identifier.
     *
     * @param identifier
     *            The <strong>WebServiceIdentifer</strong> of the service to reload.
     */
    @Override
    public void reloadWebService(WebServiceIdentifier identifier)
                                                                 throws SystemException
    {
        Logger.debug(this, "Reloading web service '{}'...", identifier.getName());

        WebServiceEvent event = new WebServiceEvent(WebServiceEvent.RELOAD_WEB_SERVICE);
        event.setWebServiceIdentifier(identifier);

        try
        {
            eventMgr.distributeEvent(event, WEB_SERVICE_CHANNEL);
        }
        catch (IOException io)
        {
            throw new SystemException("IOException while sending web service event.", io);
        }
    }

    /**
     * Reloads the web service set with the specified identifier.
     *
     * @param identifier
     *            The <strong>WebServiceIdentifer</strong> of the service set to reload.
     *
     * @throws SystemException
     */
    public void reloadWebServices(WebServiceSetIdentifier identifier)
                                                                     throws SystemException
    {
        Logger.debug(this, "Reloading web service set '{}'...", identifier.getId());

        WebServiceEvent event = new WebServiceEvent(WebServiceEvent.RELOAD_WEB_SERVICE_SET);
        event.setWebServiceSetIdentifier(identifier);

        try
        {
            eventMgr.distributeEvent(event, WEB_SERVICE_CHANNEL);
        }
        catch (IOException io)
        {
            throw new SystemException("IOException while sending web service event.", io);
        }
    }

    /**
     * Reloads all web services for the domains.
     *
     * @param domain
     *            The <strong>Domain</strong> to reload the web services for.
     * @throws SystemException
     *             In case of any error.
     */
    @Override
    public void reloadWebServices(Domain domain) throws SystemException
    {
        Logger.debug(this, "Reloading web services for domain '{}'...", domain.getDomainName());

        WebServiceSetIdentifier setId = new WebServiceSetIdentifier();
        setId.setId(domain.getDomainName());
        // domain set
        setId.setType(WebServiceSetIdentifier.DOMAIN);

        reloadWebServices(setId);

        Iterator cartridges = domainMgr.getCartridgeNames(domain);
        while (cartridges.hasNext())
        {
            String cartridgeName = (String)cartridges.next();
            Cartridge cartridge = cartridgeMgr.getCartridge(cartridgeName);

            if (cartridge == null)
            {
                continue;
            }

            setId = new WebServiceSetIdentifier();
            setId.setId(cartridgeName);
            // cartridge set
            setId.setType(WebServiceSetIdentifier.CARTRIDGE);

            reloadWebServices(setId);
        }
    }

    /**
     *
     * Unloads the deployed WebService object for the given WebServiceIdentifier from the engine.
     *
     * @param identifier
     *            The <strong>WebServiceIdentifier</strong>
     *
     * @throws SystemException
     */
    @Override
    public void unloadWebService(WebServiceIdentifier identifier)
                                                                 throws SystemException
    {
        Logger.debug(this, "Unloading web service '{}'...", identifier.getName());

        WebServiceEvent event = new WebServiceEvent(WebServiceEvent.UNLOAD_WEB_SERVICE);
        event.setWebServiceIdentifier(identifier);

        try
        {
            eventMgr.distributeEvent(event, WEB_SERVICE_CHANNEL);
        }
        catch (IOException io)
        {
            throw new SystemException("IOException while sending web service event.", io);
        }
    }

    private Map getWebServiceSet(WebServiceSetIdentifier identifier) throws WebServiceException
    {
        String setKey = identifier.getId() + '/' + identifier.getType();
        Map<String, WebService> serviceSet = webServiceSets.get(setKey);

        if (serviceSet == null)
        {
            Logger.debug(this, "Web service set for key '{}' not in cache.", setKey);

            serviceSet = Collections.synchronizedMap(new HashMap<>());

            try
            {
                Iterator it = WSDDUtils.loadWebServices(identifier);
                while (it.hasNext())
                {
                    WebService service = (WebService)it.next();
                    WebServiceIdentifier sid = service.getWebServiceIdentifier();
                    serviceSet.put(sid.getName(), service);
                }
                webServiceSets.put(setKey, serviceSet);
            }
            catch (IOException io)
            {
                throw new WebServiceException(io.getMessage());
            }

            Logger.debug(this, "Web service set for key '{}' added to cache.", setKey);
        }
        else
        {
            Logger.debug(this, "Web service set for key '{}' found in cache.", setKey);
        }

        return serviceSet;
    }

    private void reloadWebServiceLocal(WebServiceIdentifier identifier) throws SystemException
    {
        WebServiceSetIdentifier setId = identifier.getWebServiceSetIdentifier();
        Map serviceSet = null;

        try
        {
            serviceSet = getWebServiceSet(setId);
        }
        catch (WebServiceException wsx)
        {
            Logger.log(LogScope.DEBUG, WEB_SERVICE_CHANNEL, this, "ISH-CORE-1224", wsx);
            return;
        }

        try
        {
            WebService service = WSDDUtils.loadWebService(identifier);
            serviceSet.put(identifier.getName(), service);
            getEngineConfiguration().reloadService(identifier);
        }
        catch (IOException iox)
        {
            Logger.log(LogScope.DEBUG, WEB_SERVICE_CHANNEL, this, "ISH-CORE-1225", iox);
            serviceSet.remove(identifier.getName());
        }
        catch (WebServiceException wsx)
        {
            Logger.log(LogScope.DEBUG, WEB_SERVICE_CHANNEL, this, "ISH-CORE-1226", wsx);
            serviceSet.remove(identifier.getName());
        }
    }

    private void reloadWebServicesLocal(WebServiceSetIdentifier identifier) throws SystemException
    {
        String setKey = identifier.getId() + '/' + identifier.getType();

        webServiceSets.remove(setKey);

        try
        {
            getWebServiceSet(identifier);
            getEngineConfiguration().reloadServices(identifier);
        }
        catch (IOException iox)
        {
            Logger.log(LogScope.DEBUG, WEB_SERVICE_CHANNEL, this, "ISH-CORE-1800", iox);
        }
        catch (WebServiceException wex)
        {
            Logger.log(LogScope.ERROR, WEB_SERVICE_CHANNEL, this, "ISH-CORE-1227", wex);
        }
    }

    private void unloadWebServiceLocal(WebServiceIdentifier identifier) throws SystemException
    {
        Logger.debug(this, "Unloading web service '{}'...", identifier.getName());

        WebServiceSetIdentifier setId = identifier.getWebServiceSetIdentifier();
        String setKey = setId.getId() + '/' + setId.getType();

        Map<String, WebService> serviceSet = webServiceSets.get(setKey);
        if (serviceSet != null)
        {
            serviceSet.remove(identifier.getName());
        }

        try
        {
            getEngineConfiguration().unloadService(identifier);
        }
        catch (IOException iox)
        {
            Logger.log(LogScope.DEBUG, WEB_SERVICE_CHANNEL, this, "ISH-CORE-1801", iox);
        }
    }

    /**
     * Checks whether sending SOAP request to a web service is allowed. Different SOAP requests receive different settings.
     *
     * @param request
     *            the http servlet request
     *
     * @return true if SOAP requests for the given request is allowed by and the negated value otherwise
     */
    @Override
    public boolean isSOAPExecutionPermitted(HttpServletRequest request)
    {
        // get request wrapper
        WebServiceRequestWrapper wrapper;
        if (request instanceof WebServiceRequestWrapper)
        {
            // use as is
            wrapper = (WebServiceRequestWrapper) request;
        }
        else if (request instanceof HttpServletRequestWrapper)
        {
            //create new wrapper
            HttpServletRequest originalRequest = (HttpServletRequest)
                    ((HttpServletRequestWrapper)request).getRequest();
            wrapper = new WebServiceRequestWrapper(originalRequest);
        }
        else
        {
            // create new wrapper
            wrapper = new WebServiceRequestWrapper(request);
        }

        // Try to obtain site for permission check: get domain, then its site.
        String domainName = wrapper.getDomainName();
        Domain domain = domainMgr.getDomainByName(domainName);
        if (domain != null)
        {
            if (!domain.isSite())
            {
                domain = domain.getSite();
                if (domain == null)
                {
                    Logger.error(this,
                                 "Could not get site for web service execution " +
                                         "for domain with name '{}'.", domainName);
                    return false;
                }
            }

            String webserviceName = wrapper.getWebServiceName();

            List<String> executionAllowedStatuses = null;
            boolean executionPermitted = false;

            for (String key : executionAllowedSiteStatuses.keySet())
            {
                if (webserviceName.startsWith(key))
                {
                    executionAllowedStatuses = executionAllowedSiteStatuses.get(key);
                    break;
                }
            }

            if (executionAllowedStatuses == null)
            {
                executionAllowedStatuses = executionAllowedSiteStatusesGeneral;
            }

            switch (domain.getStatus())
            {
                case 1:
                    executionPermitted = executionAllowedStatuses.contains("LIVE");
                    break;
                case 2:
                    executionPermitted = executionAllowedStatuses.contains("MAINTENANCE");
                    break;
                case 3:
                    executionPermitted = executionAllowedStatuses.contains("DISABLED");
                    break;
                case 4:
                    executionPermitted = false;
                    break;
                default:
                    Logger.error(this, "Unknown site status: {}", domain.getStatus());
                    break;
            }
            if (!executionPermitted)
            {
                Logger.warn(this, "Web service could not be executed because " +
                        "domain with name '{}' has a status which does " +
                        "not allow web service execution.", domainName);
            }
            return executionPermitted;
        }
        return true;
    }

    private void parseAllowedSiteStatusesProperties()
    {
        Configuration configuration = configurationMgr.getConfiguration();

        for (Object key : configuration.getProperties().keySet())
        {
            String property = (String) key;
            if (property.startsWith(EXECUTION_ALLOWED_STATUSES_PROPERTY))
            {
                String webserviceAllowedSiteStatuses =
                    configuration.getString(property);
                if (webserviceAllowedSiteStatuses != null)
                {
                    StringTokenizer allowedSiteStatusesTokenizer =
                            new StringTokenizer(webserviceAllowedSiteStatuses, ";");
                    List<String> executionStatuses = new ArrayList<>();
                    while (allowedSiteStatusesTokenizer.hasMoreTokens())
                    {
                        String token = allowedSiteStatusesTokenizer.nextToken();
                        executionStatuses.add(token.trim());
                    }

                    String webserviceName = property.substring(
                            EXECUTION_ALLOWED_STATUSES_PROPERTY.length());
                    if (webserviceName.length() == 0)
                    {
                        // general setting for web services without a setting of their own
                        executionAllowedSiteStatusesGeneral = executionStatuses;
                    }
                    else
                    {
                        webserviceName = webserviceName.substring(1);
                        executionAllowedSiteStatuses.put(webserviceName,
                                                         executionStatuses);
                    }
                }
            }
        }
    }

    
}
