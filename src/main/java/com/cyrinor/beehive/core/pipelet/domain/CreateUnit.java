package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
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

/**
 * Pipelet used to create a unit.
 */
public class CreateUnit extends CreateDomain
{
    /**
     * configuration name defining if an admin user is to be created on domain
     * creation.
     */
    public static final String CN_CREATE_ADMIN_USER = "CreateAdminUser";

    /**
     * stores cfg_create admin user
     */
    private boolean cfg_createAdminUser;

    /**
     * Called in the initial phase of a pipelet prior to its execution calls the
     * super class' init method.
     * 
     */
    @Override
    public void init()
    {
        super.init();

        // Only "false", in any letter case, disables the admin user. A missing key or any other
        // value enables it.
        String createAdminUser = (String)getConfiguration().get(CN_CREATE_ADMIN_USER);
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
    protected int createDomain(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        // Unlike CreateSite, the exit of createUnit is passed on unchanged.
        return createUnit(dict);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.pipelet.domain.CreateDomain#
     * createDomainFileStructure(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    protected int createDomainFileStructure(PipelineDictionary dict) throws SystemException,PipeletExecutionException
    {
        // First, try to obtain the required parameters from the pipeline
        // dictionary
        String unitName = (String)dict.get("DomainName");
        // The unit name is checked before the parent, and either one missing throws before
        // anything is written to disk.
        if (unitName == null)
        {
            throw new PipeletExecutionException("No unit name found in pipeline dictionary");
        }
        Domain parentSite = (Domain)dict.get("ParentDomain");
        if (parentSite == null)
        {
            throw new PipeletExecutionException("No parent site found in pipeline dictionary");
        }
        // retrieve the site name
        String parentSiteName = parentSite.getDomainName();

        // create the units directory for the new unit
        if(!createActiveSiteUnitsDirectory(unitName))
        {
            // A failed units directory ends the step before any unit parts are created.
            return 2;
        }

        // create the parts of the unit file structure for the new unit
        StringBuffer siteDirectory = new StringBuffer(FileUtils.getSiteShareDirectory());
        // The unit parts go below the parent site's directory, for example "/share/sites/Shop/"
        // for parent "Shop". A unit gets no version directories and no '.active' file of its own.
        siteDirectory.append(File.separator);
        siteDirectory.append(parentSiteName);
        siteDirectory.append(File.separator);
    
        createUnitsPartFileStructure(unitName, siteDirectory);

        Logger.log(LogScope.DEBUG, "core",  this, "core.StdInfo1", "File structure for unit '" + unitName + "' was successfully created.");
        return 1;
    }

    /* 
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.pipelet.domain.CreateDomain#createDomainUserGroups(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    protected int createDomainUserGroups(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        return createUnitUserGroups(dict);
    }

    /* 
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.pipelet.domain.CreateDomain#createDomainUsers(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    protected int createDomainUsers(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        return createUnitUsers(dict);
    }
    
    /**
     * This method creates unit with the input data (unit name, default locale
     * and parent site).
     * 
     * @param dict
     *            pipeline dictionary which stores the relevant objects for the
     *            execution (e.g. site name)
     * 
     * @return the next pipelet id
     * @throws SystemException
     *             thrown if a internal problem occurs (manager can't be
     *             retrieved)
     * @throws PipeletExecutionException
     *             thrown if an exception happens during pipelet execution
     */
    protected int createUnit(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        // Gets necessary manager instances
        DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        DomainPreferenceMgr domainPreferenceMgr = (DomainPreferenceMgr) NamingMgr.getInstance().lookupManager("DomainPreferenceMgr");
        
        // First, try to obtain the required parameters from the pipeline dictionary
        LocaleInformation locale = (LocaleInformation)dict.get("LocaleInformation");
        if (locale == null)
        {
            throw new PipeletExecutionException("No locale found in pipeline dictionary");
        }


        String unitName = (String)dict.get("DomainName");
        if (unitName == null)
        {
            throw new PipeletExecutionException("No unit name found in pipeline dictionary");
        }

        Domain parentSite = (Domain)dict.get("ParentDomain");
        if (parentSite == null)
        {
            throw new PipeletExecutionException("No parent site found in pipeline dictionary");
        }

        // Now the necessary parameters have been processed successfully, try to create the unit
        try
        {
            // The unit is attached to parentSite. A name clash is handled below.
            Domain unit = domainMgr.createAttachedUnit(unitName, parentSite);
            // set the display name of the unit for the locale
            unit.setDisplayName(unitName,locale);

            // preference "JAASConfiguration" has to be set
            domainPreferenceMgr.setStringPreference("JAASConfiguration", "com.cyrinor.beehive.core.internal.security.JAASLoginModule required;", unit);
            
            dict.put("Domain", unit);
            return 1;
        }
        catch (DomainNameNotUniqueException dnnue)
        {
            // A duplicate name is logged at ERROR level and sets no ErrorCode, so here it cannot
            // be told apart from other creation failures.
            Logger.log(LogScope.ERROR, "core",  this, "core.StdInfo1", dnnue);
            return 2;
        }
        catch (CreateException ce)
        {
            Logger.log(LogScope.ERROR, "core",  this, "core.StdInfo1", ce);
            return 2;
        }
        catch(ValueTypeViolationException uex)
        {
            // The preference is set after the unit already exists. On this path the unit stays
            // created, but "Domain" is not put into the dictionary.
            Logger.log(LogScope.ERROR, "core",  this, "core.StdInfo1", uex);
            return 2;
        }
    }

    /**
     * This method create user groups AdministratorUserGroup for the new
     * concrete unit.
     * 
     * @param dict
     *            pipeline dictionary to read input data
     * 
     * @return pipelet id
     * @throws SystemException
     *             thrown if a internal error of managers happens
     * @throws PipeletExecutionException
     *             thrown if the domain is missing in the pipeline dictionary
     *             and if a user group can't be created
     */
    protected int createUnitUserGroups(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        Domain unit = (Domain)dict.get("Domain");
        if (unit == null)
        {
            throw new PipeletExecutionException("No unit found in pipeline dictionary");
        }

        // Create 'Administrators' user group for domain unit
        UserGroup adminG;
        UserGroup unitG;
        try
        {
            // A unit gets only the Everyone, Administrators and UnitAdministrators groups, with no
            // system or site administrator groups.
            createEveryoneUserGroup(unit, dict);
            adminG = createUserGroup("Administrators", unit, true, dict);
            unitG = createUserGroup("UnitAdministrators", unit, true, dict);
            
            // the unit administrators are included in the 'Administrators' user group
            addUserGroupToUserGroup(unitG, adminG);
        }
        catch (CreateException ce)
        {
            Logger.log(LogScope.ERROR, "core",  this, "core.StdInfo1", ce);
            return 2;
        }

        // Add the roles to the new unit user groups
        assignRoleToUserGroup(adminG, unit, "BACKOFFICE_USER");
        // Both roles are granted on the unit itself. Each call is reached only when both groups
        // were created.
        assignRoleToUserGroup(unitG, unit, "UNIT_ADMIN");
        
        return 1;
    }

    /**
     * This method create a unit admin user and a unit profile for the new
     * concrete unit.
     * 
     * @param dict
     *            pipeline dictionary to read input data
     * 
     * @return pipelet id
     * @throws SystemException
     *             thrown if a internal error of managers happens
     * @throws PipeletExecutionException
     *             thrown if the domain is missing in the pipeline dictionary
     */
    protected int createUnitUsers(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        Domain unit = (Domain)dict.get("Domain");
        if (unit == null)
        {
            throw new PipeletExecutionException("No unit found in pipeline dictionary");
        }

        // The DomainAdmin entry is optional. When it is null, only the created admin user, if any,
        // is added to the groups.
        User domainAdmin = (User) dict.get("DomainAdmin");

        // create a unit admin user for the unit
        User adminUser = null;
        try
        {
        	// With CreateAdminUser set to false, no admin user is created, but the unit profile
        	// still is.
        	if (cfg_createAdminUser)
            {
        		adminUser = createAdminUser(unit);
            }
        	
        	// create a unit profile for the unit
            createDomainProfile(unit);
        }
        catch (CreateException ex)
        {
            Logger.log(LogScope.ERROR, "core",  this, "core.StdInfo1", ex);
            return 2;
        }

        UserGroupMgr userGroupMgr = (UserGroupMgr) NamingMgr.getInstance().lookupManager("UserGroupMgr");
        // The groups are looked up by name in the unit. A group that is missing is null and
        // skipped below.
        UserGroup adminG = userGroupMgr.getUserGroup("Administrators", unit);
        UserGroup unitG = userGroupMgr.getUserGroup("UnitAdministrators", unit);

        // assign the admin user and the domain admin to the existing administrative user groups
        if (adminG != null)
        {
            if (adminUser != null)
            {
                addUserToUserGroup(adminUser, adminG);
            }
            if (domainAdmin != null)
            {
                addUserToUserGroup(domainAdmin, adminG);
            }
        }
        if (unitG != null)
        {
            if (adminUser != null)
            {
                addUserToUserGroup(adminUser, unitG);
            }
            if (domainAdmin != null)
            {
                addUserToUserGroup(domainAdmin, unitG);
            }
        }
        return 1;
    }
}
