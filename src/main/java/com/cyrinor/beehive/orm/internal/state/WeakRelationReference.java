/*
 * Holds a RelationState only weakly, so once it is collected getRelationState returns null.
 */
package com.cyrinor.beehive.orm.internal.state;

import java.lang.ref.WeakReference;

public class WeakRelationReference extends WeakReference<RelationState> implements RelationReference
{

    public WeakRelationReference(final RelationState state)
    {
        super(state);
    }
    
    @Override
    public RelationState getRelationState()
    {
        return get();
    }

}
