package com.cyrinor.beehive.core.internal.localization.hook;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationLifecycleListener;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepositoryMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

/**
 * This hook creates or removes the localization repository related to the application.
 */
public class LocalizationApplicationLifecycleHook implements ApplicationLifecycleListener
{
    /** identifies if localization domain was created by the current application */
    public static final String LOCALIZATION_DOMAIN_OWNER = "IS_LOCALIZATION_DOMAIN_OWNER";

    /** The manager to handle localization repositories */
    private LocalizationRepositoryMgr localizationRepositoryMgr;

    /** flags that indicates, an application will only be deleted. */
    private boolean deleteOnly = false;

    /**
     * Default constructor to initialise the manager.
     */
    public LocalizationApplicationLifecycleHook()
    {
        localizationRepositoryMgr = NamingMgr.getManager(LocalizationRepositoryMgr.class);
    }
     
    /**
     * @param deleteOnly the deleteOnly to set, if set to true,
     * localization repository will not be created.
     */
    public void setDeleteOnly(Boolean deleteOnly)
    {
        this.deleteOnly = deleteOnly;
    }

    
    /**
     * @return the deleteOnly
     */
    public boolean isDeleteOnly()
    {
        return deleteOnly;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.beehive.core.capi.domain.ApplicationLifecycleListener#applicationCreated(com.cyrinor.beehive.core
     * .capi.domain.Application)
     */
    @Override
    public void applicationCreated(final Application application)
    {
        // in delete-only mode no localization repository is created
        if (isDeleteOnly())
        {
            // Record that this application owns no repository, so applicationRemoving leaves any
            // existing repository alone.
            application.putBoolean(LOCALIZATION_DOMAIN_OWNER, false);
            
            return;
        }

        // create internal localization repository
        localizationRepositoryMgr.createLocalizationRepository(application);
        // The flag lets applicationRemoving remove only repositories this hook created. It is
        // stored after creation returns.
        application.putBoolean(LOCALIZATION_DOMAIN_OWNER, true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.beehive.core.capi.domain.ApplicationLifecycleListener#applicationRemoving(com.cyrinor.beehive.
     * core.capi.domain.Application)
     */
    @Override
    public void applicationRemoving(final Application application)
    {
        Boolean isOwner = application.getBoolean(LOCALIZATION_DOMAIN_OWNER);

        // A missing flag counts as ownership, so applications that never stored one, such as those
        // set up through applicationMigrate, still get their repository removed.
        if (isOwner == null || isOwner.booleanValue())
        {
            localizationRepositoryMgr.removeLocalizationRepository(application);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.beehive.core.capi.domain.ApplicationLifecycleListener#applicationMigrate(com.cyrinor.beehive.core
     * .capi.domain.Application)
     */
    @Override
    public void applicationMigrate(final Application application)
    {
        // Delete-only mode never creates a repository, not even during migration.
        if (isDeleteOnly())
            return;

        // check if localization repository already exists for the application
        if (null == localizationRepositoryMgr.getRepositoryByApplication(application))
        {
            // A repository is created only when none exists, so repeated migration yields one
            // repository. The owner flag is not written here.
            localizationRepositoryMgr.createLocalizationRepository(application);
        }
    }
}
