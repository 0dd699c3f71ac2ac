package com.cyrinor.beehive.component.capi.description;

/**
 * The component fulfillment.
 */
public interface ComponentFulfillment {
    
    /**
     * @return the property name of the fulfillment
     */
    String getPropertyName();

    /**
     * @return value
     */
    String getValue();

    /**
     * @return the internal name to which the value will be wired
     */
    String getWiringTo();

    /**
     * @return the internal name from which the value will be wired
     */
    String getWiringFrom();
}
