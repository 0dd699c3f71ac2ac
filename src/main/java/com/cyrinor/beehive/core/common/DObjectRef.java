package com.cyrinor.beehive.core.common;

import java.io.Serializable;

/**
 * Serializable base class of object references.
 * 
 */
public abstract class DObjectRef extends DValue implements Serializable
{
    /**
     * Serialization version; changing it makes older serialized references unreadable.
     */
    private static final long serialVersionUID = 1L;
}
