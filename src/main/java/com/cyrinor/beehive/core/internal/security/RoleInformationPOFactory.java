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
 * Produces instances of RoleInformationPO class.
 * 
 * @generated
 * @see RoleInformationPO
 * @see RoleInformationPOKey
 */
public class RoleInformationPOFactory extends Factory
{

    /**
     * @public
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.security.RoleInformationPO";

    /**
     * Do not use.
     * 
     * @param p_engine
     *            ORM engine instance.
     * @param p_classDescr
     *            Class description instance.
     * @public
     */
    public RoleInformationPOFactory(ORMEngine p_engine, ClassDescription p_classDescr)
    {
        super(p_engine, p_classDescr);

        RoleInformationPO.roleIDAttribute = p_classDescr.getAttributeDescription("roleID");
        RoleInformationPO.roleRelation = p_classDescr.getRelationDescription("role");
        RoleInformationPO.attributeValuePOsRelation = p_classDescr.getRelationDescription("attributeValuePOs");
    }

    /**
     * Creates an instance of RoleInformationPO.
     * 
     * @param UUID
     *            The UUID of the new RoleInformationPO.
     * @param domainID
     *            The domainID of the new RoleInformationPO.
     * @param role
     *            The role of the new RoleInformationPO.
     * @return A new instance of RoleInformationPO.
     * @public
     */
    public RoleInformationPO create(String UUID, String domainID, RolePO role)
    {
        RoleInformationPOKey key = new RoleInformationPOKey(UUID);

        RoleInformationPO instance = (RoleInformationPO) getEngine().getPersistenceManager()
                .createObject(key, getClassDescription());

        instance.setAttributeValue(RoleInformationPO.domainIDAttribute, domainID);
        instance.setRelatedObject(RoleInformationPO.roleRelation, role);

        return instance;
    }

    /**
     * Creates an instance of RoleInformationPO with a newly generated UUID.
     * 
     * @param domain
     *            The domain to assign the new object to.
     * @param role
     *            The role of the new RoleInformationPO.
     * @return A new instance of RoleInformationPO.
     * @public
     */
    public RoleInformationPO create(Domain domain, RolePO role)
    {
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), role);
    }

    /**
     * Removes the first object found according to the primary key. If the primary key contains
     * multiple objects they will <b>not</b> be removed.
     * 
     * @param key
     * @public
     */
    public void remove(RoleInformationPOKey key)
    {
        RoleInformationPO object = getObjectByPrimaryKey(key);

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
     * @return The instance of RoleInformationPO represented by its primary-key
     *         or null if it was not found.
     * @param key
     *            The primary-key represented by the RoleInformationPOKey.
     * @public
     */
    public RoleInformationPO findByPrimaryKey(RoleInformationPOKey key) throws FinderException
    {
        return (RoleInformationPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Retrieves an object from the cache or access the database for loading
     * data into the cache or creating a cached object.
     * 
     * @return The instance of RoleInformationPO represented by its primary-key
     *         or null if it was not found.
     * @param key
     *            The primary-key represented by the RoleInformationPOKey.
     * @public
     */
    public RoleInformationPO getObjectByPrimaryKey(RoleInformationPOKey key)
    {
        return (RoleInformationPO) super.getObjectByPrimaryKeyObject(key);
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
     * @return The instance of RoleInformationPO represented by its primary-key
     *         or null if it was not found in a valid mode.
     * @param key
     *            The primary-key represented by the RoleInformationPOKey.
     * @param mode
     *            The find mode.
     * @public
     */
    public RoleInformationPO findByPrimaryKey(RoleInformationPOKey key, FindMode mode) throws FinderException
    {
        return (RoleInformationPO) super.findByPrimaryKeyObject(key, mode);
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
     * @return The instance of RoleInformationPO represented by its primary-key
     *         or null if it was not found in a valid mode.
     * @param key
     *            The primary-key represented by the RoleInformationPOKey.
     * @param mode
     *            The find mode.
     * @public
     */
    public RoleInformationPO getObjectByPrimaryKey(RoleInformationPOKey key, FindMode mode)
    {
        return (RoleInformationPO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Finder method for attribute "domainID".
     * 
     * @param value
     *            The object attribute value for which objects are searched.
     * @return A enumeration of RoleInformationPO.
     * @public
     */
    public Enumeration findByDomainID(String value)
    {
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Internal method for receiving objects from the database.
     * 
     * @param value
     *            The object attribute value for which objects are searched.
     * @return A ORMObjectCollection of RoleInformationPO or null.
     * @public
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        return getEngine().getPersistenceManager()
                .getObjectsByAttribute(value, RoleInformationPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Internal method for receiving objects from the database.
     * 
     * @param value
     *            The object attribute value for which objects are searched.
     * @param cacheMode
     *            The cacheMode for the objects, they should be stored in.
     * @return A ORMObjectCollection of RoleInformationPO or null.
     * @public
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                RoleInformationPO.domainIDAttribute, getClassDescription(), cacheMode);
    }

}
