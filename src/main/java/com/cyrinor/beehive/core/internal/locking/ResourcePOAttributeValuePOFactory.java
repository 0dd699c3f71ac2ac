package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory for ResourcePOAttributeValuePO instances.
 */
public class ResourcePOAttributeValuePOFactory
        extends Factory
{

    /**
     *  Constant used to find/create extensionobjects to ResourcePOs.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.locking.ResourcePOAttributeValuePO"; //$NON-NLS-1$

    /**
     * Creates a new factory for persistent extension objects
     * to objects ResourcePOs.
     */
    public ResourcePOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        // The static relation description is shared by all instances and is set here. getOwner
        // therefore depends on a factory having been built, and each new factory overwrites the
        // value.
        ResourcePOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner"); //$NON-NLS-1$
    }

    /**
     * Creates a new ResourcePOAttributeValuePO for the given ResourcePO.
     * @param name the name of the user object attribute 
     * @param localeID the localeID of the user object attribute 
     * @param type the type of the attribute
     * @param owner the ResourcePO the extendable object 
     * @return the new created object
     */
    public ResourcePOAttributeValuePO create(String name, String localeID, int type, ResourcePO owner)
    {
        // create key
        String ownerID = owner.getUUID();
        // The owner's UUID, the attribute name and the locale ID together form the primary key. A
        // null owner throws NullPointerException when its UUID is read.
        ResourcePOAttributeValuePOKey key = new ResourcePOAttributeValuePOKey(ownerID, name, localeID);

        // The persistence manager must return a ResourcePOAttributeValuePO for this class
        // description, or the cast throws ClassCastException.
        ResourcePOAttributeValuePO instance = (ResourcePOAttributeValuePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // The type and owner are set only after the object exists, so both land on the instance
        // the persistence manager returned.
        instance.setAttributeValue(ResourcePOAttributeValuePO.typeAttribute, new Integer(type));
        instance.setRelatedObject(ResourcePOAttributeValuePO.ownerRelation, owner);

        return instance;
    }

    /**
     * Removes the ResourcePOAttributeValuePO with the given key.
     * @param key the key column of the object that has to be removed
     */
    public void remove(ResourcePOAttributeValuePOKey key)
    {
        // find and remove object
        ResourcePOAttributeValuePO object = getObjectByPrimaryKey(key);
        // A key with no stored object is a silent no-op rather than an error.
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Returns a ResourcePOAttributeValuePO with the specified unique ID string.
     * @param key the key column of the object searched for
     * @return the object with the specified uid
     * @exception FinderException if there is an error finding the object
     */
    public ResourcePOAttributeValuePO findByPrimaryKey(ResourcePOAttributeValuePOKey key) throws FinderException
    {
        // literal type cast is safe
        //$JL-CAST$
        return (ResourcePOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Returns a ResourcePOAttributeValuePO with the specified unique ID string.
     * @param key the key column of the object searched for
     * @return the object with the specified uid, or <code>null</code>, if no such object exists in the system
     */
    public ResourcePOAttributeValuePO getObjectByPrimaryKey(ResourcePOAttributeValuePOKey key)
    {
        // literal type cast is safe
        //$JL-CAST$
        return (ResourcePOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Returns a ResourcePOAttributeValuePO with the specified primary key,
     * using the given <code>FindMode</code>.
     * @param key the primary key identifying a object
     * @param mode the mode used to find the object
     * @return the object with the specified oid
     * @exception com.cyrinor.beehive.core.capi.common.FinderException
     * when there an error occurred during the find operation
     */
    public ResourcePOAttributeValuePO findByPrimaryKey(ResourcePOAttributeValuePOKey key, FindMode mode) throws FinderException
    {
        // literal type cast is safe
        //$JL-CAST$
        return (ResourcePOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Returns a ResourcePOAttributeValuePO with the specified primary key,
     * using the given <code>FindMode</code>.
     * @param key the primary key identifying the object
     * @param mode the mode used to find the object
     * @return The object with the specified oid, or <code>null</code>,
     * if no such object exists in the system
     */
    public ResourcePOAttributeValuePO getObjectByPrimaryKey(ResourcePOAttributeValuePOKey key, FindMode mode)
    {
        // literal type cast is safe
        //$JL-CAST$
        return (ResourcePOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }
}
