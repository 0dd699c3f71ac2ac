package com.cyrinor.beehive.core.internal.webservice.configuration;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.webservice.WebServiceRequestWrapper;
import com.cyrinor.beehive.core.internal.webservice.WebServiceServlet;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceIdentifier;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceSetIdentifier;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.AxisEngine;
import org.apache.axis.ConfigurationException;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.Handler;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.description.ServiceDesc;
import org.apache.axis.encoding.TypeMappingRegistry;
import org.apache.axis.handlers.soap.SOAPService;

/**
 * The class WebServiceEngineConfiguration is the engine configuration for the Web Service.
 * 
 */
public class WebServiceEngineConfiguration implements EngineConfiguration
{
    /**
     * Global server side configuration file. Contains the global config of the engine,
     * so not site specific web services.
     */
    private FileProvider globalSettings;

    /**
     * This map contains the domain to service storage mapping. 
     * The cache key is the domain name.
     * The cache element is itself a map, that maps the service name
     * to the file provider of its configuration file.
     */
    private Map domainCache;

    /**
     * This map contains the cartridge to service storage mapping. 
     * The cache key is the cartridge name.
     * The cache element is itself a map, that maps the service name
     * to the file provider of its configuration file.
     */
    private Map cartridgeCache;

    /**
     * The current axis engine instance.
     */
    private AxisEngine engine;

    /**
     * Cartridge engine instance.
     */
    private CartridgeEngine cartridgeEngine;

    /**
     * The constructor of the WebServiceEngineConfiguration
     * 
     */
    public WebServiceEngineConfiguration()
    {
        String webservicesDir = FileUtils.getClusterConfigDirectory();
        // Only this global file is read at startup. Site and cartridge service files are loaded on
        // demand into the caches below.
        File webservicesFile = new File(webservicesDir, "webservices.wsdd");
        
        Logger.logDebug("webservice",
                                this,
                                "Deploying global web service configuration: "
                                                + webservicesFile.getAbsolutePath());

        // only the global settings (webservices.wsdd) are loaded on startup  
        globalSettings = new FileProvider(webservicesFile.getAbsolutePath());
        
        // get the cartridge engine
        cartridgeEngine = NamingMgr.getObjectGraph().getInstance(CartridgeEngine.class);
        
        // synchronize all caches
        domainCache = Collections.synchronizedMap(new HashMap());
        // A cached value may be null, meaning the set was loaded and had no service files. The
        // inner maps from loadFileProviders are synchronized as well.
        cartridgeCache = Collections.synchronizedMap(new HashMap());
    }
    
    /**
     * This method configures and deploys the web service configuration.
     * 
     * @param  engine the engine the config is write for
     * @throws ConfigurationException 
     */
    public void configureEngine(AxisEngine engine)
                    throws ConfigurationException
    {
        // save the engine for later use
        this.engine = engine;
        
        // The engine is stored first because every per-service file provider is configured against
        // it. A service file loaded before this call would be configured with a null engine.
        globalSettings.configureEngine(engine);
    }
    
    /**
     * This method is not implement. Use it on your own risk.
     * 
     * @param  engine
     * @throws ConfigurationException 
     */
    public void writeEngineConfig(AxisEngine engine)
                    throws ConfigurationException
    {
        // do nothing here
    }
        
    /**
     * Returns the handler for the specified name.
     * 
     * @param  qName 
     * @return Handler
     * @throws ConfigurationException 
     * 
     */
    public Handler getHandler(QName qName)
                    throws ConfigurationException
    {
        // Handlers come only from the global file, never from per-service files.
        return globalSettings.getHandler(qName);
    }

