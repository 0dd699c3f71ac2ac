package com.cyrinor.beehive.component.internal.description;

import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.component.capi.description.ComponentImplementation;
import com.cyrinor.beehive.component.capi.description.ComponentRequirement;
import com.cyrinor.beehive.component.internal.common.ComponentLocator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Implementation of a component implementation.
 * A description of an implementation consist of a name, that are given this
 * implementation, the class, that implements this component, an optional
 * factory name, an optional start and stop method and a collection of contracts and
 * requirements that stored also an the corresponding lists.
 *
 */
public class ComponentImplementationImpl implements ComponentImplementation, ComponentLocator {

    /**
     * name
     * implementation class
     * factory name
     *
     * collection of requirement description items.
     * collection of contract names.
     *
     * start and stop methods and their names.
     */
    private String name;
    /**
     * This may be null. The loader passes null when the implementation has no class attribute.
     */
    private Class<?> componentClass;
    private String factoryName;

    /**
     * Requirements are keyed by property name, so a second requirement with the same name replaces
     * the first. No insertion order is kept.
     */
    private final Map<String, ComponentRequirement> requirements = new HashMap<>();
    /**
     * This is a list, so repeated contract names are kept, in the order they were added.
     */
    private final Collection<String> contractNames = new ArrayList<>();

    private Method startMethod;
    private Method stopMethod;
    private String startMethodName;
    private String stopMethodName;

    private final String location;

    /**
     * Constructor for correct initialize the component descriptor
     * for an implementation object.
     * @param location name of a location, where this description is located.
     */
    public ComponentImplementationImpl(String location) {
       super();
       // The location is fixed at construction and reported by getLocation.
       this.location = location;
    }

    /**
     * To set the name of the implementation
     * @param name Name of the component.
     * @see ComponentImplementationImpl#getName()
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Return the name of the component.
     * @return String representation of the name
     * @see ComponentImplementationImpl#setName(String)
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Sets the class of the implementation.
     * @param componentClass the implementation class.
     * @see ComponentImplementationImpl#getImplementationClass()
     */
    public void setComponentClass(Class<?> componentClass) {
        this.componentClass = componentClass;
    }

    /**
     * Returns the implementation class.
     * @return the implementation class.
     * @see ComponentImplementationImpl#setComponentClass(Class)
     */
    @Override
    public Class<?> getImplementationClass() {
        return componentClass;
    }

    /**
     * Sets the name of the factory.
     * @param factoryName Name of the factory.
     * @see ComponentImplementationImpl#getFactoryName()
     */
    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    /**
     * Returns the name of the factory.
     * @return name Name of the factory.
     * @see ComponentImplementationImpl#setFactoryName(String)
     */
    @Override
    public String getFactoryName() {
        return factoryName;
    }

    /**
     * adds a contract name to the list of contracts.
     * @param contractName
     */
    public void addContractName(String contractName) {
        contractNames.add(contractName);
    }

    /**
     * Collection of all names of contracts.
     * @return Collection of contract names.
     */
    @Override
    public Collection<String> getContractNames() {
        // This returns the live list, not a copy, so changes by a caller change this description.
        return contractNames;
    }

    /**
     * Adds a requirement to the list of requirements.
     *
     * @param req the requirement, stored by its property name
     */
    public void addRequirement(ComponentRequirement req) {
        requirements.put(req.getPropertyName(), req);
    }

    /**
     * Returns a requirement that is searched by name.
     *
     * @param requirement name of the requirement
     * @return {@link ComponentRequirement}
     * @throws ComponentException if the requirement does not exist
     */
    @Override
    public ComponentRequirement getRequirement(String requirement) {
        // An unknown name throws instead of returning null. The message lists the known property
        // names joined by ',', for example "a,b", in HashMap order.
        ComponentRequirement req = requirements.get(requirement);
        if (null == req) {
            throw new ComponentException("Requirement '" + requirement
                    + "' of implementation '"
                    + getName() + "' does not exist, existing properties are: "
                    + StringUtils.join(requirements.keySet(), ","));
        }
        return req;
    }

    /**
     * Returns all Requires from the Component
     *
     * @return Collection of all Requires from the Component
     */
    @Override
    public Collection<ComponentRequirement> getRequirements() {
        // This is a view of the map values, not a copy. It shows requirements added later, and
        // removing from it removes them from the map.
        return requirements.values();
    }

    /**
     * @param m startup method.
     */
    public void setStartMethod(Method m) {
        startMethod = m;
        // Setting the Method also sets its name, so the two getters agree. A null method throws
        // NullPointerException here.
        startMethodName = m.getName();
    }


    /**
     * Method to be called to initialize the bean.
     * @return The start method.
     */
    @Override
    public Method getStartMethod() {
        return startMethod;
    }

    /**
     * @param m stop method.
     */
    public void setStopMethod(Method m) {
        stopMethod = m;
        // Setting the Method also sets its name, so the two getters agree. A null method throws
        // NullPointerException here.
        stopMethodName = m.getName();
    }


    /**
     * getter method for the stop method information.
     * @return Method for this component, that is called at stop.
     */
    @Override
    public Method getStopMethod() {
        return stopMethod;
    }

    /**
     * getter method for the start method name.
     * @see #getStartMethod()
     * @return name of the start method.
     */
    @Override
    public String getStartMethodName() {
        return startMethodName;
    }

    /**
     * getter method for the stop method name.
     * @see #getStopMethod()
     * @return name of the stop method.
     */
    @Override
    public String getStopMethodName() {
        return stopMethodName;
    }

    /**
     * Method for setting the start method.
     *
     * @param start name to start
     */
    public void setStartMethodName(String start) {
        // Setting only a name clears any earlier Method, so a Method object can never disagree
        // with the recorded name.
        startMethodName = start;
        startMethod = null;
    }

    /**
     * Method for setting the stop method.
     *
     * @param stop name of the stop method
     */
    public void setStopMethodName(String stop) {
        this.stopMethodName = stop;
        // Setting only a name clears any earlier Method, so a Method object can never disagree
        // with the recorded name.
        this.stopMethod = null;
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
