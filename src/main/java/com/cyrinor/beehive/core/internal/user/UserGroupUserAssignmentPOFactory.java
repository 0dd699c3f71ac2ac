package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Factory for UserGroupUserAssignmentPO. Constructing it also fills the PO class's static
 * attribute and relation descriptions.
 */
public class UserGroupUserAssignmentPOFactory 
    extends Factory
{
    /**
     * factory name string
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.user.UserGroupUserAssignmentPO";
    
    public UserGroupUserAssignmentPOFactory(ORMEngine anEngine, ClassDescription aClassDescription)
    {
        super(anEngine, aClassDescription);
        
        // These are static fields shared by every PO instance, so the descriptions from the most
        // recently constructed factory apply everywhere.
        UserGroupUserAssignmentPO.userGroupIDAttribute = aClassDescription.getAttributeDescription("userGroupID"); 
        UserGroupUserAssignmentPO.userGroupDomainIDAttribute = aClassDescription.getAttributeDescription("userGroupDomainID"); 
        
        
        
        
        
        UserGroupUserAssignmentPO.userIDAttribute = aClassDescription.getAttributeDescription("userID"); 
        UserGroupUserAssignmentPO.domainIDAttribute = aClassDescription.getAttributeDescription("domainID");         
        UserGroupUserAssignmentPO.ocaAttribute = aClassDescription.getAttributeDescription("oca"); 
        UserGroupUserAssignmentPO.lastModifiedAttribute = aClassDescription.getAttributeDescription("lastModified"); 
        
        UserGroupUserAssignmentPO.userGroupRelation = aClassDescription.getRelationDescription("userGroup");
    }

    /**
     * Creates a new persistent assignment of the given user to the given user group.
     * 
     * @return UserGroupUserAssignmentPO -- the persistable instance.
     */
    public UserGroupUserAssignmentPO create(String aUser, UserGroupPO aUserGroup)
    {
        // The key parts are group ID, group domain ID and user ID, in the order the key
        // constructor expects.
        String userGroupID = aUserGroup.getID();
        
        String userGroupDomainID = aUserGroup.getDomainID();
        
        
        
        UserGroupUserAssignmentPOKey aKey = new UserGroupUserAssignmentPOKey(userGroupID,userGroupDomainID,aUser);
        UserGroupUserAssignmentPO aUserGroupUserAssignment = (UserGroupUserAssignmentPO) 
            getEngine().getPersistenceManager().createObject(aKey, getClassDescription());
        
        // The relation is set immediately, so getUserGroup already works on the returned object.
        aUserGroupUserAssignment.setRelatedObject(UserGroupUserAssignmentPO.userGroupRelation, aUserGroup);
        
        // get domainID from user profile if partitioning is enabled
        final PartitionMgr pm = (PartitionMgr) NamingMgr.getInstance().lookupManager("PartitionMgr");
        // Without partitioning, domainID is never set, and getDomainID then returns "".
        if (pm.isPartitioningEnabled())
        {
            final ProfileMgr pro = (ProfileMgr) NamingMgr.getInstance().lookupManager("ProfileMgr");
            // The domain comes from the user's profile. If no profile is returned, the next line
            // throws NullPointerException.
            final Profile userprofile = pro.getProfile(new User(aUser));
            aUserGroupUserAssignment.setDomainID(userprofile.getDomain().getUUID());
        }
        
        return aUserGroupUserAssignment;
    }
    
    public void remove(UserGroupUserAssignmentPOKey aKey)
    {
        // A key with no stored object is ignored, so removing the same key a second time does
        // nothing.
        UserGroupUserAssignmentPO aUserGroupUserAssignment = getObjectByPrimaryKey(aKey);
        if (aUserGroupUserAssignment != null)
        {
            aUserGroupUserAssignment.remove();
        }
    }

    /**
     * Finds an instance of UserGroupUserAssignmentPO with a given Key.
     * 
     * @param aKey the key for the requested UserGroupUserAssignmentPO 
     * @return a persistent instance of UserGroupUserAssignmentPO
     */
    public UserGroupUserAssignmentPO findByPrimaryKey(UserGroupUserAssignmentPOKey aKey)
        throws FinderException
    {
        // A missing object is reported through FinderException. remove uses getObjectByPrimaryKey
        // instead and checks its result for null.
        return (UserGroupUserAssignmentPO) super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Returns an instance of UserGroupUserAssignmentPO with a given Key.
     * 
     * @param aKey the key for the requested UserGroupUserAssignmentPO
     * @return a persistent instance of UserGroupUserAssignmentPO
     */
    public UserGroupUserAssignmentPO getObjectByPrimaryKey(UserGroupUserAssignmentPOKey aKey)
    {
        return (UserGroupUserAssignmentPO) super.getObjectByPrimaryKeyObject(aKey);
    }
    
    /**
     * Finds an instance of UserGroupUserAssignmentPO with a given Key.
     * 
     * @param aKey the key for the requested UserGroupUserAssignmentPO 
     * @return a persistent instance of UserGroupUserAssignmentPO
     */
    public UserGroupUserAssignmentPO findByPrimaryKey(UserGroupUserAssignmentPOKey aKey,  FindMode aFindMode)
        throws FinderException
    {
        return (UserGroupUserAssignmentPO) super.findByPrimaryKeyObject(aKey, aFindMode);
    }
    
    /**
     * Returns an instance of UserGroupUserAssignmentPO with a given Key.
     * 
     * @param aKey the key for the requested UserGroupUserAssignmentPO
     * @return a persistent instance of UserGroupUserAssignmentPO
     */
    public UserGroupUserAssignmentPO getObjectByPrimaryKey(UserGroupUserAssignmentPOKey aKey, FindMode aFindMode)
    {
        return (UserGroupUserAssignmentPO) super.getObjectByPrimaryKeyObject(aKey, aFindMode);
    }
    
    
    
    /**
     * Returns an enumeration of persistent instances of 
     * UserGroupUserAssignmentPO for a given value of an attribute.
     * 
     * @param aUserID the value of the desired UserGroupUserAssignmentPO.userID attribute
     */
     public Enumeration findByUserID(String aUserID)
     {
        // Wraps the same collection as getObjectsByUserID, for callers that need an Enumeration.
        return Collections.enumeration(getObjectsByUserID(aUserID));
     }

    /**
     * Returns a collection of persistent instances of 
     * UserGroupUserAssignmentPO for a given value of an attribute.
     * @param aUserID the value of the desired UserGroupUserAssignmentPO.userID attribute
     * @return the matching persistent instances
     */
    public ORMObjectCollection getObjectsByUserID(String aUserID)
    {
        // Matches on userID only, so it returns the user's assignments to all groups in all
        // domains.
        return getEngine().getPersistenceManager().getObjectsByAttribute (aUserID, UserGroupUserAssignmentPO.userIDAttribute, getClassDescription());
    }

    public ORMObjectCollection getObjectsByUserID(String aUserID, CacheMode cacheMode)
    {
        // Same query, with the given CacheMode passed to the persistence manager.
        return getEngine().getPersistenceManager().getObjectsByAttribute (aUserID, UserGroupUserAssignmentPO.userIDAttribute, getClassDescription(), cacheMode);
    }

}
