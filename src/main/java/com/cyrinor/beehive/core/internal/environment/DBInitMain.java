package com.cyrinor.beehive.core.internal.environment;

import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.DBInitImpl;
import com.cyrinor.beehive.core.internal.cartridge.CartridgeMgrImpl;

import java.util.Vector;
import java.util.function.Predicate;

/**
 * The database initialisation: starts the server environment in dbInit mode (its cartridges are those of
 * cartridgelist.properties and its <code>cartridges.dbinit</code>), runs the preparers of the cartridges
 * named by <code>cartridges.dbinit</code> once they are started, and stops the environment. The exit
 * status is 0 when all preparers succeeded.
 */
public class DBInitMain
{
    public static void main(final String[] args)
    {
        run(DBInitMain::prepare, "database initialisation");
    }

    /**
     * Starts the server environment in dbInit mode, does the work on it once the cartridges are started,
     * stops the environment and exits, with status 0 when the work succeeded.
     */
    static void run(Predicate<ServerEnvironment> work, String name)
    {
        System.setProperty("dbInitMode", "true");
        boolean prepared = false;
        try
        {
            ServerEnvironment env = ServerEnvironment.getInstance();
            env.onInitHook(null);
            NamingMgr.injectMembers(env);
            env.onStartupHook();
            try
            {
                prepared = work.test(env);
            }
            finally
            {
                env.onPreShutdownHook();
                env.onShutdownHook();
            }
        }
        catch (Exception ex)
        {
            System.err.println("Error during " + name + ":");
            ex.printStackTrace();
        }
        finally
        {
            // threads of the environment outlive a failed start
            System.exit(prepared ? 0 : 1);
        }
    }

    /**
     * Runs the preparers of the dbinit cartridges of the started environment.
     */
    public static boolean prepare(ServerEnvironment env)
    {
        CartridgeMgr cartridgeMgr = CartridgeMgrImpl.getInstance();
        Vector<String> cartridges = new Vector<>();
        cartridgeMgr.createDBInitCartridgeNamesIterator().forEachRemaining(cartridges::add);
        return env.onDBInit(new DBInitImpl(cartridges), cartridgeMgr, cartridges);
    }
}
