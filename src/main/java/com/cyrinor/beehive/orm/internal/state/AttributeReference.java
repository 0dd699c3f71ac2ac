/*
 * Lets holders reach an attribute state directly or through a clearable reference.
 */
package com.cyrinor.beehive.orm.internal.state;

public interface AttributeReference
{
    public AttributeState getAttributeState();
}
