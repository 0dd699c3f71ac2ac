/*
 * Creates, finds and removes the attribute values of replication tasks. Constructing it wires the
 * static owner relation of ReplicationTaskPOAttributeValuePO, so getOwner works only after a
 * factory instance exists. create then builds the (owner UUID, name, locale) key, stores the type
 * and links the owner.
 */
package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class ReplicationTaskPOAttributeValuePOFactory extends Factory
{

    /**
     * Matches the fully qualified class name, which is also what
     * ReplicationTaskPOAttributeValuePO.getFactoryName returns for an instance of that exact
     * class.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.replication.ReplicationTaskPOAttributeValuePO";
    

    public ReplicationTaskPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine,classDescription);
        ReplicationTaskPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    
    /**
     * owner must be non-null, since its UUID forms the first part of the key; type is boxed to
     * Integer before it is stored. Example: owner "t1", name "description", locale "en" gives the
     * key (t1, description, en).
     */
    public ReplicationTaskPOAttributeValuePO create(String name, String localeID, int type,ReplicationTaskPO owner)
    {
        String ownerID= owner.getUUID();
        ReplicationTaskPOAttributeValuePOKey key = new ReplicationTaskPOAttributeValuePOKey(ownerID, name, localeID);
        ReplicationTaskPOAttributeValuePO instance = (ReplicationTaskPOAttributeValuePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        instance.setAttributeValue(ReplicationTaskPOAttributeValuePO.typeAttribute, new Integer(type));
        instance.setRelatedObject(ReplicationTaskPOAttributeValuePO.ownerRelation, owner);
        return instance;
    }

    /**
     * A key with no matching object is ignored rather than reported.
     */
    public void remove(ReplicationTaskPOAttributeValuePOKey key)
    {
        ReplicationTaskPOAttributeValuePO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    
    /**
     * The find variants declare FinderException, while the getObject variants return whatever the
     * lookup yields, which remove treats as absent when null.
     */
    public ReplicationTaskPOAttributeValuePO findByPrimaryKey(ReplicationTaskPOAttributeValuePOKey key) throws FinderException
    {
        return (ReplicationTaskPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    public ReplicationTaskPOAttributeValuePO getObjectByPrimaryKey(ReplicationTaskPOAttributeValuePOKey key)
    {
        return (ReplicationTaskPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }
    public ReplicationTaskPOAttributeValuePO findByPrimaryKey(ReplicationTaskPOAttributeValuePOKey key, FindMode mode) throws FinderException
    {
        return (ReplicationTaskPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
    }

    public ReplicationTaskPOAttributeValuePO getObjectByPrimaryKey(ReplicationTaskPOAttributeValuePOKey key, FindMode mode)
    {
        return (ReplicationTaskPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }


    
}
