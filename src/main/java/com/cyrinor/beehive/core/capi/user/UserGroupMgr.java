package com.cyrinor.beehive.core.capi.user;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.LoopException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;

import java.util.Iterator;

/**
 *  The UserGroupMgr interface is the entry point to get access to User
 *  Groups in this J2EE environment. Get an instance by using the NamingMgr and
 *  a user group-files to obtain a Bean-Factory.
 *
 */
public interface UserGroupMgr extends Manager
{
   /**
   * The user group mgr registry name to bound this interface to a
   * corresponding object, e. g. a Entity Bean prototype.
   */
  public static final String REGISTRY_NAME = "UserGroupMgr";

    /**
     * Used with the <code>createUsersIterator</code> methods. Indicates
     * that only direct user group memberships should be used.
     */
    public static final int DIRECT_MEMBERSHIPS =0;
    
    /**
     * Used with the <code>createUsersIterator</code> methods. Indicates
     * that only indirect user group memberships should be used.
     */
    public static final int INDIRECT_MEMBERSHIPS =1;
    
    /**
     * Used with the <code>createUsersIterator</code> methods. Indicates
     * that all user groups of a user should be used.
     */
    public static final int ALL_MEMBERSHIPS =2;
   
    /**
     * Gets a new user group object, sets the domain and the name and
     * inserts this object into the persistence. A valid domain must
     * be specified. Otherwise a CreateException will be thrown.
     * The UserGroup will be inserted with the given name. If the
     * user group already exists, the group will not be inserted and
     * a CreateException will be thrown.
  	 * If the user group should be fix (unchangeable): This cannot be done using
  	 * set methods on the created UserGroup object since this will result in
  	 * UnmodifiableExceptions being thrown if fix is already set to true!
     *
     * @param name      The name of the new user group.
     * @param domain    The domain for the new user group.
     *
     * @return The new user group object.
     *
     * @exception CreateException Thrown if no valid domain is specified or if
     *            if the user group cannot be inserted to the
     *            persistence layer.
     */
    public UserGroup createUserGroup(String name, Domain domain) throws CreateException;

    /**
     * Gets a new user group object, sets the domain and the name and
     * inserts this object into the persistence. A valid domain must
     * be specified. Otherwise a CreateException will be thrown.
     * The UserGroup will be inserted with the given name and the
     * fix flag. If the user group already exists, the group will not
     * be inserted and a CreateException will be thrown.
     *
     * @param name      The name of the new user group.
     * @param domain    The domain for the new user group.
     * @param fix       shows whether the new user group should be a fix user group
     *
     * @return The new user group object.
     *
     * @exception CreateException thrown if no valid domain is specified or if
     *            if the user group cannot be inserted to the database.
     */
    public UserGroup createUserGroup(String name, Domain domain, boolean fix) throws CreateException;


    /**
     * Gets a new user group object, sets the given domain, a given name and
     * a standard description in the given locale. This user group should be
     * used as the global Everyone user group which cannot be created
     * automatically with help of the automatically created
     * AuthorizationObjectID generator (must have the well-known ID "Everyone".
     * The user group will be inserted with the given name and a special
     * description according to the given locale. If something goes wrong
     * (wrong input parameters, permission checks or DB errors), a CreateException
     * will be thrown.
     * <p>
     * It is the responsibility of the caller, that the given <code>locale</code>
     * and <code>domain</code> are matching to each other.
     *
     * @param domain                The domain for the new user group.
     * @param locale                The locale to be used for the description.
     *
     * @return                      The new user group object.
     *
     * @exception CreateException   thrown if no valid domain is specified or if
     *                              if the user group cannot be inserted to the database.
     */
    public UserGroup createEveryoneUserGroup(Domain domain, LocaleInformation locale)
            throws CreateException;

    /**
     * Removes a specified user group from persistence. The operation fails if the user
     * has dependent objects.
     *
     * @param UserGroup The user group object that should be removed.
     *
     * @exception RemoveException thrown if the user group cannot be found
     * in the persistence layer.
     */
    public void removeUserGroup(UserGroup UserGroup) throws RemoveException;

    /**
     * Find a user group by it's ID.
     *
     * @param id The ID of the user group.
     * @param domain The domain for the new user group.
     *
     * @return The user group with the specified id. If no user group
     *         could be found using the specified id, then null is returned.
     */
    public UserGroup getUserGroup(String id, Domain domain);

