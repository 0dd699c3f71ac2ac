package com.cyrinor.beehive.core.capi.url;

import java.util.Map;

/**
 * An URL parameter information object respresents a structured parameter information, that can be extracted from
 * an request url.
 */
public interface URLParameterInformation
{
    /**
     * Tests if there are parameters in the URL.
     * @return true when no parameters are in the URL.
     */
    public boolean isEmpty();

    /**
     * Returns the number of parameters in the URL.
     * @return the number of parameters in the URL.
     */
    public int size();

    /**
     * Returns the containing parameter map with the parameter name as key and the container as value.
     * @return a map with the URL parameter.
     */
    public Map<String, String> getParameters();
}
