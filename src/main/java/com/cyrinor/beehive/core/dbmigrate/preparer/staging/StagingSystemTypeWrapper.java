package com.cyrinor.beehive.core.dbmigrate.preparer.staging;

import com.cyrinor.beehive.core.capi.log.Logger;

/**
 * The class StagingSystemTypeWrapper is the simply wrapper for the staging systemType preparer.
 */
public class StagingSystemTypeWrapper extends com.cyrinor.beehive.core.dbinit.preparer.staging.StagingSystemTypeWrapper
{

    /**
     * Only migration is supported, and direct preparation throws.
     */
    @Override
    public boolean prepare()
    {
        throw new UnsupportedOperationException("prepare() is not supported!");
    }

     /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate()
    {
        Logger.debug(this, "Method migrate() started.");
        // Delegates to the inherited execute with the "migrate" mode name.
        return execute("migrate");
    }
}
