package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Creates and looks up LineItemGroupPOAttributeValuePO instances. Constructing it also wires that
 * class's static descriptors.
 */
public class LineItemGroupPOAttributeValuePOFactory extends Factory
{
    /**
     * FACTORY_NAME
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.LineItemGroupPOAttributeValuePO";

    /**
     * constructor
     * @param engine ORMEngine instance.
     * @param classDescription ClassDescription instance.
     */
    public LineItemGroupPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        // The strings must match the attribute and relation names in the class description. A
        // mismatch leaves the descriptors unusable for every instance.
        LineItemGroupPOAttributeValuePO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        LineItemGroupPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }
    /**
     * Create new object
     *
     * @param name name
     * @param localeID locale ID
     * @param type attribute type
     * @param owner the owning instance.
     */
    public LineItemGroupPOAttributeValuePO create(String name, String localeID, int type, LineItemGroupPO owner)
    {
        // Throws NullPointerException for a null owner before anything is created.
        String ownerID = owner.getUUID();

        // The key is (owner UUID, attribute name, locale ID). Creating the same name and locale
        // twice for one owner produces the same key.
        LineItemGroupPOAttributeValuePOKey key = new LineItemGroupPOAttributeValuePOKey(ownerID, name, localeID);
        LineItemGroupPOAttributeValuePO instance = (LineItemGroupPOAttributeValuePO)getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // The type is stored boxed as an Integer in the inherited type column.
        instance.setAttributeValue(LineItemGroupPOAttributeValuePO.typeAttribute,    new Integer(type));
        instance.setRelatedObject(LineItemGroupPOAttributeValuePO.ownerRelation, owner);

        PartitionMgr partitionMgr = NamingMgr.getManager(PartitionMgr.class);

        // The owner's domain ID is copied only when partitioning is enabled. Otherwise the value's
        // own domain ID column stays unset.
        if (partitionMgr.isPartitioningEnabled())
        {
            instance.setDomainID(owner.getDomainID());
        }
        return instance;
    }



    /**
     * Remove instance defined by key.
     * @param key LineItemGroupPOAttributeValuePOKey.
     */
    public void remove(LineItemGroupPOAttributeValuePOKey key)
    {
        // Removing a key that resolves to no object is a silent no-op.
        LineItemGroupPOAttributeValuePO object = getObjectByPrimaryKey(key);

        if (object != null)
        {
            object.remove();
        }
    }



    /**
     * Find Object by Primary Key
     * @param key LineItemGroupPOAttributeValuePOKey
     * @return LineItemGroupPOAttributeValuePO LineItemGroupPOAttributeValuePO
     * @throws FinderException FinderException
     */
    public LineItemGroupPOAttributeValuePO findByPrimaryKey(LineItemGroupPOAttributeValuePOKey key) throws FinderException
    {
        // Unlike getObjectByPrimaryKey, this variant declares FinderException for the lookup.
        return (LineItemGroupPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }



    /**
     * Get Object by Primary Key
     * @param key LineItemGroupPOAttributeValuePOKey
     * @return LineItemGroupPOAttributeValuePO LineItemGroupPOAttributeValuePO
     */
    public LineItemGroupPOAttributeValuePO getObjectByPrimaryKey(LineItemGroupPOAttributeValuePOKey key)
    {
        return (LineItemGroupPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }



    /**
     * Find Object by Primary Key
     * @param key LineItemGroupPOAttributeValuePOKey
     * @param findMode FindMode
     * @return LineItemGroupPOAttributeValuePO LineItemGroupPOAttributeValuePO
     * @throws FinderException FinderException
     */
    public LineItemGroupPOAttributeValuePO findByPrimaryKey(LineItemGroupPOAttributeValuePOKey key, FindMode findMode) throws FinderException
    {
        return (LineItemGroupPOAttributeValuePO) super.findByPrimaryKeyObject(key, findMode);
    }



    /**
     * Get Object by Primary Key
     * @param key LineItemGroupPOAttributeValuePOKey
     * @param findMode FindMode
     * @return LineItemGroupPOAttributeValuePO LineItemGroupPOAttributeValuePO
     */
    public LineItemGroupPOAttributeValuePO getObjectByPrimaryKey(LineItemGroupPOAttributeValuePOKey key, FindMode findMode)
    {
        return (LineItemGroupPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, findMode);
    }

}
