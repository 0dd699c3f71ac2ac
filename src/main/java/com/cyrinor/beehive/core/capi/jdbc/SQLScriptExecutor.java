package com.cyrinor.beehive.core.capi.jdbc;

import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.jdbc.DBOutputStatementExecutionListener;
import com.cyrinor.beehive.core.internal.jdbc.DBScriptExecutor;
import com.cyrinor.beehive.core.internal.jdbc.DBScriptReader;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Executes SQL script files.<BR>
 * 
 */
public class SQLScriptExecutor
{

    /**
     * @param args names of the script files to execute
     */
    public static void main(String[] args)
    {
        // main starts the environment, runs the scripts and always shuts down; any failure is
        // logged and never leaves main.
        SQLScriptExecutor executor = new SQLScriptExecutor();
        try
        {
            // A lifecycle failure comes out of startupServer as IllegalStateException and is
            // logged by the outer catch; the finally block still runs.
            executor.startupServer();
            try
            {
                // Script errors are logged here, apart from startup errors, so a failed script
                // still lets shutdown run normally.
                executor.execute(args);
            }
            catch (Exception e)
            {
                Logger.error(executor, "An error occured while execute the script.", e);
            }
        }
        catch (Throwable e)
        {
            Logger.error(executor, "An error (Throwable) occured while execute the script.", e);
        }
        finally
        {
            // Runs even after a failed startup; shutdownServer checks whether the environment got
            // ready before calling the shutdown hooks.
            executor.shutdownServer();
        }
    }

    /** Parameter that specifies the file to execute */
    public static final String PARAM_FILE    = "file";

    /** Parameter that specifies the base directory */
    public static final String PARAM_BASEDIR = "basedir";

    /**
     * Executes the given script files, each with its own connection.
     *
     * @param args names of the script files to execute
     * @throws Exception
     */
    protected void execute(String[] args) throws Exception
    {
        //executes database scripts
        DBScriptExecutor executor = NamingMgr.getObjectGraph().getInstance(DBScriptExecutor.class);
        DBScriptReader dbScriptReader = NamingMgr.getObjectGraph().getInstance(DBScriptReader.class);
        
        // Each message from the output listener is printed to standard output, one println per
        // message.
        DBOutputStatementExecutionListener outputListener = NamingMgr.getObjectGraph().getInstance(
		        DBOutputStatementExecutionListener.DBOutputStatementExecutionListenerFactory.class).create(message -> {
			        System.out.println(message); // System.out is okay here.
		        });
        
        // Arguments starting with "-" are dropped, so options and file names may be mixed in any
        // order.
        List<String> scripts = getScripts(args);
        for (String fileName : scripts)
        {
            // Evaluated again for every script from the same arguments; this class always returns
            // null.
            File basedir = getBasedir(args);
            // Each script gets its own connection, closed after the script even if it throws; an
            // exception ends the loop and skips the remaining scripts.
            try (Connection con = JDBCUtils.getConnection()){
            	executor.executeScript(basedir, con, outputListener, dbScriptReader.getScriptContent(basedir, fileName), null);
            
            } 
        }
    }

    /**
     * Returns all arguments that are not options (not starting with "-").
     */
    protected List<String> getScripts(String[] args)
    {
        List<String> fileNames = new ArrayList<>();
        for (String arg : args)
        {
            // An empty argument does not start with "-" and is kept as a file name.
            if (!arg.startsWith("-"))
            {
                fileNames.add(arg);
            }
        }
        return fileNames;
    }

    /**
     * Returns null here; subclasses can override it to supply a base directory.
     */
    protected File getBasedir(String[] args)
    {
        return null;
    }

    /**
     * Starts up the server environment.
     * 
     */
    public void startupServer()
    {
        try
        {
	        final ServerEnvironment serverEnv = ServerEnvironment.getInstance();
	
	        // Hooks run in order init, startup, ready; shutdownServer calls the shutdown hooks
	        // only once the ready state has been reached.
	        serverEnv.onInitHook(null);
	
	        // boot up server environment
	        serverEnv.onStartupHook();
	        serverEnv.onReadyHook();
        } catch(LifecycleListenerException e) {
        	// The checked exception is wrapped unchecked, so main's Throwable catch logs it and
        	// shutdown still follows.
        	throw new IllegalStateException("Unable to initialze server environment", e);
        }
    }

    /**
     * Shuts down the server environment.
     * 
     */
    public void shutdownServer()
    {
        final ServerEnvironment serverEnv = ServerEnvironment.getInstance();

        // shutdown the server environment only if it is ready, otherwise just the logging
        if (serverEnv.isReady())
        {
            try
            {
                serverEnv.onPreShutdownHook();
                serverEnv.onShutdownHook();
            }
            catch (Exception ex)
            {
                // Shutdown errors are logged, not rethrown, so main still returns normally.
                Logger.error(serverEnv, "Error during shutdown of server environment!", ex);
            }
        }
        else
        {
            Logger.onShutdownHook();
        }
    }
}
