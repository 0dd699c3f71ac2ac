package com.cyrinor.beehive.bts.internal.orderprocess.basket;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory class of PO object {@link BasketPOAttributeValuePO}.
 */
public class BasketPOAttributeValuePOFactory 
    extends Factory
{
    /**
     * Represents the fully qualified name of this factory.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketPOAttributeValuePO";
    
    /**
     * This constructor is called by the Engine for creating a new instance of
     * this factory.
     * 
     * @param engine                        ORM engine
     * @param classDescription              class description
     */
    public BasketPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // After super, the static owner relation is filled from the class description; every
        // BasketPOAttributeValuePO relies on it, and each new factory instance overwrites it.
        super(engine, classDescription);

        // initialize relation descriptions         
        BasketPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    /**
     * Creates an instance of the corresponding type.
     *
     * @param name                          name of the attribute value
     * @param localeID                      locale ID of the attribute value
     * @param type                          type of the attribute value
     * @param owner                         the owning basket
     *
     * @return   a new instance of <code>BasketPOAttributeValuePO</code>
     */
    public BasketPOAttributeValuePO create(String name,
                                         String localeID,
                                         int type,
                                         BasketPO owner)
    {
        // The key combines owner UUID, name and locale, so the same name and locale under one
        // basket always produce the same key; owner must not be null.
        String ownerID = owner.getUUID();
        BasketPOAttributeValuePOKey assignedPrimaryKey = new BasketPOAttributeValuePOKey(ownerID, name, localeID);
        BasketPOAttributeValuePO instance = (BasketPOAttributeValuePO)(getEngine().getPersistenceManager().createObject(assignedPrimaryKey, getClassDescription()));

        // initialization of the new object instance
        instance.setAttributeValue(BasketPOAttributeValuePO.typeAttribute, new Integer(type));
        
        // The type is stored with setAttributeValue directly, so no onChange runs during creation;
        // the owner linked here matches the UUID already in the key.
        instance.setRelatedObject(BasketPOAttributeValuePO.ownerRelation, owner);

        return instance;
    }

    /**
     * Removes the object instance described by the primary key.
     *
     * @param primaryKey                    Primary key of the object instance to be removed.
     */
    public void remove(BasketPOAttributeValuePOKey primaryKey)
    {
        // Uses the non-throwing lookup, so removing a key with no object does nothing.
        BasketPOAttributeValuePO instance = getObjectByPrimaryKey(primaryKey);
        if (instance != null)
        {
            instance.remove();
        }
    }

    /**
     * This method uses the findByPrimaryKey method of the generic factory
     * implementation to retrieve a typed <code>BasketPOAttributeValuePO</code>.<BR>
     * <BR>
     * See {@link Factory#findByPrimaryKeyObject(ORMObjectKey)} for details.
     * 
     * @param primaryKey                    primary key of the object
     * @throws FinderException              in case of an error
     * @return typed <code>BasketPOAttributeValuePO</code>
     */
    public BasketPOAttributeValuePO findByPrimaryKey(BasketPOAttributeValuePOKey primaryKey)
        throws FinderException
    {
        // Unlike BasketPOFactory, this factory injects no members into the result.
        return (BasketPOAttributeValuePO)super.findByPrimaryKeyObject(primaryKey);
    }
    
    /**
     * This method uses the getObjectByPrimaryKey method of the generic factory
     * implementation to retrieve a typed <code>BasketPOAttributeValuePO</code>.<BR>
     * <BR>
     * See {@link Factory#getObjectByPrimaryKeyObject(ORMObjectKey)} for details.
     * 
     * @param primaryKey                    primary key of the object
     * @return typed <code>BasketPOAttributeValuePO</code>
     */
    public BasketPOAttributeValuePO getObjectByPrimaryKey(BasketPOAttributeValuePOKey primaryKey)
    {
        return (BasketPOAttributeValuePO)super.getObjectByPrimaryKeyObject(primaryKey);
    }

    /**
     * This method uses the findByPrimaryKey method of the generic factory
     * implementation to retrieve a typed <code>BasketPOAttributeValuePO</code>.<BR>
     * <BR>
     * See {@link Factory#findByPrimaryKeyObject(ORMObjectKey, FindMode)} for details.
     * 
     * @param primaryKey                    primary key of the object
     * @param findSource                    one of the FindMode constants
     * 
     * @throws FinderException              in case of an error
     * @return typed <code>BasketPOAttributeValuePO</code>
     */
    public BasketPOAttributeValuePO findByPrimaryKey(BasketPOAttributeValuePOKey primaryKey, FindMode findSource)
        throws FinderException
    {
        return (BasketPOAttributeValuePO)super.findByPrimaryKeyObject(primaryKey, findSource);
    }
    
    /**
     * This method uses the getObjectByPrimaryKey method of the generic factory
     * implementation to retrieve a typed <code>BasketPOAttributeValuePO</code>.<BR>
     * <BR>
     * See {@link Factory#getObjectByPrimaryKeyObject(ORMObjectKey)} for details.
     * 
     * @param primaryKey                    primary key of the object
     * @param findSource                    one of the FindMode constants
     * @return typed <code>BasketPOAttributeValuePO</code>
     */
    public BasketPOAttributeValuePO getObjectByPrimaryKey(BasketPOAttributeValuePOKey primaryKey, FindMode findSource)
    {
        return (BasketPOAttributeValuePO)super.getObjectByPrimaryKeyObject(primaryKey, findSource);
    }
}
