package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Attribute value assigned to an acquisition log entry.
 *
 */
public class AcquisitionLogEntryPOAttributeValuePO extends AttributeValuePO
{
    /**
     * RelationDescription for single-valued relation "owner"
     */
    public static RelationDescription ownerRelation = null;

    /**
     * Creates AcquisitionLogEntryPOAttributeValuePO with given key and factory
     *
     * @param factory
     *            Factory of the object
     * @param key
     *            Key of the object
     */
    public AcquisitionLogEntryPOAttributeValuePO(ORMObjectFactory factory, AcquisitionLogEntryPOAttributeValuePOKey key)
    {
        // Key and factory go to the superclass; no other state is kept here.
        super(factory, key);
    }

    /**
     * @see com.cyrinor.beehive.orm.internal.common.ORMObjectImpl#getFactoryName()
     */
    @Override
    public String getFactoryName()
    {
        // Uses the runtime class, so a subclass reports its own name.
        return this.getClass().getName();
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#load()
     */
    @Override
    public void load()
    {
        // Loading delegates to refresh.
        refresh();
    }

    /**
     * This method will be called on all change actions. Normally the implementations must signal the change to persistence
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Returns the acquisition log entry owning this attribute value.
     */
    @Override
    public AcquisitionLogEntryPO getOwner()
    {
        // Covariant return: callers get the log entry type directly. The cast assumes the owner
        // relation holds an AcquisitionLogEntryPO.
        return (AcquisitionLogEntryPO)getRelatedObject(ownerRelation);
    }
}
