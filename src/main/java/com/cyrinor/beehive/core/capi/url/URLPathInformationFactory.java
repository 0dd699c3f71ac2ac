package com.cyrinor.beehive.core.capi.url;

import java.net.URL;

/**
 * Interface for Topology aware URLPathInformation factory.
 *
 */
public interface URLPathInformationFactory {

    /**
     * Creates URLPathInformation for a specified URL.
     * 
     * @param url
     *            specified URL instance
     * @return URLPathInformation instance
     */
    public URLPathInformation createURLPathInformation(URL url);
    
}
