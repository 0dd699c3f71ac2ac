/*
 * Holds per-category statistics as an ORM object: a category ID, an item count, and the minimum
 * and maximum position. Every getter reads through getAttributeValue with a static
 * AttributeDescription, and CatalogCategoryInfoPOFactory's constructor fills those descriptions
 * from the class description. A stored null comes back as "", 0 or 0.0, so only the null-flag
 * getters can tell a missing value from a real zero. Setters call onChange only when
 * setAttributeValue reports a change, and onChange does nothing in this class.
 */
package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * Generated dataobject types.
 */
public class CatalogCategoryInfoPO extends ORMObject
{
    /**
     * Shared by all instances and null until a CatalogCategoryInfoPOFactory has been constructed,
     * so a factory must exist before any getter or setter runs.
     */
    public static AttributeDescription catalogCategoryIDAttribute = null;
    public static AttributeDescription itemCountAttribute = null;
    public static AttributeDescription maxPositionAttribute = null;
    public static AttributeDescription minPositionAttribute = null;

    /**
     * Constructor.
     */
    public CatalogCategoryInfoPO(ORMObjectFactory factory, CatalogCategoryInfoPOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns name of object factory.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    /**
     * Loads entire object.
     */
    public void load()
    {
        // Loading is delegated entirely to refresh.
        refresh();
    }

    /**
     * Called when the object changes (attribute or reference changes).
     */
    public void onChange()
    {
    }

    /**
     * Getter for catalogCategoryID.
     */
    public String getCatalogCategoryID()
    {
        String value = (String)getAttributeValue(catalogCategoryIDAttribute);

        // A missing ID is returned as an empty string rather than null.
        return (value != null) ? value : "";
    }

    /**
     * Getter for itemCount.
     */
    public int getItemCount()
    {
        Integer value = (Integer)getAttributeValue(itemCountAttribute);

        // A null count and a stored 0 both return 0; getItemCountNull tells them apart.
        return (value != null) ? value.intValue() : 0;    
    }

    /**
     * Setter for itemCount.
     */
    public void setItemCount(int aValue)
    {
        // The value is boxed, and onChange fires only if setAttributeValue returns true for an
        // actual change.
        if (setAttributeValue(itemCountAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

    /**
     * Getter for itemCount null-flag.
     */
    public boolean getItemCountNull()
    {
        return getAttributeValue(itemCountAttribute) == null;
    }

    /**
     * Setter for itemCount null-flag.
     */
    public void setItemCountNull(boolean aFlag)
    {
        // Passing false does nothing, so the null state can only be left by calling setItemCount
        // with a value.
        if (aFlag && setAttributeValue(itemCountAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Getter for maxPosition.
     */
    public double getMaxPosition()
    {
        Double value = (Double)getAttributeValue(maxPositionAttribute);

        // A null maximum returns 0.0, indistinguishable from a stored zero without
        // getMaxPositionNull.
        return (value != null) ? value.doubleValue() : 0;    
    }

    /**
     * Setter for maxPosition.
     */
    public void setMaxPosition(double aValue)
    {
        if (setAttributeValue(maxPositionAttribute, new Double(aValue)))
        {
            onChange();
        }
    }

    /**
     * Getter for maxPosition null-flag.
     */
    public boolean getMaxPositionNull()
    {
        return getAttributeValue(maxPositionAttribute) == null;
    }

    /**
     * Setter for maxPosition null-flag.
     */
    public void setMaxPositionNull(boolean aFlag)
    {
        // As with itemCount, false is ignored and only a real change to null triggers onChange.
        if (aFlag && setAttributeValue(maxPositionAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Getter for minPosition.
     */
    public double getMinPosition()
    {
        Double value = (Double)getAttributeValue(minPositionAttribute);

        // A null minimum returns 0.0, so check getMinPositionNull before trusting a zero.
        return (value != null) ? value.doubleValue() : 0;    
    }

    /**
     * Setter for minPosition.
     */
    public void setMinPosition(double aValue)
    {
        if (setAttributeValue(minPositionAttribute, new Double(aValue)))
        {
            onChange();
        }
    }

    /**
     * Getter for minPosition null-flag.
     */
    public boolean getMinPositionNull()
    {
        return getAttributeValue(minPositionAttribute) == null;
    }

    /**
     * Setter for minPosition null-flag.
     */
    public void setMinPositionNull(boolean aFlag)
    {
        // A false flag leaves the stored minimum untouched.
        if (aFlag && setAttributeValue(minPositionAttribute, null))
        {
            onChange();
        }
    }
}
