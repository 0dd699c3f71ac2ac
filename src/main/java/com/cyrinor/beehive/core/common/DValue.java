package com.cyrinor.beehive.core.common;

import java.io.Serializable;

/**
 * Serializable base class of value objects. This abstract class is derived by a concrete element type.
 * 
 */
public abstract class DValue implements Serializable
{

    /**
     * Identifies the serialization version of this class. See Serializable interface for more information.
     */
    private static final long serialVersionUID = 1L;

}