    /**
     * Find a user group by it's ID.
     *
     * @param id The ID of the user group.
     * @param domainID The ID of the domain for the new user group.
     *
     * @return The user group with the specified id. If no user group
     *         could be found using the specified id, then null is returned.
     */
    public UserGroup getUserGroup(String id, String domainID);

    /**
     * Creates an iterator for all user groups in the specified Domain.
     * The objects contained by the iterator have to be casted to
     * the class <code>UserGroup</code>(extends <code>iterator</code>),
     *
     * @param domain The domain object.
     *
     * @return An iterator for all user groups in the specified Domain.
     */
    public Iterator createUserGroupsIterator(Domain domain);

    /**
     * Creates an iterator for all user groups in the specified Domain.
     * The returned Groups contain only those user groups for which
     * the specified User has the specified permission.
     *
     * @param domain The domain object.
     * @param user The user object.
     * @param permissionID The permission ID.
     *
     * @return An iterator for all user groups in the specified Domain.
     */
    public Iterator createPermittedUserGroupsIterator(User user, Domain domain,
        PermissionIdentifier permissionID);

    /**
     * Creates an iterator for all user groups in the specified Domain.
     * The returned Groups contain only those user groups for which
     * the specified User has the access permission.
     *
     * @param domain The domain object.
     * @param user The user object.
     *
     * @return An iterator for all user groups in the specified Domain.
     */
    public Iterator createPermittedUserGroupsIterator(User user, Domain domain );


    /**
     * Adds the User to the specified user group.
     *
     * @param aUser     The target user.
     * @param aUserGroup The user group.
     */
    public void addUserToUserGroup(User aUser, UserGroup aUserGroup);

    /**
     * Removes the User from the specified user group.
     *
     * @param aUser     The target user.
     * @param aUserGroup The user group.
     */
    public void removeUserFromUserGroup(User aUser, UserGroup aUserGroup);

    /**
     * Removes the User from all user groups.
     *
     * @param aUser     The target user.
     */
    public void removeUserFromAllUserGroups(User aUser);

    /**
     * Creates an iterator for all user groups in which
     * the specified user variety of memberships.
     *
     * @param aUser       The user.
     * @param membershipsVariety Specifies how the user group will
     *                    be be included in the iterator (direct memberships,
     *                    indirect memberships or all memberships).
     *
     * @return An iterator for all user groups in which
     *         the specified user has a varietry membership.
     */
    public Iterator createUserGroupsIterator(User aUser, int membershipsVariety);

    /**
     * Creates an iterator over the users that are assigned directly to the user group.
     *
     * @param aUserGroup     The target UserGroup.
     *
     * @return                  A iterator over the direct users into the user group
     */
	@Deprecated
    public Iterator createUserGroupUsersIterator(UserGroup aUserGroup);


    /**
     * Adds a UserGroup to the specified target UserGroup.
     *
     * @param aUserGroup         The UserGroup that will be added.
     * @param aTargetUserGroup   The target UserGroup.
     *
     * @exception LoopException              User group cycling is not allowed.
     */
    public void addUserGroupToUserGroup(UserGroup aUserGroup,
			   UserGroup aTargetUserGroup) throws LoopException;

    /**
     * Adds a UserGroup to the specified target UserGroup.
     *
     * @param aUserGroup         The UserGroup that will be added.
     * @param aTargetUserGroup   The target UserGroup.
     * @param aCheckLoop         if true, checks if the assignment now creates a loop
     *                           and throws an exception in this case
     *                           if false, you can use this method to create loops
     *                           and should use the isLoopUserGroupAssignment-method
     *                           if you want to check, if an asignment will create a loop
     *
     * @exception LoopException  If aCheckLoop is used and the assignment created a loop
     */
    public void addUserGroupToUserGroup(UserGroup aUserGroup,
			   UserGroup aTargetUserGroup,
   			   boolean aCheckLoop) throws LoopException;            

    /**
     * Removes a UserGroup from the specified target UserGroup.
     *
     * @param aUserGroup         The UserGroup that will be removed.
     * @param aTargetUserGroup   The target UserGroup.
     */
    public void removeUserGroupFromUserGroup(UserGroup aUserGroup,
      UserGroup aTargetUserGroup);

