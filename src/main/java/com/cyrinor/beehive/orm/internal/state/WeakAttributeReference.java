/*
 * Holds an AttributeState only weakly, so the garbage collector may reclaim it; getAttributeState
 * then returns null.
 */
package com.cyrinor.beehive.orm.internal.state;

import java.lang.ref.WeakReference;

public class WeakAttributeReference extends WeakReference<AttributeState> implements AttributeReference
{

    public WeakAttributeReference(final AttributeState state)
    {
        super(state);
    }
    
    @Override
    public AttributeState getAttributeState()
    {
        return get();
    }

}