    /**
     * This method returns the SOAPService for the passed QName. Null
     * is returned if no service can be found.
     * 
     * @param  qName the name of the service
     * @return SOAPService
     * @throws ConfigurationException 
     * 
     */
    public SOAPService getService(QName qName)
                    throws ConfigurationException
    {
        Logger.logDebug("webservice", this, "Looking up web service: " + qName);

        WebServiceRequestWrapper request = WebServiceServlet.getCurrentRequest();
        // The domain is taken from the current web service request. Only the local part of qName
        // is used below.
        String domainName = request.getDomainName();
        
        // get the name of the requested service
        String serviceName = qName.getLocalPart();
        
        // look for webservice
        // first in Site, then used shared Cartridges
        try
        {
            DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
            Domain domain = domainMgr.getDomainByName(domainName);
            if (domain == null)
            {
                // An unknown domain means no service, not an error.
                return null;
            }
        
            // load domain services into cache
            Map services = getDomainServices(domainName);
            
            // get the specific FileProvider
            if (services != null)
            {
                // Site services are checked first, so a site service hides a cartridge service
                // with the same name.
                FileProvider provider = (FileProvider)services.get(serviceName);
                if (provider != null)
                {
                    // add the service identification property
                    qName = new QName(null, serviceName);
                    // The lookup uses a namespace-free name built from the local part, so the
                    // requested namespace has no effect.
                    SOAPService service = provider.getService(qName);
                    ServiceDesc serviceDesc = service.getServiceDescription();
                    
                    // check for site information that is stored on the service
                    if (serviceDesc.getProperty("WebServiceIdentifier") == null)
                    {
                        // Type 1 marks a site set. reloadService and unloadService send every type
                        // other than 0 to the domain cache.
                        WebServiceSetIdentifier setId = new WebServiceSetIdentifier();
                        setId.setId(domainName);
                        setId.setType(WebServiceSetIdentifier.DOMAIN);
                        
                        // set the Web Service ID
                        WebServiceIdentifier id = new WebServiceIdentifier();
                        id.setName(serviceName);
                        id.setWebServiceSetIdentifier(setId);
                        // The identifier is attached only once per cached service. Its set id and
                        // type select the cache used by reloadService and unloadService.
                        serviceDesc.setProperty("WebServiceIdentifier", id);
                    }
                    
                    Logger.logDebug("webservice",
                                    this,
                                    "Web service '" + serviceName + "' found in site '" + domainName + "'.");
                    
                    // return the software service.
                    return service;
                }
            }

            // Service not found in site, look into used shared Cartridges.
            Iterator it = domainMgr.getCartridgeNames(domain);
            // Cartridges are searched in the order getCartridgeNames returns them. The first
            // cartridge with a matching service name wins.
            while (it.hasNext())
            {
                String cartridgeName = (String)it.next();
                Cartridge cartridge = cartridgeEngine.getCartridge(cartridgeName);
                if (cartridge == null)
                {
                    // A cartridge unknown to the cartridge engine is skipped before loading, since
                    // getWebServiceDirectory returns null for it.
                    continue;
                }

                // load cartridge services into cache
                services = getCartridgeServices(cartridgeName);

                // get the specific FileProvider
                if (services != null)
                {
                    FileProvider provider = (FileProvider)services.get(serviceName);
                    if (provider != null)
                    {
                        // add the service identification property
                        qName = new QName(null, serviceName);
                        SOAPService service = provider.getService(qName);
                        ServiceDesc serviceDesc = service.getServiceDescription();

                        // check for Cartridge information that is stored on the service
                        if (serviceDesc.getProperty("WebServiceIdentifier") == null)
                        {
                            WebServiceSetIdentifier setId = new WebServiceSetIdentifier();
                            setId.setId(cartridgeName);
                            // Type 0 marks a cartridge set.
                            setId.setType(WebServiceSetIdentifier.CARTRIDGE);

                            // set the Web Service ID
                            WebServiceIdentifier id = new WebServiceIdentifier();
                            id.setName(serviceName);
                            id.setWebServiceSetIdentifier(setId);
                            serviceDesc.setProperty("WebServiceIdentifier", id);
                        }
                        
                        Logger.logDebug("webservice",
                                        this,
                                        "Web service '" + serviceName + "' found in cartridge '" + cartridgeName + "'.");
                        
                        // return the software service.
                        return service;
                    }
                }
            }
        }
        catch (SystemException rex)
        {
            // Domain manager failures reach Axis as ConfigurationException.
            throw new ConfigurationException(rex);
        }
        
        Logger.logDebug("webservice",
                        this,
                        "Web service '" + serviceName + "' not found.");
        
        // nothing found -> return null
        return null;
    }

