package com.cyrinor.beehive.component.internal.description;

import com.cyrinor.beehive.component.capi.description.ComponentRequirement;
import com.cyrinor.beehive.component.internal.common.ComponentLocator;

import java.lang.reflect.Method;

/**
 * Implementation for a requirement object, read from a description resource:
 * a property of an implementation that takes one or many instances of a contract.
 */
public class ComponentRequirementImpl implements ComponentRequirement, ComponentLocator {

    /**
     * name of the property, that is required.
     */
    private String name;
    /**
     * name of the required contract.
     */
    private String contractName;
    /**
     * true, if the property takes many instances.
     */
    private boolean many;
    /**
     * true, if the property must be fulfilled.
     */
    private boolean required;
    /**
     * name of the location, where the requirement was loaded.
     */
    private final String location;

    /**
     * Constructor to deliver the location (description resource),
     * where the requirement is located.
     * @param location to associate the requirement info.
     */
    public ComponentRequirementImpl(String location) {
        super();
        this.location = location;
    }

    /**
     * Sets the name of the required property.
     * @param name property name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the name of the required contract.
     * @param contractName contract name.
     */
    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    /**
     * @param many true, if the property takes many instances.
     */
    public void setMany(boolean many) {
        this.many = many;
    }

    /**
     * @param required true, if the property must be fulfilled.
     */
    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public String getPropertyName() {
        return name;
    }

    @Override
    public String getContractName() {
        return contractName;
    }

    @Override
    public boolean isMany() {
        return many;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    /**
     * A requirement read from a description resource names a property, not a method.
     * @return null
     */
    @Override
    public Method getMethod() {
        return null;
    }

    /**
     * gets the location info.
     * @return description resource name.
     */
    @Override
    public String getLocation() {
        return location;
    }
}
