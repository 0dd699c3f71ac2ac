package com.cyrinor.beehive.smc.internal.clusterinfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Event for changes of the cluster information configuration. The contained map holds
 * the changed properties and their new values as key value pairs.
 */

public class ClusterInfoConfigurationChangeEvent extends ClusterInfoEvent implements Serializable
{
    /**
     * Serial version id for this class.
     */
    private static final long serialVersionUID = 1L;
    
    
    /**
     * A map containing the changed configs on the beehive using the cluster info services.
     */
    private Map<String, String> changedConfigs = new HashMap<String, String>();

    /**
     * Constructor for a configuration change for cluster info.
     */
    public ClusterInfoConfigurationChangeEvent()
    {
        super();
    }

    /**
     * @return the changedConfigs
     */
    public Map<String, String> getChangedConfigs()
    {
        // Returns the live map, not a copy, so changes made by a caller alter this event's
        // contents.
        return changedConfigs;
    }
    
    /**
     * Adds a new property value pair to the map.
     * 
     * @param property the property.
     * @param value the value.
     */
    public void addConfigKeyValuePair(String property, String value)
    {
        // A repeated property replaces its earlier value; HashMap keeps no insertion order and
        // accepts null keys and values.
        this.changedConfigs.put(property, value);
    }
    
}
