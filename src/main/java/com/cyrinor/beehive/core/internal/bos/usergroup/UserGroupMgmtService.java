package com.cyrinor.beehive.core.internal.bos.usergroup;

import com.cyrinor.beehive.core.bos.usergroup.UserGroupRefCtnr;
import com.cyrinor.beehive.core.bos.util.CoreService;
import com.cyrinor.beehive.core.bos.util.CreateResultCtnr;

import java.rmi.RemoteException;

/**
 * This is the remote interface of the
 * <code>UserGroupMgmtService</code> service.
 */

public interface UserGroupMgmtService extends CoreService
{
	/**
	 * The name of the UserGroupMgmt service.
	 */
	public static final String SERVICE_NAME = "UserGroupMgmtService";

	/**
	* Adds the users to the end user group.
	*
	* @param userIDs the IDs the of users to be added to the
	* user group. IDs of users which are already members of
	* the user group are skipped.
	* @param userGroupRef the user group
	* @return the results
	*/
	public int[] addUsersToUserGroup(
		String[] userIDs,
		UserGroupRefCtnr userGroupRef)
		throws RemoteException;

	/**
	* Creates a new user group.
	*
	* @param userGroup the user group data
	* @param domainName the domain name
	* @return the results of the create operation
	*/
	public CreateResultCtnr createUserGroup(UserGroupCtnr userGroup,String domainName)
		throws RemoteException;
		

	/**
	* Deletes the user groups with the specified IDs.
	*
	* @param userGroupIDs the IDs of the user groups to be
	* deleted
	* @param domainName the domain name
	* @return the results
	*/
	public int[] deleteUserGroups(String[] userGroupIDs,String domainName)
		throws RemoteException;

	/**
	* Returns the IDs and the display names of all user
	* groups.
	*
	* @param localeID the locale ID
	* @return the list of all user groups.
	*/
	
	public UserGroupBaseCtnr[] getAllUserGroups(String localeID)
		throws RemoteException;
		

	/**
	* Returns the user groups which are authorized to access the user group
	* with the ID <code>userGroupID</code>.
	*
	* @param userID the ID of the user that wants to access
	* the user groups.
	* @param localeID the locale ID.
	* @param userGroupID the user group ID.
	* @return the list of user groups
	* for which the user is authorized to access the
	* user group.
	*/
	public UserGroupBaseCtnr[] getPermittedUserGroups(
		String userID,
		String localeID,
		String userGroupID)
		throws RemoteException;

	/**
	* Returns the user group with the specified user group ID.
	*
	* @param userGroupID the user group ID
	* @param domainName the domain name
	* @param localeID the locale ID
	* @return the detailed user group data
	*/
	public UserGroupCtnr getUserGroup(String userGroupID,String domainName,String localeID)
		throws RemoteException;

	/**
	* Returns detailed user group data for a list of user
	* group references.
	*
	* @param userGroupRefs the list of user group references
	* @return the list of user groups
	*/
	public UserGroupBaseCtnr[] getUserGroupsByRefs(UserGroupRefCtnr[] userGroupRefs)
		throws RemoteException;

	/**
	* Returns composition of a superiorgroup.
	*
	* @param domainName the domain name
	* @param userGroupID - id of the superiorgroup
	* @return - the composition of a superiorgroup
	*/
	public String[] getUserGroupProvidingDomains(String domainName,String userGroupID)
		throws RemoteException;

	/**
	* Returns a list of identifiers for domains that uses the specified user group definitions.
	*
	* @param userGroupID - userGroupID.
	* @return - list of Domain-names.
	*/
	public String[] getUserGroupUsingDomains(String userGroupID)
		throws RemoteException;

	/**
	* Removes the users from the end user group.
	*
	* @param userIDs the IDs the users to be removed from the user group. IDs of users
	* which are not members of the user group are skipped.
	* @param userGroupRef the user group
	* @return the results
	* @throws RemoteException - if an error occurs
	*/
	public int[] removeUsersFromUserGroup(
		String[] userIDs,
		UserGroupRefCtnr userGroupRef)
		throws RemoteException;

	/**
	* Updates the user group with the data
	* specified by the passed user group.
	*
	* @param userGroup the user group data
	* @param domainName the domain name
	* @return the number of successfully updated user groups
	*/
	public int updateUserGroup(UserGroupCtnr userGroup,String domainName)
		throws RemoteException;
}
