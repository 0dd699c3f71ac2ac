package com.cyrinor.beehive.bts.internal.orderprocess.basket;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Creates basket address attributevalues.
 */
public class BasketAddressPOAttributeValuePOFactory extends Factory
{
    /**
     * This field contains the fully qualified name of the support class for
     * this factory.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketAddressPOAttributeValuePO";

    /**
     * Creates a new instance of the factory for basket address attribute values. This constructor
     * is only used internally by the ORMEngine.
     *
     * @param engine the engine this factory should work with
     * @param classDescription the class description for the engine.
     */
    public BasketAddressPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // Every BasketAddressPOAttributeValuePO reads this static field, so getOwner only works
        // after this factory exists; a second factory overwrites the field.
        BasketAddressPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
   }

    /**
     * Creates a persistent object with the given attributes.
     *
     *
     * @param       name_p the name of the attribute value
     * @param       locale_p the locale of the attribut
     * @param       type_p the type value of the attribut (see Attribute for constants!!!)
     * @param       owner_p the basket address owning the attribute value
     *
     * @return      persistent object
     *
     * @pre name_p != null and not ""
     * @post none
     *
     */
    public BasketAddressPOAttributeValuePO create (String name_p, String locale_p, int type_p, BasketAddressPO owner_p)
    {
        // owner_p must not be null; its UUID becomes the first part of the key.
        String ownerUUID_l = owner_p.getUUID();
        // The key is owner UUID, name and locale; for one address, name "street" in locale "de"
        // and in locale "en" are two distinct keys.
        BasketAddressPOAttributeValuePOKey key_l = new BasketAddressPOAttributeValuePOKey(ownerUUID_l, name_p, locale_p);
        BasketAddressPOAttributeValuePO instance_l = (BasketAddressPOAttributeValuePO)
            getEngine().getPersistenceManager().createObject(key_l, getClassDescription());

        // typeAttribute is inherited from AttributeValuePO; the int is boxed because attribute
        // values are stored as objects.
        instance_l.setAttributeValue(BasketAddressPOAttributeValuePO.typeAttribute, new Integer(type_p));
        // After this, getOwner on the new value returns owner_p.
        instance_l.setRelatedObject(BasketAddressPOAttributeValuePO.ownerRelation, owner_p);

        return instance_l;
    }

    /**
     * Removes the persistent object identified by the given primary key from the repository.
     *
     *
     * @param       key the key of the object to be removed
     *
     * @pre         key != null
     *
     * @post        getObjectByPrimaryKey(key) == null
     *
     */
    public void remove(BasketAddressPOAttributeValuePOKey key)
    {
        // A key with no stored object makes remove a no-op, so calling it twice is harmless.
        BasketAddressPOAttributeValuePO instance = getObjectByPrimaryKey(key);

        if (instance != null)
        {
            instance.remove();
        }
    }

    /**
     * Finds the <code>PersistentObject</code> identified by the primary
     * key. If no such Object can be found, an exception is thrown.
     *
     *
     * @param key_p the primary key to be used to find the object
     *
     * @return the <code>PersistentObject</code> identified by the key
     *
     * @exception com.cyrinor.beehive.core.capi.common.FinderException
     *          thrown if no object can be found
     *
     * @see #findByPrimaryKey(BasketAddressPOAttributeValuePOKey,FindMode)
     */
     public BasketAddressPOAttributeValuePO findByPrimaryKey(BasketAddressPOAttributeValuePOKey key_p)
        throws FinderException
     {
        // Unlike getObjectByPrimaryKey, a missing object raises FinderException here.
        return (BasketAddressPOAttributeValuePO)super.findByPrimaryKeyObject(key_p);
     }

     /**
     * Returns the persistent object identified by the given primary key.
     * @see #getObjectByPrimaryKey(BasketAddressPOAttributeValuePOKey,FindMode)
     */
     public BasketAddressPOAttributeValuePO getObjectByPrimaryKey(BasketAddressPOAttributeValuePOKey key_p)
     {
        // A missing object yields null here; remove depends on that null check.
        return (BasketAddressPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key_p);
     }

    /**
     * Finds the <code>PersistentObject</code> identified by the primary
     * key. If no such Object can be found, an exception is thrown.
     *
     *
     * @param key_p the primary key to be used to find the object
     * @param findMode_p the mode, the object should be touched
     *
     * @return the <code>PersistentObject</code> identified by the key
     *
     * @exception com.cyrinor.beehive.core.capi.common.FinderException
     *          thrown if no object can be found
     *
     * @see #getObjectByPrimaryKey(BasketAddressPOAttributeValuePOKey)
     */
     public BasketAddressPOAttributeValuePO findByPrimaryKey(BasketAddressPOAttributeValuePOKey key_p, FindMode findMode_p)
        throws FinderException
     {
        return (BasketAddressPOAttributeValuePO)super.findByPrimaryKeyObject(key_p, findMode_p);
     }

    /**
     * Returns the persistent object identified by the given primary key, using the given find mode.
     * @see #getObjectByPrimaryKey(BasketAddressPOAttributeValuePOKey)
     */
     public BasketAddressPOAttributeValuePO getObjectByPrimaryKey(BasketAddressPOAttributeValuePOKey key_p, FindMode findMode_p)
     {
        return (BasketAddressPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key_p, findMode_p);
     }

}
