package com.cyrinor.beehive.orm.internal.state;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.Cardinality;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

public class ToOneRelationState extends RelationState
{

    /**
     * Null means no related object is set.
     */
    private ORMObject object;

    /**
     * Constructs a new ToOneRelationState based on the specified RelationDescription.
     * 
     * @param rd  the RelationDescription this ToOneRelationState is based on
     */
    public ToOneRelationState(final RelationDescription rd)
    {
        super(rd);
        // Accepts ZERO_TO_ONE or ONE; any other cardinality throws an ORMException.
        if (!rd.isCardinality(Cardinality.ZERO_TO_ONE) && !rd.isCardinality(Cardinality.ONE))
        {
            throw new ORMException("Cardinality violation.");
        }
    }

    /**
     * Returns the ORMObject related to the source objects of this RelationState.
     * 
     * @return  the related ORMObject
     */
    public ORMObject getObject()
    {
        return object;
    }

    /**
     * Sets the ORMObject related to the source objects of this RelationState.
     * 
     * @param object  the new related ORMObject
     */
    public void setObject(final ORMObject object)
    {
        this.object = object;
    }

    /**
     * Checks if this ToOneRelationState contains the specified ORMObject object.
     * 
     * @param o  an arbitrary ORMObject
     * @return  <code>true</code> if this ToOneRelationState contains the specifed object
     */
    public boolean contains(final ORMObject o)
    {
        // Compares by identity, not equals, so an equal but distinct instance is not contained.
        // contains(null) is true while no object is set.
        return (this.object == o);
    }

    /**
     * Creates a <i>transactional clone</i> on this ToOneRelationState that can be 
     * manipulated within a transaction.
     */
    @Override
    public RelationState createTransactionalClone()
    {
        final RelationDescription rd = getRelationDescription();
        final ToOneRelationState rs = new ToOneRelationState(rd);
        // Copies the reference, not the object, so the clone and the original point at the same
        // related instance until either one is set again.
        rs.object = this.object;
        return rs;
    }

    @Override
    public RelationState createSharedClone()
    {
        final RelationDescription rd = getRelationDescription();
        final ToOneRelationState rs = new ToOneRelationState(rd);
        // Same shallow copy as the transactional clone; the two clones differ in nothing.
        rs.object = this.object;
        return rs;
    }

}
