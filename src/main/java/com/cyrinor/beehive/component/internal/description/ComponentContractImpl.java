package com.cyrinor.beehive.component.internal.description;

import com.cyrinor.beehive.component.capi.description.ComponentContract;
import com.cyrinor.beehive.component.internal.common.ComponentLocator;

/**
 * Implementation for a contract object, that names the class (mostly an interface)
 * which implementations fulfill.
 */
public class ComponentContractImpl implements ComponentContract, ComponentLocator {

    /**
     * name of the contract.
     */
    private String name;
    /**
     * class of the contract.
     */
    private Class<?> contractClass;
    /**
     * name of the location, where the contract was loaded.
     */
    private final String location;

    /**
     * Constructor to deliver the location (description resource),
     * where the contract is located.
     * @param location to associate the contract info.
     */
    public ComponentContractImpl(String location) {
        super();
        this.location = location;
    }

    /**
     * Sets the name of the contract.
     * @param name contract name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the class of the contract.
     * @param contractClass contract class.
     */
    public void setContractClass(Class<?> contractClass) {
        this.contractClass = contractClass;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class<?> getContractClass() {
        return contractClass;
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
