/*
 * Creates, finds and removes PartitionTablePOAttributeValuePO objects through the ORM engine's
 * persistence manager. Its constructor stores the "owner" relation descriptor in the value class's
 * static field, which create and getOwner depend on. A value's key combines the owning partition
 * table's UUID with the attribute name and locale ID, so an owner has one key per name and locale
 * pair.
 */
package com.cyrinor.beehive.core.internal.partition;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class PartitionTablePOAttributeValuePOFactory extends Factory
{
    /**
     * Equals the fully qualified class name of the value objects, which is what their
     * getFactoryName returns.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.partition.PartitionTablePOAttributeValuePO";

    public PartitionTablePOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        PartitionTablePOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }
    
    /**
     * Creates a new extended attribute value object.
     * 
     * @param name The name of the extended attribute.
     * @param localeID The locale ID of the new extended attribute value. 
     * @param type The type of the new extended attribute value.
     * @param owner The owning PartitionTablePO object.
     * @return The new extended attribute value object.
     */
    public PartitionTablePOAttributeValuePO create(String name, String localeID, int type, PartitionTablePO owner)
    {
        // Example: owner UUID "u1", name "color" and locale "en" give the key ("u1", "color",
        // "en"). The type is then stored as an Integer in the inherited type attribute, and the
        // owner relation is set before returning.
        String ownerID = owner.getUUID();
        PartitionTablePOAttributeValuePOKey key = new PartitionTablePOAttributeValuePOKey(ownerID, name, localeID);
        PartitionTablePOAttributeValuePO instance = (PartitionTablePOAttributeValuePO)getEngine().getPersistenceManager().createObject(key, getClassDescription());

        instance.setAttributeValue(PartitionTablePOAttributeValuePO.typeAttribute, new Integer(type));
        instance.setRelatedObject(PartitionTablePOAttributeValuePO.ownerRelation, owner);
        return instance;
    }

    public void remove(PartitionTablePOAttributeValuePOKey key)
    {
        // A key with no object is a no-op; removal happens only when the lookup returns an object.
        PartitionTablePOAttributeValuePO object=getObjectByPrimaryKey(key);
        if (object!=null)
        {
            object.remove();
        }
    }

    /**
     * findByPrimaryKey declares FinderException, while getObjectByPrimaryKey does not. The
     * FindMode overloads below pass the mode through to the base Factory methods.
     */
    public PartitionTablePOAttributeValuePO findByPrimaryKey(PartitionTablePOAttributeValuePOKey key)
    throws FinderException
    {
        return (PartitionTablePOAttributeValuePO)super.findByPrimaryKeyObject(key);
    }

    public PartitionTablePOAttributeValuePO getObjectByPrimaryKey(PartitionTablePOAttributeValuePOKey key)
    {
        return (PartitionTablePOAttributeValuePO)super.getObjectByPrimaryKeyObject(key);
    }

     public PartitionTablePOAttributeValuePO findByPrimaryKey(PartitionTablePOAttributeValuePOKey key, FindMode mode)
           throws FinderException
     {
         return (PartitionTablePOAttributeValuePO)super.findByPrimaryKeyObject(key, mode);
     }

     public PartitionTablePOAttributeValuePO getObjectByPrimaryKey(PartitionTablePOAttributeValuePOKey key, FindMode mode)
     {
         return (PartitionTablePOAttributeValuePO)super.getObjectByPrimaryKeyObject(key, mode);
     }

}
