/*
 * Lets holders reach a relation state directly or through a clearable reference.
 */
package com.cyrinor.beehive.orm.internal.state;

public interface RelationReference
{
    public RelationState getRelationState();
}
