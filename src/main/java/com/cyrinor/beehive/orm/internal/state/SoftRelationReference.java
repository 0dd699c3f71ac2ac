/*
 * Holds a relation state softly, so getRelationState returns null once the garbage collector has
 * cleared it.
 */
package com.cyrinor.beehive.orm.internal.state;

import java.lang.ref.SoftReference;

public class SoftRelationReference
extends SoftReference<RelationState>
implements RelationReference
{
    public SoftRelationReference(RelationState state)
    {
        super(state);
    }

    public RelationState getRelationState()
    {
        return super.get();
    }
}
