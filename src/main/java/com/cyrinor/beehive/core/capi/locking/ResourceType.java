package com.cyrinor.beehive.core.capi.locking;

/**
 *
 * This interface represents the resource type.  It is used
 * to define the type of resource.
 *
 */
public interface ResourceType
{
    /**
     * This a named resource which must be given
     */
    public final static int NAMED = 0;

    /**
     * This is a instance resource, the name of the resouce is
     * the instance representation
     */
    public final static int INSTANCE = 1;
}
