package com.cyrinor.beehive.core.internal.bos.user;

import com.cyrinor.beehive.core.bos.util.CoreService;
import com.cyrinor.beehive.core.bos.util.CreateResultCtnr;
import com.cyrinor.beehive.core.bos.util.QueryResultCtnr;

import java.rmi.RemoteException;

/**
 *  Service interface for administration of users.
 */
 
public interface UserMgmtService extends CoreService, IUserMgmtServiceConstants 
{
    /*
     * Used service name
     */

    public final static String SERVICE_NAME = "UserMgmtService";
    
    /**
     * Check if a connection to an external LDAP system can be established.
     * 
     * @return the LDAP error code.
     * @param aConnection the connection parameter to the external user registry.
     */
    public int checkLDAPConnection(LDAPConnectionCtnr aConnection) throws RemoteException;
    
    /**
     * Delete external user LDAP connection configuration files.
     * @param aFileName the name of the previous LDAP filename.
     * @param aHostNames an array of new host names. When the host name set is less than the number of 
     *                   LDAP configuration files or empty, the unused configuration files will be deleted.
     */
    public void deleteLDAPConnections(String aFileName, 
                                      String[] aHostNames) throws RemoteException;
     
    /**
     * Deletes user(s) from the user registry by user id.
     * @return integer array of result codes; zero means successfull deleted.
     * @param aUserIDs array of id of users to be deleted.
     */
    public int[] deleteUsers(String[] aUserIDs) throws RemoteException;

    /**
     * Executes a user query corresponding to the passed query container. The resulting
     * user objects are processed lzy in chunks.
     * @return an object containing the first chunk of user objects. The remaining users
     *         can be iterated using the <code>findNextUsers</code> method.
     * @see #findNextUsers
     * @param aQuery the <code>UserQueryBaseCtnr</code> which encapsulates the query
     *               parameters.
     */
    public QueryResultCtnr executeQuery(UserQueryBaseCtnr aQuery) throws RemoteException;

    /**
     * Find and resolves the next users corresponding to a previously executed query.
     * If this method is called when the last object was reached, an empty result container wil 
     * be returned.
     * @return an object containing an array of user objects and an array of errors.
     * @param aSearchID the id needed to retrieve the search state.
     */
    public QueryResultCtnr findNextUsers(String aSearchID) throws RemoteException;
                                                            
    /**
     * Retrieves the external LDAP connections.
     * @return LDAPConnectionCtnr objects representing the external user registry connection
     *         parameters and the mapping rules.
     * @param aConfigurationID the id of the configuration containing the connection
     *                         parameters.
     */
    public LDAPConnectionCtnr[] getLDAPConnections(String aConfigurationID) throws RemoteException;

    /**
     * Gets the LDAP search filter from an abstract query container.
     */
    public String getLDAPSearchFilter(LDAPUserQueryCtnr aQuery) throws RemoteException;
    
    /**
     * Resolve a user by user id and LDAP query parameter.
     * @return a user container object which contains all relevant LDAP information.
     * @param aUserID the user id.
     * @param aDomain the domainID of the user.
     * @param aLDAPConnection the LDAPConnectionCtnr object representing the external user registry 
     *                        connection parameters and the mapping rules.
     */
    public UserCtnr getUser(String aUserID, 
                            String aDomain,
                            LDAPConnectionCtnr aLDAPConnection) throws RemoteException;
                            
    /**
     * Gets the user id corresponding to a particular login in a speciffic domain.
     */
    public String getUserID(String aLogin, String aDomain) throws RemoteException;                                         

    /**
     * Saves external user account LDAP connection properties.
     * @param aPreviousConfigurationName the name of the configuration file where the corresponding
     *                                   LDAP connection was stored so far.
     * @param aLDAPConnection the LDAPConnectionCtnr objects representing the external user registry
     *                        connection parameters and the mapping rules.
     */
    public CreateResultCtnr saveLDAPConnections(String aPreviousConfigurationName,
                                                LDAPConnectionCtnr[] aLDAPConnection) throws RemoteException;
                                           
    /**
     * Saves the given user in the user registry. If the object is new there is
     * no user id assgined yet. In this case if a domain is assigned to the user,
     * the user id will have to match this domain according to ccurrent domain configuration.
     * If no domain is assigned the algorithm will define the domain itself using the first
     * domain matching the provided user id. If no matching domain was found the user will
     * be linked to the default domain.
     * @return a result object containing type and user id of a created object.
     * @param aUser the user to save.
     */
    public CreateResultCtnr saveUser(UserCtnr aUser) throws RemoteException;

    /**
     * Update the password of an user by user name.
     * @return LDAP error code.
     * @param aLogin the system name of the user whose password should be updated.
     * @param aPassword the old password.
     * @param aNewPassword the new password to be set.
     * @param aDomain the domain ID of the user's domain.
     */
    public int updatePassword(String aLogin, 
                              String aPassword,
                              String aNewPassword, 
                              String aDomain) throws RemoteException;
}
