package com.cyrinor.beehive.core.capi.url;

import com.cyrinor.beehive.core.internal.url.URLParameterSet;

/**
 * Transfer object used to carry information to compose a URL. An instance of this bean is handed over to the
 * URLComposition.createURL() method to compose a URL identifying application parameters.
 */
public class Parameters
{
    /**
     * Each instance owns its own set; getURLParameters returns this same set rather than a
     * snapshot.
     */
    private URLParameterSet parameters = new URLParameterSet();

    public void addParameter(String name, String value)
    {
        parameters.addURLParameter(name, value);
    }

    protected URLParameterSet getURLParameters()
    {
        return parameters;
    }
}
