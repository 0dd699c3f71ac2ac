package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This is the definition of the persistent object factory for the class "DomainPORoleAssignmentPO".
 * The factory is the access point for searching and creating persistent objects of this type.
 */
public class DomainPORoleAssignmentPOFactory
    extends Factory
{
    /**
     * Defines the name of the factory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.domain.DomainPORoleAssignmentPO";

    /**
     * Default constructor.
     * @param engine
     * @param classDescription the definition of the persistent object factory for the class "DomainPORoleAssignmentPO".
     */
    public DomainPORoleAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // Fills the static descriptions shared by all DomainPORoleAssignmentPO instances. The
        // getters on that class read these, so this must run before any instance is used.
        super(engine, classDescription);
        // Each name must match the mapping exactly, since the lookup is by string.
        DomainPORoleAssignmentPO.userGroupIDAttribute = classDescription.getAttributeDescription("userGroupID");
        DomainPORoleAssignmentPO.userGroupDomainIDAttribute = classDescription.getAttributeDescription("userGroupDomainID");
        DomainPORoleAssignmentPO.roleIDAttribute = classDescription.getAttributeDescription("roleID");
        DomainPORoleAssignmentPO.aO_UUIDAttribute = classDescription.getAttributeDescription("aO_UUID");
        DomainPORoleAssignmentPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        DomainPORoleAssignmentPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
        // The relation description must be set before create() calls setRelatedObject with it.
        DomainPORoleAssignmentPO.authorizationObjectRelation = classDescription.getRelationDescription("authorizationObject");
    }

    /**
     * Creates a new DomainPORoleAssignmentPO.<P>
     *
     * @param  userGroupID  the userGroupID property
     * @param  userGroupDomainID  the userGroupDomainID property
     * @param  roleID  the roleID property
     * @param  authorizationObject  a backward relationship to the DomainPO
     * @return       the newly created DomainPORoleAssignmentPO object.
     */
    public DomainPORoleAssignmentPO create(String userGroupID, String userGroupDomainID, String roleID, DomainPO authorizationObject)
    {

        // authorizationObject must be non-null. Its UUID becomes aO_UUID, the fourth key part.
        String aO_UUID = authorizationObject.getUUID();
        // All four parts form the identity: the same group, group domain, role and domain
        // addresses the same assignment. The three IDs reach the object only through this key; no
        // attribute is set for them here.
        DomainPORoleAssignmentPOKey key = new DomainPORoleAssignmentPOKey(userGroupID, userGroupDomainID, roleID, aO_UUID);
        // The new instance is created from the key. lastModified and oca are left to the engine,
        // because they are not set here.
        DomainPORoleAssignmentPO instance = (DomainPORoleAssignmentPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // Links the assignment to its domain after creation, because the relation needs the
        // created instance.
        instance.setRelatedObject(DomainPORoleAssignmentPO.authorizationObjectRelation, authorizationObject);
        return instance;
    }

    /**
     * Deletes the DomainPORoleAssignmentPO from the engine.
     *
     * @param primaryKey  the primary key, which identifies the respective persistent object.
     */
    public void remove(DomainPORoleAssignmentPOKey primaryKey)
    {
        // An unknown key makes remove a no-op.
        DomainPORoleAssignmentPO object = getObjectByPrimaryKey(primaryKey);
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
    public DomainPORoleAssignmentPO findByPrimaryKey(DomainPORoleAssignmentPOKey primaryKey) throws FinderException
    {
        return (DomainPORoleAssignmentPO) super.findByPrimaryKeyObject(primaryKey);
    }

    /**
     * Searches the persistent object for the given primary key.
     *
     * @param  primaryKey  the primary key
     * @return the persistent object with the primary key, if such an object was found. Otherwise
     * null is returned.
     */
    public DomainPORoleAssignmentPO getObjectByPrimaryKey(DomainPORoleAssignmentPOKey primaryKey)
    {
        return (DomainPORoleAssignmentPO) super.getObjectByPrimaryKeyObject(primaryKey);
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
    public DomainPORoleAssignmentPO findByPrimaryKey(DomainPORoleAssignmentPOKey primaryKey, FindMode findMode) throws FinderException
    {
        return (DomainPORoleAssignmentPO) super.findByPrimaryKeyObject(primaryKey, findMode);
    }

    /**
     * Searches the persistent object for the given primary key.
     *
     * @param  primaryKey  the primary key
     * @param  findMode    the find mode
     * @return the persistent object with the primary key, if such an object was found. Otherwise null is
     * returned.
     */
    public DomainPORoleAssignmentPO getObjectByPrimaryKey(DomainPORoleAssignmentPOKey primaryKey, FindMode findMode)
    {
        return (DomainPORoleAssignmentPO) super.getObjectByPrimaryKeyObject(primaryKey, findMode);
    }

}
