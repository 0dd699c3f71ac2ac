package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContextListener;
import com.cyrinor.beehive.core.capi.request.Request;

import java.util.Map;

/**
 * Listener for application context changes within a request.
 * Creation will store the current execution application and enter the new application into the current request.
 * Release will revert the current execution application back to the previous application.
 */
public class RequestApplicationContextListener implements ApplicationContextListener
{
    private Application previousExecutionApplication;
    private Request previousRequest;
    
    @Override
    public void applicationContextCreated(Application application, Map<String, Object> aVariableMap)
    {
        previousRequest = Request.getCurrent();
        if (previousRequest != null)
        {
            previousExecutionApplication = previousRequest.getExecutionApplication();
            previousRequest.setExecutionApplication(application);
            
            // add request as a variable of the source request, but only if there is an existing request.
            aVariableMap.put("CurrentRequest", previousRequest);
        }
    }
    
    @Override
    public void applicationContextReleased(Application application, Map<String, Object> aVariableMap)
    {
        if (previousRequest != null)
        {
            previousRequest.setExecutionApplication(previousExecutionApplication);
        }
    }
}
