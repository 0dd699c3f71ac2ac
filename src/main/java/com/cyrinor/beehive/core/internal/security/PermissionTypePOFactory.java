package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Produces instances of PermissionTypePO class.
 * 
 * @generated
 * @see PermissionTypePO
 * @see PermissionTypePOKey
 */
public class PermissionTypePOFactory extends Factory
{

    /**
     * @public
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.security.PermissionTypePO";

    /**
     * Do not use.
     * 
     * @param p_engine
     *            ORM engine instance.
     * @param p_classDescr
     *            Class description instance.
     * @public
     */
    public PermissionTypePOFactory(ORMEngine p_engine, ClassDescription p_classDescr)
    {
        super(p_engine, p_classDescr);

        PermissionTypePO.IDAttribute = p_classDescr.getAttributeDescription("ID");
        PermissionTypePO.ocaAttribute = p_classDescr.getAttributeDescription("oca");
        PermissionTypePO.lastModifiedAttribute = p_classDescr.getAttributeDescription("lastModified");
        PermissionTypePO.rolesRelation = p_classDescr.getRelationDescription("roles");
        PermissionTypePO.permissionsRelation = p_classDescr.getRelationDescription("permissions");
        PermissionTypePO.permissionTypeInformationRelation = p_classDescr.getRelationDescription("permissionTypeInformation");
    }

    /**
     * Creates an instance of PermissionTypePO.
     * 
     * @param ID
     *            The ID of the new PermissionTypePO.
     * @return A new instance of PermissionTypePO.
     * @public
     */
    public PermissionTypePO create(String ID)
    {
        PermissionTypePOKey key = new PermissionTypePOKey(ID);

        PermissionTypePO instance = (PermissionTypePO) getEngine().getPersistenceManager()
                .createObject(key, getClassDescription());

        return instance;
    }

    /**
     * Removes the first object found according to the primary key. If the primary key contains
     * multiple objects they will <b>not</b> be removed.
     * 
     * @param key
     * @public
     */
    public void remove(PermissionTypePOKey key)
    {
        PermissionTypePO object = getObjectByPrimaryKey(key);

        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Retrieves an object from the cache or access the database for loading
     * data into the cache or creating a cached object.
     * 
     * @throws FinderException
     *             PrimaryKey instances are not unique. The reason is not
     *             logical or physical object data but the application design
     *             does not aassure the uniqueness of the PrimaryKey.
     * @return The instance of PermissionTypePO represented by its primary-key
     *         or null if it was not found.
     * @param key
     *            The primary-key represented by the PermissionTypePOKey.
     * @public
     */
    public PermissionTypePO findByPrimaryKey(PermissionTypePOKey key) throws FinderException
    {
        return (PermissionTypePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Retrieves an object from the cache or access the database for loading
     * data into the cache or creating a cached object.
     * 
     * @return The instance of PermissionTypePO represented by its primary-key
     *         or null if it was not found.
     * @param key
     *            The primary-key represented by the PermissionTypePOKey.
     * @public
     */
    public PermissionTypePO getObjectByPrimaryKey(PermissionTypePOKey key)
    {
        return (PermissionTypePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Retrieves an object from the cache or access the database for loading
     * data into the cache or creating a cached object depending on the given
     * mode. <br/>
     * Following mode are available within the FindMode class:<br/>
     * <li>SAVE - no automatic linking of returned instances to the
     * current transaction</li> <li>UPDATE - instances running
     * associatedWithTransaction and locked</li> <li>DELETE - instances
     * running associatedWithTransaction and locked and removed from the cache</li>
     * 
     * @throws FinderException
     *             PrimaryKey instances are not unique. The reason is not
     *             logical or physical object data but the application design
     *             does not aassure the uniqueness of the PrimaryKey.
     * @return The instance of PermissionTypePO represented by its primary-key
     *         or null if it was not found in a valid mode.
     * @param key
     *            The primary-key represented by the PermissionTypePOKey.
     * @param mode
     *            The find mode.
     * @public
     */
    public PermissionTypePO findByPrimaryKey(PermissionTypePOKey key, FindMode mode) throws FinderException
    {
        return (PermissionTypePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Retrieves an object from the cache or access the database for loading
     * data into the cache or creating a cached object depending on the given
     * mode. <br/>
     * Following mode are available within the FindMode class:<br/>
     * <li>SAVE - no automatic linking of returned instances to the
     * current transaction</li> <li>UPDATE - instances running
     * associatedWithTransaction and locked</li> <li>DELETE - instances
     * running associatedWithTransaction and locked and removed from the cache</li>
     * 
     * @return The instance of PermissionTypePO represented by its primary-key
     *         or null if it was not found in a valid mode.
     * @param key
     *            The primary-key represented by the PermissionTypePOKey.
     * @param mode
     *            The find mode.
     * @public
     */
    public PermissionTypePO getObjectByPrimaryKey(PermissionTypePOKey key, FindMode mode)
    {
        return (PermissionTypePO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Finder method for attribute "ID".
     * 
     * @param value
     *            The object attribute value for which objects are searched.
     * @return A enumeration of PermissionTypePO.
     * @public
     */
    public Enumeration findByID(String value)
    {
        return Collections.enumeration(getObjectsByID(value));
    }

    /**
     * Internal method for receiving objects from the database.
     * 
     * @param value
     *            The object attribute value for which objects are searched.
     * @return A ORMObjectCollection of PermissionTypePO or null.
     * @public
     */
    public ORMObjectCollection getObjectsByID(String value)
    {
        return getEngine().getPersistenceManager()
                .getObjectsByAttribute(value, PermissionTypePO.IDAttribute, getClassDescription());
    }

    /**
     * Internal method for receiving objects from the database.
     * 
     * @param value
     *            The object attribute value for which objects are searched.
     * @param cacheMode
     *            The cacheMode for the objects, they should be stored in.
     * @return A ORMObjectCollection of PermissionTypePO or null.
     * @public
     */
    public ORMObjectCollection getObjectsByID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                PermissionTypePO.IDAttribute, getClassDescription(), cacheMode);
    }

}
