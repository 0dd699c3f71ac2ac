package com.cyrinor.beehive.component.internal.common;

import com.cyrinor.beehive.component.capi.common.ComponentDuplicateContextException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Context management component
 */
public class ComponentContextManagerImpl
{
    private final Map<String, ComponentContextImpl> contextMap = new HashMap<>();

    @Inject
    private ComponentEngineImpl engine;

    /**
     * Check if the context with the specified id exists
     * 
     * @param contextId the id of the context
     * @return true if the context exists
     */
    public boolean existsContext(String contextId)
    {
        return contextMap.containsKey(contextId);
    }

    /**
     * Get the context with the specified id
     * 
     * @param contextId the id of the context
     * @return the context
     */
    public ComponentContextImpl getContext(String contextId)
    {
        return contextMap.get(contextId);
    }

    /**
     * Create a new context implementation
     * 
     * @param scope the scope of the context
     * @param contextID the id of the context
     * @param configSetIDs the list of configuration set ids
     * @param parentContextId the id of the parent context
     * @return the context
     */
    public ComponentContextImpl createContext(String scope, String contextID, List<String> configSetIDs,
                    String parentContextId)
    {
        ComponentContextImpl context = new ComponentContextImpl(engine, scope, contextID, configSetIDs,
                        getContext(parentContextId));
        return context;
    }

    /**
     * Add a context to the contexts
     * 
     * @param contextId the id of the context to add
     * @param context the context
     * @throws ComponentDuplicateContextException duplicate context exception
     */
    public void addContext(String contextId, ComponentContextImpl context)
        throws ComponentDuplicateContextException
    {
        if (contextMap.containsKey(contextId))
        {
            throw new ComponentDuplicateContextException("Can't add context '" + contextId
                            + "', because context exists.");
        }
        contextMap.put(contextId, context);
    }

    /**
     * Stop all contexts and their instances
     */
    public void stop()
    {
        for (ComponentContextImpl context : contextMap.values())
        {
            context.stop();
        }
        contextMap.clear();
    }

    /**
     * Remove context by id
     * @param contextID the id of the context
     */
    public void removeContext(String contextID)
    {
        contextMap.remove(contextID);
    }
}
