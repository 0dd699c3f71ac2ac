/*
 * Turns a URL string into its converted form: it wraps the string in a RemoteURL, gets the handler
 * component registered as "remoteURLConvertHandler" from the injected component manager, and
 * passes the RemoteURL through that handler's converters before returning the modified URL. A
 * malformed URL is logged, and the input string is returned unchanged.
 */
package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.template.RemoteURLConvertMgr;

import java.net.MalformedURLException;

import javax.inject.Inject;

/**
 * RemoteURLConvertMgr implementation
 */
public class RemoteURLConvertMgrImpl implements RemoteURLConvertMgr {

    private final String REMOTEURLCONVERTERHANDLER_COMPONENT = "remoteURLConvertHandler";

    /**
     * The injected componentmanager
     */
    @Inject
    private ComponentMgr componentMgr;

    /**
     * @see RemoteURLConvertMgr#convertURL(String)
     */
    @Override
    public String convertURL(String url) {
        try {
            RemoteURL remoteUrl = new RemoteURL(url);
            // The handler is looked up on every call, and the cast requires the registered
            // component to be a RemoteURLConvertHandler.
            RemoteURLConvertHandler remoteURLConvertHandler = (RemoteURLConvertHandler) componentMgr.getComponent(REMOTEURLCONVERTERHANDLER_COMPONENT);
            remoteUrl = remoteURLConvertHandler.handleRemoteURLConvertingRequest(remoteUrl);
            return remoteUrl.getModifiedURL();
        } catch (MalformedURLException e) {
            // Only MalformedURLException is caught here, so other exceptions from the lookup or
            // the converters reach the caller.
            Logger.error(this, "Exception when converting URL in RemoteURLConvertMgr.", e);
            return url; // default behavior, return original URL
        }
    }

}
