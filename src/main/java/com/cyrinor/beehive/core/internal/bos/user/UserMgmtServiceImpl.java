package com.cyrinor.beehive.core.internal.bos.user;

import com.cyrinor.beehive.core.bos.util.CoreServiceImpl;
import com.cyrinor.beehive.core.bos.util.CreateResultCtnr;
import com.cyrinor.beehive.core.bos.util.OCAException;
import com.cyrinor.beehive.core.bos.util.QueryResultCtnr;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileTools;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.search.ldap.LDAPSearchMgr;
import com.cyrinor.beehive.core.capi.user.AuthenticationException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.search.ldap.LDAPConnectionException;
import com.cyrinor.beehive.core.internal.search.ldap.LDAPConnectionValidator;
import com.cyrinor.beehive.core.internal.user.impex.ElementUser;
import com.cyrinor.beehive.core.internal.user.ldap.LDAPConfigurationImpl;
import com.cyrinor.beehive.core.internal.user.ldap.LDAPUserReplicator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.inject.Inject;

/**
 * Implements the User domain management service for the basic profile. All
 * profile specific management service for the basic profile are provided.
 */
public class UserMgmtServiceImpl extends CoreServiceImpl implements UserMgmtService
{
    /**
     * Appended to a query ID to form the key under which the page iterator of user containers is
     * registered and looked up again.
     */
    private static final String BASECTNR_POSTFIX                = "-basectnrs";
    /**
     * Last path segment below "<unit impex dir>/config" that holds one file per LDAP
     * configuration.
     */
    private static final String LDAP_CONFIG_FILE_DIRECTORY      = "ldap";
    private BasicProfileMgr     basicProfileMgr                 = null;
    private ElementUserMgr      elementUserMgr                  = null;
    @Inject
    private LDAPSearchMgr       ldapSearchMgr;
    @Inject
    private ProfileMgr          profileMgr;
    @Inject
    private UserMgr             userMgr;

    /**
     * Constructs the service
     */
    public UserMgmtServiceImpl()
    {
        // Fetched here because the injected fields below are only set after the constructor has
        // run.
        basicProfileMgr = BasicProfileMgr.getInstance();
        elementUserMgr  = ElementUserMgr.getInstance();
    }

    /**
     * Checks if a given LDAP configuration is valid.
     * Attributes of the LDAP configuration are contained in one
     * connection container. The operation tests the configuration
     * and returns an appropriate status if the test has failed
     * (application specific error code).
     *
     * @param aConnCtnr connection container to be tested
     * @state
     *        LDAP connectivity tested.
     *
     * @return an error code if test has failed
     */
    public int checkLDAPConnection(LDAPConnectionCtnr aConnCtnr)
    {
        // A fresh configuration bound to no file, so testing never reads or writes a stored
        // configuration.
        LDAPConfigurationImpl   ldapConfig = new LDAPConfigurationImpl();

        updateLDAPConnection(ldapConfig, aConnCtnr);
        
        try
        {
            LDAPConnectionValidator.checkLDAPConfiguration(ldapConfig, 120000);
        }
        catch (LDAPConnectionException lce)
        {
            // Any failure surfaces as the exception's error code; 0 is returned only when the
            // check passes.
            return lce.getErrorCode();
        }
        
        return 0;
    }
    
    /**
     * Copys corresponding values from a LDAPConfigurationImpl instance to a LDAPConnectionCtnr instance.
     *
     * @param aConfig   LDAPConfigurationImpl instance to be copied
     * @param aConnCtnr LDAPConnectionCtnr object (target of copy operation)
     */
    protected void copyLDAPConnection(LDAPConfigurationImpl aConfig, LDAPConnectionCtnr aConnCtnr)
    {
        aConnCtnr.setAuthDN(aConfig.getAuthDN());
        aConnCtnr.setAuthPassword(aConfig.getAuthPassword());
        aConnCtnr.setBindDN(aConfig.getBindDN());
        // Copied into new tables so the container and the configuration never share one map;
        // Hashtable throws on a null key or value.
        aConnCtnr.setDefaults(new Hashtable<>(aConfig.getDefaults()));
        aConnCtnr.setHostName(aConfig.getHostName());
        aConnCtnr.setMapping(new Hashtable<>(aConfig.getMapping()));
        aConnCtnr.setPort(aConfig.getPort());
        aConnCtnr.setSearchBaseDN(aConfig.getSearchBaseDN());
    }

