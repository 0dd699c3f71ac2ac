/*
 * Base type for to-many relation states: the constructor rejects any RelationDescription without
 * ZERO_TO_MANY cardinality, and subclasses decide how related objects are read, added and removed.
 */
package com.cyrinor.beehive.orm.internal.state;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.Cardinality;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;

public abstract class ToManyRelationState extends RelationState
{

    public ToManyRelationState(
        final RelationDescription rd)
    {
        super(rd);
        // super(rd) must run first, so the base RelationState is built before the check throws
        // ORMException on a cardinality mismatch.
        if (!rd.isCardinality(Cardinality.ZERO_TO_MANY))
        {
            throw new ORMException("Cardinality violation.");
        }
    }

    public abstract Collection<ORMObject> getRelatedObjects();
    
    public abstract void addToRelatedObjects(ORMObject object);
    
    public abstract void removeFromRelatedObjects(ORMObject object);
    
}
