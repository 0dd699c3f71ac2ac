package com.cyrinor.beehive.component.internal.description;

import com.cyrinor.beehive.component.capi.description.ComponentFulfillment;
import com.cyrinor.beehive.component.internal.common.ComponentLocator;

/**
 * Implementation for an fulfillment object,
 * that contains a value property, that was added
 * to an instance.
 */
public class ComponentFulfillmentImpl implements ComponentFulfillment, ComponentLocator {

    /**
     * config key, that is associated with the descriptor.
     */
    private String configKey;
    /**
     * value of the fulfillment.
     */
    private String value;
    /**
     * name of the requiring instance.
     */
    private String from;
    /**
     * name of the fulfilling instance.
     */
    private String to;
    /**
     * name of the property, that is fulfilled.
     */
    private String propertyName;
    /**
     * name of the location, where the fulfillment was loaded.
     */
    private final String location;

    /**
     * Constructor to deliver the location (description resource),
     * where the fulfillment is located.
     * @param location to associate the fulfillment info.
     */
    public ComponentFulfillmentImpl(String location) {
        super();
        // The location is fixed at construction. All other fields stay null until their setters
        // are called.
        this.location = location;
    }

    /**
     * For describing wiring, this is the name of the requirer
     * (ie caller).
     * @return The requirer name and null for a value property. In a delegation
     * scenario, this is the name of the implementation instance.
     */
    public String getFrom() {
        return from;
    }

    /**
     * From name setting.
     * @param from from identifier.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * For describing a wiring as the name of the availability definition
     * fulfilling the availability. This is the name (configKey) of another
     * implementation in a local scenario, or the class name of the service
     * in a remote scenario.
     * In a delegation scenario, the configKey of the implementation instance for which
     * the requirement is recorded
     * @return The fulfiller name or class name and null for a value property
     */
    public String getTo() {
        return to;
    }

    /**
     * Sets to info.
     * @param to info string.
     */
    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Sets of the configKey, that is associated with the descriptor.
     * @param configKey config key.
     */
    public void setConfigKey(String configKey) {
        // configKey is kept apart from from and to; nothing here derives one from the other.
        this.configKey = configKey;
    }

    /**
     * sets the value.
     * @param value String value.
     */
    public void setValue(String value) {
        // No rule ties value to the wiring fields, so a fulfillment may carry a value and a
        // from/to pair at the same time.
        this.value = value;
    }

    /**
     * sets the property name.
     * @param property String.
     */
    public void setPropertyName(String property) {
        this.propertyName = property;
    }

    /**
     * returns the configKey, that is associated with the descriptor.
     * @return configKey String.
     */
    public String getConfigKey() {
        return configKey;
    }

    /**
     * Returns the text value for this property.
     *
     * @return String.
     */
    @Override
    public String getValue() {
        return value;
    }

    /**
     * @return the wiringFrom
     * @see ComponentFulfillmentImpl#getFrom()
     */
    @Override
    public String getWiringFrom() {
        // This returns the same field as getFrom. The interface name and the bean getter expose
        // one value, so setFrom changes both.
        return from;
    }

    /**
     * @return the wiringTo
     * @see ComponentFulfillmentImpl#getTo()
     */
    @Override
    public String getWiringTo() {
        // This returns the same field as getTo, so setTo changes both.
        return to;
    }

    /**
     * Returns the property name for this property.
     * @return String.
     */
    @Override
    public String getPropertyName() {
        return this.propertyName;
    }

    /**
     * gets the location info.
     * @return description resource name.
     */
    @Override
    public String getLocation() {
        // This is the location given to the constructor and never changes.
        return location;
    }
}
