package com.cyrinor.beehive.core.capi.replication;

import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * An ORM PO class for the time of a last replication.
 * 
 * 
 * <p>
 * This PO implementation uses the OCA concurrency control.
 * 
 */
public abstract class AbstractReplicationTimePO extends com.cyrinor.beehive.orm.capi.common.ORMObject
{

    /**
     * Holds the description for attribute RT_UUID.
     */
    public static AttributeDescription RT_UUIDAttribute = null;

    /**
     * Holds the description for attribute replicationTargetID.
     */
    public static AttributeDescription replicationTargetIDAttribute = null;

    /**
     * Holds the description for attribute lastReplicationTime.
     */
    public static AttributeDescription lastReplicationTimeAttribute = null;

    /**
     * Holds the description for attribute lastModified for the OCA concurrency control.
     */
    public static AttributeDescription lastModifiedAttribute = null;

    /**
     * Holds the description for attribute oca for the OCA concurrency control.
     */
    public static AttributeDescription ocaAttribute = null;


    /**
     * Creates a new PO.
     * 
     * @param factory
     *        the factory for this PO type
     * @param key
     *        the primary key for this PO type
     */
    public AbstractReplicationTimePO(ORMObjectFactory factory, AbstractReplicationTimePOKey key)
    {
        // The static attribute descriptions are set only by the factory's constructor. That
        // factory must exist before any getter or setter of this PO is used.
        super(factory, key);
    }


    /**
     * Returns the classname of its factory.
     */
    public String getFactoryName()
    {
        // Returns the runtime class name, so a concrete subclass reports its own name and not
        // FACTORY_NAME.
        return this.getClass().getName();
    }


    /**
     * Loads the attributes by refreshing the PO.
     */
    public void load()
    {
        // Loading is delegated entirely to refresh(); no attribute is read on its own.
        refresh();
    }


    /**
     * The callback method of all ORM attributes of this PO. If any attribute
     * is updated in a method setter method, this method will be called.
     * By default this method is empty.
     */
    public void onChange()
    {
        // empty method
    }


    /**
     * Gets the value of RT_UUID.
     * 
     * @return value of RT_UUID, non null
     */
    public String getRT_UUID()
    {
        // A null RT_UUID is reported as an empty string, so callers never get null from this
        // getter.
        String value = (String) getAttributeValue(RT_UUIDAttribute);
        return value != null ? value : "";
    }


    /**
     * Gets the value of replicationTargetID.
     * 
     * @return value of replicationTargetID, non null
     */
    public String getReplicationTargetID()
    {
        String value = (String) getAttributeValue(replicationTargetIDAttribute);
        return value != null ? value : "";
    }


    /**
     * Gets the value of lastReplicationTime.
     * 
     * @return value of lastReplicationTime
     */
    public java.util.Date getLastReplicationTime()
    {
        // Unlike the String getters, this can return null. Check getLastReplicationTimeNull()
        // first where a value is required.
        return (java.util.Date) getAttributeValue(lastReplicationTimeAttribute);
    }


    /**
     * Sets the value of lastReplicationTime.
     * 
     * @param aValue
     *        value of lastReplicationTime
     */
    public void setLastReplicationTime(java.util.Date aValue)
    {
        // onChange() runs only when setAttributeValue returns true. Setting a value that reports
        // no change triggers no callback.
        if (setAttributeValue(lastReplicationTimeAttribute, aValue))
        {
            onChange();
        }
    }


    /**
     * Gets the flag for null of lastReplicationTime.
     * 
     * @return <code>true</code> if value of lastReplicationTime is null
     */
    public boolean getLastReplicationTimeNull()
    {
        return (getAttributeValue(lastReplicationTimeAttribute) == null);
    }


    /**
     * Sets the value of lastReplicationTime to null when the flag is <code>true</code>.
     * 
     * @param aFlag
     *        the null flag
     */
    public void setLastReplicationTimeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastReplicationTimeAttribute, null))
        {
            onChange();
        }
    }


    /**
     * Gets the value of lastModified.
     * 
     * @return value of lastModified
     */
    public java.util.Date getLastModified()
    {
        return (java.util.Date) getAttributeValue(lastModifiedAttribute);
    }


    /**
     * Sets the value of lastModified.
     * 
     * @param aValue
     *        value of lastModified
     */
    public void setLastModified(java.util.Date aValue)
    {
        if (setAttributeValue(lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }


    /**
     * Gets the flag for null of lastModified.
     * 
     * @return <code>true</code> if value of lastModified is null
     */
    public boolean getLastModifiedNull()
    {
        return (getAttributeValue(lastModifiedAttribute) == null);
    }


    /**
     * Sets the value of lastModified to null when the flag is <code>true</code>.
     * 
     * @param aFlag
     *        the null flag
     */
    public void setLastModifiedNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastModifiedAttribute, null))
        {
            onChange();
        }
    }


    /**
     * Gets the value of oca.
     * 
     * @return value of oca, 0 if not set
     */
    public int getOca()
    {
        // An unset oca reads as 0, so 0 and null cannot be told apart through this getter; use
        // getOcaNull() for that.
        Integer value = (Integer) getAttributeValue(ocaAttribute);
        return value != null ? value.intValue() : 0;
    }


    /**
     * Sets the value of oca.
     * 
     * @param aValue
     *        value of oca
     */
    public void setOca(int aValue)
    {
    // do nothing, oca only internal
    }


    /**
     * Gets the flag for null of oca.
     * 
     * @return <code>true</code> if value of oca is null
     */
    public boolean getOcaNull()
    {
        return (getAttributeValue(ocaAttribute) == null);
    }


    /**
     * Sets the flag for null of oca.
     * 
     * @param aFlag
     *        the null flag
     */
    public void setOcaNull(boolean aFlag)
    {
    // do nothing, oca only internal
    }
}
