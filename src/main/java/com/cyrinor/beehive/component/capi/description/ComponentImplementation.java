package com.cyrinor.beehive.component.capi.description;

import java.lang.reflect.Method;
import java.util.Collection;

/**
 * The implementation of a component.
 */
public interface ComponentImplementation {
    
    /**
     * @return the name of the component
     */
    String getName();

    /**
     * @return the implementation class of this component
     */
    Class<?> getImplementationClass();

    /**
     * @return the factory name of this component
     */
    String getFactoryName();

    /**
     * @return a list of the names of the component's contract 
     */
    Collection<String> getContractNames();

    /**
     * @return the currently collected requirements for this component
     */
    Collection<ComponentRequirement> getRequirements();

    /**
     * @param name is the unique key of the requested requirement
     * @return the requested requirement or <code>null</code> if it is unknown 
     */
    ComponentRequirement getRequirement(final String name);

    /**
     * @return the name of the startup lifecycle method of this component
     */
    String getStartMethodName();

    /**
     * @return this components startup lifecycle method
     */
    Method getStartMethod();

    /**
     * @return the name of the shutdown lifecycle method of this component
     */
    String getStopMethodName();

    /**
     * @return this components shutdown lifecycle method
     */
    Method getStopMethod();
}
