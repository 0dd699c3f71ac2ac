package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Produces instances of RoleInformationPOAttributeValuePO class.
 * 
 * @generated
 * @see RoleInformationPOAttributeValuePO
 * @see RoleInformationPOAttributeValuePOKey
 */
public class RoleInformationPOAttributeValuePOFactory extends Factory
{

    /**
     * @public
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.security.RoleInformationPOAttributeValuePO";

    /**
     * Do not use.
     * 
     * @param p_engine
     *            ORM engine instance.
     * @param p_classDescr
     *            Class description instance.
     * @public
     */
    public RoleInformationPOAttributeValuePOFactory(ORMEngine p_engine, ClassDescription p_classDescr)
    {
        super(p_engine, p_classDescr);

        RoleInformationPOAttributeValuePO.ownerRelation = p_classDescr.getRelationDescription("owner");
    }

    /**
     * Creates an instance of RoleInformationPOAttributeValuePO.
     * 
     * @param name
     *            The name of the new RoleInformationPOAttributeValuePO.
     * @param localeID
     *            The localeID of the new RoleInformationPOAttributeValuePO.
     * @param type
     *            The type of the new RoleInformationPOAttributeValuePO.
     * @param owner
     *            The owner of the new RoleInformationPOAttributeValuePO.
     * @return A new instance of RoleInformationPOAttributeValuePO.
     * @public
     */
    public RoleInformationPOAttributeValuePO create(String name, String localeID, int type, RoleInformationPO owner)
    {

        String ownerID = owner.getUUID();

        RoleInformationPOAttributeValuePOKey key = new RoleInformationPOAttributeValuePOKey(ownerID, name,
                localeID);

        RoleInformationPOAttributeValuePO instance = (RoleInformationPOAttributeValuePO) getEngine()
                .getPersistenceManager().createObject(key, getClassDescription());

        instance.setAttributeValue(RoleInformationPOAttributeValuePO.typeAttribute, new Integer(type));
        instance.setRelatedObject(RoleInformationPOAttributeValuePO.ownerRelation, owner);

        return instance;
    }

    /**
     * Removes the first object found according to the primary key. If the primary key contains
     * multiple objects they will <b>not</b> be removed.
     * 
     * @param key
     * @public
     */
    public void remove(RoleInformationPOAttributeValuePOKey key)
    {
        RoleInformationPOAttributeValuePO object = getObjectByPrimaryKey(key);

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
     * @return The instance of RoleInformationPOAttributeValuePO represented by its primary-key
     *         or null if it was not found.
     * @param key
     *            The primary-key represented by the RoleInformationPOAttributeValuePOKey.
     * @public
     */
    public RoleInformationPOAttributeValuePO findByPrimaryKey(RoleInformationPOAttributeValuePOKey key)
            throws FinderException
    {
        return (RoleInformationPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Retrieves an object from the cache or access the database for loading
     * data into the cache or creating a cached object.
     * 
     * @return The instance of RoleInformationPOAttributeValuePO represented by its primary-key
     *         or null if it was not found.
     * @param key
     *            The primary-key represented by the RoleInformationPOAttributeValuePOKey.
     * @public
     */
    public RoleInformationPOAttributeValuePO getObjectByPrimaryKey(RoleInformationPOAttributeValuePOKey key)
    {
        return (RoleInformationPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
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
     * @return The instance of RoleInformationPOAttributeValuePO represented by its primary-key
     *         or null if it was not found in a valid mode.
     * @param key
     *            The primary-key represented by the RoleInformationPOAttributeValuePOKey.
     * @param mode
     *            The find mode.
     * @public
     */
    public RoleInformationPOAttributeValuePO findByPrimaryKey(RoleInformationPOAttributeValuePOKey key, FindMode mode)
            throws FinderException
    {
        return (RoleInformationPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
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
     * @return The instance of RoleInformationPOAttributeValuePO represented by its primary-key
     *         or null if it was not found in a valid mode.
     * @param key
     *            The primary-key represented by the RoleInformationPOAttributeValuePOKey.
     * @param mode
     *            The find mode.
     * @public
     */
    public RoleInformationPOAttributeValuePO getObjectByPrimaryKey(RoleInformationPOAttributeValuePOKey key,
            FindMode mode)
    {
        return (RoleInformationPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }

}
