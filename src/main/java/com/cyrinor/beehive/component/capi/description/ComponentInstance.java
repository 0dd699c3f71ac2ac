package com.cyrinor.beehive.component.capi.description;

/**
 * The definition/description of a component.
 */
public interface ComponentInstance {
    
    /**
     * @return the name of the instance
     */
    String getInstanceName();

    /**
     * @return the name of the related implementation
     */
    String getImplementationName();

    /**
     * @return the name of the component which should be replaced.
     */
    String getNameOfReplacedInstance();

    /**
     * @return the related scope.
     */
    String getScope();
}
