package com.cyrinor.beehive.component.internal.description;

import com.cyrinor.beehive.component.capi.description.ComponentInstance;
import com.cyrinor.beehive.component.internal.common.ComponentLocator;

/**
 * Implementation for a component instance object.
 * The implementation for a component instance defines
 * the implementation for the instance and the name,
 * that is associated with this instance.
 * In addition to this, the name of a replaced instance
 * marks an instance as a delegate for an existing instance.
 * For implement a delegate, the name and the element name that
 * should hide or substitute must delivered.
 *
 */
public class ComponentInstanceImpl implements ComponentInstance, ComponentLocator {

    /**
     * name of the instance provided by the descriptor.
     */
    private String instanceName;
    /**
     * name of the implementation description, by which the instance
     * should be created.
     */
    private String implementationName;
    /**
     * the name of the instance, that is to be replaced by the instance.
     * this is only delivered, if the instance replaces another one.
     */
    private String nameOfReplacedInstance;
    /**
     * the scope of the instance.
     */
    private String scope = "global";
    /**
     * the location, where the element is defined.
     */
    private final String location;

    /**
     * Constructor for instances that are not defined in a description resource.
     */
    public ComponentInstanceImpl() {
        super();
        // This marks instances that were created at runtime. toString and getLocation show this
        // text instead of a resource name.
        this.location = "(dynamic)";
    }

    /**
     * Constructor for correct initialize the component descriptor
     * for an instance object.
     * @param location info for getting the location.
     */
    public ComponentInstanceImpl(String location) {
       super();
       this.location = location;
    }

    /**
     * getter methode for instanceName.
     * @return the instanceName.
     */
    @Override
    public String getInstanceName() {
        return instanceName;
    }

    /**
     *
     * @param name name of the instance.
     */
    public void setInstanceName(String name) {
        // This stays null until it is set. The loader always sets a name, generating one for
        // unnamed XML instances.
        this.instanceName = name;
    }

    /**
     * setter method for the name of the implementation description.
     * @see #getImplementationName()
     * @param implementationName set base value.
     */
    public void setImplementationName(String implementationName) {
        this.implementationName = implementationName;
    }

    /**
     * @param nameOfReplacedInstance name of the instance, that is to be replaced.
     * @see ComponentInstanceImpl#getNameOfReplacedInstance()
     */
    public void setNameOfReplacedInstance(String nameOfReplacedInstance) {
        // A non-null value makes this instance a delegate that replaces the named instance. Null
        // means a plain instance.
        this.nameOfReplacedInstance = nameOfReplacedInstance;
    }

    /**
     * getter methode for the name of the implementation.
     * @return the implementationName.
     */
    @Override
    public String getImplementationName() {
        return implementationName;
    }

    /**
     * @return the nameOfReplacedInstance
     * @see ComponentInstanceImpl#setNameOfReplacedInstance(String)
     */
    @Override
    public String getNameOfReplacedInstance() {
        return nameOfReplacedInstance;
    }

    /**
     * @return the scope
     * @see ComponentInstanceImpl#scope
     */
    @Override
    public String getScope() {
        // This is "global" unless setScope was called, and it is null only if setScope(null) was
        // called.
        return scope;
    }

    /**
     * @param scope to set.
     */
    public void setScope(String scope) {
        // This overwrites the "global" default. The loader calls it with either the instance's own
        // scope or the default scope of the components element.
        this.scope = scope;
    }

    /**
     * String representation of an Component Instance descriptor.
     * @see Object#toString()
     */
     @Override
     public String toString() {
         StringBuilder sb = new StringBuilder();
         // The runtime simple class name is used, so a subclass shows its own name.
         sb.append(getClass().getSimpleName());
         sb.append(": name='");
         sb.append(instanceName);
         sb.append("', resource=");
         sb.append(location);
         sb.append("'");
         return sb.toString();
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
