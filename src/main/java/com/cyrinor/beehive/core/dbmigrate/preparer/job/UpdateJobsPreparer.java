/*
 * Runs the inherited job configuration preparation with isDBMigrate set, so existing job
 * configurations are updated through that path.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.job;

import com.cyrinor.beehive.core.dbinit.preparer.job.PrepareJobConfigurations;

/**
 * Updates the data for existing job configurations 
 */
@SuppressWarnings("nls")
public class UpdateJobsPreparer extends PrepareJobConfigurations
{
    public boolean migrate()
    {
        isDBMigrate=true;
        return super.prepare();
    }

}
