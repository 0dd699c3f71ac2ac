package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * ResourceLockPO class. Representing any locks created on any resources.
 */
public class ResourceLockPO extends ORMObject
{
    //Attribute descriptions
    public static AttributeDescription lockIDAttribute = null;
    /**
     * Filled in by the ResourceLockPOFactory constructor; until then these descriptions are null.
     */
    public static AttributeDescription typeAttribute = null;
    public static AttributeDescription typeNameAttribute = null;
    public static AttributeDescription ocaAttribute = null;

    /* Constructs a new transient instance of <code>ResourceLockPO</code>.
    *
    * @param aFactory instance of Factory which creates this ResourceLockPO.
    * @param aKey primary key of this instance..
    */
    public ResourceLockPO(ORMObjectFactory aFactory, ResourceLockPOKey aKey)
    {
        super(aFactory, aKey);
    }

    /**
     * Implements abstract method
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#getFactoryName()
     */
    public String getFactoryName()
    {
        // Reports the runtime class name, which for this class equals
        // ResourceLockPOFactory.FACTORY_NAME,
        // "com.cyrinor.beehive.core.internal.locking.ResourceLockPO". A subclass would report
        // its own name instead.
        return this.getClass().getName();
    }

    /**
     * Implements abstract method
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#load()
     * 
     */
    public void load()
    {
        // Loading re-reads the persistent state through refresh.
        refresh();
    }


    /**
     * Implements abstract method
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#onChange()
     */
    public void onChange()
    {
    }


    /**
     * Method to get the <code>LockID</code> attribute
     * @return  the value of attribute <code>LockID</code>.
     */
    public java.lang.String getLockID()
    {
        // A missing value is returned as "", so callers cannot tell an unset lockID from an empty
        // one.
        java.lang.String aValue = (java.lang.String) getAttributeValue(lockIDAttribute);
        if (aValue != null)
        {
            return aValue;
        }
        return "";
    }

    /**
     * Method to get the <code>Type</code> attribute.
     *
     * @return  the value of attribute <code>type</code>.
     */
    public int getType()
    {
        Integer aValue = (Integer) getAttributeValue(typeAttribute);
        if (aValue != null)
        {
            return aValue.intValue();
        }
        // An unset type reads as 0, indistinguishable from a stored 0.
        return 0;
    }

     /**
     * Method to set the <code>type</code> attribute.
     * @param aValue the value  to be set.
     */
    public void setType(int aValue)
    {
        Integer aValueInteger = new Integer (aValue);
        // onChange runs only when setAttributeValue reports that the value actually changed.
        if (setAttributeValue(typeAttribute, aValueInteger))
        {
            onChange();
        }
    }

    /**
     * Method to get the <code>TypeName</code> attribute
     * @return  the value of attribute <code>TypeName</code>.
     */
    public java.lang.String getTypeName()
    {
        java.lang.String aValue = (java.lang.String) getAttributeValue(typeNameAttribute);
        if (aValue != null)
        {
            return aValue;
        }
        return "";
    }

    /**
     * Method to set the <code>TypeName</code> attribute.
     * @param aValue the value  to be set.
     */
    public void setTypeName(java.lang.String aValue)
    {
        if (setAttributeValue(typeNameAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Method to get the object changed attribute
     * @return  the value of attribute <code>oca</code>.
     */
    public int getOca()
    {
        Integer aValue = (Integer) getAttributeValue(ocaAttribute);
        if (aValue != null)
        {
            return aValue.intValue();
        }
        return 0;
    }

    /**
     * Method to set the object changed attribute.
     * @param aValue the value  to be set.
     */
    public void setOca(int aValue)
    {
        // Don't change oca
    }

    /**
     * identify the null state of the oca attribute
     * @return true if oca attribute is null.
     */
    public boolean getOcaNull()
    {
        // Reflects the stored value; setOca and setOcaNull never change it through this object.
        return (getAttributeValue(ocaAttribute) == null);
    }

    /**
     * persist the null state of the oca attribute
     * @param aFlag true if the attribute should be saved as null.
     */
    public void setOcaNull(boolean aFlag)
    {
        // don't set anything
    }

    /**
     * Returns a description of this lock with its id and type name.
     * @return the description of this lock.
     */
    public String dump()
    {
        StringBuffer lBuffer = new StringBuffer(512);
        // Unset fields appear as empty strings, e.g. "Resource Lock: id: L1 type: ".
        lBuffer.append("Resource Lock:").append(" id: ").append(this.getLockID()).append(" type: ").append(this.getTypeName());
        return lBuffer.toString();
    }
}
