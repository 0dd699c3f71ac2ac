package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.core.capi.template.RemoteURLConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * RemoteURLConvertHandler is registered as a component named "remoteURLConvertHandler".
 * It passes remote URLs through all registered RemoteURLConverters.
 */
public class RemoteURLConvertHandler {

    private List<RemoteURLConverter> remoteURLConverters;

    /**
     * Adds a RemoteURLConverter to the list of registered converters
     *
     * @param remoteURLConverter
     */
    public void addRemoteURLConverter(RemoteURLConverter remoteURLConverter) {
        // The same converter may be added twice and then runs twice per URL.
        this.remoteURLConverters.add(remoteURLConverter);
    }

    /**
     * Removes a RemoteURLConverter from the list of registered converters
     *
     * @param remoteURLConverter
     */
    public void removeRemoteURLConverter(RemoteURLConverter remoteURLConverter) {
        // Removes only the first equal entry.
        this.remoteURLConverters.remove(remoteURLConverter);
    }

    /**
     * Creates a new RemoteURLConvertHandler
     */
    public RemoteURLConvertHandler() {
        // Starts empty, so conversion changes nothing until converters are added.
        this.remoteURLConverters = new ArrayList<RemoteURLConverter>();
    }

    /**
     * Used to pass a RemoteURL through each registered RemoteURLConverter
     *
     * @param remoteUrl
     * @return Returns the eventually modified RemoteURL after it has been passed through the registered
     *         RemoteURLConverters
     */
    public RemoteURL handleRemoteURLConvertingRequest(RemoteURL remoteUrl) {
        // Converters run in registration order, each receiving the previous one's result; with
        // none registered the input is returned unchanged.
        for (RemoteURLConverter remoteURLConverter : remoteURLConverters) {
            remoteUrl = remoteURLConverter.convert(remoteUrl);
        }
        return remoteUrl;
    }
}
