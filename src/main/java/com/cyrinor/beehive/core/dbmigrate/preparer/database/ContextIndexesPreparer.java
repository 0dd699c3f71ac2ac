/*
 * Migration runs the inherited prepare() after setRecreate(false), so the recreate option is off.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.database;

public class ContextIndexesPreparer extends com.cyrinor.beehive.core.dbinit.preparer.database.ContextIndexesPreparer
{

    /**
     *
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate()
    {
        super.setRecreate(false);
        return super.prepare();
    }
}
