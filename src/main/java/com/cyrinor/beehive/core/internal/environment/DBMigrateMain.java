package com.cyrinor.beehive.core.internal.environment;

import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.dbinit.capi.DBMigrateImpl;
import com.cyrinor.beehive.core.internal.cartridge.CartridgeMgrImpl;

import java.util.Vector;

/**
 * The database migration: starts the server environment as the database initialisation does
 * ({@link DBInitMain}), runs the migrations that the cartridges named by <code>cartridges.dbinit</code>
 * list (<code>resources/&lt;cartridge&gt;/dbinit/dbmigrate.properties</code>, see {@link DBMigrateImpl})
 * once they are started, and stops the environment. The exit status is 0 when all migrations succeeded.
 */
public class DBMigrateMain
{
    public static void main(final String[] args)
    {
        DBInitMain.run(DBMigrateMain::migrate, "database migration");
    }

    /**
     * Runs the migrations of the dbinit cartridges of the started environment.
     */
    public static boolean migrate(ServerEnvironment env)
    {
        CartridgeMgr cartridgeMgr = CartridgeMgrImpl.getInstance();
        Vector<String> cartridges = new Vector<>();
        cartridgeMgr.createDBInitCartridgeNamesIterator().forEachRemaining(cartridges::add);
        return env.onDBInit(new DBMigrateImpl(cartridges), cartridgeMgr, cartridges);
    }
}
