/*
 * Holds an attribute state through a SoftReference, so the garbage collector may clear it under
 * memory pressure.
 */
package com.cyrinor.beehive.orm.internal.state;

import java.lang.ref.SoftReference;

public class SoftAttributeReference
       extends SoftReference<AttributeState>
       implements AttributeReference
{
    public SoftAttributeReference(AttributeState state)
    {
        super(state);
    }

    /**
     * Returns the associated attribute state.
     */
    public AttributeState getAttributeState()
    {
        // Null once cleared, so callers must check.
        return super.get();
    }
}
