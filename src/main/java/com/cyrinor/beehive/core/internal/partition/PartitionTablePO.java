/*
 * Persistent record for a partitioned table, holding a table name, a cartridge name and a
 * collection of extensible attribute values on top of ExtensibleObjectPO. The static attribute and
 * relation descriptors start as null and are assigned in the PartitionTablePOFactory constructor,
 * so that factory must exist before any accessor here is used. Setters call onChange only when
 * setAttributeValue reports a change. The *Null methods let callers tell a stored null apart from
 * the empty string the getters return.
 */
package com.cyrinor.beehive.core.internal.partition;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.partition.PartitionTable;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

public class PartitionTablePO extends ExtensibleObjectPO implements PartitionTable
{
 
    // attributes
    public static AttributeDescription tableNameAttribute = null;
    public static AttributeDescription cartridgeNameAttribute = null;    
    
    // relations
    public static RelationDescription attributeValuePOsRelation = null;

    public PartitionTablePO(ORMObjectFactory factory, PartitionTablePOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns the runtime class name, which for this class equals
     * PartitionTablePOFactory.FACTORY_NAME.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    /**
     * Loading is delegated to refresh().
     */
    public void load()
    {
        this.refresh();
    }


    public void onChange()
    {
        super.onChange();

    }

    /** 
     * getter/setter for attribute - java.lang.String
    */
    public java.lang.String getTableName()
    {
        // A stored null comes back as "", so use getTableNameNull to detect an unset name.
        String value = (String) getAttributeValue(tableNameAttribute);
        return value != null ? value : "";
    }
    
    /** 
     * getter/setter for attribute - java.lang.String
    */
    public void setTableName(java.lang.String aValue)
    {
        boolean valueChanged = setAttributeValue(tableNameAttribute, aValue);
        if (valueChanged)
        {
            onChange();
        }
    }
    
    public boolean getTableNameNull()
    {
        return this.getAttributeValue(tableNameAttribute) == null;
    }
    
    
    /**
     * Passing false does nothing; to store a non-null name again, use setTableName.
     */
    public void setTableNameNull(boolean aFlag)
    {
        if (!aFlag) return;
        boolean valueChanged = setAttributeValue(tableNameAttribute, null);
        if (valueChanged)
        {
            onChange();
        }
    }
    /** 
     * getter/setter for attribute - java.lang.String
    */
    public java.lang.String getCartridgeName()
    {
        // Same null-to-empty mapping as getTableName; getCartridgeNameNull tells the cases apart.
        String value = (String) getAttributeValue(cartridgeNameAttribute);
        return value != null ? value : "";
    }
    
    /** 
     * getter/setter for attribute - java.lang.String
    */
    public void setCartridgeName(java.lang.String aValue)
    {
        boolean valueChanged = setAttributeValue(cartridgeNameAttribute, aValue);
        if (valueChanged)
        {
            onChange();
        }
    }
    
    public boolean getCartridgeNameNull()
    {
        return this.getAttributeValue(cartridgeNameAttribute) == null;
    }
    
    
    public void setCartridgeNameNull(boolean aFlag)
    {
        if (!aFlag) return;
        boolean valueChanged = setAttributeValue(cartridgeNameAttribute, null);
        if (valueChanged)
        {
            onChange();
        }
    }
    /**
     * getter/setter for relation - attributeValuePOs - -
    */
    public Collection<PartitionTablePOAttributeValuePO> getAttributeValuePOs()
    {
        // Each call asks getRelatedObjects again, and the contains, count and iterator methods
        // below all go through here.
        return getRelatedObjects(attributeValuePOsRelation);
    }

    public boolean isInAttributeValuePOs(PartitionTablePOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    public Iterator<PartitionTablePOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }


    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // The argument is cast to PartitionTablePOAttributeValuePO, so any other AttributeValue
        // implementation throws ClassCastException.
        return isInAttributeValuePOs((PartitionTablePOAttributeValuePO)anElement);
    }

    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
       // The cast through the raw Iterator is unchecked; the elements are the relation's
       // PartitionTablePOAttributeValuePO objects, typed as AttributeValue.
       return (Iterator<AttributeValue>)(Iterator)createAttributeValuePOsIterator();
    }

}
