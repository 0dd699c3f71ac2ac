package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * Persistent object for bundle information.
 *
 */
public class BundleInfoPO extends ORMObject
{
    /**
     * Attribute description bundleID.
     */
    public static AttributeDescription bundleIDAttribute = null; 
    
    /**
     * Attribute description itemCount.
     */
    public static AttributeDescription itemCountAttribute = null; 
    
    /**
     * Attribute description maxPosition.
     */
    public static AttributeDescription maxPositionAttribute = null; 
    
    /**
     * Attribute description minPosition.
     */
    public static AttributeDescription minPositionAttribute = null; 

    /**
     * BundleInfoPO
     * 
     * @param factory
     * @param anORMObjectKey
     */
    public BundleInfoPO(ORMObjectFactory factory, BundleInfoPOKey anORMObjectKey)
    {
        // The static attribute descriptions stay null until the BundleInfoPOFactory constructor
        // has set them.
        super(factory, anORMObjectKey);
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#getFactoryName()
     */
    public String getFactoryName()
    {
        // The runtime class name, which equals BundleInfoPOFactory.FACTORY_NAME.
        return this.getClass().getName();
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#load()
     */
    public void load()
    {
        // initialize the orm values from the db
        refresh();
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#onChange()
     */
    public void onChange()
    {
        // empty
    }

    /**
     * Return the bundleID.
     *
     * @return The bundleID
     */
    public String getBundleID()
    {
        String bundleID = (String) getAttributeValue(bundleIDAttribute);
        // An unset ID is returned as an empty string, never null.
        return bundleID != null ? bundleID : "";
    }

    /**
     * @return the item count, <code>0</code> if not set
     */
    public int getItemCount()
    {
        Integer itemCount = (Integer) getAttributeValue(itemCountAttribute);
        // An unset count reads as 0, the same as an explicit 0. Only getItemCountNull tells them
        // apart.
        return (itemCount != null ? itemCount.intValue() : 0);
    }

    /**
     * Sets the item count.
     * @param aValue the item count to set
     */
    public void setItemCount(int aValue)
    {
        // onChange is empty in this class, so unlike BundleAssignmentPO a change here touches no
        // other object.
        if (setAttributeValue(itemCountAttribute, new Integer(aValue)))
        {
            onChange();
        }          
    }

    /**
     * @return <code>true</code> if the itemCount was never set, otherwise <code>false</code>.
     */
    public boolean getItemCountNull()
    {
        return getAttributeValue(itemCountAttribute) == null;
    }

    /** 
     * Sets the itemCount to <code>null</code> when the flag is <code>true</code>.
     * Afterwards <code>getItemCount</code> will return <code>0</code>.
     */
    public void setItemCountNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(itemCountAttribute, null))
        {
            onChange();
        }          
    }

    /**
     * @return the maximum position, <code>0</code> if not set
     */
    public double getMaxPosition()
    {
        Double maxPosition = (Double) getAttributeValue(maxPositionAttribute);
        // An unset maximum reads as 0. Nothing here keeps it at or above the minimum.
        return (maxPosition != null ? maxPosition.doubleValue() : 0);
    }

  /**
     * Sets the maximum position.
     * @param aValue the maximum position to set
     */
    public void setMaxPosition(double aValue)
    {
        // Stored as a Double; onChange runs only if the value actually changed.
        if (setAttributeValue(maxPositionAttribute, new Double(aValue)))
        {
            onChange();
        }          
    }

    /**
     * @return <code>true</code> if the maxPosition was never set, otherwise <code>false</code>.
     */
    public boolean getMaxPositionNull()
    {
        return getAttributeValue(maxPositionAttribute) == null;
    }

    /** 
     * Sets the maxPosition to <code>null</code> when the flag is <code>true</code>.
     * Afterwards <code>getMaxPosition</code> will return <code>0</code>.
     */
    public void setMaxPositionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(maxPositionAttribute, null))
        {
            onChange();
        }          
    }

    /**
     * @return the minimum position, <code>0</code> if not set
     */
    public double getMinPosition()
    {
        Double minPosition = (Double) getAttributeValue(minPositionAttribute);
        // An unset minimum reads as 0, like an explicit 0.
        return (minPosition != null ? minPosition.doubleValue() : 0);
    }
    
    /**
     * Sets the minimum position.
     * @param aValue the minimum position to set
     */
    public void setMinPosition(double aValue)
    {
        if (setAttributeValue(minPositionAttribute, new Double(aValue)))
        {
            onChange();
        }          
    }

    /**
     * @return <code>true</code> if the minPosition was never set (use {@link #setMinPositionNull(boolean)}
     * and {@link #setMinPosition(double)} to change the value), otherwise <code>false</code>.
     */
    public boolean getMinPositionNull()
    {
        return getAttributeValue(minPositionAttribute) == null;
    }

    /** 
     * Sets the minPosition to <code>null</code> when the flag is <code>true</code>.
     * Afterwards <code>getMinPosition</code> will return <code>0</code>.
     */
    public void setMinPositionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(minPositionAttribute, null))
        {
            onChange();
        }          
    }
}
