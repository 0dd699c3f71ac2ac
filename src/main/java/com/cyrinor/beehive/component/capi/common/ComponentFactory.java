package com.cyrinor.beehive.component.capi.common;

/**
 * The factory for component implementation class.
 */
public interface ComponentFactory {

    /**
     * Returns a new instance; configureComponent, startComponent and stopComponent each take such
     * an instance. Failure raises the unchecked ComponentInstantiationException.
     */
    Object createComponent() throws ComponentInstantiationException;
    
    /**
     * Configure component.
     * 
     * @param instance
     */
    void configureComponent(Object instance);
    
    /**
     * Start component.
     * 
     * @param instance 
     */
    void startComponent(Object instance);
    
    /**
     * Stop component.
     * 
     * @param instance 
     */
    void stopComponent(Object instance);
    
    /**
     * @return true, if the component class name is required
     *         in the descriptor
     */
    boolean isComponentClassNameRequired();
}
