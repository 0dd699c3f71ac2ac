package com.cyrinor.beehive.component.internal.common;

/**
 * add a way for debugging get the location of the component in the source of the definition
 *         (resource name, line number)
 * 
 */
public interface ComponentLocator
{
    /**
     * Source position of an element, shown in validation messages to point at where it was
     * defined.
     */
    String getLocation();
}
