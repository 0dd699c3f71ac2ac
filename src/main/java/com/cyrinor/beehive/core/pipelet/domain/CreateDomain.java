package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.LoopException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.DataSheet;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.AuthenticationException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.user.UserMgr;

import java.io.File;
import java.io.IOException;

/**
 * Class CreateDomain is a template pipelet that handles the creation of domains.
 * This is done in several steps and is defined in this pipelet:
 * <ul>
 * <li>create the persistent object in the persistent data storage
 * <li>creation of default objects in the persistent data storage, i.e. root
 * usergroups, etc.
 * <li>creation of the file system objects, i.e. the repository directories,
 * scripts and datafiles
 * </ul>
 * The single steps are implemented in the appropriate methods, which are called
 * in the execute method of this pipelet.
 * <p>
 * The specific implementation of this pipelet class are the task to implement
 * this methods with the appopriate calls to the specific business object managers.
 */
public abstract class CreateDomain extends Pipelet
{
    /**
     * Flag that specifies if the reporting file structure should be created.
     * Default value is false;
     */
    private boolean createReportingFileStructure = false;

    /**
     * Flag that specifies if the impex file structure should be created.
     * Default value is true;
     */
    private boolean createImpexFileStructure = true;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init()
    {
        // Only the exact, case-sensitive "true" turns reporting on; "TRUE", "yes" or no value
        // leave it off.
        String config1 = (String) getConfiguration().get("CreateReportingFileStructure");
        if(config1 != null && config1.equals("true"))
        {
            createReportingFileStructure = true;
        }

        // Opposite default: only the exact "false" turns impex off; any other value or none keeps
        // it on.
        String config2 = (String) getConfiguration().get("CreateImpexFileStructure");
        if(config2 != null && config2.equals("false"))
        {
            createImpexFileStructure = false;
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict)
    throws SystemException, PipeletExecutionException
    {
        // create domain object in persistence store
        if(createDomain(dict) == 2) return 2;

    	// create file structure for domain
    	if(createDomainFileStructure(dict) == 2) return 2;

    	// create default usergroups for domain
    	if(createDomainUserGroups(dict) == 2) return 2;

    	// create default system administrator
    	if(createDomainUsers(dict) == 2) return 2;

        // The steps run in a fixed order: domain, file structure, user groups, users. The first
        // step that returns 2 stops the rest, and nothing done by earlier steps is undone here.
        return 1;
    }

    /**
     * The implementation of this method has to
     * create one domain persistent object for each domain and
     * fill the appropriate attributes with data for the
     * specific domain.<BR>
     * Each type of domain (i.e. cluster, workflow, etc) have its own method.
     *
     * @param dict	the PipelineDictionary
     * @return 1 if successful otherwise 2
     * @exception SystemException
     */
    protected abstract int createDomain(PipelineDictionary dict)
    throws SystemException, PipeletExecutionException;

    /**
     * The implementation of this method has to create the default
     * directory and file structure.
     * The specific realisation depends on the type of domain,
     * e.g. workflow, etc.
     *
     * @param dict	the PipelineDictionary
     * @return 1 if successful otherwise 2
     * @exception SystemException
     */
    protected abstract int createDomainFileStructure(PipelineDictionary dict)
    throws SystemException, PipeletExecutionException;

    /**
     * The implementation of this method has to create the default
     * user groups for a new created domain.
     * The specific realisation depends on the type of domain,
     * i.e. workflow, etc.
     *
     * @param dict	the PipelineDictionary
     * @return 1 if successful otherwise 2
     * @exception SystemException
     */
    protected abstract int createDomainUserGroups(PipelineDictionary dict)
    throws SystemException, PipeletExecutionException;

    /**
     * The implementation of this method has to create the default
     * users of the domain.
     * The specific realisation depends on the type of domain,
     * i.e. workflow, etc.
     *
     * @param dict	the PipelineDictionary
     * @return 1 if successful otherwise 2
     * @exception SystemException
     */
    protected abstract int createDomainUsers(PipelineDictionary dict)
    throws SystemException, PipeletExecutionException;


    /**
     * Method to create a usergroup for a new domain.
     * The usergroup is always marked as fix.
     *
     * @param id		Specifies the id of the usergroup.
     * @param domain	The domain, in which the usergroup lives.
     * @param fix		Boolean flag if the usergroup is a fix one or not.
     * @param dict 		the pipeline dictionary
     * @return The newly created usergroup.
     * @exception SystemException
     * @exception CreateException if the usergroup could not be created.
     */
    protected UserGroup createUserGroup(String id, Domain domain, boolean fix,
			PipelineDictionary dict) throws SystemException, CreateException, PipeletExecutionException
	{
		// get locale from the pipeline dictionary
    	LocaleInformation locale = (LocaleInformation)dict.get("LocaleInformation");
		// Checked before any manager call, so a missing locale creates nothing.
		if(locale == null) {
			throw new PipeletExecutionException("No locale found in pipeline dictionary");
		}
		
    	NamingMgr  registry = NamingMgr.getInstance();
        UserGroupMgr userGroupMgr = (UserGroupMgr) registry.lookupManager("UserGroupMgr");
		UserGroup userGroup = userGroupMgr.createUserGroup(id, domain);
		userGroup.setFix(true);
		// The group's name in the given locale is its id.
		userGroup.setName(id, locale);
		return userGroup;
	}

     /**
     * Creates the default 'everyone' usergroup for a new domain.
     *
     * @param domain The domain, which owns the usergroup.
     * @param dict PipelineDictionary, which provides the locale.
     * @return The newly created <em>everyone</em> usergroup.
     * @exception SystemException
     * @exception CreateException if the usergroup could not be created.
     */
   protected UserGroup createEveryoneUserGroup(Domain domain, PipelineDictionary dict)
    	throws SystemException, CreateException, PipeletExecutionException
	{
		// get locale from the pipeline dictionary
    	LocaleInformation locale = (LocaleInformation)dict.get("LocaleInformation");
		// Checked before any manager call, so a missing locale creates nothing.
		if(locale == null) {
			throw new PipeletExecutionException("No locale found in pipeline dictionary");
		}
    	
    	NamingMgr  registry = NamingMgr.getInstance();
    	UserGroupMgr userGroupMgr = (UserGroupMgr) registry.lookupManager("UserGroupMgr");
		return userGroupMgr.createEveryoneUserGroup(domain, locale);
	}

    /**
     * Method to assign a role to an usergroup.
     *
     * @param group
     * @param ao
     * @param roleID
     * @exception SystemException
     */
   protected void assignRoleToUserGroup(UserGroup group, AuthorizationObject ao, String roleID)
     	throws SystemException
	{
     	NamingMgr  registry = NamingMgr.getInstance();
        RoleMgr roleMgr = (RoleMgr) registry.lookupManager("RoleMgr");
     	Role role = roleMgr.getRole(roleID);
    	// A missing role is logged and skipped, not thrown, so domain creation continues without
    	// that assignment.
    	if (role == null)
		{
			Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1","RolePO " + roleID + " does not exists.");
			return;
		}

    	roleMgr.assignRoleToUserGroup(group, role, ao);
	}

	/**
	 * Add the given user to the given usergroup.
	 *
	 * @param user
	 * @param group
	 * @exception SystemException
	 */
	protected void addUserToUserGroup(User user, UserGroup group)
		throws SystemException
	{
		NamingMgr  registry = NamingMgr.getInstance();
    	UserGroupMgr userGroupMgr = (UserGroupMgr) registry.lookupManager("UserGroupMgr");
    	userGroupMgr.addUserToUserGroup(user, group);
}

	/**
	 * Add the given userGroup to the given usergroup.
	 *
	 * @param newMember
	 * @param group
	 * @exception SystemException
	 */
	protected void addUserGroupToUserGroup(UserGroup newMember, UserGroup group)
		throws SystemException, CreateException
	{
	    NamingMgr  registry = NamingMgr.getInstance();
    	UserGroupMgr userGroupMgr = (UserGroupMgr) registry.lookupManager("UserGroupMgr");
	    // A LoopException is logged and swallowed, so callers see a normal return.
	    try {
			userGroupMgr.addUserGroupToUserGroup(newMember, group);
		} catch (LoopException ex) {
			Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", ex);
		}
	}

  /**
   * Creates an admin user for the domain.
   *
   * @param domain
   * @return The admin user of the domain.
   * @exception SystemException
   * @exception CreateException
   */
   protected User createAdminUser(Domain domain)
   throws SystemException, CreateException
   {
	   // lookup out the user manager
	   NamingMgr  registry = NamingMgr.getInstance();
	   UserMgr userMgr = (UserMgr)registry.lookupManager("UserMgr");
	   ProfileMgr profileMgr = (ProfileMgr)registry.lookupManager("ProfileMgr");

	   // search for a possibly already existing "admin" user
	   User admin = userMgr.getUserByLogin("admin", domain);
	   // An existing "admin" login is returned as it is: its profile, credentials and password are
	   // left untouched. Repeated runs therefore yield the same user.
	   if (admin != null)
	   {
		   Logger.error(this, "core.StdInfo1", "There already exists an admin user for domain '"+domain.getDisplayName()+"'.");
		   return admin;
	   }

	   admin = new User();
	   Profile profile = profileMgr.createProfile(admin, domain);
	   //adjusting the datasheet
	   DataSheet dataSheet = profile.getDataSheet();
	   dataSheet.setFirstName("Admin");
	   dataSheet.setLastName("Admin");
	   // The number derives from the domain name, e.g. domain "Shop" gives "Admin_Shop".
	   dataSheet.setBusinessPartnerNo("Admin_"+domain.getDomainName());
	   Address defaultAddress = profile.getAddressBook().getDefaultAddress();
	   defaultAddress.setFirstName("Admin");
	   defaultAddress.setLastName("Admin");

	   profileMgr.createUserCredentials(admin, "admin");
	   try
	   {
		   userMgr.setPassword(admin, "<ADMIN_PASSWORD>");
	   }
	   catch(AuthenticationException ex)
	   {
		   // Only the message is carried over, not the cause. The profile and credentials created
		   // above are not removed here.
		   throw new CreateException(ex.getMessage());
	   }
	   return admin;
    }


   /**
    * Create a new profile for the given domain.
    *
    * @param domain The domain for which a profile shall be created.
    * @return The newly created profile.
    * @exception SystemException
    * @exception CreateException
    */
   protected Profile createDomainProfile(Domain domain)
   	  	throws SystemException, CreateException
   {
	   // lookup out the profile manager
    	NamingMgr  registry = NamingMgr.getInstance();
    	ProfileMgr profileMgr = (ProfileMgr)registry.lookupManager("ProfileMgr");

    	String domainName = domain.getDomainName();
	   	Profile profile = profileMgr.createProfile(domain);
	   	// The domain is pointed at the new profile right after creating it.
	   	domain.setProfileID(profile.getProfileID());
	   	DataSheet dataSheet = profile.getDataSheet();
	   	// Both names repeat the domain name, e.g. domain "Shop" gives first and last name "Shop".
	   	dataSheet.setFirstName(domainName);
	   	dataSheet.setLastName(domainName);

	   	Address defaultAddress = profile.getAddressBook().getDefaultAddress();
	   	defaultAddress.setFirstName(domainName);
	   	defaultAddress.setLastName(domainName);
	   	return profile;
   }


	/**
	 * Method to create the repository directories of a new unit.
	 * 
	 * @param domainName    The name of the new unit.
	 * @param siteDirectory The directory of the site containing the new unit.
	 */
    public void createUnitsPartFileStructure(String domainName, StringBuffer siteDirectory)
    	throws SecurityException
    {
		// create the unit directory under units/<unitname>
		StringBuffer pathUnit = new StringBuffer(siteDirectory.toString());
    	// "units" is appended directly, so siteDirectory must end with a separator; e.g.
    	// "/sites/S/" and unit "U" give "/sites/S/units/U".
    	pathUnit.append("units");
    	pathUnit.append(File.separator);
    	pathUnit.append(domainName);
    	File directoryPath = new File(pathUnit.toString());
    	// The mkdirs result is not checked; an existing directory is no error.
    	directoryPath.mkdirs();

    	if (this.createReportingFileStructure)
    	{
	    	String reportingBase = FileUtils.getBaseReportingDirectory();
	    	String pathReporting = FileUtils.getUnitReportingDirectory(domainName);
	    	try
	    	{
		    	// A failed copy is only logged; the impex directories below are still created.
		    	FileUtils.copyDirectory(reportingBase, pathReporting);
	    	}
	    	catch (IOException ex)
	    	{
	    		Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
	    	}
    	}


		if(this.createImpexFileStructure)
		{
			// create the impex directories
			StringBuffer pathImpex = new StringBuffer(pathUnit.toString());
	    	// pathImpex becomes "<unit dir>/impex/", ending in a separator, so each subdirectory
	    	// name is appended directly.
	    	pathImpex.append(File.separator);
	    	pathImpex.append("impex");
	    	pathImpex.append(File.separator);

	    	// Each call is mkdirs, so missing parents such as impex and loader come into being
	    	// with their first child.
	    	StringBuffer subPath = new StringBuffer(pathImpex.toString());
	    	subPath.append("archive");
	    	directoryPath = new File(subPath.toString());
			directoryPath.mkdirs();

	    	subPath = new StringBuffer(pathImpex.toString());
	    	subPath.append("config");
	    	directoryPath = new File(subPath.toString());
			directoryPath.mkdirs();

	    	subPath = new StringBuffer(pathImpex.toString());
	    	subPath.append("export");
	    	directoryPath = new File(subPath.toString());
			directoryPath.mkdirs();

	    	StringBuffer subPathLoader = new StringBuffer(pathImpex.toString());
	    	subPathLoader.append(File.separator);
	    	subPathLoader.append("loader");
	    	subPathLoader.append(File.separator);
	    	
	    	subPath = new StringBuffer(subPathLoader.toString());
	    	subPath.append("dat");
	    	directoryPath = new File(subPath.toString());
			directoryPath.mkdirs();

	    	subPath = new StringBuffer(subPathLoader.toString());
	    	subPath.append("del");
	    	directoryPath = new File(subPath.toString());
			directoryPath.mkdirs();

	    	subPath = new StringBuffer(subPathLoader.toString());
	    	subPath.append("log");
	    	directoryPath = new File(subPath.toString());
			directoryPath.mkdirs();

	    	subPath = new StringBuffer(subPathLoader.toString());
	    	subPath.append("script");
	    	directoryPath = new File(subPath.toString());
			directoryPath.mkdirs();

	    	subPath = new StringBuffer(pathImpex.toString());
	    	subPath.append("log");
	    	directoryPath = new File(subPath.toString());
			directoryPath.mkdirs();

	    	subPath = new StringBuffer(pathImpex.toString());
	    	subPath.append("script");
	    	directoryPath = new File(subPath.toString());
			directoryPath.mkdirs();

	    	subPath = new StringBuffer(pathImpex.toString());
	    	subPath.append("src");
	    	directoryPath = new File(subPath.toString());
			directoryPath.mkdirs();

	    	subPath = new StringBuffer(pathImpex.toString());
	    	subPath.append("temp");
	    	directoryPath = new File(subPath.toString());
			directoryPath.mkdirs();
		}
    }

	/**
	 * Create the static dir for the active version of the corresponding site
	 * 
	 * @param unitName
	 * @return true, if everything has worked, otherwise false
     */
    protected boolean createActiveSiteUnitsDirectory(String unitName)
    {
		// siteName stays null only when the lookup throws, and that path returns before siteName
		// is used.
		String siteName = null;
		// resolve the name of the site the unit belongs to
		try
		{
		DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
		Domain unit = domainMgr.getUnitByName(unitName);
		Domain site = unit.getSite();
		siteName = site.getDomainName();
		}
		catch (SystemException re)
		{
			// A SystemException during the lookup yields false without logging.
			return false;
		}

	    String version = FileUtils.getActiveVersion(siteName);
		if(version == null)
		{
			// With no active version recorded, version "1" is used.
			version = "1";
		}

		// E.g. site share "/share", site "S", version "1", unit "U" give
		// "/share/S/1/units/U/static".
		StringBuffer buffer = new StringBuffer();
		buffer.append(FileUtils.getSiteShareDirectory());
		buffer.append(File.separator);
		buffer.append(siteName);
    	buffer.append(File.separator);
    	buffer.append(version);
		buffer.append(File.separator);
		buffer.append("units");
		buffer.append(File.separator);
		buffer.append(unitName);
		buffer.append(File.separator);
		buffer.append("static");
		File staticDir = new File(buffer.toString());
		// An existing directory counts as success, so repeated calls return true. A plain file at
		// that path fails mkdirs and gives false.
		if(staticDir.exists() && staticDir.isDirectory())
		{
			return true;
		}
		// create the static directory
		if(!staticDir.mkdirs())
		{
			Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1","Could not create directory: "+staticDir.getAbsolutePath());
			// The failure is logged with the absolute path before returning false.
			return false;
		}
		return true;
    }
}
