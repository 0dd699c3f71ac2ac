/*
 * Creates URLPathInformation objects by wrapping a given URL in a new URLPathInformationImpl, so
 * callers can work through the factory interface instead of naming the implementation class.
 */
package com.cyrinor.beehive.core.internal.url;

import com.cyrinor.beehive.core.capi.url.URLPathInformation;
import com.cyrinor.beehive.core.capi.url.URLPathInformationFactory;

import java.net.URL;

/**
 * {@link URLPathInformationFactory} implementation.
 * 
 */
public class URLPathInformationFactoryImpl implements URLPathInformationFactory
{

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.core.capi.url.URLPathInformationFactory#createURLPathInformation(java.net.URL)
     */
    @Override
    public URLPathInformation createURLPathInformation(final URL url)
    {
        // Nothing is cached, so every call returns a distinct object, even for the same URL.
        return new URLPathInformationImpl(url);
    }

}
