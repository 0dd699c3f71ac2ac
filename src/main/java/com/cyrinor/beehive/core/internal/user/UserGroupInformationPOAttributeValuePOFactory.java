package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory object for UserGroupInformationPOAttributeValuePO instances.
 */
@SuppressWarnings("nls")
public class UserGroupInformationPOAttributeValuePOFactory extends Factory
{
    /** The name of factory. */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.user.UserGroupInformationPOAttributeValuePO";


    /**
     * Construct a new UserGroupInformationPOAttributeValuePOFactory.
     * @param anEngine the related ORMEngine.
     * @param aClassDescription the class description.
     */
    public UserGroupInformationPOAttributeValuePOFactory(ORMEngine anEngine, ClassDescription aClassDescription) 
    {
        // The relation descriptor is stored in a static field of the PO, so every new factory
        // overwrites it. A factory must exist before getOwner is used.
        super(anEngine, aClassDescription);

        // Retrieve all defined relations
		UserGroupInformationPOAttributeValuePO.ownerRelation = aClassDescription.getRelationDescription("owner");
    }
		
    /**
     * Creates a new UserGroupInformationPOAttributeValuePO instance in the calling thread context.
     * It will be persisted at the commit of the SystemTransaction.
     * All mandatory relations must be set explicitly before commit.
     * @param name name for the new primary key
     * @param locale locale for the new primary key
     * @param type type for the new object
     * @param owner owner for the new object
     * @return the newly created UserGroupInformationPOAttributeValuePO instance.
     */
    public UserGroupInformationPOAttributeValuePO create(String name, String locale, int type, UserGroupInformationPO owner) 
    {
        // owner must not be null. Its UUID becomes the first key part, so the same name and locale
        // under one owner always produce the same key.
        String ownerID =  owner.getUUID();
        UserGroupInformationPOAttributeValuePOKey aPrimaryKey = new UserGroupInformationPOAttributeValuePOKey(ownerID, name, locale);
        UserGroupInformationPOAttributeValuePO myNewInstance = (UserGroupInformationPOAttributeValuePO)getEngine().getPersistenceManager().createObject(aPrimaryKey, getClassDescription());;

        // initialize attributes in object instance
        myNewInstance.setAttributeValue(UserGroupInformationPOAttributeValuePO.typeAttribute, new Integer(type));

        // create relations to related objects
        myNewInstance.setRelatedObject(UserGroupInformationPOAttributeValuePO.ownerRelation, owner);
				
        // Only the type and the owner are set here. The value itself is left for the caller to set
        // before commit.
        return myNewInstance;
    }

    /**
     * Deletes the UserGroupInformationPOAttributeValuePO instance in the calling thread context.
     * It will be persisted at the commit of the SystemTransaction.
     * @param aPrimaryKey primary key for remove.
     */
    public void remove(UserGroupInformationPOAttributeValuePOKey aPrimaryKey) 
    {
        // Removing a key that has no object is silently a no-op.
        UserGroupInformationPOAttributeValuePO userGroupInformationPOAttributeValuePO = getObjectByPrimaryKey(aPrimaryKey);
        if (userGroupInformationPOAttributeValuePO != null) 
        {
            userGroupInformationPOAttributeValuePO.remove();
        }
    }

    /**
     * Load a UserGroupInformationPOAttributeValuePO instance according to its primary key.
     * @param aPrimaryKey primary key for the load query.
     * @return the addressed UserGroupInformationPOAttributeValuePO instance.
     * @exception FinderException if object is not found.
     */
    public UserGroupInformationPOAttributeValuePO findByPrimaryKey(UserGroupInformationPOAttributeValuePOKey aPrimaryKey) throws FinderException 
    {
        // Unlike getObjectByPrimaryKey, this throws FinderException when nothing is found instead
        // of returning null.
        return (UserGroupInformationPOAttributeValuePO)super.findByPrimaryKeyObject(aPrimaryKey);
    }

    /**
     * Return a UserGroupInformationPOAttributeValuePO instance specified by the primary key. 
     * If no object can be found, null is returned (logging is possible through the persistence manager)
     * @param aPrimaryKey primary key for the object search.
     * @return the found UserGroupInformationPOAttributeValuePO instance.
     */
    public UserGroupInformationPOAttributeValuePO getObjectByPrimaryKey(UserGroupInformationPOAttributeValuePOKey aPrimaryKey) 
    {
        // Returns null rather than throwing when no object matches.
        return (UserGroupInformationPOAttributeValuePO)super.getObjectByPrimaryKeyObject(aPrimaryKey);
    }

    /**
     * Load a UserGroupInformationPOAttributeValuePO instance according to its primary key.
     * @param aPrimaryKey primary key for the load query.
     * @param aFindMode mode for the find execution.
     * @return the addressed UserGroupInformationPOAttributeValuePO instance.
     * @exception FinderException if object is not found.
     */
    public UserGroupInformationPOAttributeValuePO findByPrimaryKey(UserGroupInformationPOAttributeValuePOKey aPrimaryKey, FindMode aFindMode) throws FinderException 
    {
        // Same as the one-argument find, with the lookup controlled by aFindMode.
        return (UserGroupInformationPOAttributeValuePO)super.findByPrimaryKeyObject(aPrimaryKey, aFindMode);
    }

    /**
     * Return a UserGroupInformationPOAttributeValuePO instance specified by the primary key. 
     * If no object can be found, null is returned (logging is possible through the persistence manager)
     * @param aPrimaryKey primary key for the object search.
     * @param aFindMode mode for the find execution.
     * @return the found UserGroupInformationPOAttributeValuePO instance.
     */
    public UserGroupInformationPOAttributeValuePO getObjectByPrimaryKey(UserGroupInformationPOAttributeValuePOKey aPrimaryKey, FindMode aFindMode) 
    {
        // Same as the one-argument get, with the lookup controlled by aFindMode. A miss still
        // yields null.
        return (UserGroupInformationPOAttributeValuePO)super.getObjectByPrimaryKeyObject(aPrimaryKey, aFindMode);
    }
}
