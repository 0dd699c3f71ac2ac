package com.cyrinor.beehive.core.internal.user;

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
 * Factory for UserGroupPO objects, see Javadoc for {@link com.cyrinor.beehive.core.capi.common.Factory}
 * for more information about factories.
 */
public class UserGroupPOFactory extends Factory
{
    /**
     * This value equals the class name that UserGroupPO.getFactoryName returns for UserGroupPO
     * instances.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.user.UserGroupPO";

    public UserGroupPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // Constructing this factory fills UserGroupPO's static attribute and relation
        // descriptions. It must therefore run before any UserGroupPO accessor is used. The string
        // names must match those in the class description.
        super(engine, classDescription);
        UserGroupPO.IDAttribute = classDescription.getAttributeDescription("ID");
        UserGroupPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        UserGroupPO.fixFlagAttribute = classDescription.getAttributeDescription("fixFlag");
        UserGroupPO.typeCodeAttribute = classDescription.getAttributeDescription("typeCode");
        UserGroupPO.typeNameAttribute = classDescription.getAttributeDescription("typeName");
        UserGroupPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        UserGroupPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
        UserGroupPO.userGroupAssignmentsRelation = classDescription.getRelationDescription("userGroupAssignments");
        UserGroupPO.parentUserGroupAssignmentsRelation = classDescription.getRelationDescription("parentUserGroupAssignments");
        UserGroupPO.userGroupUserAssignmentsRelation = classDescription.getRelationDescription("userGroupUserAssignments");
        UserGroupPO.userGroupInformationPORelation = classDescription.getRelationDescription("userGroupInformationPO");
        UserGroupPO.roleAssignmentsRelation = classDescription.getRelationDescription("roleAssignments");
        UserGroupPO.roleAssignmentsRelation = classDescription.getRelationDescription("roleAssignments");
    }

    /**
     * The key is built from ID and domainID, and the persistence manager creates the object for
     * that key and this class description.
     */
    public UserGroupPO create(String ID, String domainID)
    {
        UserGroupPOKey key = new UserGroupPOKey(ID, domainID);
        return (UserGroupPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
    }

    /**
     * A key with no matching object is ignored without an error.
     */
    public void remove(UserGroupPOKey key)
    {
        UserGroupPO object = getObjectByPrimaryKey(key);
        if(object != null) object.remove();
    }

    /**
     * Finds the object whose primary key has the same field values as the given
     * key.
     * 
     * @exception FinderException
     *                when object was not found.
     */
    public UserGroupPO findByPrimaryKey(UserGroupPOKey key)
          throws FinderException
    {
        // Per its Javadoc, this variant throws FinderException when nothing matches. The
        // getObjectByPrimaryKey variants are the ones that callers such as remove check for null.
        return  (UserGroupPO)super.findByPrimaryKeyObject(key);
    }

    public UserGroupPO getObjectByPrimaryKey(UserGroupPOKey key)
    {
        return  (UserGroupPO)super.getObjectByPrimaryKeyObject(key);
    }

    public UserGroupPO findByPrimaryKey(UserGroupPOKey key, FindMode mode)
          throws FinderException
    {
        return  (UserGroupPO)super.findByPrimaryKeyObject(key,mode);
    }

    public UserGroupPO getObjectByPrimaryKey(UserGroupPOKey key, FindMode mode)
    {
        return  (UserGroupPO)super.getObjectByPrimaryKeyObject(key,mode);
    }

    /**
     * Finds all objects with the given value of domainID.
     *
     * @param value value to compare domainID with
     * @return an enumeration of all objects with the given value of domainID.
     */
    public Enumeration findByDomainID(String value)
    {
        // This wraps the result of getObjectsByDomainID as an Enumeration, for callers that need
        // that older interface.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Retrieves all objects with the given value of domainID.
     *
     * @param value value to compare domainID with
     * @return an ORMObjectCollection containing all objects with the given
     *         value of domainID.
     */
    public ORMObjectCollection
    getObjectsByDomainID(String value)
    {
        // The query matches on UserGroupPO.domainIDAttribute, which the constructor sets.
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            value, UserGroupPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Retrieves all objects with the given value of domainID, using the given cacheMode.
     * More information about cacheModes can be found in Javadoc for {@link com.cyrinor.beehive.orm.capi.common.CacheMode}.
     *
     * @param value     value to compare domainID with
     * @param cacheMode cache mode that should be used in query processing
     * @return an ORMObjectCollection containing all objects with the given value of domainID.
     */
    public ORMObjectCollection
    getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            value, UserGroupPO.domainIDAttribute, getClassDescription(), cacheMode);
    }
}