    /**
     * Lookup by namespace URI is not supported; null is always returned.
     * 
     * @param  namespace the uri of name space
     * @return SOAPService
     * @throws ConfigurationException 
     * 
     */
    public SOAPService getServiceByNamespaceURI(String namespace)
                    throws ConfigurationException
    {
        // Services are resolved only by domain and local name, so this always returns null.
        return null;
    }

    /**
     * This method return the Handler for the given QName.
     * 
     * @param  qName the handler to search for
     * @return Handler
     * @throws ConfigurationException 
     */
    public Handler getTransport(QName qName)
                    throws ConfigurationException
    {
        return globalSettings.getTransport(qName);
    }

    /**
     * This method returns the type map registry.
     * 
     * @return TypeMappingRegistry
     * @throws ConfigurationException 
     * 
     */
    public TypeMappingRegistry getTypeMappingRegistry()
                    throws ConfigurationException
    {
        return globalSettings.getTypeMappingRegistry();
    }

    /**
     * This method returns the global request handler.
     * 
     * @return Handler
     * @throws ConfigurationException 
     * 
     */
    public Handler getGlobalRequest()
                    throws ConfigurationException
    {
        return globalSettings.getGlobalRequest();
    }

    /**
     * This method returns the global response handler.
     * 
     * @return Handler
     * @throws ConfigurationException 
     * 
     */
    public Handler getGlobalResponse()
                    throws ConfigurationException
    {
        return globalSettings.getGlobalResponse();
    }

    /**
     * This method returns all global options.
     * 
     * @return Hashtable
     * @throws ConfigurationException 
     * 
     */
    public Hashtable getGlobalOptions()
                    throws ConfigurationException
    {
        return globalSettings.getGlobalOptions();
    }

    /**
     * This method returns all deployed {@link SOAPService} reflections.
     * 
     * @return Iterator
     * @throws ConfigurationException 
     * 
     */
    public Iterator getDeployedServices()
                    throws ConfigurationException
    {
        // context is necessary to find the correct service
        WebServiceRequestWrapper context = WebServiceServlet.getCurrentRequest();
        String domainName = context.getDomainName();
        
        // The domain comes from the current web service request.
        return getDeployedServices(domainName);
    }

    /**
     * This method return the list of known roles for this configuration.
     * 
     * @return List the list of available roles
     * 
     */
    public List getRoles()
    {
        // roles are only available as global configuration for all web services
        return globalSettings.getRoles();
    }
    
