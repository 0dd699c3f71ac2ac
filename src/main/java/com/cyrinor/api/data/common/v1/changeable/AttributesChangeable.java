package com.cyrinor.api.data.common.v1.changeable;

import java.util.Collection;

/**
 * An object that carries changeable attributes, at most one per name.
 */
public interface AttributesChangeable
{
    /**
     * Puts an attribute; an attribute of the same name is replaced.
     *
     * @param attribute the attribute
     */
    public void put(AttributeChangeable<?> attribute);

    /**
     * @return the attributes in the order they were first put
     */
    public Collection<AttributeChangeable<?>> getAttributes();
}
