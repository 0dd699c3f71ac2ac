package com.cyrinor.beehive.core.internal.pgid;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.core.capi.pgid.DynamicPGID;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Date;

/**
 * {@link PersistentObjectPO} representation of a {@link DynamicPGID} object.
 */
public class DynamicPGID_PO extends PersistentObjectPO implements DynamicPGID
{
    /**
     * Shared by all instances and set by the DynamicPGID_POFactory constructor; they stay null
     * until a factory exists. Every accessor below depends on them.
     */
    public static AttributeDescription startDateAttribute = null;
    public static AttributeDescription endDateAttribute = null;
    public static AttributeDescription originDescriptionAttribute = null;

    /**
     * Constructor of the backing persistent object for a DynamicPGID.
     * 
     * @param factory
     *            Object factory responsible for this object.
     * @param primaryKey
     *            Primary key of this persistent object.
     */
    public DynamicPGID_PO(ORMObjectFactory factory, DynamicPGID_POKey primaryKey)
    {
        super(factory, primaryKey);
    }


    /**
     * Returns the name of the factory responsible for this object.
     * 
     * @return The name of the factory responsible for this object.
     * 
     * @see com.cyrinor.beehive.core.capi.domain.PersistentObjectPO#getFactoryName()
     */
    @Override
    public String getFactoryName()
    {
        // For this class this equals DynamicPGID_POFactory.FACTORY_NAME; a subclass would report
        // its own name.
        return this.getClass().getName();
    }

    /**
     * Load handler, refreshes this object.
     * 
     * @see com.cyrinor.beehive.core.capi.domain.PersistentObjectPO#load()
     */
    @Override
    public void load()
    {
        refresh();
    }

    /**
     * Called when this object has been changed. Delegates to the super class.
     * 
     * @see com.cyrinor.beehive.core.capi.domain.PersistentObject#onChange()
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }


    /**
     * @see com.cyrinor.beehive.core.capi.pgid.DynamicPGID#getStartDate()
     */
    @Override
    public Date getStartDate()
    {
        return (Date)getAttributeValue(startDateAttribute);
    }


    /**
     * @see com.cyrinor.beehive.core.capi.pgid.DynamicPGID#setStartDate(Date)
     */
    @Override
    public void setStartDate(Date aValue)
    {
        // onChange runs only when setAttributeValue returns true.
        if (setAttributeValue(startDateAttribute, aValue))
        {
            onChange();
        }
    }


    /**
     * @see com.cyrinor.beehive.core.capi.pgid.DynamicPGID#getStartDateNull()
     */
    @Override
    public boolean getStartDateNull()
    {
        return getAttributeValue(startDateAttribute) == null;
    }


    /**
     * @see com.cyrinor.beehive.core.capi.pgid.DynamicPGID#setStartDateNull(boolean)
     */
    @Override
    public void setStartDateNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(startDateAttribute, null))
        {
            onChange();
        }
    }


    /**
     * @see com.cyrinor.beehive.core.capi.pgid.DynamicPGID#getEndDate()
     */
    @Override
    public Date getEndDate()
    {
        return (Date)getAttributeValue(endDateAttribute);
    }


    /**
     * @see com.cyrinor.beehive.core.capi.pgid.DynamicPGID#setEndDate(Date)
     */
    @Override
    public void setEndDate(Date aValue)
    {
        if (setAttributeValue(endDateAttribute, aValue))
        {
            onChange();
        }
    }


    /**
     * @see com.cyrinor.beehive.core.capi.pgid.DynamicPGID#getEndDateNull()
     */
    @Override
    public boolean getEndDateNull()
    {
        return getAttributeValue(endDateAttribute) == null;
    }


    /**
     * @see com.cyrinor.beehive.core.capi.pgid.DynamicPGID#setEndDateNull(boolean)
     */
    @Override
    public void setEndDateNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(endDateAttribute, null))
        {
            onChange();
        }
    }


    /**
     * @see com.cyrinor.beehive.core.capi.pgid.DynamicPGID#getOriginDescription()
     */
    @Override
    public String getOriginDescription()
    {
        String value = (String)getAttributeValue(originDescriptionAttribute);
        // An unset value reads as an empty string; use getOriginDescriptionNull to tell unset from
        // empty.
        return value != null ? value : "";
    }


    /**
     * @see com.cyrinor.beehive.core.capi.pgid.DynamicPGID#setOriginDescription(String)
     */
    @Override
    public void setOriginDescription(String aValue)
    {
        if (setAttributeValue(originDescriptionAttribute, aValue))
        {
            onChange();
        }
    }


    /**
     * @see com.cyrinor.beehive.core.capi.pgid.DynamicPGID#getOriginDescriptionNull()
     */
    @Override
    public boolean getOriginDescriptionNull()
    {
        return getAttributeValue(originDescriptionAttribute) == null;
    }


    /**
     * @see com.cyrinor.beehive.core.capi.pgid.DynamicPGID#setOriginDescriptionNull(boolean)
     */
    @Override
    public void setOriginDescriptionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(originDescriptionAttribute, null))
        {
            onChange();
        }
    }

}
