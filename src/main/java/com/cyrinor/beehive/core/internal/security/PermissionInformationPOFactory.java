package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * This is the factory class for the concrete entity
 * {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPO}. This class
 * defines the functionality for object creation, lookup and removal.
 * The factory name is given by the field <tt>FACTORY_NAME</tt>.
 */
public class PermissionInformationPOFactory extends Factory
{
	/**
     * The field <tt>FACTORY_NAME</tt> is used to define the name of this factory.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.security.PermissionInformationPO";



    /**
     * Creates an instance of {@linkplain PermissionInformationPOFactory}.
     *
     * @param engine
     * the ORM engine
     *
     * @param classDescription
     * ClassDescription is an object to inform the PersistenceManager how the
     * PersistentObject looks like.
     */
    public PermissionInformationPOFactory(final ORMEngine engine, final ClassDescription classDescription)
    {
        super(engine, classDescription);

        // initialize static variable references for related descriptions
        PermissionInformationPO.permissionIDAttribute =
            classDescription.getAttributeDescription("permissionID");

        PermissionInformationPO.permissionRelation =
            classDescription.getRelationDescription("permission");


        PermissionInformationPO.attributeValuePOsRelation =
            classDescription.getRelationDescription("attributeValuePOs");
    }


    /**
     * Creates a persistent instance.
     *
     * @param UUID {@link java.lang.String}
     * @param domainID {@link java.lang.String}
     * @param permission {@link com.cyrinor.beehive.core.internal.security.PermissionPO}
     * @return instance
     */
    public PermissionInformationPO create(String UUID, String domainID, PermissionPO permission)
    {
        PermissionInformationPOKey key = new PermissionInformationPOKey(UUID);
        PermissionInformationPO instance = (PermissionInformationPO) this.getEngine().getPersistenceManager().createObject(
                                                        key, this.getClassDescription());

        instance.setAttributeValue(PermissionInformationPO.domainIDAttribute, domainID);

        instance.setRelatedObject(PermissionInformationPO.permissionRelation, permission);

        return instance;
    }

    /**
     * Creates a persistent instance with a new UUID.
     *
     * @param domain {@link com.cyrinor.beehive.core.capi.domain.Domain}
     * @param permission {@link com.cyrinor.beehive.core.internal.security.PermissionPO}
     * @return instance
     */
    public PermissionInformationPO create(Domain domain, PermissionPO permission)
    {
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), permission);
    }

    /**
     * Removes an object with the specified key, if it exists.
     *
     * @param key the key of the object.
     */
    public void remove(PermissionInformationPOKey key)
    {
        PermissionInformationPO object = getObjectByPrimaryKey(key);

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
    public PermissionInformationPO findByPrimaryKey(PermissionInformationPOKey key)
         throws FinderException    {
       return  (PermissionInformationPO)super.findByPrimaryKeyObject(key);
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
    public PermissionInformationPO getObjectByPrimaryKey(PermissionInformationPOKey key)
    {
        return (PermissionInformationPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Get a persistent instance by its primary key with given FindMode.<br/>
     *
     * @param key the key of the object.
     * @param mode FindMode for accessing the database.
     * @return a persistent instance
     * @throws com.cyrinor.beehive.core.capi.common.FinderException if no object exists for the given key.
     */
    public PermissionInformationPO findByPrimaryKey(PermissionInformationPOKey key, FindMode mode)
         throws FinderException    {
       return  (PermissionInformationPO)super.findByPrimaryKeyObject(key,mode);
    }

    /**
     * Gets a persistent instance by its primary key with given FindMode.<br/>
     *
     * @param key the key of the object.
     * @param mode FindMode for accessing the database.
     * @return a persistent instance
     */
    public PermissionInformationPO getObjectByPrimaryKey(PermissionInformationPOKey key, FindMode mode)
    {
        return (PermissionInformationPO) super.getObjectByPrimaryKeyObject(key,mode);
    }





    /**
     * Gets a {@link Enumeration} of persistence instances matching the given {@code domainID}.
     *
     * @param value the domainID used as search criteria.
     * @return {@link java.util.Enumeration} of {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPO}.
     */
    public Enumeration findByDomainID(String value)
    {
        return Collections.enumeration(this.getObjectsByDomainID(value));
    }



    /**
     * Gets a collection of persistence instances matching the given {@code domainID}.
     *
     * @param value the domainID used as search criteria.
     * @return {@link com.cyrinor.beehive.orm.capi.common.ORMObjectCollection} of
     * {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPO}.
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(
                        value, PermissionInformationPO.domainIDAttribute, this.getClassDescription());
    }

    /**
     * Gets a collection of persistence instances matching the given {@code domainID}.
     *
     * @param value the domainID used as search criteria.
     * @param cacheMode the cache mode to use.<br/>
     * @return {@link com.cyrinor.beehive.orm.capi.common.ORMObjectCollection} of
     * {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPO}.
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(
                        value, PermissionInformationPO.domainIDAttribute, this.getClassDescription(), cacheMode);
    }

}
