package com.cyrinor.beehive.core.internal.webservice.configuration;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis.AxisEngine;
import org.apache.axis.ConfigurationException;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.Handler;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.encoding.TypeMappingRegistry;
import org.apache.axis.handlers.soap.SOAPService;

/**
 * The class WSRPEngineConfiguration is the engine configuration for the WSRP service.
 * 
 */
public class WSRPEngineConfiguration implements EngineConfiguration
{
    /**
     * Holds the single wsrp.wsdd file. Every lookup in this class delegates to it.
     */
    private final FileProvider globalSettings;
    
    /**
     * The constructor of the WSRP EngineConfiguration
     * 
     */
    public WSRPEngineConfiguration()
    {
        String clusterConfigDir = FileUtils.getClusterConfigDirectory();
        // The path is resolved once, at construction, from the cluster configuration directory.
        File webservicesFile = new File(clusterConfigDir, "wsrp.wsdd");
        Logger
                        .logDebug("wsrp",
                                this,
                                "Deploying the WSRP configuration: "
                                                + webservicesFile.getAbsolutePath());

        // An absolute path is passed, so the provider does not depend on the working directory.
        globalSettings = new FileProvider(webservicesFile.getAbsolutePath());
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
        // Services, handlers and transports for WSRP all come from this one file.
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
        return globalSettings.getHandler(qName);
    }

    /**
     * This method returns the SOAPService for the passed QName. Null
     * is returned if no name is passed.
     * 
     * @param  qName the name of the service
     * @return SOAPService
     * @throws ConfigurationException 
     * 
     */
    public SOAPService getService(QName qName)
                    throws ConfigurationException
    {
        // A null name returns null instead of being passed on to the file provider.
        if (qName == null)
        {
            return null;
        }

        if (globalSettings != null)
        {
            return globalSettings.getService(qName);
        }

        // Nothing is deployed
        throw new ConfigurationException(
                        "WSRP service description for service"
                                        + qName.getLocalPart()
                                        + " not found.");
    }

    /**
     * This method returns the service for the passed namespace URI.
     * 
     * @param  namespace the uri of name space
     * @return SOAPService
     * @throws ConfigurationException 
     * 
     */
    public SOAPService getServiceByNamespaceURI(String namespace)
                    throws ConfigurationException
    {
        // Unlike the web service configuration, lookup by namespace is delegated to the file here.
        return globalSettings.getServiceByNamespaceURI(namespace);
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
        return globalSettings.getDeployedServices();
    }

    /**
     * This method return the list of known roles for this configuration.
     * 
     * @return List the list of available roles
     * 
     */
    public List getRoles()
    {
        // Roles come only from wsrp.wsdd.
        return globalSettings.getRoles();
    }
}
