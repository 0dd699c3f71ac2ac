package com.cyrinor.beehive.core.dbmigrate.preparer.preference;

import com.cyrinor.beehive.core.dbinit.preparer.preference.ApplicationPreferencePreparer;

/**
 * Preparer implementation for adding new application preferences during migration.
 */
public class AddApplicationPreferencePreparer extends
        ApplicationPreferencePreparer
{

    /**
     * Migration reuses the parent's prepare logic unchanged.
     */
    @Override
    public boolean migrate()
    {
        // simple delegate to prepare
        return super.prepare();
    }
}
