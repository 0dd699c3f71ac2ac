package com.cyrinor.beehive.component.capi.description;

import com.cyrinor.beehive.component.capi.common.ComponentException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A ComponentDescriptionContainer represents all information about the components
 * of a cartridge.
 */
public class ComponentDescriptionContainer {

    /**
     * Only the contract class is kept, keyed by contract name. Implementations and instances are
     * keyed by name, and fulfillments are grouped by their wiringFrom name.
     */
    private final Map<String, Class<?>> contracts;
    private final Map<String, ComponentImplementation> implementations;
    private final Map<String, ComponentInstance> instances;
    private final Map<String, List<ComponentFulfillment>> fulfillments;

    /**
     * Constructor of the container.
     */
    public ComponentDescriptionContainer() {
        super();
        this.contracts = new HashMap<>();
        this.implementations = new HashMap<>();
        this.instances = new HashMap<>();
        this.fulfillments = new HashMap<>();
    }

    public void add(ComponentImplementation implementation) throws ComponentException {
        // Names must be unique. A second implementation with the same name throws, and the first
        // one stays registered.
        if (implementations.containsKey(implementation.getName())) {
            throw new ComponentException("overloaded component description " + implementation.getName());
        }
        implementations.put(implementation.getName(), implementation);
    }

    public ComponentImplementation getImplementation(String type) {
        return implementations.get(type);
    }

    /**
     * @return a collection of all implementations.
     */
    public Collection<ComponentImplementation> getImplementations() {
        // Live view of the map: later adds show up in it, and removing from it removes the
        // implementation here.
        return implementations.values();
    }

    public void add(ComponentContract contract) throws ComponentException {
        // A duplicate contract name throws, and the first registered class is kept.
        if (contracts.containsKey(contract.getName())) {
            throw new ComponentException("overloaded component contract " + contract.getName());
        }
        contracts.put(contract.getName(), contract.getContractClass());
    }

    /**
     * @param contract
     * @return the class by contract
     */
    public Class<?> getContractClass(String contract) {
        return contracts.get(contract);
    }

    /**
     * @return the names of all contracts
     */
    public Collection<String> getContracts() {
        return contracts.keySet();
    }

    public void add(ComponentFulfillment fulfillment) {
        // Fulfillments are grouped by getWiringFrom. Duplicates are allowed and are appended in
        // insertion order.
        List<ComponentFulfillment> list = fulfillments.get(fulfillment.getWiringFrom());
        if (null == list) {
            list = new ArrayList<>();
            fulfillments.put(fulfillment.getWiringFrom(), list);
        }
        list.add(fulfillment);
    }

    /**
     * @param instanceName the name of the component instance
     * @return a list of fulfillments based on the instance name.
     */
    public List<ComponentFulfillment> getFulfillments(String instanceName) {
        List<ComponentFulfillment> list = fulfillments.get(instanceName);
        // Returns the stored list itself, so changes made by the caller alter this container. An
        // unknown name gives an immutable empty list.
        return list == null ? Collections.<ComponentFulfillment>emptyList() : list;
    }

    /**
     * @return a collection of the names of fulfilled instances.
     */
    public Collection<String> getFulfilledInstances() {
        return fulfillments.keySet();
    }

    public void add(ComponentInstance instanceDefinition) throws ComponentException {
        // A duplicate instance name throws, and the first definition is kept.
        if (instances.containsKey(instanceDefinition.getInstanceName())) {
            throw new ComponentException("overloaded component instance " + instanceDefinition.getInstanceName());
        }
        instances.put(instanceDefinition.getInstanceName(), instanceDefinition);
    }

    /**
     * @param name the name of the component instance
     * @return a ComponentInstance object based on the passed name
     */
    public ComponentInstance getInstanceDefinition(String name) {
        return instances.get(name);
    }

    /**
     * @param scope e.g. session, request, ...
     * @return a collection of component names based on the passed scope
     */
    public Collection<String> getInstanceNames(String scope) {
        // A null scope is rejected. Instances whose own scope is null never match a non-null
        // scope.
        if (scope == null) {
            throw new ComponentException("Can't select instances for a non defined scope.");
        }
        // Builds a new list, so unlike getInstanceNames() the result is a copy and not a live
        // view.
        Collection<String> result = new ArrayList<>();
        for (String name : getInstanceNames()) {
            ComponentInstance instance = getInstanceDefinition(name);
            if (scope.equals(instance.getScope())) {
                result.add(name);
            }
        }
        return result;
    }

    /**
     * @return all component names
     */
    public Collection<String> getInstanceNames() {
        // Live key view; it reflects later adds, and clear() empties it as well.
        return instances.keySet();
    }

    /**
     * clears the all collections.
     */
    public void clear() {
        implementations.clear();
        contracts.clear();
        instances.clear();
        fulfillments.clear();
    }

    /**
     * @return true, if all collections are empty.
     */
    public boolean isEmpty() {
        return implementations.isEmpty() && contracts.isEmpty() && instances.isEmpty() && fulfillments.isEmpty();
    }
}
