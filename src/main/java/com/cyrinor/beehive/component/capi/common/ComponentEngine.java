package com.cyrinor.beehive.component.capi.common;

import com.cyrinor.beehive.component.capi.require.ComponentEngineConfiguration;
import com.cyrinor.beehive.component.capi.require.ComponentLogger;

import java.util.List;

/**
 * ComponentEngine manages the lifecycle of components. A component is
 * contributed by an application and can be gotten from a context.
 */
public interface ComponentEngine {

    void stop();

    /**
     * Derives a context id from a list of config set ids; that id is what existsContext,
     * getContext and createContext take.
     */
    String getContextID(List<String> configSetIds);

    ComponentContext createContext(String contextID, String description, List<String> configSetIds, String name);

    boolean existsContext(String contextID);

    ComponentContext getContext(String contextID);

    void addFactories(String contractClassName);

    /**
     * @param pathToDescriptor the base directory to scan for descriptors
     */
    void addDescriptors(String pathToDescriptor);

    void loadElements(String cartridgeID, String directory, String filePattern);

    /**
     * Deprecated; getLogger stays the supported accessor.
     */
    @Deprecated
    void setLogger(ComponentLogger logger);

    ComponentLogger getLogger();

    ComponentEngineConfiguration getConfiguration();

    /**
     * Deprecated; getConfiguration stays the supported accessor.
     */
    @Deprecated
    void setConfiguration(ComponentEngineConfiguration configuration);

}
