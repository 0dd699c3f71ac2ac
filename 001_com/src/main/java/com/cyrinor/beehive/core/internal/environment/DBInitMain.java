package com.cyrinor.beehive.core.internal.environment;

import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.dbinit.capi.DBInitImpl;
import com.cyrinor.beehive.core.internal.cartridge.CartridgeMgrImpl;

import java.util.Vector;

/**
 * The database initialisation: starts the server environment in dbInit mode (its cartridges are those of
 * cartridgelist.properties and its <code>cartridges.dbinit</code>), runs the preparers of the cartridges
 * named by <code>cartridges.dbinit</code> and stops the environment. The exit status is 0 when all
 * preparers succeeded.
 */
public class DBInitMain
{
    public static void main(final String[] args)
    {
        System.setProperty("dbInitMode", "true");
        boolean prepared = false;
        try
        {
            prepared = run(ServerEnvironment.getInstance());
        }
        finally
        {
            // threads of the environment outlive a failed start
            System.exit(prepared ? 0 : 1);
        }
    }

    /**
     * Starts the given environment, prepares the database and stops the environment again.
     */
    public static boolean run(ServerEnvironment env)
    {
        env.startup();
        try
        {
            CartridgeMgr cartridgeMgr = CartridgeMgrImpl.getInstance();
            Vector<String> cartridges = new Vector<>();
            cartridgeMgr.createDBInitCartridgeNamesIterator().forEachRemaining(cartridges::add);
            return env.onDBInit(new DBInitImpl(cartridges), cartridgeMgr, cartridges);
        }
        finally
        {
            env.shutdown();
        }
    }
}
