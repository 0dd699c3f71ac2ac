package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.DomainNameNotUniqueException;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Pipelet used to create a site.
 */
public class CreateSite extends CreateDomain
{
    /**
     * key in pipeline dictionary containing the error code
     */
    public static final String DN_ERROR_CODE = "ErrorCode";

    /**
     * configuration name defining if an admin user is to be created on domain
     * creation.
     */
    public static final String CN_CREATE_ADMIN_USER = "CreateAdminUser";

    /**
     * value for error code DN_ERROR_CODE of site name isn't unique
     */
    public static final String SITENAME_NOT_UNIQUE = "SiteNameNotUnique";

    /**
     * stores cfg_create admin user
     */
    private boolean cfg_createAdminUser;

    /**
     * Called in the intitial phase of a pipelet prior to its execution calls
     * the super class' init method.
     * 
     */
    @Override
    public void init()
    {
        // The base class is initialised first; only after that is this pipelet's own
        // CreateAdminUser setting read.
        super.init();

        String createAdminUser = (String)getConfiguration().get(CN_CREATE_ADMIN_USER);
        // Only the text "false", in any letter case, turns admin user creation off. A missing key
        // or any other value, such as "no" or "0", leaves it on.
        if ("false".equalsIgnoreCase(createAdminUser))
        {
            cfg_createAdminUser = false;
        }
        else
        {
            cfg_createAdminUser = true;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.pipelet.domain.CreateDomain#
     * createDomain(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    protected int createDomain(PipelineDictionary dict) throws PipeletExecutionException
    {
        // createSite returns 2 on every handled failure. Any other result maps to 1, so this step
        // only ever exits with 1 or 2.
        if (createSite(dict) == 2)
        {
            return 2;
        }
        return 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.pipelet.domain.CreateDomain#
     * createDomainFileStructure(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    protected int createDomainFileStructure(PipelineDictionary dict)  throws PipeletExecutionException
    {
    	// This is the version written into the site's '.active' file. It has to match the version
    	// directory name "1" appended to versionBuffer below.
    	char activeVersion = '1';
    	FileWriter fileWriter = null;
        File directoryPath = null;

        String siteName = (String)dict.get("DomainName");
        if (siteName == null)
        {
            throw new PipeletExecutionException("No site name found in pipeline dictionary");
        }

        String siteShareDirectory = FileUtils.getSiteShareDirectory();


        // This builds "<share>/<siteName>/". With '/' as separator, share "/share/sites" and name
        // "Shop" give "/share/sites/Shop/" and the version path "/share/sites/Shop/1/".
        StringBuffer siteBuffer = new StringBuffer();
        siteBuffer.append(siteShareDirectory);
        siteBuffer.append(File.separator);
        siteBuffer.append(siteName);
        siteBuffer.append(File.separator);
        StringBuffer versionBuffer = new StringBuffer(siteBuffer.toString());
        versionBuffer.append("1");
        versionBuffer.append(File.separator);

        // Create pipelines directory
        StringBuffer pathBuffer = new StringBuffer(versionBuffer.toString());
        pathBuffer.append("pipelines");
        directoryPath = new File(pathBuffer.toString());
        // mkdirs also creates the missing site and version parents on the first call, and it keeps
        // a directory that already exists.
        directoryPath.mkdirs();

        // Create templates directory
        pathBuffer = new StringBuffer(versionBuffer.toString());
        pathBuffer.append("templates");
        directoryPath = new File(pathBuffer.toString());
        directoryPath.mkdirs();

        // Create static directory
        pathBuffer = new StringBuffer(versionBuffer.toString());
        pathBuffer.append("static");
        directoryPath = new File(pathBuffer.toString());
        directoryPath.mkdirs();

        // create unit directory
        if(!createActiveSiteUnitsDirectory(siteName))
        {
            // When the units directory cannot be created, the step ends before the unit parts and
            // '.active' are written.
            return 2;
        }
        // create unit file structure for the new site
        createUnitsPartFileStructure(siteName, siteBuffer);
        
        try
        {
            // siteBuffer already ends with a separator, so the file lands inside the site
            // directory, for example "/share/sites/Shop/.active".
            pathBuffer = new StringBuffer(siteBuffer.toString());
            pathBuffer.append(".active");
            fileWriter = new FileWriter(pathBuffer.toString());
            // This writes the single character '1' and replaces any existing file content.
            fileWriter.write(activeVersion);
        }
        catch(IOException ie)
        {
            Logger.log(LogScope.ERROR, "core",  this, "core.StdInfo1", "Could not create file '.active': " + ie);
            // The finally block below still runs on this path and closes the writer if it was
            // opened.
            return 2;
        }
        finally
        {
        	// fileWriter stays null when the constructor failed. A close error is only logged and
        	// does not change the exit of 1.
        	if(fileWriter!=null) 
        	{
        		try
        		{
        			fileWriter.close();
        		}
        		catch(IOException ie)
        		{
        			Logger.log(LogScope.ERROR, "core",  this, "core.StdInfo1", "Fail while file '.active' closing: " + ie);        			        			
        		}
        	}
		}

        Logger.log(LogScope.DEBUG, "core",  this, "core.StdInfo1", "File structure for site '" + siteName + "' was successfully created.");
        return 1;
    }

    /* 
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.pipelet.domain.CreateDomain#createDomainUserGroups(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    protected int createDomainUserGroups(PipelineDictionary dict) throws PipeletExecutionException
    {
        return createSiteUserGroups(dict);
    }
    
    /* 
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.pipelet.domain.CreateDomain#createDomainUsers(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    protected int createDomainUsers(PipelineDictionary dict) throws PipeletExecutionException
    {
        return createSiteUsers(dict);
    }

    /**
     * This method created the domain from the input parameters.
     * 
     * @param dict
     *            pipeline dictionary holding all relevant objects for the
     *            execution (e.g. site name)
     * 
     * @return the next pipelet id
     * @throws PipeletExecutionException
     *             thrown if an exception happens during pipelet execution
     */
    protected int createSite(PipelineDictionary dict) throws PipeletExecutionException
    {
        DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        DomainPreferenceMgr domainPreferenceMgr = (DomainPreferenceMgr) NamingMgr.getInstance().lookupManager("DomainPreferenceMgr");
        
        // First, try to obtain the required parameters from the pipeline dictionary
        LocaleInformation locale = (LocaleInformation) dict.get("LocaleInformation");
        // The locale, site name and parent are checked in this order. The first missing one
        // throws, and nothing is created until all three are present.
        if (locale == null)
        {
            throw new PipeletExecutionException("No locale found in pipeline dictionary");
        }
        String siteName = (String) dict.get("DomainName");
        if (siteName == null)
        {
            throw new PipeletExecutionException("No site name found in pipeline dictionary");
        }
        Domain parentSite = (Domain) dict.get("ParentDomain");
        if (parentSite == null)
        {
            throw new PipeletExecutionException("No parent site found in pipeline dictionary");
        }

        // Now the necessary parameters have been processed successfully, try to create the site
        try
        {
            // A name clash arrives as DomainNameNotUniqueException, which is caught separately
            // below.
            Domain site = domainMgr.createSite(siteName, parentSite);
            site.setDisplayName(siteName,locale);

            // preference "JAASConfiguration" has to be set
            domainPreferenceMgr.setStringPreference("JAASConfiguration", "com.cyrinor.beehive.core.internal.security.JAASLoginModule required;", site);

            // Later steps, the user group and user creation, read the new site from "Domain". It
            // is put only on success.
            dict.put("Domain", site);
            return 1;
        }
        catch (DomainNameNotUniqueException dnnue)
        {
            Logger.log(LogScope.DEBUG, "core",  this, "ISH-CORE-2630", dnnue.getMessage());
            // Only a duplicate name sets ErrorCode. Other creation failures also exit with 2 but
            // without a code, which lets callers tell the two apart.
            dict.put(DN_ERROR_CODE, SITENAME_NOT_UNIQUE);
            return 2;
        }
        catch (CreateException ce)
        {
            Logger.log(LogScope.DEBUG, "core",  this, "ISH-CORE-2631", ce.getMessage());
            return 2;
        }
        catch(ValueTypeViolationException ex)
        {
            // The preference is set after the site already exists, so on this path the site stays
            // created but "Domain" is not put into the dictionary.
            Logger.log(LogScope.DEBUG, "core",  this, "ISH-CORE-2632", ex.getMessage());
            return 2;
        }
    }

    /**
     * This method creates the administrative user groups for the previously
     * created site.
     * 
     * @param dict
     *            pipeline dictionary with site
     * 
     * @return pipelet id
     * @throws PipeletExecutionException
     *             thrown if the site is missing in the pipeline dictionary.
     */
    protected int createSiteUserGroups(PipelineDictionary dict) throws PipeletExecutionException
    {
        Domain site = (Domain) dict.get("Domain");
        if (site == null)
        {
            throw new PipeletExecutionException("No site found in pipeline dictionary");
        }

        // Get the system domain for the SYSTEM_ADMIN role assignment
        DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        // SYSTEM_ADMIN is granted on the system domain, while every other role is granted on the
        // new site.
        Domain systemDomain = domainMgr.getSystemDomain();

        // Create 'Everyone' and administrative user groups for domain site
        UserGroup adminG;
        UserGroup sysG;
        UserGroup siteG;
        UserGroup unitG;
        try
        {
            // Groups are created one after another. A failure part way through leaves the earlier
            // groups in place and exits with 2.
            createEveryoneUserGroup(site, dict);
            adminG = createUserGroup("Administrators", site, true, dict);
            sysG = createUserGroup("SystemAdministrators", site, true, dict);
            siteG = createUserGroup("SiteAdministrators", site, true, dict);
            unitG = createUserGroup("UnitAdministrators", site, true, dict);
            
            // the other administrative user groups are included in the 'Administrators' user group
            addUserGroupToUserGroup(sysG, adminG);
            addUserGroupToUserGroup(siteG, adminG);
            addUserGroupToUserGroup(unitG, adminG);
        }
        catch (CreateException ce)
        {
            Logger.log(LogScope.ERROR, "core",  this, "core.StdInfo1", ce);
            return 2;
        }

        // Add the roles to the new site user groups
        assignRoleToUserGroup(adminG, site, "BACKOFFICE_USER");
        // Roles are assigned only once every group exists and is nested under Administrators.
        // These calls sit outside the try.
        assignRoleToUserGroup(sysG, systemDomain, "SYSTEM_ADMIN");
        assignRoleToUserGroup(siteG, site, "SITE_ADMIN");
        assignRoleToUserGroup(unitG, site, "UNIT_ADMIN");
        
        return 1;
    }

    /**
     * This method create a site admin user and a site profile.
     * 
     * @param dict
     *            pipeline dictionary to read input data
     * 
     * @return pipelet id
     * @throws PipeletExecutionException
     *             thrown if the site is missing in pipeline dictionary
     */
    protected int createSiteUsers(PipelineDictionary dict) throws PipeletExecutionException
    {
        Domain site = (Domain) dict.get("Domain");
        if (site == null)
        {
            throw new PipeletExecutionException("No site found in pipeline dictionary");
        }

        // The DomainAdmin entry is optional. Without it, only the created admin user, if any,
        // joins the groups.
        User domainAdmin = (User) dict.get("DomainAdmin");

        // create a site admin user for site
        User adminUser = null;
        try
        {
        	// With CreateAdminUser set to false, adminUser stays null, but the site profile is
        	// still created.
        	if (cfg_createAdminUser)
            {
        		adminUser = createAdminUser(site);
            }
        	
            // create a site profile for site
            createDomainProfile(site);
        }
        catch (CreateException ex)
        {
            Logger.log(LogScope.ERROR, "core",  this, "core.StdInfo1", ex);
            return 2;
        }

        UserGroupMgr userGroupMgr = (UserGroupMgr) NamingMgr.getInstance().lookupManager("UserGroupMgr");
        // The groups are looked up again by name in the site. A group that does not exist comes
        // back null and is skipped below.
        UserGroup adminG = userGroupMgr.getUserGroup("Administrators", site);
        UserGroup sysG = userGroupMgr.getUserGroup("SystemAdministrators", site);
        UserGroup siteG = userGroupMgr.getUserGroup("SiteAdministrators", site);
        UserGroup unitG = userGroupMgr.getUserGroup("UnitAdministrators", site);

        // assign the admin user and the domain admin to the existing administrative user groups
        if (adminUser != null)
        {
            if (adminG != null)
            {
                addUserToUserGroup(adminUser, adminG);
            }
            if (sysG != null)
            {
                addUserToUserGroup(adminUser, sysG);
            }
            if (siteG != null)
            {
                addUserToUserGroup(adminUser, siteG);
            }
            if (unitG != null)
            {
                addUserToUserGroup(adminUser, unitG);
            }
        }
        if (domainAdmin != null)
        {
            if (adminG != null)
            {
                addUserToUserGroup(domainAdmin, adminG);
            }
            if (sysG != null)
            {
                addUserToUserGroup(domainAdmin, sysG);
            }
            if (siteG != null)
            {
                addUserToUserGroup(domainAdmin, siteG);
            }
            if (unitG != null)
            {
                addUserToUserGroup(domainAdmin, unitG);
            }
        }
        return 1;
    }
}