    /**
     * Deletes all LDAP connection configurations for an unit.
     *
     * @param aUnitID    id of the unit for which the LDAP connection configurations were stored
     * @param fileNames  name of the LDAP connections which should be deleted
     * @state
     *        All LDAP connections stored with this user domain has been deleted.
     */
    public void deleteLDAPConnections(String aUnitID, String [] fileNames)
    {
        Domain unit = null;
        File   configFile = null;
        String ldapConfigFileName = null;
        String ldapConfigFileDirectory = null;

        try
        {
            // An unknown unit fails inside the try and is rethrown as SystemException.
            unit = getDomainByID(aUnitID);
            for (int i = 0; i < fileNames.length; i++)
            {
                ldapConfigFileDirectory = FileUtils.getUnitImpexDirectory(unit.getDomainName());
                ldapConfigFileDirectory = FileTools.combine(ldapConfigFileDirectory, "config");
                ldapConfigFileDirectory = FileTools.combine(ldapConfigFileDirectory, LDAP_CONFIG_FILE_DIRECTORY);
                ldapConfigFileName = FileTools.combine(ldapConfigFileDirectory, fileNames[i]);
                // Must run before the delete, so that a name such as "../x" or "sub/x" throws and
                // no file outside the LDAP directory is removed.
                checkLDAPConfigFile(ldapConfigFileDirectory, ldapConfigFileName);
                System.out.println(ldapConfigFileName);
                configFile = new File(ldapConfigFileName);
                configFile.delete();
            }
        }
        catch (Throwable ex)
        {
            // Everything, including a rejected name, leaves this method as SystemException; files
            // deleted earlier in the loop stay deleted.
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex);
        }
    }

    /**
     * Deletes users from the application domain.
     *
     * <p><b>Required permissions : MANAGE_USERS</b></p>
     * <p><b>Preconditions</b> : The user to be modified is existing and relates to the given domain.</p>
     * <p><b>Postconditions</b> : The user will be removed form the given domain.</p>
     *
     * @param uuids uuids of the users to be deleted (type '<code>String</code>')
     * @return an error status codes array for each user identified through its UUID parameter (type '<code>int[]</code>')
     * @throws SystemException an exeption has occurred
     */
    public int[] deleteUsers(String[] uuids)
    {
        Domain userDomain = null;

        // Checked once globally and again per user domain below.
        checkPermission("MANAGE_USERS");

        try
        {
            User[] users = new User[uuids.length];

            // All users are resolved and permission-checked before the transaction begins, so one
            // refused domain removes no user at all.
            for (int i=0; i < uuids.length; i++)
            {
                User user  = new User(uuids[i]);

                userDomain = user.getProfile().getDomain();
                checkPermission("MANAGE_USERS", userDomain);

                users[i] = user;
            }

            // initialize result array for success (0 = Success)
            int[] errorCodes = new int[uuids.length];

            // All removals share one transaction and are committed together.
            beginTransaction();
            for (int i = 0; i < users.length; i++)
            {
                // A null UUID leaves its result slot at the default 0.
                if (uuids[i] != null)
                {
                    userMgr.removeUser(users[i]);
                    errorCodes[i] = 0;
                }
            }
            // A failed commit is reported as OCAException and rethrown as SystemException.
            if (!commitTransaction())
            {
                throw new OCAException();
            }
            return errorCodes;
        }
        catch (OCAException ocae)
        {
            Logger.error(this, "[core] Exception", ocae);
            throw new SystemException(ocae);
        }
        catch  (Throwable ex)
        {
            abortTransaction();
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex);
        }
    }

    /**
     * Executes a query to read users matching the search criteria.
     * Not supported by this implementation.
     *
     * @param aQueryCtnr query to be searched for
     * @return result of the query
     */
    public QueryResultCtnr executeQuery(UserQueryBaseCtnr aQueryCtnr)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Finds and returns the next users from a query.
     *
     * @param aQueryID queryID for next page
     * @return users of the page
     * @state
     *        None.
     */
    @Override
    public QueryResultCtnr findNextUsers(String aQueryID)
    {
        Vector<UserBaseCtnr> userCtnrVector = null;
        PageableIterator    userCntrsPageable = null;
        UserBaseCtnr         userCtnr          = null;
        UserBaseCtnr[]       userCtnrs         = null;

        // The iterator is positioned on the page to return; a missing registration for this key
        // fails here.
        userCntrsPageable = lookupPageable(aQueryID + BASECTNR_POSTFIX);
        userCtnrVector = new Vector<UserBaseCtnr>(userCntrsPageable.getPageSize());

        // Drains only the current page; the vector was sized to the page size.
        while (userCntrsPageable.hasNext())
        {
            userCtnr = (UserBaseCtnr)userCntrsPageable.next();
            userCtnrVector.addElement(userCtnr);
        }

        // Set page to next page and register it again
        userCntrsPageable.setPage(userCntrsPageable.getPage()+1);
        // Registered again under the same key, so the next call with this query ID returns the
        // following page.
        registerPageable (aQueryID+BASECTNR_POSTFIX, userCntrsPageable);

        userCtnrs = new UserBaseCtnr[userCtnrVector.size()];
        userCtnrVector.copyInto(userCtnrs);

        QueryResultCtnr resultCtnr = new QueryResultCtnr();
        // Matches is the total element count of the query, not the number of containers on this
        // page.
        resultCtnr.setMatches(userCntrsPageable.getElementCount());
        resultCtnr.setQueryID(aQueryID);
        resultCtnr.setEntityCtnrs(userCtnrs);
        return resultCtnr;
    }

    /**
     * Gets a LDAP configurations stored for an unit.
     * The LDAP configuration directory is created if missing.
     *
     * @param aDomainID id of the unit for which the LDAP configuration was stored
     * @param aFileName name of the LDAP configuration file to read
     * @state
     *        A LDAP configuration stored with this user domain has been returned.
     */
    protected LDAPConfigurationImpl getLDAPConfiguration(String aDomainID, String aFileName)
    {
        Domain    domain = null;
        String  ldapConfigFileName = null;

        domain = getDomainByID(aDomainID);

        ldapConfigFileName = FileUtils.getUnitImpexDirectory(domain.getDomainName());
        ldapConfigFileName = FileTools.combine(ldapConfigFileName, "config");
        ldapConfigFileName = FileTools.combine(ldapConfigFileName, LDAP_CONFIG_FILE_DIRECTORY);
        // Creates the LDAP directory before the name check, so a rejected name still leaves the
        // directory behind.
        new File(ldapConfigFileName).mkdirs();

        String ldapConfigFileDirectory = ldapConfigFileName;
        ldapConfigFileName = FileTools.combine(ldapConfigFileName, aFileName);
        // Throws IllegalArgumentException before any configuration object is bound to a path
        // outside the LDAP directory.
        checkLDAPConfigFile(ldapConfigFileDirectory, ldapConfigFileName);

        return new LDAPConfigurationImpl(ldapConfigFileName);
    }

    /**
     * Ensures that an LDAP configuration file lies directly inside the LDAP configuration directory.
     *
     * @param aDirectory the LDAP configuration directory
     * @param aFilePath  the path of the LDAP configuration file
     */
    private static void checkLDAPConfigFile(String aDirectory, String aFilePath)
    {
        // Both paths are made absolute and normalized so that "." and ".." segments are resolved
        // before comparing. Example: directory ".../config/ldap" and name "../a" give
        // ".../config/a", whose parent differs, so it is rejected.
        Path directory = new File(aDirectory).toPath().toAbsolutePath().normalize();
        Path file = new File(aFilePath).toPath().toAbsolutePath().normalize();
        // Names that point into a subdirectory fail as well, because their parent is that
        // subdirectory.
        if (!directory.equals(file.getParent()))
        {
            throw new IllegalArgumentException("Invalid LDAP configuration name: " + aFilePath);
        }
    }

    /**
     * Tries to get LDAP configuration names for an unit.
     *
     * @param aUnitID   ID of the LDAP configurations for which the LDAP configuration was stored
     * @return all LDAP configuration names stored for the unit
     */
    protected String [] getLDAPConfigurationNames(String aUnitID)
    {
        Domain        domain;
        File        directory;
        String      ldapConfigFileDirectory;
        
        domain = getDomainByID(aUnitID);
        
        // get directory where all LDAP configurations are stored for the unit
        
        ldapConfigFileDirectory = FileUtils.getUnitImpexDirectory(domain.getDomainName());
        
        // Null means no configurations, not an empty array.
        if (ldapConfigFileDirectory == null)
            return null;
        
        ldapConfigFileDirectory = FileTools.combine(ldapConfigFileDirectory, "config");
        ldapConfigFileDirectory = FileTools.combine(ldapConfigFileDirectory, LDAP_CONFIG_FILE_DIRECTORY);
        
        directory = new File(ldapConfigFileDirectory);
        
        if (!directory.isDirectory())
            return null;
        
        // Lists every entry, including subdirectories; File.list returns null when the directory
        // cannot be read.
        return (directory.list());
        
    }
    
    /**
     * Gets all LDAP configurations stored for an unit.
     *
     * @param aDomainID id of the unit for which the LDAP configurations were stored
     * @return all LDAP configurations stored for the unit
     */
    public LDAPConnectionCtnr[] getLDAPConnections(String aDomainID)
    {
        LDAPConfigurationImpl ldapConfig;
        String         []   ldapConfigurationNames;
        LDAPConnectionCtnr[] ldapConnectionCtnrs;

        ldapConfig = null;
        
        try
        {
            // get to all LDAP configuration names
            ldapConfigurationNames = getLDAPConfigurationNames(aDomainID);
            
            // set size of LDAPConnectionCtnr array
            if (ldapConfigurationNames == null)
                return null;
            
            // One container per listed name, in the order File.list returned them.
            ldapConnectionCtnrs = new LDAPConnectionCtnr[ldapConfigurationNames.length];
            
            // load all configurations
            for (int i = 0; i < ldapConfigurationNames.length; i++)
            {
                // create new LDAPConfigurationImpl object
                ldapConfig = getLDAPConfiguration(aDomainID, ldapConfigurationNames[i]);
                // Loading may throw IOException, which is rethrown as SystemException; a name
                // rejected by the path check escapes as IllegalArgumentException.
                ldapConfig.load();

                // copy the values from LDAPConfigurationImpl object to ctnr object
                ldapConnectionCtnrs[i] = new LDAPConnectionCtnr();
                copyLDAPConnection(ldapConfig, ldapConnectionCtnrs[i]);
                // The bare file name is kept so the container can be saved back under the same
                // name.
                ldapConnectionCtnrs[i].setFileName(ldapConfigurationNames[i]);
            }
            
            return ldapConnectionCtnrs;
            
        }
        catch (SystemException re)
        {
            Logger.error(this, "[core] Stacktrace", re);
            throw new SystemException(re);
        }
        catch (IOException ioe)
        {
            Logger.error(this, "[core] Stacktrace", ioe);
            throw new SystemException(ioe);
        }
    }

    /**
     * Gets a LDAP search filter for requested search criteria.
     * Not supported by this implementation.
     *
     * @param aQuery LDAPUserQueryCTR to be searched for
     * @return the LDAP search filter according to the search criteria
     * @state
     *        None.
     */
    @Override
    public String getLDAPSearchFilter(LDAPUserQueryCtnr aQuery)
    {
        throw new UnsupportedOperationException();
    }


    /**
     * Gets the user represented by the given unique identification.
     *
     * <p>Returns the user. The unique id determines the type of user (Element User / Profile User).</p>
     *
     * @param aDomainID     ID of the domain to search.
     * @param aUUID         Unique identification for the user to be read.
     * @return              The user with the given id.
     * @throws SystemException an exeption has occurred
     */
    public UserCtnr getUser(String aDomainID, String aUUID, LDAPConnectionCtnr aConnCtnr)
    {
        ElementUser             user              = null;
        Profile                 profile           = null;
        LDAPConfigurationImpl        config       = null;
        LDAPUserReplicator      userReplicator    = null;

        try
        {
            // Only LDAP UUIDs use the connection container; for profile users aConnCtnr is
            // ignored.
            if (elementUserMgr.isLDAPUUID(aUUID))
            {
                config = new LDAPConfigurationImpl();
                updateLDAPConnection(config, aConnCtnr);
                userReplicator = new LDAPUserReplicator(config, getDomainByID(aDomainID));

                // The LDAP entry is fetched by the DN carried inside the UUID.
                user = userReplicator.getElementUser(elementUserMgr.getDNFromUUID(aUUID));
                return elementUserMgr.createUserCtnr(user);
            }
            else
            {
                profile = profileMgr.getProfile(new User(aUUID));
                return basicProfileMgr.createUserCtnr(profile);
            }
        }
        catch (Throwable ex)
        {
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex);
        }
    }

    /**
     * Gets the id of a user for a given loginname and domainname.
     *
     * @param aLoginName    Login name of the user.
     * @param aDomainName   Domain name where to user resides.
     * @return              The user id of the user.
     */
    public String getUserID(String aLoginName, String aDomainName)
    {
        Domain  domain = null;
        User      user   = null;

        try
        {
            domain = getDomain(aDomainName);
            user   = userMgr.getUserByLogin(aLoginName, domain);
            // An unknown login yields null instead of an exception.
            if (user == null)
                return null;

            return user.getID();
        }
        catch (Throwable ex)
        {
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex);
        }
    }

    /**
     * Stores all LDAP connections for an unit.
     *
     * @param aDomainID    id of the unit for which the LDAP connections should be stored
     * @param connCtnrs    the connections to be stored
     * @return existing identification and a success indicator
     * @state
     *        All LDAP connections stored with this user domain has been stored.
     */
    public CreateResultCtnr saveLDAPConnections(String aDomainID, LDAPConnectionCtnr [] connCtnrs)
    {
        LDAPConfigurationImpl          ldapConfig = null;
        String                  previousFileName = null;

        try
        {
            // store values in configurations
            for (int i = 0; i < connCtnrs.length; i++)
            {
                // store to file
                ldapConfig = getLDAPConfiguration(aDomainID, connCtnrs[i].getFileName());
                updateLDAPConnection(ldapConfig, connCtnrs[i]);
                // The new file is written before the old one is removed, so a failed store still
                // leaves the previous configuration in place.
                ldapConfig.store();
                
                // delete old configuration, if a new configuration name was set
                previousFileName = connCtnrs[i].getPreviousFileName();
                // Deleted only on a real rename; an unchanged or missing previous name keeps the
                // file just stored.
                if (previousFileName != null && !previousFileName.equals(connCtnrs[i].getFileName()))
                {
                    deleteLDAPConnections(aDomainID, new String[]{ previousFileName });
                }
            }
            
            // Entries stored before a failing entry are not rolled back.
            return (new CreateResultCtnr(0));
        }
        catch (SystemException re)
        {
            Logger.error(this, "[core] Exception", re);
            throw new SystemException(re);
        }
        catch (IOException ioe)
        {
            Logger.error(this, "[core] Exception", ioe);
            throw new SystemException(ioe);
        }
    }

    /**
     * Saves the given user. If the given user has no id, a new
     * user will be created otherwise an existing user will be modified.
     *
     * <p><b>Required permissions : MANAGE_USERS</b></p>
     *
     * @param aUserCtnr the user to be updated (type '<code>UserCtnr</code>')
     * @return id and create status for saved user (type '<code>CreateResultCtnr</code>')
     * @throws SystemException an exeption has occurred
     */
    public CreateResultCtnr saveUser(UserCtnr aUserCtnr)
    {
        User user           = null;
        Profile profile        = null;
        Domain domain         = null;

        // Checked once globally and again for the target domain below.
        checkPermission("MANAGE_USERS");

        try
        {
            domain = getDomainByID(aUserCtnr.getDomainID());
            checkPermission("MANAGE_USERS", domain);

            beginTransaction();

            // A null UUID creates a new user and profile in the domain; otherwise the existing
            // profile is updated.
            if (aUserCtnr.getUUID() == null)
            {
                // create new User
                user = new User();
                profile = profileMgr.createProfile(user, domain);
            }
            else
            {
                // update existing user
                user = new User(aUserCtnr.getUUID());
                profile = profileMgr.getProfile(user);
            }

            int result = basicProfileMgr.updateUser(user, domain, profile, aUserCtnr);

            // A nonzero status from the update rolls back and is returned to the caller instead of
            // being thrown.
            if (result != 0)
            {
                abortTransaction();
                return (new CreateResultCtnr(result));
            }

            if (!commitTransaction())
            {
                throw new OCAException();
            }

            // On success the result carries the new or existing user ID.
            return new CreateResultCtnr(user.getID());
        }
        catch (OCAException ocae)
        {
            Logger.error(this, "[core] Exception", ocae);
            throw new SystemException(ocae);
        }
        catch (CreateException ce)
        {
            abortTransaction();
            Logger.error(this, "[core] Exception", ce);
            throw new SystemException(ce);
        }
        catch (SystemException ex)
        {
            abortTransaction();
            Logger.error(this, "[core] Exception", ex);
            throw new SystemException(ex);
        }
    }

    /**
     * Copys corresponding values from a LDAPConnectionCtnr instance to a LDAPConfigurationImpl instance.
     *
     * @param aConfig   LDAPConfigurationImpl instance (target of copy operation)
     * @param aConnCtnr LDAPConnectionCtnr object to be copied
     */
    protected void updateLDAPConnection(LDAPConfigurationImpl aConfig, LDAPConnectionCtnr aConnCtnr)
    {
        aConfig.setAuthDN(aConnCtnr.getAuthDN());
        aConfig.setAuthPassword(aConnCtnr.getAuthPassword());
        aConfig.setBindDN(aConnCtnr.getBindDN());
        // Copied into new maps so later changes to the container do not reach the configuration.
        aConfig.setDefaults(new HashMap<>(aConnCtnr.getDefaults()));
        aConfig.setHostName(aConnCtnr.getHostName());
        aConfig.setMapping(new HashMap<>(aConnCtnr.getMapping()));
        aConfig.setPort(aConnCtnr.getPort());
        aConfig.setSearchBaseDN(aConnCtnr.getSearchBaseDN());
    }

    /**
     * Updates the users password.
     *
     * <p><b>Required permissions : MANAGE_USERS</b></p>
     * <p><b>Preconditions</b> : The user with the given login name must be existing in the
     * domain identified by the parameter aLoginDomainName.</p>
     * <p>If the provided old password does not match with the stored one, the status
     * code 3 is returned.</p>
     *
     * @param aLoginUserName    The loginname of the user.
     * @param aLoginDomainName  The domain name where the user belongs to.
     * @param anOldPassword     The old password of the user.
     * @param aNewPassword      The new password of the user.
     * @return status code for modified password (type '<code>int</code>')
     * @throws SystemException an exeption has occurred
     */
    public int updatePassword(String aLoginUserName, String aLoginDomainName, String anOldPassword, String aNewPassword)
    {
        checkPermission("MANAGE_USERS");

        try
        {
            Domain userDomain = getDomain(aLoginDomainName);

            checkPermission("MANAGE_USERS", userDomain);

            beginTransaction();

            User user = userMgr.getUserByLogin(aLoginUserName, userDomain);
            // A wrong old password throws AuthenticationException, which is turned into status 3
            // below.
            userMgr.setPassword(user, anOldPassword, aNewPassword);

            if (!commitTransaction())
            {
                throw new OCAException();
            }
            return 0;
        }
        catch (AuthenticationException ae)
        {
            // The transaction is aborted before reporting status 3, so nothing from this call is
            // committed.
            abortTransaction();
            return 3;
        }
        catch (OCAException ocae)
        {
            Logger.error(this, "[core] Exception", ocae );
            throw new SystemException(ocae);
        }
        catch  (Throwable ex)
        {
            abortTransaction();
            Logger.error(this, "[core] Exception", ex);
            throw new SystemException(ex);
        }
    }
}
