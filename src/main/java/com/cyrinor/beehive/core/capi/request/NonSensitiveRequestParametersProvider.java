package com.cyrinor.beehive.core.capi.request;

import java.util.Map;

/**
     * This is a public interface providing cross module access to request parameters.
     * The primary purpose of this interface is to expose non sensitive request parameters for logging purposes.
     * To implement this interface you have to know what you are doing.
     *
     */

public interface NonSensitiveRequestParametersProvider
{

    /**
     * Provides the parameters that will effect a request. It will be used as a replacement for
     * <i>ServletRequest.getParameterMap()</i> because of its potential to access sensitive information. The
     * implementation has to filter out all parameters which contain confidential data. 
     * @param request See <i>Request.getServletRequest()</i> .
     * @return A map of filtered request parameters. See <i>ServletRequest.getParameterMap()</i> . 
     */

    Map<String, String[]> getParameters(ServletRequest request);

}