    /**
     * Creates an iterator for all user groups in which
     * the specified user group has a user group membership.
     *
     * @param aUserGroup       The user.
     * @param membershipVariety Specifies how the user group will
     *                    be be included in the iterator (direct memberships
     *                    indirect memberships or all memberships).
     *
     * @return An iterator for all user groups in which
     *         the specified user group has a varietry membership.
     */
    public Iterator createChildUserGroupsIterator(UserGroup aUserGroup,
			boolean membershipVariety);

    /**
     * Creates an iterator for all user groups in which
     * the specified user group has a user group membership.
     *
     * @param aUserGroup   The user.
     *
     * @return An iterator for all user groups in which
     *         the specified user group has a membership.
     */
    public Iterator createChildUserGroupsIterator(UserGroup aUserGroup);


	/**
	 * Creates an iterator over the child user groups of the given user group.
	 *
	 * @param aUserGroup The user group.
	 * @return An iterator over the child user groups.
	 */
	@Deprecated

	public Iterator createUserGroupUserGroupsIterator(UserGroup aUserGroup);

    /**
     * Checks whether a user group is a child user group 
     * of specified user group a.
     *
     * @param a The first UserGroup.
     * @param b The second UserGroup.
     * 
     * @return true  if a is a child user group of b.
     *         false if a is not a child user group of b.
     */
    public boolean isUserGroupChild(UserGroup a, UserGroup b);

    /**
     * Checks whether a user group is a child user group
     * of specified user group a. It is possible to include 
     * all memberships ( direct and indirect)
     *
     * @param a The first UserGroup
     * @param b The second UserGroup
     * @param includeIndirectMemberships include indirect memberships
     * @return <tt>true</tt> if a is a child user group of b
     * <tt>false</tt> if a is not a child user group of b. 
     */
    public boolean isUserGroupChild(UserGroup a,
                             UserGroup b,
                             boolean includeIndirectMemberships);      

 
    /**
     * Creates an iterator for all parent user groups for the
     * specified user group.
     *
     * @param aUserGroup                The UserGroup.
     * @param aUseIndirectMemberships   Include indirect memberships.
     *
     * @return An iterator for all parent user groups.
     */
    public Iterator createParentUserGroupsIterator(UserGroup aUserGroup,
			  boolean aUseIndirectMemberships);

    /**
     * Creates an iterator for all parent user groups for the
     * specified user group. Including all memberships ( direct
     * and indirect).
     *
     * @param aUserGroup The UserGroup.
     *
     * @return An iterator for all parent user groups.
     */
    public Iterator createParentUserGroupsIterator(UserGroup aUserGroup);
    
    /**
     * Checks whether a UserGroup assignment will create a loop(UserGroup 1 is
     * assigned to UserGroup 2 and UserGroup 2 is assigned to UserGroup 1)
     * 
     *  @param aUserGroup        The UserGroup to be assigned.
     *  @param aTargetUserGroup  The UserGroup to be assigned to.
     *   
     *   @return true, if the assignment creates a loop, false, if not
     */
      public boolean isLoopUserGroupAssignment(
              UserGroup aUserGroup, UserGroup aTargetUserGroup
          );      
         
      /**
       * Chedks whether the User is in a specifed UserGroup.
       *  
       * @param aUser The User to check.
       * @param aUserGroup The UserGroup to check if the user is in there.
       * @return true, if the user is in the UserGroup, false, if not
       */
      public boolean isUserInUserGroup(User aUser, UserGroup aUserGroup);         
           
      /**
       * Chedks whether the User has the direct assignment to a specifed UserGroup.
     *  
     * @param aUser The User to check.
     * @param aUserGroup The UserGroup to check if the user is in there.
     * @return true, if the user is in the UserGroup, false, if not
     */
    public boolean isUserDirectlyAssignedToUserGroup(User aUser, UserGroup aUserGroup);       

    /**
     * Gets the global everyone user group. If the global everyone
     * user group doesn't exist, it will be created.
     *
     * @return  The global everyone user group.
     */
    public UserGroup getEveryoneUserGroup();


    /**
    * Gets the global everyone user group. If the global everyone
    * user group doesn't exist, it will be created.
    *
    * @param aDomain The Domain to created if it was not created before.
    *
    * @return The global everyone user group.
    */
    public UserGroup getEveryoneUserGroup(Domain aDomain);
}