    /**
     * This method returns all deployed {@link SOAPService} reflections.
     * 
     * @param domainName the domain the web services will be loaded for
     * @return iterator with web service settings
     * @throws ConfigurationException 
     * 
     */
    public Iterator getDeployedServices(String domainName)
                    throws ConfigurationException
    {
        Logger.logDebug("webservice",
                        this,
                        "Looking up all deployed services...");
        
        // collect all web services
        HashMap services = new HashMap();
        
        try
        {
            DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
            Domain domain = domainMgr.getDomainByName(domainName);
            if (domain == null)
            {
                // An unknown domain gives an empty iterator rather than an error.
                return services.values().iterator();
            }
        
            // first load all domain services
            Map domainServices = getDomainServices(domainName);
            
            // get all service names and add all services that are known
            if (domainServices != null)
            {
                // Iterating the key set of a synchronizedMap requires holding the map's own lock.
                // Without it, a concurrent reload or unload could break the iteration.
                synchronized (domainServices)
                {
                    Iterator serviceNames = domainServices.keySet().iterator();
                    while (serviceNames.hasNext())
                    {
                        String serviceName = (String)serviceNames.next();
                        FileProvider provider = (FileProvider)domainServices.get(serviceName);

                        Iterator serviceIt = provider.getDeployedServices();
                        // Only the first deployed service of each file is listed, keyed by the
                        // file's service name.
                        if (serviceIt.hasNext())
                        {
                            services.put(serviceName, serviceIt.next());
                        }
                    }
                }
            }

            // then add the services of the used shared Cartridges, unless a site service has the same name
            Iterator it = domainMgr.getCartridgeNames(domain);
            while (it.hasNext())
            {
                String cartridgeName = (String)it.next();
                Cartridge cartridge = cartridgeEngine.getCartridge(cartridgeName);
                if (cartridge == null)
                {
                    continue;
                }

                // load cartridge services into cache
                domainServices = getCartridgeServices(cartridgeName);

                // get the specific FileProvider
                if (domainServices != null)
                {
                    synchronized (domainServices)
                    {
                        Iterator serviceNames = domainServices.keySet().iterator();
                        while (serviceNames.hasNext())
                        {
                            String serviceName = (String)serviceNames.next();
                            FileProvider provider = (FileProvider)domainServices.get(serviceName);
    
                            Iterator serviceIt = provider.getDeployedServices();
                            // A name already present, from the site or an earlier cartridge, is
                            // kept. This is the same precedence that getService uses.
                            if (serviceIt.hasNext() && (! services.containsKey(serviceName)))
                            {
                                services.put(serviceName, serviceIt.next());
                            }
                        }
                    }
                }
            }
        }
        catch (SystemException rex)
        {
            throw new ConfigurationException(rex);
        }
        
        // The iterator's order is not defined because the results are collected in a HashMap.
        return services.values().iterator();
    }
    
    /**
     * This method reloads the configuration of a single web service. If the services of its
     * set are not cached yet, the whole set is loaded.
     * 
     * @param id the web service identifier 
     * @throws ConfigurationException 
     * 
     */
    public void reloadService(WebServiceIdentifier id)
                    throws ConfigurationException
    {
        Logger.logDebug("webservice", this, "Redeploying web service " + id.getName());

        WebServiceSetIdentifier setId = id.getWebServiceSetIdentifier();
        // type 0 is a cartridge set, any other type a site set
        if (setId.getType() == WebServiceSetIdentifier.CARTRIDGE)
        {
            // get already loaded services
            Map services = (Map)cartridgeCache.get(setId.getId());
            // Reloading a single file is only possible when its set is already cached. Otherwise
            // the whole set is loaded.
            if (services != null)
            {
                // load the new configuration file
                FileProvider service = loadCartridgeService(setId.getId(), id.getName());
                // If the file no longer exists, null is stored under the name and lookups treat
                // the service as absent.
                services.put(id.getName(), service);
            }
            else
            {
                reloadServices(setId);
            }
        }
        else
        {
            // get already loaded services
            Map services = (Map)domainCache.get(setId.getId());
            if (services != null)
            {
                // load the new configuration file
                FileProvider service = loadDomainService(setId.getId(), id.getName());
                services.put(id.getName(), service);
            }
            else
            {
                reloadServices(setId);
            }
        }
    }
    
    /**
     * This method loads all service configurations of a web service set again
     * and replaces the cached ones.
     * 
     * @param setId the web service set identifier 
     * @throws ConfigurationException 
     * 
     */
    public void reloadServices(WebServiceSetIdentifier setId)
                    throws ConfigurationException
    {
        Logger.logDebug("webservice", this, "Redeploying web service set " + setId.getId());

        if (setId.getType() == WebServiceSetIdentifier.CARTRIDGE)
        {
            // put all services into a hash map
            Map cartridgeServices = loadCartridgeServices(setId.getId());
            // The whole set is replaced. A null result is cached too, and getCartridgeServices
            // will not rescan it.
            cartridgeCache.put(setId.getId(), cartridgeServices);
        }
        else
        {
            // put all services into a hash map
            Map domainServices = loadDomainServices(setId.getId());
            domainCache.put(setId.getId(), domainServices);
        }
    }
    
