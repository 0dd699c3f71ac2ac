package com.cyrinor.beehive.component.internal.description;

import com.cyrinor.beehive.component.capi.description.ComponentDescriptionContainer;

import java.util.HashMap;

/**
 *  Manager for the dump container, that stores the dumped information based on the configuration set id.
 */
public class ComponentDescriptionManagerImpl {

    /**
     * the map of all stored containers.
     */
    private final HashMap<String, ComponentDescriptionContainer> descriptions = new HashMap<>();

    /**
     * Called to drop all the stored containers.
     */
    public void stop() {
        // After clearing, the next getContainer call for any id creates a fresh empty container
        // instead of returning an earlier one.
        descriptions.clear();
    }

    /**
     * Request the corresponding container for the given configuration set id.
     * A new empty container is created and stored, if none exists yet.
     * @param configSetId id of the configuration set.
     * @return Component description container corresponding to the config set id.
     */
    public ComponentDescriptionContainer getContainer(String configSetId) {
        // A null configSetId is a valid HashMap key, so it gets its own container like any other
        // id.
        ComponentDescriptionContainer container = descriptions.get(configSetId);

        if (null == container) {
            // The new container is stored before it is returned, so later calls with the same id
            // get this same instance.
            container = new ComponentDescriptionContainer();
            descriptions.put(configSetId, container);
        }

        return container;
    }


}
