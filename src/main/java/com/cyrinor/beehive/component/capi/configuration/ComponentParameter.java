package com.cyrinor.beehive.component.capi.configuration;

import com.cyrinor.beehive.component.capi.description.ComponentFulfillment;
import com.cyrinor.beehive.component.capi.description.ComponentRequirement;

/**
 * Marker interface to identify a fulfillment or requirement to be used in a component.
 * There are no other differences to the super interfaces. 
 *
 */
public interface ComponentParameter extends ComponentFulfillment, ComponentRequirement {    
    
}
