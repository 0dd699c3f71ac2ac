/*
 * Base for relation states tied to one relation description. Each state is its own strong
 * reference, and subclasses decide how transactional and shared copies are made.
 */
package com.cyrinor.beehive.orm.internal.state;

import com.cyrinor.beehive.orm.capi.description.RelationDescription;

public abstract class RelationState
implements RelationReference
{
    private final RelationDescription rd;

    public RelationState(RelationDescription rd)
    {
        this.rd = rd;
    }

    public RelationDescription getRelationDescription()
    {
        return rd;
    }

    public RelationState getRelationState()
    {
        return this;
    }

    public abstract RelationState createTransactionalClone();

    public abstract RelationState createSharedClone();
}