    /**
     * This method removes a service from the services cache.
     * 
     * @param id the web service identifier
     * @throws ConfigurationException 
     * 
     */
    public void unloadService(WebServiceIdentifier id)
                    throws ConfigurationException
    {
        Logger.logDebug("webservice", this, "Undeploying web service " + id.getName());

        WebServiceSetIdentifier setId = id.getWebServiceSetIdentifier();
        if (setId.getType() == WebServiceSetIdentifier.CARTRIDGE)
        {
            // get already loaded services
            Map cartridgeServices = (Map)cartridgeCache.get(setId.getId());
            // Only the in-memory entry is removed. The .wsdd file stays, so a later full reload of
            // the set deploys it again.
            if (cartridgeServices != null)
            {
                // remove the service
                cartridgeServices.remove(id.getName());
            }
        }
        else
        {
            // get already loaded services
            Map domainServices = (Map)domainCache.get(setId.getId());
            if (domainServices != null)
            {
                // remove the service
                domainServices.remove(id.getName());
            }
        }
    }
    
    /**
     * This method returns the directory path of the web services
     * for a cartridge.
     * 
     * @param containerID the cartridge name
     * @return the directory location, or null if there is no such cartridge
     */
    public String getWebServiceDirectory(String containerID)
    {
        Cartridge cartridge = cartridgeEngine.getCartridge(containerID);
        if (cartridge != null)
        {
            StringBuilder dirBuilder = new StringBuilder();

            // Resolves to "<artifact directory>/webservices", using the platform separator.
            dirBuilder.append(cartridge.getLayout().getArtifactDirectory().toAbsolutePath().toString()).append(File.separator).append("webservices");
            
            return dirBuilder.toString();
        }
        
        return null;
    }
    
    /**
     * This method handles the cache lookup and returns the domain services. If
     * they are not cached, they will be loaded from the site web service directory.
     * 
     * @param domainName 
     * @return Map key is service name, value is FileProvider
     * @throws ConfigurationException 
     * 
     */
    private Map getDomainServices(String domainName) throws ConfigurationException
    {
        // A cached null means the set was loaded and is empty. The containsKey check keeps such
        // sets from being rescanned on every call.
        Map domainServices = (Map)domainCache.get(domainName);
        
        // load domain services if needed
        if ((domainServices == null) && (! domainCache.containsKey(domainName)))
        {
            domainServices = loadDomainServices(domainName);
            domainCache.put(domainName, domainServices);
        }
        
        return domainServices;
    }
    
    /**
     * This method loads the services of the passed domain from the site web service directory.
     * The key is the service name and value is the file provider.
     * 
     * @param domainName 
     * @return Map with the web services, or null if there are none
     * @throws ConfigurationException 
     * 
     */
    private Map loadDomainServices(String domainName)
                    throws ConfigurationException
    {
        String directory = FileUtils.getSiteWebServiceDirectory(domainName);
        
        if (directory != null)
        {
            File dir = new File(directory);
            if (dir.exists())
            {
                // Only files ending in .wsdd are taken, in any letter case.
                File[] configs = dir.listFiles(WSDDFilenameFilter.getInstance());
            
                if (configs.length > 0)
                {
                    return loadFileProviders(configs);
                }
            }
        }
        
        // Null when the directory is missing or holds no .wsdd files. The caller caches this null
        // as well.
        return null;
    }
    
    /**
     * This method loads a web service configuration file for a site.
     * 
     * @param domainName 
     * @param serviceName the name of the web service
     * @return the file provider, or null if there is no such file
     * @throws ConfigurationException 
     * 
     */
    private FileProvider loadDomainService(String domainName, String serviceName)
                    throws ConfigurationException
    {
        String directory = FileUtils.getSiteWebServiceDirectory(domainName);
        
        if (directory != null)
        {
            File dir = new File(directory);
            if (dir.exists())
            {
                // This file name must be exactly the service name plus a lowercase ".wsdd".
                File config = new File(dir, serviceName + ".wsdd");
            
                if (config.exists())
                {
                    return loadFileProvider(config.getAbsolutePath());
                }
            }
        }
        
        return null;
    }
    
