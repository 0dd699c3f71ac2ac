package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * This pipelet determines the current hostname from the current HTTP request and looks up the corresponding target URL in a configuration file.
 * The property from the configuration file is stored in the pipeline dictionary with the key TargetURL and can be used in the resulting JSP to
 * figure out which URL should be opened in the client's browser. 
 */
public class DetermineVanityDomainMapping extends Pipelet
{
    protected static final String VANITY_DOMAIN_MAPPING_PROPERTIES_FILENAME =
        "vanitydomainmapping.properties";
    
    /**
     * Left empty if the file cannot be loaded, in which case every host lookup misses and execute
     * returns PIPELET_ERROR.
     */
    protected Properties mappings = null;
    
    public void init()
    {
        // Read once in init, so later edits to the file are not seen until the pipelet is
        // initialised again.
        String vanityDomainMappingPropFilePath = FileUtils.getClusterConfigDirectory() +
            File.separator + VANITY_DOMAIN_MAPPING_PROPERTIES_FILENAME;
        
        mappings = new Properties();
        
        try (FileInputStream in = new FileInputStream(vanityDomainMappingPropFilePath))
        {	
            mappings.load(in);
        }
        catch (IOException ex)
        {
            // A load failure is only logged; initialisation does not fail.
            Logger.log(
                LogScope.ERROR, 
                "core",
                this,
                "core.StdInfo1", 
                "Vanity domain mapping configuration could not be loaded from file '" + vanityDomainMappingPropFilePath + "'.");
        }
    }
    
    public int execute(PipelineDictionary pipelineDictionary) throws SystemException
    {
        Request request = Request.getCurrent();
        
        if (request == null)
        {
            Logger.log(
                LogScope.ERROR, 
                "core",
                this,
                "core.StdInfo1", 
                "No current request.");
            
            // Every missing input ends in PIPELET_ERROR rather than an exception.
            return PIPELET_ERROR;
        }
        
        // read hostname from current request:
        String host = (String)request.getObject("_HOST");
        
        if (host == null)
        {
            Logger.log(
                LogScope.ERROR, 
                "core",
                this,
                "core.StdInfo1", 
                "No hostname attached to current request.");
            
            return PIPELET_ERROR;
        }
        
        // determine path:
        String path = mappings.getProperty(host);
        
        // The host is looked up exactly as the request carries it; no normalisation is applied.
        if (path == null)
        {
            Logger.log(
                LogScope.WARN, 
                "core",
                this,
                "core.StdInfo1", 
                "Vanity domain mapping: No mapping found for hostname '" + host + "'.");
            
            return PIPELET_ERROR;
        }
        
        String protocol = (String)request.getObject("_SCHEME");
        
        // Without a scheme, "http" is assumed.
        if (protocol == null)
        {
            // assign default:
            protocol = "http";
        }
        
        // A null port is simply left out of the URL.
        String port = (String)request.getObject("_SERVER_PORT");
        
        // assemble redirect url:
        StringBuffer buffer = new StringBuffer();
        buffer.append(protocol);
        buffer.append("://");
        buffer.append(host);
        
        // append port unless it is the default port of the protocol:
        if ((port != null) && 
             !(
                ("http".equals(protocol) && ("80".equals(port))) ||
                ("https".equals(protocol) && ("443".equals(port)))
             ))
        {
            buffer.append(':');
            buffer.append(port);
        }
        
        // The mapped value is appended verbatim, so it needs a leading "/" to stay separate from
        // the host or port.
        buffer.append(path);
        
        // hand over target url:
        String targetURL = buffer.toString();
        
        Logger.log(
            LogScope.DEBUG, 
            "core",
            this,
            "core.StdInfo1", 
            "Vanity domain mapping: '" + host + "' was mapped to '" + targetURL + "'.");
        
        pipelineDictionary.put("TargetURL", targetURL);
        
        return PIPELET_NEXT;
    }
}
