package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This is the factory class for the concrete entity
 * {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPOAttributeValuePO}. This class
 * defines the functionality for object creation, lookup and removal.
 * The factory name is given by the field <tt>FACTORY_NAME</tt>.
 */
public class PermissionInformationPOAttributeValuePOFactory extends Factory
{
	/**
     * The field <tt>FACTORY_NAME</tt> is used to define the name of this factory.
     */
    public static final String FACTORY_NAME =
                    "com.cyrinor.beehive.core.internal.security.PermissionInformationPOAttributeValuePO";

   
    /**
     * Creates an instance of {@linkplain PermissionInformationPOAttributeValuePOFactory}.
     *
     * @param engine
     * the ORM engine
     *
     * @param classDescription
     * ClassDescription is an object to inform the PersistenceManager how the
     * PersistentObject looks like.
     */
    public PermissionInformationPOAttributeValuePOFactory(final ORMEngine engine, final ClassDescription
                    classDescription)
    {
        super(engine, classDescription);

        // initialize static variable references for related descriptions
        PermissionInformationPOAttributeValuePO.ownerRelation =
            classDescription.getRelationDescription("owner");
    }


    /**
     * Creates a persistent instance.
     *
     * @param name {@link java.lang.String}
     * @param localeID {@link java.lang.String}
     * @param type int
     * @param owner {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPO}
     * @return instance
     */
    public PermissionInformationPOAttributeValuePO create(final String name, final String localeID,
                                                          final int type, final PermissionInformationPO owner)
    {
        String ownerID = owner.getUUID();
        PermissionInformationPOAttributeValuePOKey key = new
            PermissionInformationPOAttributeValuePOKey(ownerID,name,localeID);
        PermissionInformationPOAttributeValuePO instance = (PermissionInformationPOAttributeValuePO)
            this.getEngine().getPersistenceManager().createObject(key, this.getClassDescription());

        instance.setAttributeValue(PermissionInformationPOAttributeValuePO.typeAttribute, new Integer(type));

        instance.setRelatedObject(PermissionInformationPOAttributeValuePO.ownerRelation, owner);

        return instance;
    }

    /**
     * Removes an object with the specified key, if it exists.
     *
     * @param key the key of the object.
     */
    public void remove(PermissionInformationPOAttributeValuePOKey key)
    {
        PermissionInformationPOAttributeValuePO object = getObjectByPrimaryKey(key);

        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Gets a persistent instance by
     * its primary key. This implementation differs from getObjectByPrimaryKey()
     * by throwing an exception instead of returning null
     * if an object with the given primary key does not exist.<br/>
     *
     * @param key the key of the object.
     * @return a persistent instance
     * @throws com.cyrinor.beehive.core.capi.common.FinderException if no object exists for the given key.
     */
    public PermissionInformationPOAttributeValuePO findByPrimaryKey(PermissionInformationPOAttributeValuePOKey key)
         throws FinderException    {
       return  (PermissionInformationPOAttributeValuePO)super.findByPrimaryKeyObject(key);
    }

    /**
     * Gets a persistent instance by its primary key.
     * This implementation differs from findByPrimaryKey()
     * by returning a null object instead of throwing an exception
     * if an object with the given primary key does not exist.<br/>
     *
     * @param key the key of the object.
     * @return a persistent instance
     */
    public PermissionInformationPOAttributeValuePO getObjectByPrimaryKey(PermissionInformationPOAttributeValuePOKey key)
    {
        return (PermissionInformationPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Get a persistent instance by its primary key with given FindMode.<br/>
     *
     * @param key the key of the object.
     * @param mode FindMode for accessing the database.
     * @return a persistent instance
     * @throws com.cyrinor.beehive.core.capi.common.FinderException if no object exists for the given key.
     */
    public PermissionInformationPOAttributeValuePO findByPrimaryKey(PermissionInformationPOAttributeValuePOKey key, FindMode mode)
         throws FinderException    {
       return  (PermissionInformationPOAttributeValuePO)super.findByPrimaryKeyObject(key,mode);
    }

    /**
     * Gets a persistent instance by its primary key with given FindMode.<br/>
     *
     * @param key the key of the object.
     * @param mode FindMode for accessing the database.
     * @return a persistent instance
     */
    public PermissionInformationPOAttributeValuePO getObjectByPrimaryKey(PermissionInformationPOAttributeValuePOKey key, FindMode mode)
    {
        return (PermissionInformationPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key,mode);
    }


}
