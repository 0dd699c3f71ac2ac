package com.cyrinor.beehive.component.capi.description;

import java.lang.reflect.Method;

/**
 * The requirement of a component.
 */
public interface ComponentRequirement {
    
    /**
     * @return the property name of the requirement
     */
    String getPropertyName();

    /**
     * @return the contract name
     */
    String getContractName();

    /**
     * @return true, if the requirement contains more than one component
     */
    boolean isMany();
    
    /**
     * @return true, if the requirement is mandatory
     */
    boolean isRequired();
    
    /**
     * @return the according set method
     */
	Method getMethod();

}
