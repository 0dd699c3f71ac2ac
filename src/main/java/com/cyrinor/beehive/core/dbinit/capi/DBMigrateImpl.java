package com.cyrinor.beehive.core.dbinit.capi;

import java.util.List;

/**
 * The database migration: runs the migration of the preparers that a cartridge lists in its
 * <code>resources/&lt;cartridge&gt;/dbinit/dbmigrate.properties</code>, in the key form and order of the
 * database initialisation ({@link DBInitImpl}), each in a transaction of its own unless it declines one; the
 * first one that fails ends the migration of its cartridge.
 */
public class DBMigrateImpl extends DBInitImpl
{
    public DBMigrateImpl(List<String> cartridgesToMigrate)
    {
        super(cartridgesToMigrate);
    }

    @Override
    protected String getListName()
    {
        return "dbmigrate.properties";
    }

    @Override
    protected boolean run(Preparable preparer)
    {
        return preparer.migrate();
    }
}
