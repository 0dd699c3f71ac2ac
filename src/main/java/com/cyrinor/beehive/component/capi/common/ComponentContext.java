package com.cyrinor.beehive.component.capi.common;

/**
 * A ComponentContext is a collection of component instances.
 */
public interface ComponentContext {

    void addConfigSetId(String configSetId);

    /**
     * All three declared exceptions are unchecked ComponentException subclasses, so this throws
     * clause does not force callers to handle them.
     */
    Object getInstance(String name) throws ComponentConfigurationException, ComponentValidationException, ComponentInstantiationException;

    boolean existsConfiguration(String name);

    String getContextID();

}
