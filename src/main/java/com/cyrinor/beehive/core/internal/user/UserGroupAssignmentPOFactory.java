/*
 * Creates, finds and removes UserGroupAssignmentPO objects through the ORM engine. Its constructor
 * copies the attribute and relation descriptors from the class description into the PO's static
 * fields, which every PO accessor depends on. create builds the four-part key from the two groups,
 * asks the persistence manager for a new object, then links both group relations. The finder
 * methods only cast the results of the base Factory lookups.
 */
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

@SuppressWarnings("javadoc")
public class UserGroupAssignmentPOFactory extends Factory
{

    /**
     * The factory name as a constant.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.user.UserGroupAssignmentPO";
    public UserGroupAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // These are static assignments, so each new factory overwrites the descriptors shared by
        // all PO instances; the string names must match those in the class description.
        UserGroupAssignmentPO.parentUserGroupIDAttribute = classDescription.getAttributeDescription("parentUserGroupID");
        UserGroupAssignmentPO.parentUserGroupDomainIDAttribute = classDescription.getAttributeDescription("parentUserGroupDomainID");
        UserGroupAssignmentPO.childUserGroupIDAttribute = classDescription.getAttributeDescription("childUserGroupID");
        UserGroupAssignmentPO.childUserGroupDomainIDAttribute = classDescription.getAttributeDescription("childUserGroupDomainID");
        UserGroupAssignmentPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        UserGroupAssignmentPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
        UserGroupAssignmentPO.childUserGroupRelation = classDescription.getRelationDescription("childUserGroup");
        UserGroupAssignmentPO.parentUserGroupRelation = classDescription.getRelationDescription("parentUserGroup");
    }


    public UserGroupAssignmentPO create(
        UserGroupPO childUserGroup,
        UserGroupPO parentUserGroup)
    {
        // Both groups must be non-null, since their IDs are read straight away.
        String childUserGroupID = childUserGroup.getID();
        String childUserGroupDomainID = childUserGroup.getDomainID();
        String parentUserGroupID = parentUserGroup.getID();
        String parentUserGroupDomainID = parentUserGroup.getDomainID();
        // The key takes parent parts first although create takes the child first; with child (c1,
        // d2) and parent (p1, d1) the key is [p1, d1, c1, d2].
        UserGroupAssignmentPOKey key = new UserGroupAssignmentPOKey(
            parentUserGroupID,
            parentUserGroupDomainID,
            childUserGroupID,
            childUserGroupDomainID);
        UserGroupAssignmentPO instance = (UserGroupAssignmentPO)getEngine().
            getPersistenceManager().createObject(key, getClassDescription());
        // Relations are set only after the object exists, so the new instance points to both
        // groups before it is returned.
        instance.setRelatedObject(UserGroupAssignmentPO.childUserGroupRelation, childUserGroup);
        instance.setRelatedObject(UserGroupAssignmentPO.parentUserGroupRelation, parentUserGroup);
        return instance;
    }

    public void remove(UserGroupAssignmentPOKey key)
    {
        // A key with no stored object is ignored, with no exception.
        UserGroupAssignmentPO object = getObjectByPrimaryKey(key);
        if (null != object)
        {
            object.remove();
        }
    }

    public UserGroupAssignmentPO findByPrimaryKey(UserGroupAssignmentPOKey key) throws FinderException
    {
        // Unlike getObjectByPrimaryKey, this path can signal a miss by throwing FinderException.
        return (UserGroupAssignmentPO)super.findByPrimaryKeyObject(key);
    }

    public UserGroupAssignmentPO getObjectByPrimaryKey(UserGroupAssignmentPOKey key)
    {
        return (UserGroupAssignmentPO)super.getObjectByPrimaryKeyObject(key);
    }

    public UserGroupAssignmentPO findByPrimaryKey(UserGroupAssignmentPOKey key, FindMode mode) throws FinderException
    {
        // The mode is passed through unchanged to the base lookup.
        return (UserGroupAssignmentPO)super.findByPrimaryKeyObject(key, mode);
    }

    public UserGroupAssignmentPO getObjectByPrimaryKey(UserGroupAssignmentPOKey key, FindMode mode)
    {
        return (UserGroupAssignmentPO)super.getObjectByPrimaryKeyObject(key, mode);
    }
}
