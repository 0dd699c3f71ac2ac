package com.cyrinor.beehive.core.common;

import java.io.Serializable;

/**
 * Serializable base class of persistent objects.
 * 
 */
public abstract class DObject implements Serializable
{
    /**
     * Identifies the serialization version of this class. See Serializable interface for more information.
     */
    private static final long serialVersionUID = 1L;

}
