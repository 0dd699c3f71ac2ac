/*
 * Runs the inherited dbinit preparation as this migration step, returning true only when prepare
 * succeeds and false otherwise.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.domain;

/**
 * Runs the preparation of <tt>com.cyrinor.beehive.core.dbinit.preparer.domain.CreateApplicationPreparer</tt> on
 * migration.
 */
public class CreateApplicationPreparer extends com.cyrinor.beehive.core.dbinit.preparer.domain.CreateApplicationPreparer
{
    @Override
    public boolean migrate()
    {
        if (super.prepare())
            return true;
        else
            return false;
    }
}