    /**
     * This method handles the cache lookup and returns the cartridge services.
     * If they are not cached, they will be loaded from the
     * cartridge web services directory.
     * 
     * @param cartridgeName 
     * @return Map key is service name, value is FileProvider
     * @throws ConfigurationException 
     * 
     */
    private Map getCartridgeServices(String cartridgeName) throws ConfigurationException
    {
        Map cartridgeServices = (Map)cartridgeCache.get(cartridgeName);
        
        // load module services if needed
        if ((cartridgeServices == null) && (! cartridgeCache.containsKey(cartridgeName)))
        {
            cartridgeServices = loadCartridgeServices(cartridgeName);
            cartridgeCache.put(cartridgeName, cartridgeServices);
        }
        
        return cartridgeServices;
    }
    
    /**
     * This method loads the services of the passed cartridge from its web services directory.
     * 
     * @param cartridgeName 
     * @return Map with the web service files, or null if there are none
     * @throws ConfigurationException 
     * 
     */
    private Map loadCartridgeServices(String cartridgeName)
                    throws ConfigurationException
    {
        // get directory
        String directory = getWebServiceDirectory(cartridgeName);

        // collect service names and file objects of configuration files
        File dir = new File(directory);
        if (dir.exists())
        {
            File[] configs = dir.listFiles(WSDDFilenameFilter.getInstance());
            if (configs.length > 0)
            {
                return loadFileProviders(configs);
            }
        }
        
        // nothing contained
        return null;
    }
    
    /**
     * This method loads a web service configuration file for a cartridge.
     * 
     * @param cartridgeName 
     * @param serviceName the name of the web service
     * @return the file provider, or null if there is no such file
     * @throws ConfigurationException 
     * 
     */
    private FileProvider loadCartridgeService(String cartridgeName, String serviceName)
                    throws ConfigurationException
    {
        String directory = getWebServiceDirectory(cartridgeName);
        
        if (directory != null)
        {
            File dir = new File(directory);
            if (dir.exists())
            {
                File config = new File(dir, serviceName + ".wsdd");
            
                if (config.exists())
                {
                    return loadFileProvider(config.getAbsolutePath());
                }
            }
        }
        
        return null;
    }
    
    /**
     * This method loads all file providers for the passed files in a map.
     * The key of the map is the name of the web service, based on the passed file name.
     * 
     * @param files 
     * @return the map with key and file provider
     * @throws ConfigurationException 
     * 
     */
    private Map loadFileProviders(File[] files)
                    throws ConfigurationException
    {
        // collect all services
        Map providers = Collections.synchronizedMap(new HashMap());
        
        // Each file gets its own provider, so reloadService can later swap one service without
        // touching the others.
        for (int i = 0; i < files.length; i++)
        {
            String absoluteName = files[i].getAbsolutePath();

            FileProvider provider = loadFileProvider(absoluteName);
            if (provider != null)
            {
                // get the service name based on the file name without extension
                String fileName = files[i].getName();
                // Strips the five-character extension: "Order.wsdd" and "Order.WSDD" both become
                // "Order".
                String serviceName = fileName.substring(0, fileName.length() - ".wsdd".length());

                // add the service to the mapping
                providers.put(serviceName, provider);
            }
        }
        
        return providers;
    }
    
    /**
     * This method loads a FileProvider that contains a web service configuration.
     * 
     * @param absoluteName 
     * @return the file provider
     * @throws ConfigurationException 
     * 
     */
    private FileProvider loadFileProvider(String absoluteName)
                    throws ConfigurationException
    {
        Logger.logDebug("webservice",
                        this,
                        "Deploying web service configuration file: "
                                        + absoluteName);

        FileProvider provider = new FileProvider(absoluteName);
        // Uses the engine saved by configureEngine, so that call must already have happened.
        provider.configureEngine(engine);

        return provider;
    }
}
