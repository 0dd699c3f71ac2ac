package com.cyrinor.beehive.core.capi.locking;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

import java.util.Iterator;

/**
 * The resource represents a named resource or an instance a resource. The
 * resource can be locked by a process.
 *
 * @see com.cyrinor.beehive.core.capi.locking.Process
 */
public interface Resource extends ExtensibleObject
{

    /**
     * Returns the process, which holds the lock of the resource. Or null if no
     * process is holding the lock.
     *
     */
    public Process getResourceOwner();

    /**
     * Sets the resource owner.
     *
     * @param value resource owner
     */
    public void setResourceOwner(Process value);

    /**
     * Returns the parent resource of a sub resource.<br>
     * Null, if a normal resource needs to be solved.
     *
     */    public Resource getParentResource();

    /**
     * Sets the parent resource.
     *
     * @param value parent resource
     */
    public void setParentResource(Resource value);

    /**
     * Returns the sub-resources.<br>
     * An empty collection, if the resource is no complex resource, which looks
     * for further locks.
     *
     */
    public Iterator createSubResourcesIterator();

    /**
     * Indicates, if a resource has one or more sub-resource.
     *
     */
    public boolean hasSubResources();

    /**
     * Adds a sub-resource to a parent resource. A sub-resource will be locked
     * by a process, if a parent resource will be locked.
     *
     * @param obj resource which will be locked, if parent resource is locked
     */
    public void addSubResource(Resource obj);

    /**
     * Returns the name of the resource.
     *
     */
    public String getName();


    /**
     * Represents a longer description of the resource.
     *
     * @return the description of the resource
     */
    public String getDescription();

    /**
     * Represents a longer description of the resource.
     *
     * @param value the description of the resource
     */
    public void setDescription(String value);

    /**
     * Returns the type of the resource. The type constants are {@link com.cyrinor.beehive.core.capi.locking.ResourceType}.
     *
     */
    public int getType();


    /**
     * Returns the unique ID of the persistent object.
     *
     */
    public String getInstanceID();

    /**
     * Returns the instance class of a persistent object.
     *
     */
    public String getInstanceClass();

    /**
     * Sets the instance class of the persistent object.
     *
     * @param value the instance class of the persistent object
     */
    public void setInstanceClass(String value);
}
