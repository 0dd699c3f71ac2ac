/*
 * Keeps a map from action name to RequestProcessor class and hands out a fresh, Guice-injected
 * instance per lookup. The constructor lets the configurator register processors through
 * addProcessor, so all configured actions are present once construction ends. getProcessor returns
 * null both for unknown names and for classes that cannot be instantiated.
 */
package com.cyrinor.beehive.core.internal.request;

import com.google.inject.Injector;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.RequestProcessor;
import com.cyrinor.beehive.core.capi.request.RequestProcessorRegistry;
import com.cyrinor.beehive.core.capi.request.RequestProcessorRegistryConfigurator;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Registry for action initialization processors (starting action)
 * 
 */
public class RequestProcessorRegistryImpl implements RequestProcessorRegistry
{

    // key = action name
    // value = RequestProcessor class
    private final Map<String, Class<? extends RequestProcessor>> actions = new HashMap<>();
    
    /**
     * Guice sets this field only after the constructor returns, so the configurator may register
     * classes but getProcessor works only after injection has finished.
     */
    @Inject
    private Injector injector;

    @Inject
    public RequestProcessorRegistryImpl(RequestProcessorRegistryConfigurator configurator)
    {
        configurator.configure(this);
    }

    @Override
    public RequestProcessor getProcessor(String actionName)
    {
        // An unregistered action name, or a null one (HashMap accepts null keys), simply yields
        // null.
        Class<? extends RequestProcessor> actionClass = actions.get(actionName);
        if (actionClass == null)
        {
            return null;
        }
        else
        {
            try
            {
                // Each call creates a new object through the class's accessible no-argument
                // constructor, so processors are never shared between callers.
                RequestProcessor result = actionClass.newInstance();
                injector.injectMembers(result);
                return result;
            }
            catch (InstantiationException | IllegalAccessException e)
            {
                // A failed instantiation is logged and mapped to null, the same result a caller
                // sees for an unknown action.
                Logger.error(this, "Instatiation of request processor fails", e);
                return null;
            }
        }
    }

    @Override
    public void addProcessor(String actionName, Class<? extends RequestProcessor> requestProcessorClass)
    {
        // Registering an existing name again replaces the earlier class, so the last registration
        // wins.
        actions.put(actionName, requestProcessorClass);

    }

}
