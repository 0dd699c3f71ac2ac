/*
 * Creates, removes and looks up role assignment records of user groups. Its constructor binds the
 * static attribute and relation descriptors of UserGroupPORoleAssignmentPO, so an instance must
 * exist before any assignment accessor runs. create takes the authorization part of the key from
 * the given UserGroupPO and links that group through the authorizationObject relation. The lookup
 * and remove methods delegate to the base Factory.
 */
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory for UserGroupPORoleAssignmentPO objects.
 */
public class UserGroupPORoleAssignmentPOFactory extends Factory
{
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.user.UserGroupPORoleAssignmentPO";

    /**
     * Each construction overwrites the shared static descriptors, so the class description of the
     * most recently built factory is the one all assignments use.
     */
    public UserGroupPORoleAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        UserGroupPORoleAssignmentPO.userGroupIDAttribute = classDescription.getAttributeDescription("userGroupID");
        UserGroupPORoleAssignmentPO.userGroupDomainIDAttribute = classDescription.getAttributeDescription("userGroupDomainID");
        UserGroupPORoleAssignmentPO.roleIDAttribute = classDescription.getAttributeDescription("roleID");
        UserGroupPORoleAssignmentPO.aO_IDAttribute = classDescription.getAttributeDescription("aO_ID");
        UserGroupPORoleAssignmentPO.aO_domainIDAttribute = classDescription.getAttributeDescription("aO_domainID");
        UserGroupPORoleAssignmentPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        UserGroupPORoleAssignmentPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
        UserGroupPORoleAssignmentPO.authorizationObjectRelation = classDescription.getRelationDescription("authorizationObject");
    }

    /**
     * Example: for a group object with ID g1 and domain ID d1, create("g2", "d2", "r1", group)
     * builds key (g2, d2, r1, g1, d1), the same order UserGroupPO.findRoleAssignment uses.
     */
    public UserGroupPORoleAssignmentPO create(String userGroupID, String userGroupDomainID, String roleID, UserGroupPO authorizationObject)
    {
        String aO_ID = authorizationObject.getID();
        String aO_domainID = authorizationObject.getDomainID();
        UserGroupPORoleAssignmentPOKey key = new UserGroupPORoleAssignmentPOKey(userGroupID, userGroupDomainID, roleID, aO_ID, aO_domainID);
        UserGroupPORoleAssignmentPO instance = (UserGroupPORoleAssignmentPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // Linking the relation here lets getAuthorizationObject return the group without a
        // separate lookup.
        instance.setRelatedObject(UserGroupPORoleAssignmentPO.authorizationObjectRelation, authorizationObject);
        return instance;
    }

    public void remove(UserGroupPORoleAssignmentPOKey key)
    {
        // Removing an absent key is a no-op, since a null lookup result is skipped.
        UserGroupPORoleAssignmentPO object = getObjectByPrimaryKey(key);
        if(object != null) object.remove();
    }

    /**
     * Finds the object whose primary key has the same field values as the given
     * key.
     * 
     * @exception FinderException
     *                when object was not found.
     */
    public UserGroupPORoleAssignmentPO findByPrimaryKey(UserGroupPORoleAssignmentPOKey key)
          throws FinderException
    {
        return  (UserGroupPORoleAssignmentPO)super.findByPrimaryKeyObject(key);
    }

    /**
     * Unlike findByPrimaryKey, callers such as remove check this result for null instead of
     * catching FinderException.
     */
    public UserGroupPORoleAssignmentPO getObjectByPrimaryKey(UserGroupPORoleAssignmentPOKey key)
    {
        return  (UserGroupPORoleAssignmentPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Same lookups with a FindMode passed through to the base Factory.
     */
    public UserGroupPORoleAssignmentPO findByPrimaryKey(UserGroupPORoleAssignmentPOKey key, FindMode mode)
          throws FinderException
    {
        return  (UserGroupPORoleAssignmentPO)super.findByPrimaryKeyObject(key,mode);
    }

    public UserGroupPORoleAssignmentPO getObjectByPrimaryKey(UserGroupPORoleAssignmentPOKey key, FindMode mode)
    {
        return  (UserGroupPORoleAssignmentPO)super.getObjectByPrimaryKeyObject(key,mode);
    }
}
