package com.cyrinor.beehive.orm.internal.state;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * Concrete subclasses are instantiated reflectively by ComplexAttribute and need an accessible
 * no-arg constructor.
 */
public abstract class ComplexAttributeState
{
    protected ORMObject ormObject;
    protected AttributeDescription attributeDescription;
    private boolean isChangeTrackingEnabled = false;

    /**
     * creates a clone of this state
     */
    public abstract ComplexAttributeState cloneAttribute();

    public void assignORMAttribute(ORMObject ormObject, AttributeDescription ad)
    {
        this.ormObject = ormObject;
        this.attributeDescription = ad;
    }

    /**
     * Informs the responsible ORM object that this attribute is changed.
     */
    public void markChanged()
    {
        // Tracking stays off until enableChangeTracking is called, so earlier changes never mark
        // the object changed.
        if (!isChangeTrackingEnabled)
        {
            return; // change tracking not enabled
        }
        // Also silent until assignORMAttribute has bound both an object and a description.
        if ((this.ormObject != null) && (this.attributeDescription != null))
        {
            this.ormObject.markChanged(this.attributeDescription);
        }
    }

    /**
     * enables tracking changes.
     */
    public void enableChangeTracking()
    {
        this.isChangeTrackingEnabled = true;
    }
}
