package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * The Factory <code>ResourceLockPOFactory</code> manages instances
 * of <code>ResourceLockPO</code>.
 */
public class ResourceLockPOFactory extends Factory
{
    /** the name to register this factory with in the namemanager */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.locking.ResourceLockPO";

    /**
     * Constructs the Factory.
     *
     * @param aEngine - The ORMEngine instance.
     * @param aCD - ClassDescription instance of the managed class of this factory.
     */
    public ResourceLockPOFactory(ORMEngine aEngine, ClassDescription aCD)
    {
        // Fills the static attribute descriptions on ResourceLockPO that its accessors depend on;
        // a second factory overwrites them.
        super(aEngine, aCD);

        // preload the attribute descriptions of ResourceLockPO
        ResourceLockPO.lockIDAttribute = aCD.getAttributeDescription("lockID");
        ResourceLockPO.typeAttribute = aCD.getAttributeDescription("type");
        ResourceLockPO.typeNameAttribute = aCD.getAttributeDescription("typeName");
        ResourceLockPO.ocaAttribute = aCD.getAttributeDescription("oca");
    }

    /**
     * The factory create method which creates a new ResourceLockPO.
     *
     * @param aLockID - Resource lockID
     * @param aType - Resource type int id
     * @param aTypeName - Resource type name
     * @return A new instance of ResourceLockPO.
     */
    public ResourceLockPO create(String aLockID, int aType, String aTypeName)
    {
        // The lockID is passed as the primary key, not set through setAttributeValue like type and
        // typeName.
        ResourceLockPOKey key = new ResourceLockPOKey(aLockID);

        ResourceLockPO lockPO =
            (ResourceLockPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // Attributes are set directly rather than through setType and setTypeName, so onChange is
        // not invoked during creation.
        lockPO.setAttributeValue(ResourceLockPO.typeAttribute, new Integer(aType));
        lockPO.setAttributeValue(ResourceLockPO.typeNameAttribute, aTypeName);

        return lockPO;
    }

    /**
     * @param aKey - the primary key object of the instance to remove
     */
    public void remove(ResourceLockPOKey aKey)
    {
        // Absent keys are ignored, so a second remove of the same key does nothing.
        ResourceLockPO aObject = getObjectByPrimaryKey(aKey);

        if( aObject != null )
        {
            aObject.remove();
        }
    }

    /**
     * Find method defined by the primary key.
     *
     * @param aKey ResourceLockPOKey that contains the primary key information
     *             of specific ResourceLockPO instance.
     * @return ResourceLockPO  instance defined by the primary key information.
     * @throws com.cyrinor.beehive.core.capi.common.FinderException in case the
     *         corresponding object couldn't be found
     */
    public ResourceLockPO findByPrimaryKey(ResourceLockPOKey aKey)
        throws FinderException
    {
        // Throws FinderException when no lock with this lockID exists; getObjectByPrimaryKey
        // returns null instead.
        return (ResourceLockPO)super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Method allowing to get a persistence object even if it does not exist
     * in the database. In this case null is returned.
     *
     * @param aKey ResourceLockPOKey that contains the primary key information of a ResourceLockPO.
     * @return ResourceLockPO instance defined by the primary key information.
     *         If there is none, null is returned.
     */
    public ResourceLockPO getObjectByPrimaryKey(ResourceLockPOKey aKey)
    {
        return (ResourceLockPO)super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Internal find method returning one persistent object exclusively
     * defined by the primary key.
     *
     * @param aKey ResourceLockPOKey object containing all necessary information
     *             of specific ResourceLockPO instance.
     * @param mode the FindMode to use for the lookup.
     * @return ResourceLockPO instance defined by the primary key information.
     * @throws com.cyrinor.beehive.core.capi.common.FinderException in case the
     *         corresponding object couldn't be found.
     */
    public ResourceLockPO findByPrimaryKey(ResourceLockPOKey aKey, FindMode mode)
        throws FinderException
    {
        // Same lookup with an explicit FindMode; still throws on a miss.
        return (ResourceLockPO)super.findByPrimaryKeyObject(aKey, mode);
    }

    /**
     * Internal find method returning one persistent object exclusively
     * defined by the primary key.
     * In case the object does not exist, null is returned.
     *
     * @param aKey ResourceLockPOKey object containing all necessary information of
     *             specific ResourceLockPO instance.
     * @param mode the FindMode to use for the lookup.
     * @return ResourceLockPO instance defined by the primary key information.
     *         If there is none, null is returned.
     */
    public ResourceLockPO getObjectByPrimaryKey(ResourceLockPOKey aKey, FindMode mode)
    {
        // Null on a miss, using the caller's FindMode.
        return (ResourceLockPO)super.getObjectByPrimaryKeyObject(aKey, mode);
    }
}
