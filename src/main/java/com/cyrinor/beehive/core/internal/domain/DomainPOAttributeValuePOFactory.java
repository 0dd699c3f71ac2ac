package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This is the definition of the persistent object factory for the class "DomainPOAttributeValuePO".
 * The factory is the access point for searching and creating persistent objects of this type.
 */
public class DomainPOAttributeValuePOFactory
    extends Factory
{
    /**
     * Defines the name of the factory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.domain.DomainPOAttributeValuePO";

    /**
     * Default constructor.
     * @param engine
     * @param classDescription the definition of the persistent object factory for the class "DomainPOAttributeValuePO".
     */
    public DomainPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // The constructor fills the static ownerRelation shared by every DomainPOAttributeValuePO,
        // so create() and any owner access need this factory to have been built first.
        super(engine, classDescription);
        DomainPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    /**
     * Creates a new DomainPOAttributeValuePO.<P>
     *
     * @param  name  the name property
     * @param  localeID  the localeID property
     * @param  type  the type property
     * @param  owner  a forward relationship to the DomainPO
     * @return       the newly created DomainPOAttributeValuePO object.
     */
    public DomainPOAttributeValuePO create(String name, String localeID, int type, DomainPO owner)
    {
        // The owner must be non-null. Its UUID becomes the first key part, so an attribute value
        // is identified by owner, name and locale together.
        String ownerID = owner.getUUID();
        // The part order (ownerID, name, localeID) matches the key class's documented parts 0 to
        // 2.
        DomainPOAttributeValuePOKey key = new DomainPOAttributeValuePOKey(ownerID, name, localeID);
        DomainPOAttributeValuePO instance = (DomainPOAttributeValuePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // The int type is boxed because attribute values are stored as objects; getters on the
        // persistent object read it back as an Integer.
        instance.setAttributeValue(DomainPOAttributeValuePO.typeAttribute, new Integer(type));
        // The owner relation is set only after the object exists, because the relation needs the
        // created instance.
        instance.setRelatedObject(DomainPOAttributeValuePO.ownerRelation, owner);
        return instance;
    }

    /**
     * Deletes the DomainPOAttributeValuePO from the engine.
     *
     * @param primaryKey  the primary key, which identifies the respective persistent object.
     */
    public void remove(DomainPOAttributeValuePOKey primaryKey)
    {
        // The lookup returns null for an unknown key, so removing a missing object does nothing
        // and does not throw.
        DomainPOAttributeValuePO object = getObjectByPrimaryKey(primaryKey);
        if (object != null) {
            object.remove();
        }
    }

    /**
     * Finds the persistent object for the given primary key.
     *
     * @param  primaryKey  the primary key
     * @exception com.cyrinor.beehive.core.capi.common.FinderException
     * @return the persistent object with the primary key. If such an object could not found, the
     * FinderException is thrown.
     */
    public DomainPOAttributeValuePO findByPrimaryKey(DomainPOAttributeValuePOKey primaryKey) throws FinderException
    {
        return (DomainPOAttributeValuePO) super.findByPrimaryKeyObject(primaryKey);
    }

    /**
     * Searches the persistent object for the given primary key.
     *
     * @param  primaryKey  the primary key
     * @return the persistent object with the primary key, if such an object was found. Otherwise
     * null is returned.
     */
    public DomainPOAttributeValuePO getObjectByPrimaryKey(DomainPOAttributeValuePOKey primaryKey)
    {
        return (DomainPOAttributeValuePO) super.getObjectByPrimaryKeyObject(primaryKey);
    }

    /**
     * Finds the persistent object for the given primary key.
     *
     * @param  primaryKey  the primary key
     * @param  findMode    the find mode
     * @exception com.cyrinor.beehive.core.capi.common.FinderException
     * @return the persistent object with the primary key. If such an object could not found, the FinderException is
     * thrown.
     */
    public DomainPOAttributeValuePO findByPrimaryKey(DomainPOAttributeValuePOKey primaryKey, FindMode findMode) throws FinderException
    {
        return (DomainPOAttributeValuePO) super.findByPrimaryKeyObject(primaryKey, findMode);
    }

    /**
     * Searches the persistent object for the given primary key.
     *
     * @param  primaryKey  the primary key
     * @param  findMode    the find mode
     * @return the persistent object with the primary key, if such an object was found. Otherwise null is
     * returned.
     */
    public DomainPOAttributeValuePO getObjectByPrimaryKey(DomainPOAttributeValuePOKey primaryKey, FindMode findMode)
    {
        return (DomainPOAttributeValuePO) super.getObjectByPrimaryKeyObject(primaryKey, findMode);
    }

}
