package com.cyrinor.beehive.core.pipelet.url;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.url.URLUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Construct the default web server URL from the protocol property and put its parts into the dictionary.
 * <br>Pipelet configuration:
 * <ul>
 *
 * <li><i>DefaultProtocol</i> - Protocol of the default URL. </li>
 *
 * </ul>
 */
public class GetDefaultWebServerAttributes extends Pipelet
{
    /**
     * Property name of protocol for default web server.
     */
    public static final String CN_DEFAULT_PROTOCOL = "DefaultProtocol";

    /**
     * init requires the attribute and overwrites this default, so it is never used once the
     * pipelet is initialized.
     */
    private String cfg_defaultProtocol = "http";
    /**
     * Default protocol of URL.
     */
    public static final String DN_DEFAULT_PROTOCOL = CN_DEFAULT_PROTOCOL;

    /**
     * Default hostname of URL.
     */
    public static final String DN_DEFAULT_HOSTNAME = "DefaultHostname";

    /**
     * Default port of URL.
     */
    public static final String DN_DEFAULT_PORT = "DefaultPort";

    @Override
    public int execute(PipelineDictionary pipelineDictionary)
                    throws PipeletExecutionException
    {
        URL defaultWebserverURL = null;
        try
        {
            // The host and port come from the web server URL configured for this protocol. A value
            // that does not parse as a URL is a hard failure, not the error port.
            defaultWebserverURL = new URL(URLUtils.getWebServerURL(cfg_defaultProtocol));
        }
        catch (MalformedURLException ex)
        {
            throw new PipeletExecutionException("Invalid defaultURL for protocol " + cfg_defaultProtocol + ".");
        }
        pipelineDictionary.put(DN_DEFAULT_PROTOCOL, cfg_defaultProtocol);
        pipelineDictionary.put(DN_DEFAULT_HOSTNAME, defaultWebserverURL.getHost());
        // java.net.URL reports -1 when no port is given explicitly, so DefaultPort is then the
        // string "-1".
        pipelineDictionary.put(DN_DEFAULT_PORT, String.valueOf(defaultWebserverURL.getPort()));

        return PIPELET_NEXT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        cfg_defaultProtocol = (String)getConfiguration().get(CN_DEFAULT_PROTOCOL);
        if (null == cfg_defaultProtocol)
        {
            throw new PipelineInitializationException("Mandatory attribute '" +
                CN_DEFAULT_PROTOCOL +
                "' not found in pipelet configuration.");
        }
    }
}
